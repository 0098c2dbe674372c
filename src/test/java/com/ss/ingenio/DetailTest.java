/*
 * Drives the news detail through its buttons and checks what each one leaves behind: database
 * rows, files on external storage, started intents, spoken text and dialogs. openDetail reaches
 * the fragment form by tapping Home's first row. startArticle builds the stand-alone
 * SSdw_notiziaarticoloACT from an intent, which carries either the news as Gson JSON or, for a
 * notification, only its type and ID. Downloads and loads run in background tasks, so their
 * results are awaited with waitFor instead of being checked right after the click.
 */
package com.ss.ingenio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppHarness {

	/** Opens Home's first item, 101: a free PDF1 and a members-only PDF2. */
	View openDetail() {
		// tap first waits for the list to fill, then clicks row 0. The detail is then looked up by
		// its fragment tag.
		startMain();
		tap(page(0), 0);
		return fragment("SSdw_notiziaarticolo").getView();
	}

	@Test
	public void favouriteStoresTheNewsAndItsImageAndASecondTapRemovesIt() {
		View detail = openDetail();
		SSDatabase db = new SSDatabase(RuntimeEnvironment.getApplication());
		detail.findViewById(R.id.imgPreferiti).performClick();
		assertTrue(db.existNotizieArticoli(101));
		File image = new File(Environment.getExternalStorageDirectory(), "Ingenio/img_101.jpg");
		// The image is saved in the background, so the test polls until the stored copy has the
		// same length as the image file in the test data.
		waitFor(() -> image.length() == new File("stubs/data/files/notizia.png").length());
		detail.findViewById(R.id.imgPreferiti).performClick();
		// A second click on the same button toggles the favourite off.
		assertFalse(db.existNotizieArticoli(101));
	}

	@Test
	public void shareOpensTheChooserWithTheNewsTextAndLink() {
		openDetail().findViewById(R.id.imgFacebook).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(NewsListsTest.EOLICO));
		// The shared text has to hold both the title and a link built on the ID 101.
		assertTrue(text.contains("http://www.news-portal.example/Notizia/101/Eolico+offshore"));
	}

	@Test
	public void aPdfIsDownloadedAndOpenedWithAPdfViewer() throws Exception {
		openDetail().findViewById(R.id.txtPDF1).performClick();
		// The viewer intent is started only after the background download ends.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent viewer = shadowOf(main).getNextStartedActivity();
		File pdf = new File(Environment.getExternalStorageDirectory(), "Ingenio/pdf1_101.pdf");
		assertEquals("application/pdf", viewer.getType());
		assertEquals(pdf.getPath(), viewer.getData().getPath());
		// The stored PDF has to be the one served for item 101, whose text contains this marker.
		assertTrue(new String(Files.readAllBytes(pdf.toPath())).contains("Scheda tecnica 101"));
	}

	@Test
	public void membersOnlyPdfsShowOnlyToAStoredUser() {
		View detail = openDetail();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.txtPDF1).getVisibility());
		// With no stored user, only the free PDF1 shows. PDF2 and PDF3 are hidden, and the
		// register link shows in their place.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.txtPDF2).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.txtPDF3).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.txtPDFRegistrati).getVisibility());
		detail.findViewById(R.id.txtPDFRegistrati).performClick();
		assertEquals("http://www.news-portal.example", shadowOf(main).getNextStartedActivity().getDataString());

		new SSDatabase(RuntimeEnvironment.getApplication()).insertUtente("mario.rossi@example.com", "x");
		// A stored user only counts once the detail is built again, so the test pops the detail
		// and taps the row once more.
		main.getSupportFragmentManager().popBackStackImmediate();
		tap(page(0), 0);
		detail = fragment("SSdw_notiziaarticolo").getView();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.txtPDF2).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.txtPDFRegistrati).getVisibility());
	}

	/** The screen pauses and comes back, as when the user leaves it for a moment. */
	static void pauseAndResume(Activity activity) {
		// Calls the lifecycle callbacks directly through the instrumentation, without recreating
		// the activity.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
	}

	@Test
	public void listenSpeaksTheTextAndLongTextsInChunks() throws Exception {
		View detail = openDetail();
		pauseAndResume(main);
		detail.findViewById(R.id.imgAscolta).performClick();
		SSdw_notiziaarticolo fragment = (SSdw_notiziaarticolo) fragment("SSdw_notiziaarticolo");
		assertEquals("Tre nuovi parchi eolici galleggianti entreranno in servizio entro il 2028.",
				shadowOf(fragment.ttobj).getLastSpokenText().trim());

		StringBuilder text = new StringBuilder();
		// "parola " is 7 characters, so the loop stops at 1286 repeats, which is 9002 characters.
		// The test expects three spoken chunks, with the first 3900 to 3909 characters long, and
		// expects them to join back into the original text. The split therefore has to cut near a
		// fixed size without losing or changing any text.
		while (text.length() < 9000) {
			text.append("parola ");
		}
		NotiziaArticolo nart = item("103");
		// Item 103 with this long description. remote set to "true" makes the screen use the news
		// carried in the intent.
		nart.setDescrizione(text.toString());
		SSdw_notiziaarticoloACT act = startArticle(new Intent().putExtra("remote", "true")
				.putExtra("arNotiziaArticolo", new Gson().toJson(nart)));
		pauseAndResume(act);
		act.findViewById(R.id.imgAscolta).performClick();
		List<String> chunks = shadowOf(act.ttobj).getSpokenTextList();
		assertEquals(3, chunks.size());
		assertTrue(chunks.get(0).length() >= 3900 && chunks.get(0).length() < 3910);
		assertEquals(text.toString().trim(), String.join("", chunks).trim());
	}

	SSdw_notiziaarticoloACT startArticle(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), SSdw_notiziaarticoloACT.class);
		return Robolectric.buildActivity(SSdw_notiziaarticoloACT.class, intent).setup().get();
	}

	static String titolo(SSdw_notiziaarticoloACT act) {
		return ((TextView) act.findViewById(R.id.txtTitolo)).getText().toString();
	}

	@Test
	public void theArticleScreenShowsTheNewsOfItsIntent() throws Exception {
		SSdw_notiziaarticoloACT act = startArticle(new Intent().putExtra("remote", "true")
				.putExtra("arNotiziaArticolo", new Gson().toJson(item("104"))));
		assertEquals("Acciai inossidabili nelle strutture marine", titolo(act));
		// Item 104's description reaches the WebView unchanged.
		assertEquals(item("104").getDescrizione(),
				shadowOf((WebView) act.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);
		assertEquals(View.INVISIBLE, act.findViewById(R.id.txtPDFRegistrati).getVisibility());
	}

	@Test
	public void aNotificationFetchesTheStoredItemElseTheIntentsAndBackAsksToReadMore() {
		// A notification intent carries only the type and the ID. With no stored notification, the
		// screen loads item 102, and the title only appears after the load, so the test waits for
		// it.
		Intent notification = new Intent().putExtra("notificationOn", "true").putExtra("Tipo", "A").putExtra("ID", "102");
		SSdw_notiziaarticoloACT act = startArticle(notification);
		waitFor(() -> titolo(act).equals(NewsListsTest.CALCESTRUZZI));

		// Once a notification for 101 is stored, the same intent asking for 102 shows 101, so the
		// stored notification takes precedence over the intent's ID.
		new SSDatabase(RuntimeEnvironment.getApplication()).insertNotifica("Nuova notizia", "101", "N");
		SSdw_notiziaarticoloACT stored = startArticle(notification);
		waitFor(() -> titolo(stored).equals(NewsListsTest.EOLICO));
		assertEquals("Scarica il PDF 1", ((TextView) stored.findViewById(R.id.txtPDF1)).getText().toString());
		assertEquals("Registrati per scaricare i PDF riservati",
				((TextView) stored.findViewById(R.id.txtPDFRegistrati)).getText().toString());
		stored.findViewById(R.id.txtPDF1).performClick();
		waitFor(() -> shadowOf(stored).peekNextStartedActivity() != null);
		assertEquals("application/pdf", shadowOf(stored).getNextStartedActivity().getType());

		// Back on a screen opened from a notification asks whether to read more news. Yes starts
		// MainActivity, and no finishes the screen.
		stored.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Vuoi leggere altre notizie?", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent app = shadowOf(stored).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), app.getComponent().getClassName());

		stored.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(stored.isFinishing());
	}
}
