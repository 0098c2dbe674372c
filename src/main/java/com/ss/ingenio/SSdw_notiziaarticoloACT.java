/*
 * Shows one news item or article: its title, an HTML body in a WebView, up to three PDF links, a
 * favourites toggle, a share action and read-aloud through text-to-speech. onCreate gets the item
 * from one of three sources: static fields of MainActivity when getIntent returns null, a
 * Gson-serialised NotiziaArticolo in the "arNotiziaArticolo" extra, or, when opened from a
 * notification, an ID and type read from the local database and fetched over HTTP by JSONParse.
 * Every path ends in onCreate2, which fills the views, uses isLogged to decide which PDFs to show,
 * and calls setButton to attach the listeners. setButton also stores the item in nartSpeak, which
 * speakText reads. ImageDownloadAndSave saves files under a folder on external storage and can
 * open a downloaded PDF.
 */
package com.ss.ingenio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSdw_notiziaarticoloACT extends FragmentActivity {
	
	  /**
	   * Keys for the mTrackers cache in getTracker; onCreate only requests APP_TRACKER.
	   */
	  public enum TrackerName {
		    APP_TRACKER, // Tracker used only in this app.
		    GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
		    ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
		  }
	
	  	// Configuracion para Google Analytics
	    public static Tracker trackerGA;
        /**
         * Property id passed to newTracker both in onCreate and in getTracker.
         */
        private static final String PROPERTY_ID = "UA-XXXXXXX-X"; 
        
		
		/**
		 * Cache filled lazily by getTracker, holding at most one tracker per TrackerName.
		 */
		HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

		/**
		 * Set to true by isLogged() when the user table has a row; nothing in this class sets it
		 * back to false.
		 */
		boolean isLogged = false;

		ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
		/**
		 * Static, so it is shared by every JSONParse run; doInBackground writes it only when tipo
		 * is 2.
		 */
		private static String url = "";

		/**
		 * JSON keys read from the first element of the "android" array in onPostExecute; each one
		 * must be present, or getString throws JSONException and the no-connection message is
		 * shown.
		 */
		private static final String TAG_ID = "ID";
		private static final String TAG_Tipo = "Tipo";
		private static final String TAG_Titolo = "Titolo";
		private static final String TAG_Immagine = "Immagine";
		private static final String TAG_Descrizione = "Descrizione";
		private static final String TAG_Autore = "Autore";
		private static final String TAG_Autore1 = "Autore1";
		private static final String TAG_Autore2 = "Autore2";
		private static final String TAG_Autore3 = "Autore3";
		private static final String TAG_Autore4 = "Autore4";
		private static final String TAG_Autore5 = "Autore5";
		private static final String TAG_AutoreQualifica = "AutoreQualifica";
		private static final String TAG_AutoreQualifica1 = "AutoreQualifica1";
		private static final String TAG_AutoreQualifica2 = "AutoreQualifica2";
		private static final String TAG_AutoreQualifica3 = "AutoreQualifica3";
		private static final String TAG_AutoreQualifica4 = "AutoreQualifica4";
		private static final String TAG_AutoreQualifica5 = "AutoreQualifica5";
		private static final String TAG_Data = "Data";
		private static final String TAG_PDF1 = "PDF1";
		private static final String TAG_PDF2 = "PDF2";
		private static final String TAG_PDF3 = "PDF3";
		private static final String TAG_NomePDF1 = "NomePDF1";
		private static final String TAG_NomePDF2 = "NomePDF2";
		private static final String TAG_NomePDF3 = "NomePDF3";
		private static final String TAG_PDFLoggati1 = "PDFLoggati1";
		private static final String TAG_PDFLoggati2 = "PDFLoggati2";
		private static final String TAG_PDFLoggati3 = "PDFLoggati3";
		/**
		 * Banner fields, copied into the item together with the content fields.
		 */
		private static final String TAG_bnIDBanner = "bnIDBanner";
	    private static final String TAG_bnTitolo = "bnTitolo";
	    private static final String TAG_bnLink = "bnLink";
	    private static final String TAG_bnTipo = "bnTipo";
	    private static final String TAG_bnColonna = "bnColonna";
	    private static final String TAG_bnImmagine = "bnImmagine";    
	    TextView name;
		
		ListView list;

		TextView api, ver;

		Button Btngetdata;
		
		/**
		 * True only when the activity was opened from a notification; it changes what
		 * onBackPressed does.
		 */
		private boolean onNotification = false;

		/**
		 * Assigned in onCreate on the MainActivity and intent-extra paths; on the notification
		 * path onPostExecute passes its own local instance straight to onCreate2 without assigning
		 * this field.
		 */
		private NotiziaArticolo nart = new NotiziaArticolo();

		/**
		 * Holds the "android" array of the last response parsed by onPostExecute.
		 */
		JSONArray jArrayObject = null;
		
		// inizio AsyncTask
		private class JSONParse extends AsyncTask<String, String, JSONObject> {
			/**
			 * Selects which request doInBackground builds; only the value 2 builds a URL.
			 */
			public int tipo = 0;
			public String NewsArticolo = ""; // A=Articolo, N=Notizia
			public String ID = ""; // ID della notizia
			private ProgressDialog pDialog;

			/**
			 * Runs on the UI thread before doInBackground and shows a cancelable progress dialog,
			 * which onPostExecute dismisses.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(SSdw_notiziaarticoloACT.this);
				pDialog.setMessage("Lettura Dati in Corso ...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(true);
				pDialog.show();
			}

			@Override
			protected JSONObject doInBackground(String... args) {
				// Starts as an empty object, so any failure below returns an empty JSONObject
				// instead of null; onPostExecute then fails on getJSONArray and shows the
				// no-connection message.
				JSONObject json = new JSONObject();
				try {
					JSONParserList jParser = new JSONParserList();
					switch (tipo) {
					
					case 2:
						// Type and ID are URL-encoded as UTF-8 so that spaces or '&' in them
						// cannot break the query string.
						url = "http://www.rivista-tecnica.example/appIngenio/readingenio.php?pwd=YOUR_PASSWORD&tipo=letturadiretta&NewsArticolo="
								+ URLEncoder.encode(NewsArticolo, "utf-8") + "&ID=" + URLEncoder.encode(ID, "utf-8");
						break;
					}
					// Getting JSON from URL
					String jsonStr = jParser.getJSONFromUrl(url);
					// Non-JSON text from the server throws here and is caught below, which leaves
					// json empty.
					json = new JSONObject(jsonStr);

				} catch (Exception e) {
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}
				return json;
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				// Dismiss the progress dialog
				pDialog.dismiss();
				try {
					// Reading the array before the switch means a response without "android" goes
					// straight to the outer catch.
					jArrayObject = json.getJSONArray("android");
					switch (tipo) {
					
					case 2:
						try {
							jArrayObject = json.getJSONArray("android");
							// An empty array leaves the screen unchanged and shows no message.
							if (jArrayObject.length() > 0) {
								// legge solo il primo elemento
								JSONObject cN = jArrayObject.getJSONObject(0);

								NotiziaArticolo nart = new NotiziaArticolo();
								nart.setID(cN.getString(TAG_ID));
								nart.setTipo(cN.getString(TAG_Tipo));
								nart.setTitolo(cN.getString(TAG_Titolo));
								nart.setImmagine(cN.getString(TAG_Immagine));
								nart.setDescrizione(cN.getString(TAG_Descrizione));
								nart.setAutore(cN.getString(TAG_Autore));
								nart.setAutore1(cN.getString(TAG_Autore1));
								nart.setAutore2(cN.getString(TAG_Autore2));
								nart.setAutore3(cN.getString(TAG_Autore3));
								nart.setAutore4(cN.getString(TAG_Autore4));
								nart.setAutore5(cN.getString(TAG_Autore5));
								nart.setAutoreQualifica(cN.getString(TAG_AutoreQualifica));
								nart.setAutoreQualifica1(cN.getString(TAG_AutoreQualifica1));
								nart.setAutoreQualifica2(cN.getString(TAG_AutoreQualifica2));
								nart.setAutoreQualifica3(cN.getString(TAG_AutoreQualifica3));
								nart.setAutoreQualifica4(cN.getString(TAG_AutoreQualifica4));
								nart.setAutoreQualifica5(cN.getString(TAG_AutoreQualifica5));
								nart.setData(cN.getString(TAG_Data));
								nart.setPDF1(cN.getString(TAG_PDF1));
								nart.setPDF2(cN.getString(TAG_PDF2));
								nart.setPDF3(cN.getString(TAG_PDF3));
								nart.setNomePDF1(cN.getString(TAG_NomePDF1));
								nart.setNomePDF2(cN.getString(TAG_NomePDF2));
								nart.setNomePDF3(cN.getString(TAG_NomePDF3));
								nart.setPDFLoggati1(cN.getString(TAG_PDFLoggati1));
								nart.setPDFLoggati2(cN.getString(TAG_PDFLoggati2));
								nart.setPDFLoggati3(cN.getString(TAG_PDFLoggati3));
								nart.setbnIDBanner(cN.getString(TAG_bnIDBanner));
								nart.setbnTitolo(cN.getString(TAG_bnTitolo));
								nart.setbnLink(cN.getString(TAG_bnLink));
								nart.setbnTipo(cN.getString(TAG_bnTipo));
								nart.setbnColonna(cN.getString(TAG_bnColonna));
								nart.setbnImmagine(cN.getString(TAG_bnImmagine));
								// onPostExecute runs on the UI thread, so onCreate2 can touch the
								// views directly.
								onCreate2(nart);
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// The progress dialog has already been dismissed; a new cancelable
							// dialog is created only to show the no-connection text.
							pDialog = new ProgressDialog(SSdw_notiziaarticoloACT.this);
							pDialog.setMessage(getResources().getString(R.string.msgNessunaConnessione));
							pDialog.setIndeterminate(false);
							pDialog.setCancelable(true);
							pDialog.show();
							e.printStackTrace();
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pDialog = new ProgressDialog(SSdw_notiziaarticoloACT.this);
					pDialog.setMessage(getResources().getString(R.string.msgNessunaConnessione));
					pDialog.setIndeterminate(false);
					pDialog.setCancelable(true);
					pDialog.show();
					e.printStackTrace();
				}
			}
		}
		// Fine AsyncTask

		private boolean isFavourites = false;

		
		/**
		 * Assigned both in onCreateView and in onCreate, so it holds whichever ran last.
		 */
		private View rootView;

		
		
		/**
		 * Inflates the article layout into a new view, stores it in rootView and hides the soft
		 * keyboard; when nothing has focus, getCurrentFocus returns null and the resulting
		 * exception is only logged.
		 */
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
		    Bundle savedInstanceState) {
		 	
		  View mView = inflater.inflate(R.layout.dw_notiziaarticolo, container, false);
		  rootView = mView;
		
		  try {
	            InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
	                    .getSystemService(Context.INPUT_METHOD_SERVICE);
	            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
	                    InputMethodManager.HIDE_NOT_ALWAYS);
	            			  
		  } catch (Exception e) {
	 	     e.printStackTrace();
	 	    }
		  
		  return mView;
		}

		

		/**
		 * Sets rl's height to twice the screen height in pixels, e.g. a 1920 px tall screen gives
		 * 3840. The cast needs rl's parent to be a RelativeLayout, otherwise it throws
		 * ClassCastException.
		 */
		private void fixScrollViewHeight(RelativeLayout rl, boolean callfromhome) {
			
			DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        
	        int screenHeight = metrics.heightPixels;
	        
	        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl
					.getLayoutParams();
	        lp.height = screenHeight * 2;
				
			rl.setLayoutParams(lp);
			
		}
		
		
	

		/**
		 * Attaches every action listener for the item. nart.getID() must parse as an int;
		 * otherwise parseInt throws, and onCreate2's catch only logs it, so the listeners after
		 * that point are not attached.
		 */
		private void setButton(final NotiziaArticolo nart) {

			nartSpeak = nart;
			
			// Immagine Preferiti
			final ImageView img = (ImageView) findViewById(R.id.imgPreferiti);
			// The icon and isFavourites start from whether the local database already holds this
			// ID.
			final SSDatabase db = new SSDatabase(getApplicationContext());
			if (db.existNotizieArticoli(Integer.parseInt(nart.getID()))) {
				isFavourites = true;
				img.setImageResource(R.drawable.icondettagliopreferiti_hover);
			} else {
				isFavourites = false;
				img.setImageResource(R.drawable.icondettagliopreferiti);
			}

			// Toggles the favourite: removing deletes the database row by ID, adding inserts the
			// item and saves its image as img_<ID>.jpg in the "Ingenio" folder, e.g. ID 42 gives
			// img_42.jpg.
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isFavourites) {
						isFavourites = false;
						img.setImageResource(R.drawable.icondettagliopreferiti);
						db.deleteNotizieArticoli(Integer.parseInt(nart.getID()));

					} else {
						isFavourites = true;
						img.setImageResource(R.drawable.icondettagliopreferiti_hover);
						db.insertNotizieArticoli(nart);
						// scarico in locale l'immagine
						ImageDownloadAndSave ids1 = new ImageDownloadAndSave(
								              				nart.getImmagine(),  
								              				"img_"+nart.getID()+".jpg",
								              				"Ingenio");
						ids1.execute("");
					}

				}
			});

			ImageView imgFacebook = (ImageView) findViewById(R.id.imgFacebook);
			imgFacebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					share(nart);

				}
			});

			// PDF 1
			TextView PDF1 = (TextView) findViewById(R.id.txtPDF1);
			// Each PDF is saved as pdfN_<ID>.pdf; the download deletes any earlier copy first, so
			// every tap fetches it again before opening.
			PDF1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String nomePdf = "pdf1_" + nart.getID() + ".pdf";

					/* scarico in locale il pdf e lo apro */
					ImageDownloadAndSave ids1 = new ImageDownloadAndSave(
							nart.getPDF1(), nomePdf, "Ingenio");
					// Must be set before execute, because the background download reads it after
					// the file is written.
					ids1.openPDFAtEnd = true;
					ids1.execute("");
				}
			});

			// PDF 2
			TextView PDF2 = (TextView) findViewById(R.id.txtPDF2);
			PDF2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String nomePdf = "pdf2_" + nart.getID() + ".pdf";

					/* scarico in locale il pdf e lo apro */
					ImageDownloadAndSave ids2 = new ImageDownloadAndSave(
							nart.getPDF2(), nomePdf, "Ingenio");
					ids2.openPDFAtEnd = true;
					ids2.execute("");
				}
			});

			// PDF 3
			TextView PDF3 = (TextView) findViewById(R.id.txtPDF3);
			PDF3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String nomePdf = "pdf3_" + nart.getID() + ".pdf";

					/* scarico in locale il pdf e lo apro */
					ImageDownloadAndSave ids3 = new ImageDownloadAndSave(
							nart.getPDF3(), nomePdf, "Ingenio");
					ids3.openPDFAtEnd = true;
					ids3.execute("");
				}
			});

			// Txt Registrati Per vedere il Pdf
			TextView txtPDFRegistrati = (TextView) findViewById(R.id.txtPDFRegistrati);
			// Opens the site in the browser so the user can register and then see the PDFs hidden
			// by onCreate2.
			txtPDFRegistrati.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String url = "http://www.rivista-tecnica.example";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);

				}
			});
			
			// Starts reading the current item aloud through speakText.
			ImageView imgPlay = (ImageView) findViewById(R.id.imgAscolta);
			imgPlay.setOnClickListener(new View.OnClickListener() {
				 
				@Override
				public void onClick(View v) {
					speakText();	
					
				}
			});

		}
		
		
		/**
		 * Item read by speakText; it stays null until setButton has run.
		 */
		NotiziaArticolo nartSpeak;
		/**
		 * Created in onCreate; it is stopped in onPause and shut down in onDestroy.
		 */
		TextToSpeech ttobj;
		
		
		/**
		 * Converts the HTML body to plain text before speaking it, so tags are not read out.
		 */
		public void speakText() {
			    
		        String toSpeak = Html.fromHtml(nartSpeak.getDescrizione()).toString();
		        // i testi lunghi vengono letti a blocchi, spezzati su uno spazio
		        int dividerLimit = 3900;
		        // Text under the limit is spoken in one call with QUEUE_FLUSH, which replaces
		        // anything already queued; longer text is split into chunks.
		        if (toSpeak.length() >= dividerLimit) {
		            int textLength = toSpeak.length();

		            ArrayList<String> texts = new ArrayList<String>();

		            // Number of chunks, rounded up: 8000 characters gives 8000/3900 = 2 plus 1 for
		            // the remainder, so 3 chunks.
		            int count = textLength / dividerLimit
		                        + ((textLength % dividerLimit == 0) ? 0 : 1);
		            int start = 0;
		            // The first chunk ends at the first space at or after index 3900, so no word
		            // is cut and the chunk is at least 3900 characters long; with no such space
		            // the whole text is one chunk.
		            int end = toSpeak.indexOf(" ", dividerLimit);
		            if (end < 0) {
		                end = textLength;
		            }

		            // Trace for 8000 characters with spaces at 3905 and 7810: chunk [0,3905); then
		            // 3905+3900=7805 < 8000, so the end moves to the space at 7810; then 7810+3900
		            // ≥ 8000, so the last chunk runs to 8000.
		            for (int i = 1; i <= count; i++) {
		                texts.add(toSpeak.substring(start, end));
		                start = end;
		                if (start + dividerLimit < textLength) {
		                    end = toSpeak.indexOf(" ", start + dividerLimit);
		                    if (end < 0) {
		                        end = textLength;
		                    }
		                } else {
		                    end = textLength;
		                }
		            }

		            for (int i = 0; i < texts.size(); i++) {
		            	// QUEUE_ADD plays the chunks in order after one another rather than
		            	// replacing each other.
		            	ttobj.speak(texts.get(i), TextToSpeech.QUEUE_ADD, null);
		            }
		        } else {
		        	ttobj.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
		        }
			    
		}
		
		
		/**
		 * Stops speech when the activity leaves the foreground; the engine itself is kept until
		 * onDestroy.
		 */
		@Override
        public void onPause(){
			if(ttobj !=null){
				ttobj.stop();
			}
			super.onPause();
        }

		/**
		 * Releases the text-to-speech engine; ttobj is null only if its construction in onCreate
		 * failed.
		 */
		@Override
        public void onDestroy(){
			if(ttobj !=null){
				ttobj.shutdown();
			}
			super.onDestroy();
        }


		/**
		 * Sends a plain-text ACTION_SEND through a chooser, carrying the title and a link to the
		 * item on the site.
		 */
		private void share(NotiziaArticolo nart) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "";
			try {
				// '?' is removed before encoding, and URLEncoder turns spaces into '+', e.g.
				// "Ponti e viadotti?" becomes "Ponti+e+viadotti".
				String nomeNotiziaArticolo = URLEncoder.encode(nart.getTitolo().replace("?", ""), "utf-8");
				String Folder = "";
				// Tipo "N" and "A" pick the link folder; any other value leaves it empty, so the
				// link gets a double slash.
				if (nart.getTipo().equals("N")) {
					Folder = "Notizia";
				}
				if (nart.getTipo().equals("A")) {
					Folder = "Articolo";
				}

				shareBody = "Ingenio - scarica l'app dallo store e guarda la notizia " + nart.getTitolo() +" "
						+ "per visualizzarlo dal sito vai su: http://www.rivista-tecnica.example/" + Folder + "/"
						+ nart.getID() + "/" + nomeNotiziaArticolo + ".html";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Subject Here");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
		}

		
		
		
		/**
		 * When opened from a notification, asks whether to read more news: Yes starts the app's
		 * launch intent, No finishes this activity.
		 */
		@Override
		public void onBackPressed() {
			if(onNotification) {		
				// The later setCancelable(true) overrides the earlier false, so the dialog can be
				// dismissed with back.
				new AlertDialog.Builder(SSdw_notiziaarticoloACT.this)
							   .setMessage("Vuoi leggere altre notizie?")
							   .setCancelable(false)
						 	   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							   @Override
							   public void onClick(DialogInterface dialog, int id) {
								   Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.ss.ingenio");
				 	      		   startActivity(LaunchIntent);
					  			}
							 })
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
					 	    @Override
					 	    public void onClick(DialogInterface dialog, int id) {
					 	    	finish();
					     	}
						})
						.setCancelable(true)
						.show();
			} else {
				super.onBackPressed();
			}
		}
		

		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

			try {
		      
		      // Initialisation is asynchronous; the Italian language is set only when onInit
		      // reports something other than ERROR.
		      ttobj = new TextToSpeech(SSdw_notiziaarticoloACT.this, 
		            new TextToSpeech.OnInitListener() {
		            @Override
		            			public void onInit(int status) {
		                 if (status != TextToSpeech.ERROR){
		                	 ttobj.setLanguage(Locale.ITALIAN);
		                 }
		              }
		          });
		          
		          // Keeps the screen awake while an article is open, e.g. during long read-aloud
		          // sessions.
		          getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		          // Must come before every findViewById call below, which would otherwise return
		          // null.
		          setContentView(R.layout.dw_notiziaarticolo);
		          
				  // The tracker returned here is discarded; the one used below is created and
				  // cached by getTracker.
				  GoogleAnalytics.getInstance(SSdw_notiziaarticoloACT.this).newTracker(PROPERTY_ID);
				  Tracker t = getTracker(SSdw_notiziaarticoloACT.TrackerName.APP_TRACKER);
				  t.setScreenName("In Primo Piano");
				  t.send(new HitBuilders.AppViewBuilder().build());

				  trackerGA = t;
				  
				  // Holds the focused view at this point, which can be null.
				  rootView = getCurrentFocus();
				  
			        Gson gson = new Gson();
			        
			     // GESTIONE CALLFROMHOME
					Intent myIntent = getIntent();
	            	// A null intent means the item comes from static fields of MainActivity.
	            	if (myIntent == null)
	            	{	
	            		remote = MainActivity.remote;
	            		nart = MainActivity.nart_toopen;
	            		onCreate2(nart);
	            	}
	            	else
	            	{
	            		// APERTO DA NOTIFICHE
	            		if (SSdw_notiziaarticoloACT.this.convertToBoolean(myIntent.getStringExtra("notificationOn")))
	            		{
	            			onNotification = true;
	            			
	            			// svuota il contenuto
	            			TextView PDF = (TextView) findViewById(R.id.txtTitolo);
	            			PDF.setText("");
	            			PDF = (TextView) findViewById(R.id.txtPDFRegistrati);
	            			PDF.setText("");
	            			PDF = (TextView) findViewById(R.id.txtPDF1);
	            			PDF.setText("");
	            			PDF = (TextView) findViewById(R.id.txtPDF2);
	            			PDF.setText("");
	            			PDF = (TextView) findViewById(R.id.txtPDF3);
	            			PDF.setText("");
	            			WebView wv1 = (WebView) findViewById(R.id.webView1);
	            			wv1.loadData("", "text/html", "utf-8");
	            			
	            			
	            			String Tipo = myIntent.getStringExtra("Tipo");
	            	    	String ID = myIntent.getStringExtra("ID");
	            			
	            			SSDatabase db = new SSDatabase(getApplicationContext());
	            			
	            			// Each row overwrites ID and Tipo, so the last row returned wins; with
	            			// no rows the intent extras are kept.
	            			Cursor c = db.fetchNotifica();
	     		   			if (c.moveToFirst()) {
	            			    do {
	            				   ID = c.getString(c.getColumnIndex("ID"));
	            				   Tipo = c.getString(c.getColumnIndex("Tipo"));
	            				} while (c.moveToNext());
	     		   			}
	     		   			c.close();
	     		   			db.close();
	     		   			
	     		   			// The screen is filled only when this fetch completes, through
	     		   			// onPostExecute and onCreate2.
	     		   			JSONParse jp2 = new JSONParse();
	     					jp2.tipo = 2;
	     					jp2.NewsArticolo = Tipo;
	     					jp2.ID = ID;
	     					jp2.execute();
	            			
	            		}
	            		else
	            		{
	            			remote = SSdw_notiziaarticoloACT.this.convertToBoolean(myIntent.getStringExtra("remote"));
		      		        // Gson returns null when the extra is missing, and onCreate2 then
		      		        // fails inside its own catch, which only logs it.
		      		        nart = gson.fromJson( myIntent.getStringExtra( "arNotiziaArticolo" ), NotiziaArticolo.class );
		      		        SSdw_notiziaarticoloACT.this.convertToBoolean(myIntent.getStringExtra("callfromhome"));	
		      		        onCreate2(nart);
	            		}
	            	}
	             

		} catch (Exception e) {
			// Any failure is only logged, which can leave the screen partly filled.
			Log.e("carica struttura", "Call failed", e);
		}
		
	}
		
	
	
	/**
	 * Fills the views from the item and decides PDF visibility; isLogged() must run before the
	 * PDFLoggati checks so that the login flag is current.
	 */
	private void onCreate2(NotiziaArticolo nart) {

		try {
			
			TextView PDF = (TextView) findViewById(R.id.txtTitolo);
			PDF.setText(nart.getTitolo());
			
			WebView wv1 = (WebView) findViewById(R.id.webView1);
			isLogged();
			// A null base URL means relative links in the body have no base to resolve against.
			wv1.loadDataWithBaseURL(null, nart.getDescrizione(), "text/html", "utf-8", null);
	    
		    // PDF Abilitati
		    boolean showPDF1 = true;
		    boolean showPDF2 = true;
		    boolean showPDF3 = true;
		    
		    Boolean loginToViewPDF = false;
		    
		    // A PDFLoggati value of "0" marks the PDF as public; any other value, including null,
		    // hides it unless a user is logged in.
		    if (!"0".equals(nart.getPDFLoggati1())) {
		    	if (isLogged) {
		    		showPDF1 = true;
		    	} else {
		    		showPDF1 = false;
		    	}
		    }
		    if (!"0".equals(nart.getPDFLoggati2())) {
		    	if (isLogged) {
		    		showPDF2 = true;
		    	} else {
		    		showPDF2 = false;
		    	}
		    }
		    if (!"0".equals(nart.getPDFLoggati3())) {
		    	if (isLogged) {
		    		showPDF3 = true;
		    	} else {
		    		showPDF3 = false;
		    	}
		    }
	    
			// PDF 1
			PDF = (TextView) findViewById(R.id.txtPDF1);
			PDF.setText(R.string.txtPDF1);
			PDF.setVisibility(View.INVISIBLE);
			// A PDF counts as present only when its URL is longer than 4 characters, so an empty
			// value, or a four-character value such as "null", keeps the link hidden.
			if (nart.getPDF1().length() > 4) {
				if (showPDF1) {
					PDF.setVisibility(View.VISIBLE);
				} else {
					// Records that at least one existing PDF was held back for login, so the
					// registration text stays visible.
					loginToViewPDF = true;
				}
			}
			// PDF 2
			PDF = (TextView) findViewById(R.id.txtPDF2);
			PDF.setText(R.string.txtPDF2);
			PDF.setVisibility(View.INVISIBLE);
			if (nart.getPDF2().length() > 4) {
				if (showPDF2) {
					PDF.setVisibility(View.VISIBLE);
				} else {
					loginToViewPDF = true;
				}
			}
			// PDF 3
			PDF = (TextView) findViewById(R.id.txtPDF3);
			PDF.setText(R.string.txtPDF3);
			PDF.setVisibility(View.INVISIBLE);
			if (nart.getPDF3().length() > 4) {
				if (showPDF3) {
					PDF.setVisibility(View.VISIBLE);
				} else {
					loginToViewPDF = true;
				}
			}

			// Txt Registrati
			PDF = (TextView) findViewById(R.id.txtPDFRegistrati);
			PDF.setText(R.string.txtPDFRegistrati);
			// The registration text is hidden only when no PDF was held back.
			if (!loginToViewPDF) {
				PDF.setVisibility(View.INVISIBLE);
			}
				
					// Attached last, after the views are filled; it also sets nartSpeak for
					// read-aloud.
					setButton(nart);
					

		} catch (Exception e) {
			Log.e("carica struttura", "Call failed", e);
		}
	}

		
	/**
	 * Synchronized so that concurrent callers cannot create two trackers for the same name; the
	 * first call creates and caches the tracker, and later calls return the cached one.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			Tracker t = GoogleAnalytics.getInstance(this)
					.newTracker(PROPERTY_ID);
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

	/**
	 * Case-insensitive match against "1", "yes", "true" and "on"; null or any other text gives
	 * false, because equalsIgnoreCase(null) is false.
	 */
	private boolean convertToBoolean(String value) {
		boolean ret = false;
		if ("1".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value)
				|| "true".equalsIgnoreCase(value)
				|| "on".equalsIgnoreCase(value)
				|| "true".equalsIgnoreCase(value)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Set in onCreate from MainActivity.remote or from the "remote" extra.
	 */
	boolean remote;
	
	/**
	 * Decodes the file into the ImageView only when it exists; a missing file leaves the current
	 * image in place.
	 */
	private void loadFromSDCard(ImageView img, String path) {
		
		File imgFile = new  File(path);

		if(imgFile.exists()){
			Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		    img.setImageBitmap(myBitmap);
		}
	}
	
    /**
     * Reads a static int field by name through reflection, e.g. getId("webView1", R.id.class, 0);
     * the object argument to getInt is ignored for a static field, and any failure returns
     * defaultId.
     */
    public static int getId(String resourceName, Class<?> c, int defaultId) {
        try {
            Field idField = c.getDeclaredField(resourceName);

            return idField.getInt(idField);
        } catch (Exception e) {
            return defaultId;
        }
    }
	
    /**
     * Only calls through to the superclass.
     */
    @Override
	public void onResume() {
		super.onResume();
	}
    
    // Legge il contenuto della pagina all'indirizzo url, e restituisce un oggetto JSON
    public static JSONObject getJSONObject(String url) throws IOException,
		    MalformedURLException,
		    JSONException {
		// Opens an HTTP connection and reads the whole response body as text.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();    
		InputStream in = conn.getInputStream();
		    
		try {
			StringBuilder sb = new StringBuilder();
			BufferedReader r = new BufferedReader(new InputStreamReader(in));
			for(String line = r.readLine(); line != null; line = r.readLine()){
				sb.append(line);
			}

			// Lines are joined without separators and wrapped as {"android": ...}, so a response
			// that is a bare JSON array parses into the same shape onPostExecute reads.
			String jsonstr = "{ \"android\":" + sb.toString()+"}";
			return new JSONObject(jsonstr);
		    } finally {
		    	// The stream is closed even when parsing throws.
		    	in.close();
		}
    }
	
	
	/**
	 * Sets isLogged to true when fetchUtente returns at least one row; the loop only walks the
	 * rows.
	 */
	private void isLogged() {
        
        SSDatabase db = new SSDatabase(getApplicationContext());
        
        Cursor c = db.fetchUtente();
        if (c.moveToFirst()) {
            do {
            	isLogged = true;
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        
	}

	
	
	/**
	 * Downloads strUrl to folder/filename on external storage in the background, and can then open
	 * the file as a PDF.
	 */
	private class ImageDownloadAndSave extends AsyncTask<String, Void, Bitmap> {
         
        String strUrl, filename, folder;
        
        /**
         * When true, the saved file is opened with a PDF viewer after the download completes.
         */
        boolean openPDFAtEnd;
         
        @Override
        protected Bitmap doInBackground(String... arg0) { 
            // The execute arguments and the two parameters are ignored; the download uses the
            // fields set in the constructor.
            downloadImagesToSdCard("",""); 
            return null;
        }
 
        public ImageDownloadAndSave(String _strUrl, String _filename, String _folder) {
        	strUrl = _strUrl;
			filename = _filename;
        	folder = _folder;
        }
         
 
        private void downloadImagesToSdCard(String downloadUrl,String imageName)
        {
        try {
        
        URL url = new URL(strUrl);

        // Files go under the root of external storage, in a single-level folder created on demand.
        String extr= Environment.getExternalStorageDirectory().toString();

        File  myDir = new File(extr, folder); 

        if(!myDir.exists()) { 

        myDir.mkdir(); 
        Log.v("","inside mkdir");
        } 

        String fname = filename;


        File file = new File (myDir, fname);

        // Deletes any existing copy first, so each download replaces the file.
        if (file.exists ()) file.delete (); 

        URLConnection ucon = url.openConnection();
        InputStream inputStream = null;
        HttpURLConnection httpConn = (HttpURLConnection)ucon;
        httpConn.setRequestMethod("GET");
        httpConn.connect();

        // Any response other than HTTP 200 returns without creating the file or opening anything.
        if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        	inputStream = httpConn.getInputStream();
        } else {
        	return;
        }

        FileOutputStream fos = new FileOutputStream(file); 

        // getContentLength is -1 when the server sends no length; it is only used in the progress
        // log.
        int totalSize = httpConn.getContentLength();
        int downloadedSize = 0;                   

        byte[] buffer = new byte[1024];
        int bufferLength = 0; 

        // Copies the body in 1 KB blocks until read reports end of stream.
        while ( (bufferLength = inputStream.read(buffer)) > 0 )
        {                 
        fos.write(buffer, 0, bufferLength);
        downloadedSize += bufferLength;
        Log.i("Progress:","downloadedSize:"+downloadedSize+"totalSize:"+ totalSize) ;
        }

        fos.close();
        inputStream.close();
        // The PDF is opened only after both streams are closed, so the viewer sees the complete
        // file.
        if (this.openPDFAtEnd) showPdf(fname);
        Log.d("test", "Image Saved in sdcard..");
        
        }
        catch(IOException io) {
             io.printStackTrace();
        }
        catch(Exception e)
        {
        e.printStackTrace();

        }
         
        }
        
        public void showPdf(String nomefile) 
        {     
	        // The path uses the literal "Ingenio" rather than the folder field, so it matches the
	        // saved file only when that folder is "Ingenio", which every caller here passes.
	        File file = new File(Environment.getExternalStorageDirectory()+"/Ingenio/"+nomefile);  

	          PackageManager packageManager = getApplicationContext().getPackageManager();
	          Intent testIntent = new Intent(Intent.ACTION_VIEW);
	          testIntent.setType("application/pdf");  
	          packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
	           

	              Intent intent = new Intent();  
	                  intent.setAction(Intent.ACTION_VIEW);    
	                  Uri uri = Uri.fromFile(file);  
	                  intent.setDataAndType(uri, "application/pdf");      
	              startActivity(intent);  
        } 
        
    }
	
}
