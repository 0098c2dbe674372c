/*
 * Starts the main activity, switches to the second tab and checks that its video list holds the
 * two expected titles and that tapping the second row starts a VIEW intent for that video's link.
 */
package com.ss.ingenio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends AppHarness {

	@Test
	public void theVideoTabListsTheVideosAndATapOpensItsLink() {
		startMain();
		selectTab(1);
		ListView list = (ListView) page(1).findViewById(R.id.listVideo);
		// The adapter is set only once the list has loaded, so polling first keeps the count from
		// failing.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Il cantiere del nuovo viadotto", list.getAdapter().getItem(0));
		assertEquals("Prove di carico sui solai", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://video.rivista-tecnica.example/solai", open.getDataString());
	}
}
