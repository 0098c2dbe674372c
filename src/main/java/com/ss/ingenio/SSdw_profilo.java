/*
 * Profile screen: shows the stored user's mail and lets the user check a mail and password against
 * the remote service. onActivityCreated fills the fields from the SSDatabase user row and wires
 * the save button to JSONParse. JSONParse sends the mail and the MD5 hex of the password in a GET
 * request on a background thread. Back on the UI thread, it reads the "Risultato" field of each
 * object in the "android" array and either stores the user locally or shows a failure toast. A
 * progress dialog stays up while the request runs.
 */
package com.ss.ingenio;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSdw_profilo extends Fragment {
	ListView list;
	TextView api;
	TextView name;
	TextView ver;
	Button Btngetdata;
	boolean remote;
	
	private View rootView;
	
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
 	JSONArray jArrayObject = null;
 	
 	private static final String TAG_Risultato = "Risultato";
 	private static final String TAG_Mail = "Mail";
 	private static final String TAG_Password = "Password";
 	private static final String TAG_Nominativo = "Nominativo";
 	private static final String TAG_IDUtente = "IDUtente";
 	 
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dw_profilo,container, false);
 
		rootView = view;

		try {
			InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE); 
			// getCurrentFocus returns null when no view has focus, so the keyboard is hidden only
			// when something is focused.
			if (getActivity().getCurrentFocus() != null)
				inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			TextView txt = (TextView) rootView.findViewById(R.id.lblProfilo1);
			// Makes any web address, email or phone number in the label clickable.
			Linkify.addLinks(txt, Linkify.ALL);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
	
 	
	/**
	 * Copies the Mail column into both the mail field and the name label. With several rows the
	 * last one wins; with none, both views keep their layout text.
	 */
	private void initField()	{					
			
		SSDatabase db = new SSDatabase(getActivity().getApplicationContext());
	  	Cursor c = db.fetchUtente();

  		if (c.moveToFirst())
  		    do {
  		    	
    			((TextView) rootView.findViewById(R.id.txtMail)).setText(c.getString(c.getColumnIndex("Mail")));
    			((TextView) rootView.findViewById(R.id.lblNome)).setText(c.getString(c.getColumnIndex("Mail")));
    			

    		    	
  		       } while(c.moveToNext());
  		c.close();
  		db.close();

	  		 
	  		 
	  	}
 	

	private void setButton()
	{ 
				
		Button btnSalva =  (Button) rootView.findViewById(R.id.btnSalva);
		btnSalva.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			  new JSONParse().execute();
		    }
		});
			
		
	
	}
	
	
	 /**
	  * Hashes the string's bytes in the platform default charset and writes each digest byte as
	  * two lowercase hex digits, giving 32 characters. Returns "" if MD5 is not available.
	  */
	 public static final String md5(final String s) {
		  try {
		  // Create MD5 Hash
		  MessageDigest digest;
		 
		    digest = java.security.MessageDigest.getInstance("MD5");
		    digest.update(s.getBytes());
		    byte messageDigest[] = digest.digest();
		 
		    // Create Hex String
		    StringBuilder hexString = new StringBuilder();
		    for (byte aMessageDigest : messageDigest) {
		      // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString gives
		      // "ff" instead of "ffffffff"; the loop below pads values under 16, e.g. "a" becomes
		      // "0a".
		      String h = Integer.toHexString(0xFF & aMessageDigest);
		      while (h.length() < 2)
		        h = "0" + h;
		      hexString.append(h);
		    }
		    return hexString.toString();
		 
		  } catch (NoSuchAlgorithmException e) {
			  
		    e.printStackTrace();
		  }
		  return "";
		}
	
	 
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
        	initField();
        	setButton();        	
        	
         } catch (Exception e) {        	
            Log.e("carica struttura", "Call failed", e);
        }
    } 
    
    @Override
    public void onResume() {
    	super.onResume(); 
    }
    
 
	
	private class JSONParse extends AsyncTask<String, String, JSONObject> { 
		private ProgressDialog pDialog;
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Sto Verificando l'Utente ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			// Starts as an empty object, so a failed request returns one with no "android" key.
			// getJSONArray then throws in onPostExecute, which shows the no-connection dialog.
			JSONObject json = new JSONObject();
			try { 
				JSONParserList jParser = new JSONParserList();
				TextView txtMail=  (TextView) rootView.findViewById(R.id.txtMail);
				TextView txtPassword=  (TextView) rootView.findViewById(R.id.txtPassword);
				
				// The mail is URL-encoded and the password is sent only as its MD5 hex; the
				// language comes from a string resource.
				String url = "http://www.news-portal.example/appnews/readnews.php?" + 
						"pwd=YOUR_API_PASSWORD" +
						"&tipo=checkutente" + 
						"&Mail=" + URLEncoder.encode(txtMail.getText().toString(), "utf-8") + 
						"&Password=" + md5(txtPassword.getText().toString()) + 
						"&lingua=" + getResources().getString(R.string.lblLingua);
				
				String jsonStr = jParser.getJSONFromUrl(url);
				json = new JSONObject(jsonStr);
			} catch (Exception e) {
				Log.e("JSON Parser","Error parsing data " + e.toString());
			}
			return json;
		}
		
		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			try { 
				jArrayObject = json.getJSONArray("android");

				for(int i = 0; i < jArrayObject.length(); i++) {
					JSONObject Jasonobject = null;
					String Risultato=null;
					Jasonobject = jArrayObject.getJSONObject(i);
					Risultato = Jasonobject.getString(TAG_Risultato);
					 
					// The value 1 means the user was recognised; any other number shows the
					// failure toast.
					if (Integer.parseInt(Risultato) == 1)	{
						SSDatabase db = new SSDatabase(getActivity().getApplicationContext());
						TextView txtMail=  (TextView) rootView.findViewById(R.id.txtMail);
						TextView txtPassword=  (TextView) rootView.findViewById(R.id.txtPassword); 
						// Stores the mail with the same MD5 hash. Once a row exists, the article
						// screen's isLogged check finds it and shows restricted PDFs.
						db.insertUtente(txtMail.getText().toString(),md5(txtPassword.getText().toString()));
						
						Toast.makeText(getActivity() , "Utente inserito con Successo!", Toast.LENGTH_LONG).show();
						
						TextView lblNome=  (TextView) rootView.findViewById(R.id.lblNome); 
						lblNome.setText(txtMail.getText());
					}	else
					{
						Toast.makeText(getActivity() , "Utente non Riconosciuto!", Toast.LENGTH_LONG).show();
					} 
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Reuses the pDialog field to show the no-connection message; the dialog is
				// cancelable, so the user can dismiss it.
				pDialog = new ProgressDialog(getActivity());
				pDialog.setMessage(getResources().getString(R.string.msgNessunaConnessione));
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(true);
				pDialog.show();

				e.printStackTrace();
			} 
		}
	}

}
