package com.ss.ingenio;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * The launcher: action bar tabs kept in step with the pages of the SSViewPager.
 */
public class MainActivity extends FragmentActivity implements ActionBar.TabListener {

	private static final String PROPERTY_ID = "UA-XXXXXXX-X";

	public static SSViewPager viewPager;
	public static ArrayList<VoceMenu> arVociMenu = new ArrayList<VoceMenu>();
	// true while page 0 shows: SSViewPager then lets no swipe through
	public static boolean mFirstFragment = true;
	// the banner overlay shows once per run
	public static boolean bnoverlayOpen = false;
	public static Tracker trackerGA;
	public static boolean remote;
	public static NotiziaArticolo nart_toopen;

	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		trackerGA = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);

		String[] codici = getResources().getStringArray(R.array.arCodiciMenu);
		String[] titoli = getResources().getStringArray(R.array.arTitoliMenu);
		arVociMenu = new ArrayList<VoceMenu>();
		for (int i = 0; i < codici.length; i++) {
			VoceMenu voceMenu = new VoceMenu();
			voceMenu.setCodice(codici[i]);
			voceMenu.setTitolo(titoli[i]);
			arVociMenu.add(voceMenu);
		}

		viewPager = (SSViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mFirstFragment = position == 0;
				actionBar.setSelectedNavigationItem(position);
			}
		});

		// The categories stand between Cerca and Profilo, as in TabsPagerAdapter
		ArrayList<String> titoliTab = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.arTabs)));
		for (VoceMenu voceMenu : arVociMenu) {
			titoliTab.add(titoliTab.size() - 1, voceMenu.getTitolo());
		}
		actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (String titolo : titoliTab) {
			actionBar.addTab(actionBar.newTab().setText(titolo).setTabListener(this));
		}
	}

	// The list pages hold the same ids, and the fragment manager finds the container of a news
	// detail by id through this method: the page that shows answers first.
	@Override
	public <T extends View> T findViewById(int id) {
		if (viewPager != null && viewPager.getAdapter() != null) {
			View page = ((TabsPagerAdapter) viewPager.getAdapter()).arFragment.get(viewPager.getCurrentItem()).getView();
			T view = page == null ? null : page.<T>findViewById(id);
			if (view != null) {
				return view;
			}
		}
		return super.findViewById(id);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
