/*
 * Builds a fixed list of twelve fragments for a tab pager and hands each out by position,
 * attaching arguments chosen by that position. Positions 0 and 2 get fixed "tipo" values,
 * positions 4 to 10 take their "tipo" from the menu codes in MainActivity.arVociMenu, and
 * positions 1, 3 and 11 get no arguments. getCount reports the list size, so the pager shows
 * twelve tabs.
 */
package com.ss.ingenio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

public class TabsPagerAdapter extends FragmentPagerAdapter {
	
	/**
	 * Holds the fragments by tab position; getItem returns the same instance for an index each
	 * time rather than creating a new one.
	 */
	ArrayList<Fragment> arFragment;

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
		
		arFragment = new ArrayList<Fragment>();
		
		arFragment.add(new SSlw_notiziearticoli());  			//0	HOME
		
		arFragment.add(new SSlw_video()); 						//1	VIDEO
		
		arFragment.add(new SSlw_notiziearticoli());   			//2 PREFERITI
		
		arFragment.add(new SSdw_cerca());						//3 CERCA		
		
		arFragment.add(new SSlw_notiziearticoli());   			//4 CATEGORIA
		
		arFragment.add(new SSlw_notiziearticoli());   			//5 CATEGORIA
		
		arFragment.add(new SSlw_notiziearticoli());   			//6 CATEGORIA
		
		arFragment.add(new SSlw_notiziearticoli());   			//7 CATEGORIA
		
		arFragment.add(new SSlw_notiziearticoli());   			//8 CATEGORIA
		
		arFragment.add(new SSlw_notiziearticoli());   			//9 CATEGORIA
		
		arFragment.add(new SSlw_notiziearticoli());   			//10 CATEGORIA
		
		arFragment.add(new SSdw_profilo());  					//11	PROFILO		
	}
	
	public boolean onTouchEvent(MotionEvent event) {	      
	      return false;
	      }
	
	public boolean onInterceptTouchEvent(MotionEvent event) {	      
	      return false;
	      }

	@Override
	public Fragment getItem(int index) {
		Fragment myFragment=null;
		try {				
			
			// An index outside 0 to 11 throws here; the catch logs it and null is returned.
			myFragment = arFragment.get(index);
			
			Bundle args = new Bundle();

			// Indexes 1, 3 and 11 match no case, so those fragments keep whatever arguments they
			// already had.
			switch (index) {				
                
            case 0: 
            	args.putString("tipo", "homepage");
            	args.putString("tipoChiamata", "0");
            	
            	myFragment.setArguments(args);            	
            	break;                 
            	
            case 2: 
            	args.putString("tipo", "preferiti");
            	args.putString("tipoChiamata", "1");
            	
            	myFragment.setArguments(args);            	
            	break; 
                           
            case 4:     
            case 5:     
            case 6:     
            case 7:     
            case 8:     
            case 9:     
            case 10:     
            	// Menu entries are offset by four: index 4 reads arVociMenu.get(0) and index 10
            	// reads get(6). If the menu is shorter, the exception skips setArguments and
            	// setRetainInstance, but the fragment is still returned.
            	args.putString("tipo", MainActivity.arVociMenu.get(index-4).getCodice());
            	args.putString("tipoChiamata", "0");
            	
            	myFragment.setArguments(args);            	
            	break;    
            	               	
			}
			
			// Keeps the fragment instance across configuration changes of its activity instead of
			// recreating it.
			myFragment.setRetainInstance(true);
			
		} catch (Exception e) {
			Log.e("ListFragmentCategory", e.getMessage(), e);
		}
		
		return myFragment;
	}

	@Override
	public int getCount() {
		// get item count - equal to number of tabs
		return arFragment.size();
	}
}
