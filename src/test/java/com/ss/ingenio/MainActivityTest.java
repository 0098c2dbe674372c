/*
 * Checks the launcher screen: the tab count and order, that tabs and pager pages stay in step in
 * both directions, that Home lists the news again after a rebuild from saved state, and that a
 * failed download shows the no-connection message.
 */
package com.ss.ingenio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {

	@Test
	public void startsWithTwelveTabsInStepWithThePagerAndHomeListsTheServersNews() {
		startMain();
		ActionBar actionBar = main.getActionBar();
		// The category titles sit between the fixed tabs, with Home first and Profilo last at 11.
		assertEquals(12, actionBar.getTabCount());
		assertEquals("Home", actionBar.getTabAt(0).getText());
		assertEquals("Energia", actionBar.getTabAt(4).getText());
		assertEquals("Profilo", actionBar.getTabAt(11).getText());
		assertEquals(Arrays.asList("Eolico offshore: nuovi parchi nell'Adriatico",
				"Calcestruzzi ad alte prestazioni per i ponti", "Isolamento sismico degli edifici scolastici"),
				titles(page(0)));

		selectTab(4);
		assertEquals(4, MainActivity.viewPager.getCurrentItem());
		// The pager's focusedPage is expected to follow the selected tab as well.
		assertEquals(4, MainActivity.viewPager.focusedPage);
		// Moving the pager directly has to select the matching tab, and leaving page 0 has to
		// clear mFirstFragment.
		MainActivity.viewPager.setCurrentItem(2);
		assertEquals(2, actionBar.getSelectedNavigationIndex());
		assertEquals(false, MainActivity.mFirstFragment);
	}

	@Test
	public void restoredFromItsSavedStateHomeListsTheNewsAgain() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ss.ingenio");
		Bundle state = new Bundle();
		// The first activity only supplies a saved state. The second one is created from that
		// state, and instantiateItem then returns the page the pager holds for position 0.
		Robolectric.buildActivity(MainActivity.class, launcher).setup().saveInstanceState(state);
		main = Robolectric.buildActivity(MainActivity.class, launcher).setup(state).get();
		Fragment home = (Fragment) MainActivity.viewPager.getAdapter().instantiateItem(MainActivity.viewPager, 0);
		assertEquals(3, titles(home.getView()).size());
	}

	@Test
	public void aListWhoseDownloadFailsShowsNoConnection() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// A socket is bound and then closed, which gives a port with nothing listening, so every
		// request sent through the proxy fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			startMain();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
					&& main.getString(R.string.msgNessunaConnessione).equals(
							shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));
		} finally {
			// The previous proxy port is put back for the following tests.
			System.setProperty("http.proxyPort", port);
		}
	}
}
