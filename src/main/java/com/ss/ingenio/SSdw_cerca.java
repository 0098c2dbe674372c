package com.ss.ingenio;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/*
 * Search fragment: reads the search text and opens the news and articles
 * list filtered by it.
 * 
 * */
public class SSdw_cerca extends Fragment {

	 ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String,String>>();
	JSONArray jArrayObject = null;

	private static final String TAG_Risultato = "Risultato";
	boolean remote;
	ListView list;

	TextView name, ver, api;
	private View rootView;
	Button Btngetdata;

	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment		 
		View view = inflater.inflate(R.layout.dw_cerca, container, false);
		rootView = view;

		try {
		    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);		    
		    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} 
		catch (Exception e) {
		    e.printStackTrace();
		}	
			 		
		return view;

	}
	
	/*
	 * It will create inter action of buttons with functionlity
	 */
	private void setButton() {
		 Button btnCerca = (Button) rootView.findViewById(R.id.btnCerca);
		 final TextView txtCerca = (TextView) rootView.findViewById(R.id.txtCerca);
		 
		 //On click listener is provided to the button 
		 //when clicked it opens the search results list. 
		 btnCerca.setOnClickListener(new View.OnClickListener() {
	 		@Override
	 		public void onClick(View v) {
				Fragment newFragment = new SSlw_notiziearticoli();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				Bundle args = new Bundle();
				args.putString("tipoChiamata", "2");
				args.putString("cerca", txtCerca.getText().toString());
				newFragment.setArguments(args);
				int index = MainActivity.viewPager.getCurrentItem();
				TabsPagerAdapter adapter = (TabsPagerAdapter) MainActivity.viewPager.getAdapter();
				Fragment fragment = adapter.getItem(index);
				transaction.replace(fragment.getView().findViewById(R.id.dw_cerca).getId(),newFragment,
						"SSlw_notiziearticoli");
				transaction.addToBackStack(null);
				transaction.commit();
	 		}
	 	});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	 
		 //It will call setButton method to set the buttons. 
		 try {				 		
			 setButton();
		 } catch (Exception e) {
			 Log.e("carica struttura", "Call failed", e);
		 }

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
