/*
 * Checks the news lists against the data served by MagazineServer. It covers category tabs, the
 * search box filter, opening a detail over the page that shows, the banner that appears once per
 * run, server search, and the favourites tab with images read from external storage. Lists fill in
 * background tasks, so most tests wait for rows before they assert. The filter test builds the
 * adapter directly in local mode, so no image download starts.
 */
package com.ss.ingenio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NewsListsTest extends AppHarness {
	/**
	 * Titles shared with DetailTest.
	 */
	static final String EOLICO = "Eolico offshore: nuovi parchi nell'Adriatico";
	static final String CALCESTRUZZI = "Calcestruzzi ad alte prestazioni per i ponti";

	@Test
	public void categoryTabsListTheNewsOfTheirCategory() {
		startMain();
		selectTab(4);
		// Each category page lists only the news of its own category.
		assertEquals(Arrays.asList(EOLICO, "Accumulo termico nelle reti di teleriscaldamento"), titles(page(4)));
		selectTab(5);
		assertEquals(Arrays.asList(CALCESTRUZZI, "Acciai inossidabili nelle strutture marine"), titles(page(5)));
	}

	@Test
	public void typingInTheSearchBoxKeepsTheMatchingTitles() {
		startMain();
		titles(page(0));
		((EditText) page(0).findViewById(R.id.inputSearch)).setText("ISOLAMENTO");
		// Filtering runs in the background, so the test polls until one row is left.
		waitFor(() -> titles(page(0)).size() == 1);
		assertEquals("Isolamento sismico degli edifici scolastici", titles(page(0)).get(0));
	}

	@Test
	public void theFilterIgnoresCaseAndKeepsAllForEmptyText() throws Exception {
		SSlw_notiziearticoli_adapter adapter = new SSlw_notiziearticoli_adapter(RuntimeEnvironment.getApplication(),
				new ArrayList<NotiziaArticolo>(Arrays.asList(item("101"), item("102"), item("103"))), false);
		// Mixed case: "aDRIATICO" has to match the Eolico title.
		adapter.getFilter().filter("aDRIATICO");
		waitFor(() -> adapter.getCount() == 1);
		assertEquals(EOLICO, adapter.getItem(0).getTitolo());
		adapter.getFilter().filter("");
		waitFor(() -> adapter.getCount() == 3);
	}

	@Test
	public void aTapOpensTheNewsOverTheList() throws Exception {
		startMain();
		tap(page(0), 0);
		View detail = fragment("SSdw_notiziaarticolo").getView();
		// The detail's view is a child of the page that shows, because MainActivity.findViewById
		// searches the current page first.
		assertSame(page(0), detail.getParent());
		assertEquals(EOLICO, ((TextView) detail.findViewById(R.id.txtTitolo)).getText().toString());
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("eolici galleggianti"));

		// pages 4 and 5, both alive, hold the same ids: the detail goes over the page that shows
		selectTab(4);
		selectTab(5);
		tap(page(5), 1);
		View acciai = fragment("SSdw_notiziaarticolo").getView();
		// Page 4 is still alive and holds the same container id, so only the current-page lookup
		// makes page 5 the parent.
		assertSame(page(5), acciai.getParent());
		// a '%' in the text reaches the WebView as it is
		assertEquals(item("104").getDescrizione(),
				shadowOf((WebView) acciai.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aBannerShowsOncePerRunBeforeTheNews() {
		startMain();
		tap(page(0), 1);
		SSlw_notiziearticoli home = (SSlw_notiziearticoli) MainActivity.viewPager.getAdapter().instantiateItem(MainActivity.viewPager, 0);
		View overlay = home.layoutPopup;
		ImageView banner = (ImageView) overlay.findViewById(R.id.imgBanner);
		waitFor(() -> banner.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) banner.getDrawable()).getBitmap() != null);
		// The banner holds back the tapped row: no detail exists until the banner is dismissed.
		assertNull(fragment("SSdw_notiziaarticolo"));

		banner.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.rivista-tecnica.example/abbonamenti", open.getDataString());
		// A tap on the banner is also logged under BannerOverlay.
		assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains("BannerOverlay")));

		// Dismiss is pressed only after five seconds of main looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		overlay.findViewById(R.id.btnDismiss).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View detail = fragment("SSdw_notiziaarticolo").getView();
		assertEquals(CALCESTRUZZI, ((TextView) detail.findViewById(R.id.txtTitolo)).getText().toString());

		main.getSupportFragmentManager().popBackStackImmediate();
		tap(page(0), 1);
		// On a second tap in the same run, no new overlay is built and the detail opens at once.
		assertSame(overlay, home.layoutPopup);
		assertNotNull(fragment("SSdw_notiziaarticolo"));
	}

	@Test
	public void searchListsTheServersResultsOrShowsEmpty() {
		startMain();
		selectTab(3);
		EditText txtCerca = (EditText) page(3).findViewById(R.id.txtCerca);
		txtCerca.setText("fibrorinforzate");
		page(3).findViewById(R.id.btnCerca).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Search results show in a separate list fragment tagged SSlw_notiziearticoli.
		assertEquals(Arrays.asList(CALCESTRUZZI), titles(fragment("SSlw_notiziearticoli").getView()));

		txtCerca.setText("grafene");
		page(3).findViewById(R.id.btnCerca).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View empty = fragment("SSlw_notiziearticoli").getView().findViewById(R.id.empty);
		// The empty view only appears once the request for an unknown word has ended.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}

	@Test
	public void favouritesTabListsTheStoredNewsWithTheirSavedImages() throws Exception {
		// The favourite exists only as a database row plus an image file named after its ID, which
		// is the path the adapter uses in local mode.
		new SSDatabase(RuntimeEnvironment.getApplication()).insertNotizieArticoli(item("103"));
		File saved = new File(Environment.getExternalStorageDirectory(), "Ingenio/img_103.jpg");
		saved.getParentFile().mkdirs();
		Files.copy(new File("stubs/data/files/notizia.png").toPath(), saved.toPath());
		startMain();
		selectTab(2);
		assertEquals(Arrays.asList("Accumulo termico nelle reti di teleriscaldamento"), titles(page(2)));
		ListView list = (ListView) page(2).findViewById(R.id.listNotizieArticoli);
		ImageView image = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.imgImmagine);
		// The row holds a decoded bitmap, which shows its image was read from the saved file.
		assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}
}
