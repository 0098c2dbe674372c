/*
 * Checks the profile tab: a correct login stores the mail and the md5 of the password and shows
 * the mail, a wrong one stores nothing, and an already stored user is shown as soon as the tab
 * opens. login fills the form on page 11 and then waits for the toast, because the check runs in
 * the background.
 */
package com.ss.ingenio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppHarness {
	static final String MAIL = "mario.rossi@example.com";

	View login(String password) {
		startMain();
		selectTab(11);
		View profilo = page(11);
		((TextView) profilo.findViewById(R.id.txtMail)).setText(MAIL);
		((TextView) profilo.findViewById(R.id.txtPassword)).setText(password);
		profilo.findViewById(R.id.btnSalva).performClick();
		// The toast is the only sign that the background check has ended.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return profilo;
	}

	@Test
	public void aKnownUserIsStoredAndShown() {
		View profilo = login("ingenio2026");
		assertEquals("Utente inserito con Successo!", ShadowToast.getTextOfLatestToast());
		assertEquals(MAIL, ((TextView) profilo.findViewById(R.id.lblNome)).getText().toString());
		Cursor utente = new SSDatabase(RuntimeEnvironment.getApplication()).fetchUtente();
		assertTrue(utente.moveToFirst());
		assertEquals(MAIL, utente.getString(0));
		// The stored password is the md5 digest, not the typed text.
		assertEquals(SSdw_profilo.md5("ingenio2026"), utente.getString(1));
	}

	@Test
	public void aWrongPasswordStoresNothing() {
		login("ingenio2025");
		assertEquals("Utente non Riconosciuto!", ShadowToast.getTextOfLatestToast());
		// A rejected login leaves no user row at all.
		assertFalse(new SSDatabase(RuntimeEnvironment.getApplication()).fetchUtente().moveToFirst());
	}

	@Test
	public void aStoredUserShowsWhenTheTabOpens() {
		// The user is stored before the activity starts, so the tab finds it as soon as it opens.
		new SSDatabase(RuntimeEnvironment.getApplication()).insertUtente(MAIL, SSdw_profilo.md5("ingenio2026"));
		startMain();
		selectTab(11);
		assertEquals(MAIL, ((TextView) page(11).findViewById(R.id.txtMail)).getText().toString());
		assertEquals(MAIL, ((TextView) page(11).findViewById(R.id.lblNome)).getText().toString());
	}
}
