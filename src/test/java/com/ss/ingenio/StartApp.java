package com.ss.ingenio;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the server stand-in, then MainActivity through the launcher intent.
 * Prints the tabs and Home's titles and saves the window to target/screen.png. The plain test run
 * leaves it out: run it with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

	@Test
	public void start() throws Exception {
		startMain();
		ActionBar actionBar = main.getActionBar();
		StringBuilder tabs = new StringBuilder("Tabs:");
		for (int i = 0; i < actionBar.getTabCount(); i++) {
			tabs.append(i == 0 ? " " : " | ").append(actionBar.getTabAt(i).getText());
		}
		System.out.println(tabs);
		System.out.println("Home:");
		for (String titolo : titles(page(0))) {
			System.out.println("  " + titolo);
		}
		ListView list = (ListView) page(0).findViewById(R.id.listNotizieArticoli);
		waitFor(() -> list.getChildCount() > 0
				&& ((ImageView) list.getChildAt(0).findViewById(R.id.imgImmagine)).getDrawable() != null);

		View decor = main.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window saved to target/screen.png");
	}
}
