/*
 * A ViewPager that records the selected page index in focusedPage through a listener registered by
 * both constructors. It passes swipes on to the base class only while MainActivity.mFirstFragment
 * is false.
 */
package com.ss.ingenio;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SSViewPager extends ViewPager {
	
	public int focusedPage = 0;
	
	public SSViewPager(Context context) {
		super(context);
		this.setOnPageChangeListener(new MyPageChangeListener());
	}

	public SSViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnPageChangeListener(new MyPageChangeListener());
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Never intercept touches while the first fragment is shown
		boolean intercept = false; 
        if (!MainActivity.mFirstFragment) {
        	try {
        		return super.onInterceptTouchEvent(event);
        	} catch (IllegalArgumentException ex) {
        		// An IllegalArgumentException from the base class is printed and the touch is
        		// treated as not intercepted, so the method returns false.
        		ex.printStackTrace();
        	}
        }
        return intercept; 
	}
	
	private class MyPageChangeListener extends SimpleOnPageChangeListener {
	
		@Override
		public void onPageSelected(int position) {
			focusedPage = position;
		}
	}
	
}
