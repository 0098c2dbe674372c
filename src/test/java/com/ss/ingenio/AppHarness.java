package com.ss.ingenio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import magazine.MagazineServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the server stand-in and the app as the launcher does; waits for the app's tasks. */
abstract class AppHarness {
	static MagazineServer server;
	MainActivity main;

	@BeforeClass
	public static void startServer() throws IOException {
		server = new MagazineServer(new File("stubs/data"), 0).start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void newRun() {
		MainActivity.bnoverlayOpen = false;
	}

	MainActivity startMain() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ss.ingenio");
		main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		return main;
	}

	/** Runs the main looper until the condition holds, while the background tasks go on. */
	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	void selectTab(int position) {
		main.getActionBar().setSelectedNavigationItem(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View page(int position) {
		return ((TabsPagerAdapter) MainActivity.viewPager.getAdapter()).arFragment.get(position).getView();
	}

	/** The titles that a news list shows, once it shows some. */
	static List<String> titles(View listRoot) {
		ListView list = (ListView) listRoot.findViewById(R.id.listNotizieArticoli);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((NotiziaArticolo) list.getAdapter().getItem(i)).getTitolo());
		}
		return titles;
	}

	/** Taps a row of a news list, once the list shows. */
	static void tap(View listRoot, int position) {
		titles(listRoot);
		((ListView) listRoot.findViewById(R.id.listNotizieArticoli)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	Fragment fragment(String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** A news item of the server stand-in's data. */
	static NotiziaArticolo item(String id) throws IOException {
		try (FileReader reader = new FileReader("stubs/data/news.json")) {
			for (NotiziaArticolo nart : new Gson().fromJson(reader, NotiziaArticolo[].class)) {
				if (nart.getID().equals(id)) {
					return nart;
				}
			}
		}
		throw new IllegalArgumentException(id);
	}
}
