/*
 * Shows a filterable list of news and article items, loaded either from the local database
 * (favourites) or from a remote JSON service (by type or by search text), depending on the
 * "tipoChiamata" argument. onCreateView picks the source: caricaPreferiti reads cursor rows, and
 * JSONParse parses the server array. Both build NotiziaArticolo objects with the same setters and
 * hand them to costruisciLista, which attaches the adapter, the search filter and the click
 * handler. A click opens SSdw_notiziaarticolo through callFragment, passing the item as Gson JSON.
 * If the item has a banner and the shared MainActivity.bnoverlayOpen flag is false, a full-screen
 * banner popup comes first, and DownloadImagesTask fills it and later closes it.
 */
package com.ss.ingenio;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSlw_notiziearticoli extends Fragment implements Serializable{
	private static final long serialVersionUID = 1L;
	//Oggetti vari nella pagina ---------------------------------------------------
	View rootView;
	TextView name;
	TextView api;
	TextView ver;
	ListView list;
	EditText inputSearch;
	Button Btngetdata;
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
	/**
	 * Last list parsed from the server, assigned in JSONParse.onPostExecute; case 0 of
	 * onCreateView rebuilds from it when the view is recreated on the same instance, so no new
	 * request is made.
	 */
	private ArrayList<NotiziaArticolo> arNotizieArticoliSV = new ArrayList<NotiziaArticolo>(); 
	private String TagFragment = "";
	
	/**
	 * True when the list shows local favourites (tipoChiamata 1 or no arguments), false for server
	 * lists; only onCreateView assigns it.
	 */
	boolean ispreferiti; 
	
	//RiceviJSON ---------------------------------------------------
    private static String url = "";    
	// JSON Node names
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
	private static final String TAG_bnIDBanner = "bnIDBanner";
	private static final String TAG_bnTitolo = "bnTitolo";
	private static final String TAG_bnLink = "bnLink";
	private static final String TAG_bnTipo = "bnTipo";
	private static final String TAG_bnColonna = "bnColonna";
	private static final String TAG_bnImmagine = "bnImmagine";	
	
	// Array JSON ricevuto dal server
    JSONArray jArrayObject = new JSONArray();
    
    /**
     * True only between onCreate and the next onCreateView: a fresh instance fetches from the
     * server, while a view rebuilt on an existing instance reuses arNotizieArticoliSV.
     */
    private boolean onCreate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate = true;
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle b = this.getArguments(); 
		// The old view is returned only when there is saved state and a view already exists;
		// otherwise the layout is inflated and loaded again.
		if (savedInstanceState != null && rootView != null) {
			//Riuso la vista gia creata
			return rootView;
		}
		else {
			//Quando creo piu volte lo stesso fragment qui vedo se sono da pulsante cerca o se sono da parent 
			if (b != null) { 
				
			    String s = b.getString("tipoChiamata");
			    rootView = inflater.inflate(R.layout.lw_notiziearticoli, container, false);
			    // Values other than 0, 1 and 2 inflate the layout but load nothing into it.
			    switch(Integer.parseInt(s)){
			    	case 0:
			    		// NotizieArticoli : viene visualizzata la lista e l'utente puo filtrare i risulati tramite il searchbox
			    		ispreferiti = false;
			    		// Example: first display runs onCreate, so the flag is true and a request
			    		// starts; after returning from the back stack the same instance only
			    		// re-runs onCreateView, the flag is false and the cached list is shown
			    		// with remote true.
			    		if (!onCreate) 
			    			costruisciLista(arNotizieArticoliSV, true);
			    		else
			    			new JSONParse().execute();
			    		break;
			    	case 1:
					    // Preferiti: vengono estratti direttamente dal database Locale
					    ispreferiti = true;
					    caricaPreferiti();
			    		break;
			    	case 2:
			    		// Searchboxs : vengono estratti direttamente dal server
			    		ispreferiti = false;
					    new JSONParse().execute();			    		
			    		break;
			    }
			    
	    	}
			else {
			    //Estraggo il Layout 
			    rootView = inflater.inflate(R.layout.lw_notiziearticoli, container, false);
			    // Preferiti: vengono estratti direttamente dal database Locale
			    ispreferiti = true;
			    caricaPreferiti();
	    	}
			
			//Azzero il flag impostato in onCreate
			onCreate = false; 
			// getCurrentFocus can return null when no view has focus; the resulting exception is
			// only printed, so loading is unaffected.
			try {				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);			
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		return rootView;
	}

	/**
	 * Reads the static int field called resourceName from class c by reflection; for a static
	 * field the object passed to getInt is ignored. Any lookup failure is rethrown as a
	 * RuntimeException naming the field and class.
	 */
	public static int getId(String resourceName, Class<?> c) {
		try {
			Field idField = c.getDeclaredField(resourceName);
			return idField.getInt(idField);
		} catch (Exception e) {
			throw new RuntimeException("No resource ID found for: "
					+ resourceName + " / " + c, e);
		}
	}
	
    /**
     * Runs on the calling thread, which is the UI thread when called from onCreateView; an empty
     * table still yields an empty list, passed on with remote false. The empty placeholder layout
     * is not touched here.
     */
    public void caricaPreferiti(){
	    SSDatabase db = new SSDatabase(getActivity().getApplicationContext());
	    Cursor c = db.fetchNotizieArticoli();
	    ArrayList<NotiziaArticolo> arNotizieArticoli = new ArrayList<NotiziaArticolo>(); 
	
	    // Estraggo dal database e carico dinamicamente i campi
	    if (c.moveToFirst()) {
	        do {
	            NotiziaArticolo nart = new NotiziaArticolo();
	            
	            nart.setID(c.getString(c.getColumnIndex("ID")));
	            nart.setTipo(c.getString(c.getColumnIndex("Tipo")));
	            nart.setTitolo(c.getString(c.getColumnIndex("Titolo")));
	            nart.setImmagine(c.getString(c.getColumnIndex("Immagine")));
	            nart.setDescrizione(c.getString(c.getColumnIndex("Descrizione")));
	            nart.setAutore(c.getString(c.getColumnIndex("Autore")));
	            nart.setAutore1(c.getString(c.getColumnIndex("Autore1")));
	            nart.setAutore2(c.getString(c.getColumnIndex("Autore2")));
	            nart.setAutore3(c.getString(c.getColumnIndex("Autore3")));
	            nart.setAutore4(c.getString(c.getColumnIndex("Autore4")));
	            nart.setAutore5(c.getString(c.getColumnIndex("Autore5")));
	            nart.setAutoreQualifica(c.getString(c.getColumnIndex("AutoreQualifica")));
	            nart.setAutoreQualifica1(c.getString(c.getColumnIndex("AutoreQualifica1")));
	            nart.setAutoreQualifica2(c.getString(c.getColumnIndex("AutoreQualifica2")));
	            nart.setAutoreQualifica3(c.getString(c.getColumnIndex("AutoreQualifica3")));
	            nart.setAutoreQualifica4(c.getString(c.getColumnIndex("AutoreQualifica4")));
	            nart.setAutoreQualifica5(c.getString(c.getColumnIndex("AutoreQualifica5")));
	            nart.setData(c.getString(c.getColumnIndex("Data")));
	            nart.setPDF1(c.getString(c.getColumnIndex("PDF1")));
	            nart.setPDF2(c.getString(c.getColumnIndex("PDF2")));
	            nart.setPDF3(c.getString(c.getColumnIndex("PDF3")));
	            nart.setNomePDF1(c.getString(c.getColumnIndex("NomePDF1")));
	            nart.setNomePDF2(c.getString(c.getColumnIndex("NomePDF2")));
	            nart.setNomePDF3(c.getString(c.getColumnIndex("NomePDF3")));
	            nart.setPDFLoggati1(c.getString(c.getColumnIndex("PDFLoggati1")));
	            nart.setPDFLoggati2(c.getString(c.getColumnIndex("PDFLoggati2")));
	            nart.setPDFLoggati3(c.getString(c.getColumnIndex("PDFLoggati3")));
	            nart.setbnIDBanner(c.getString(c.getColumnIndex("bnIDBanner")));
	            nart.setbnTitolo(c.getString(c.getColumnIndex("bnTitolo")));
	            nart.setbnLink(c.getString(c.getColumnIndex("bnLink")));
	            nart.setbnTipo(c.getString(c.getColumnIndex("bnTipo")));
	            nart.setbnColonna(c.getString(c.getColumnIndex("bnColonna")));
	            nart.setbnImmagine(c.getString(c.getColumnIndex("bnImmagine")));
	            arNotizieArticoli.add(nart);
	        } while (c.moveToNext());
	    }
	    // The cursor is closed before the database that produced it.
	    c.close();
	    db.close();
	    costruisciLista(arNotizieArticoli, false);
    }

    /**
     * Each call creates a new adapter and attaches a new text watcher and click listener; the
     * remote flag reaches both the adapter and the detail fragment opened on click.
     */
    public void costruisciLista(ArrayList<NotiziaArticolo> arNotizieArticoli ,final boolean remote){
	    SSlw_notiziearticoli_adapter adapter = new SSlw_notiziearticoli_adapter(getActivity(), arNotizieArticoli,remote);
	    list = (ListView) rootView.findViewById(R.id.listNotizieArticoli);
	    list.setAdapter(adapter);

	    inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
	    inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            	// The adapter is read from the list at each keystroke rather than captured, so
            	// filtering applies to whichever adapter is current.
            	SSlw_notiziearticoli_adapter cAdapter=(SSlw_notiziearticoli_adapter)list.getAdapter();
                cAdapter.getFilter().filter(cs);
                cAdapter.notifyDataSetChanged();
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,  int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

	    //Questa parte è dedicata al Fragment delle Notizie Articoli Strutturate
	    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            try{
		            NotiziaArticolo nart = (NotiziaArticolo)(parent.getItemAtPosition(position));
		            String img = nart.getbnImmagine();
		            // A banner is shown only when bnImmagine has more than 4 characters: "a.png"
		            // (5) qualifies, while "" or a JSON null read as "null" (4) goes straight to
		            // the detail. A null value throws and is caught below, so the click then does
		            // nothing.
		            if (img.length() > 4) {
		            	// The flag lives in MainActivity and is shared across fragments; nothing
		            	// in this class clears it, so after the first banner later clicks open the
		            	// detail directly.
		            	if (MainActivity.bnoverlayOpen == false) {
		            		initiatePopupWindow(nart, remote);
		            		MainActivity.bnoverlayOpen = true;
		            	}
		            	else
		            		callFragment(nart, remote);
		            }
		            else
		            	callFragment(nart, remote);
	            }
	            catch(Exception e){
	              // Any failure in the click handling is only logged; the list stays as it is.
	              Log.e("ListCompanyFragment", e.getMessage(), e);
	            }
	        }
	    });
	}
    
	/**
	 * Arguments are passed as strings ("true"/"false"), and the item travels as Gson JSON under
	 * "arNotiziaArticolo". Any exception, such as the current page having no view yet, is only
	 * logged and nothing opens.
	 */
	private void callFragment(NotiziaArticolo nart, boolean remote) {
		try {
            Fragment newFragment;
            newFragment = new SSdw_notiziaarticolo();
        	FragmentTransaction transaction = getFragmentManager().beginTransaction();
    		Bundle args = new Bundle();
            args.putString("remote", String.valueOf(remote));
            args.putString("callfromhome", "false");

            Gson gson = new Gson();
            String objGson = gson.toJson(nart);
            args.putString("arNotiziaArticolo", objGson);
            
    		newFragment.setArguments(args);
            
            // The target container is looked up in the view of the pager's current page, not in
            // this fragment's own view, so the detail replaces the content of whichever tab is
            // showing.
            int index = MainActivity.viewPager.getCurrentItem();
            TabsPagerAdapter adapter = (TabsPagerAdapter) MainActivity.viewPager.getAdapter();
            Fragment fragment = adapter.getItem(index);

            transaction.replace(fragment.getView().findViewById(R.id.lw_notiziearticoli).getId(), newFragment, "SSdw_notiziaarticolo");
            
            // Commit the transaction
            transaction.show(newFragment);
        	// Adding to the back stack lets Back undo the replace and return to the list.
        	transaction.addToBackStack(null);
            transaction.commit();
		}
		catch(Exception eTT) {
			Log.e("ERR", eTT.getMessage());
		}
	}
    
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

	/**
	 * Reads the whole body line by line, which drops the line breaks, then wraps it as {"android":
	 * body}. Example: a body of [{"ID":"1"}] becomes {"android":[{"ID":"1"}]}, the same shape
	 * JSONParse.onPostExecute reads. The stream is closed in finally even when parsing throws.
	 */
	public static JSONObject getJSONObject(String url) throws IOException, MalformedURLException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = conn.getInputStream();
        try {
                StringBuilder sb = new StringBuilder();
                BufferedReader r = new BufferedReader(new InputStreamReader(in));
                String line = r.readLine();
                while (line != null) { 
                    sb.append(line);
                    line = r.readLine();
                }
                String jsonstr = "{ \"android\":" + sb.toString() + "}";
                return new JSONObject(jsonstr); 
        } finally { 
                in.close();
        }
	}

    //Verifica il fragment Visibile
    public void checkAlreadyCreatedFragments(String TagFragment) {
    	//Controllo se ho già creato il fragment SSdw_notiziaarticoli lo rimuovo completamente 
    	List<Fragment> allFragments = getActivity().getSupportFragmentManager().getFragments();
    	
    	// A null or empty fragment list means there is nothing to remove.
    	if(allFragments == null || allFragments.isEmpty()) {
    		//No need to proceed is no Fragments are available
    	}
    	else {
    		for(Fragment fragment : allFragments) {
    			// Every fragment whose tag equals the argument is removed, each in its own
    			// committed transaction, looked up again by its container id.
    			if (TagFragment.equals(fragment.getTag())) {
    				getActivity().getSupportFragmentManager().beginTransaction().remove(getActivity().getSupportFragmentManager().findFragmentById(fragment.getId())).commit();
    			}
				if(fragment.isVisible()) {
				}
    		}
    	}
    }    
    
    /**
     * The overlay view of the most recent popup; DownloadImagesTask reads it later to find the
     * close button, so each new popup replaces it.
     */
    View layoutPopup;
    /**
     * Builds a focusable full-screen popup and stores the banner link as the image's tag. It
     * starts the image download and shows the popup at once, so the image appears only when the
     * download finishes. Any exception is printed and no popup appears.
     */
    private void initiatePopupWindow(final NotiziaArticolo nart, final boolean remote) {
	    try {
        	LayoutInflater inflater     = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//Overlay
			layoutPopup = inflater.inflate(R.layout.overlay, (ViewGroup) getActivity().findViewById(R.id.overlay));
			final PopupWindow pwindo = new PopupWindow(layoutPopup, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			
			// Immagine Banner
			ImageView imgImmagine = (ImageView) pwindo.getContentView().findViewById(R.id.imgBanner);
			imgImmagine.setTag(nart.getbnLink());
			imgImmagine.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = (String) v.getTag();
					
					if (!url.startsWith("http://") && !url.startsWith("https://"))
						   url = "http://" + url;
						   
					Intent intSite = new Intent(Intent.ACTION_VIEW);
				    intSite.setData(Uri.parse(url));
					try {
						// The analytics event uses the raw tag, before the scheme is added, and is
						// sent before the browser is started.
						MainActivity.trackerGA.send(new HitBuilders.EventBuilder()
						.setCategory("BannerOverlay")
						.setAction("Click")
						.setLabel(v.getTag().toString())
						.build());
						
						// When no installed app can handle the link, ActivityNotFoundException is
						// caught and a short toast is shown instead.
						getActivity().startActivity(intSite);
					}
					catch(ActivityNotFoundException e)
					{
						Toast.makeText(getActivity(), "Errore nell'apertura del link", Toast.LENGTH_SHORT).show();
					}	        
				}	
			} );
	
			// The task's public fields must be set before execute, because onPostExecute uses them
			// on the UI thread.
			DownloadImagesTask dit = new DownloadImagesTask();
			dit.imgImmagine = imgImmagine;
			dit.pwindo = pwindo;
			dit.nart = nart;
			dit.remote = remote;
			dit.execute(nart.getbnImmagine()); 
			//show the popup at the center of the screen
			pwindo.showAtLocation(layoutPopup, Gravity.CENTER, 0, 0);
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
    }
    
    /**
     * Downloads the banner in the background, then on the UI thread sets the bitmap and schedules
     * two timers: after 5 s the close button starts working, and after 15 s the popup closes
     * itself and the detail opens.
     */
    public class DownloadImagesTask extends AsyncTask<String, Void, Bitmap> {
    	/**
    	 * Cleared by the close button so that the 15-second timer does not dismiss the popup and
    	 * open the detail a second time.
    	 */
    	private boolean eseguiCall = true;
    	public PopupWindow pwindo;
    	public ImageView imgImmagine = null;
    	public NotiziaArticolo nart;
    	public boolean remote;
    	private Button btnClosePopup;
    	
        @Override
        protected Bitmap doInBackground(String... urls) {
            return download_Image(urls[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // If the download failed, the result is null and the image stays empty, but both
            // timers are still scheduled.
            imgImmagine.setImageBitmap(result); 
            
    
        	// Attiva il pulsante di chiusura dopo 5 secondi
    		Handler handler5 = new Handler();
    		// Before this delayed runnable runs, the close button gets no listener from this
    		// class, so pressing it in the first 5 s does nothing here.
    		handler5.postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				btnClosePopup = (Button) layoutPopup.findViewById(R.id.btnDismiss);
    				btnClosePopup.setOnClickListener(new OnClickListener() {
    					@Override
    					public void onClick(View v) { 
    						pwindo.dismiss();
    						callFragment(nart, remote);
    						eseguiCall = false;
    					}
    				});
    			}
    		}, 5000);
    		
        	// Chiude il popup dopo 15 secondi
            
    		Handler handler6 = new Handler();
    		// Example: close pressed at 8 s dismisses the popup, opens the detail and clears
    		// eseguiCall, so at 15 s nothing happens; with no press, the detail opens at 15 s.
    		handler6.postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				if (eseguiCall) {	
			        	pwindo.dismiss();
			        	callFragment(nart, remote);
    				}
    			}   			
    		}, 15000);		    		
    
        }

        /**
         * Returns null when the connection or read throws IOException; BitmapFactory.decodeStream
         * also returns null when the bytes are not a decodable image.
         */
        private Bitmap download_Image(String url) {
            Bitmap bm = null;
            try {
                URL aURL = new URL(url);
                URLConnection conn = aURL.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                bm = BitmapFactory.decodeStream(bis);
                bis.close();
                is.close();
            } catch (IOException e) {
                Log.e("Hub","Error getting the image from server : " + e.getMessage());
            }return bm;
        }
    }	    
  
    //Genero la lista delle notizie da REMOTO
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute; on a parse error it is replaced by
		 * a new cancelable dialog with the no-connection message.
		 */
		private ProgressDialog pDialog;
 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Lettura Dati in Corso ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}
 
		/**
		 * Builds the request address from the fragment arguments: case 0 uses "tipo", and case 2
		 * uses the search text and the app's language string. Any exception is logged and an empty
		 * JSONObject is returned, which onPostExecute treats as a failure.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
			JSONObject json = new JSONObject();
			try {
			    // instantiate our json parser class
			    JSONParserList jParser = new JSONParserList();
			    Bundle b = getArguments(); 
			    Gson gson = new Gson();
			    
			    String s = b.getString("tipoChiamata");
			    
			    switch(Integer.parseInt(s)){
			    	case 0:
			    		String tipo = b.getString("tipo");
			    		url = "http://news.example/app/read.php?pwd=YOUR_PASSWORD&tipo="+tipo;
			    		break;
			    	case 2:
			    		String cerca = b.getString("cerca");
			    		// Encoding as UTF-8 form data turns, for example, "due parole" into
			    		// "due+parole", so spaces and accents survive in the query string.
			    		String cercaencode = URLEncoder.encode(cerca, "utf-8");
			    		url = "http://news.example/app/read.php?pwd=YOUR_PASSWORD&tipo=cerca&cerca="+cercaencode+"&lingua="+getResources().getString(R.string.lblLingua);
			    		break;
			    }
            	                
		        // get json string from url					
		        String jsonStr = jParser.getJSONFromUrl(url);
		        // The response text must be a JSON object with an "android" array; anything else
		        // throws here and the empty object is returned.
		        json = new JSONObject(jsonStr);
			} catch (Exception e) {
			    Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
	
		return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// dismiss the dialog
			pDialog.dismiss();
			try {
				// Getting JSON Array from URL
				jArrayObject = json.getJSONArray("android");
			    ArrayList<NotiziaArticolo> arNotizieArticoli = new ArrayList<NotiziaArticolo>(); 
			    for(int i = 0; i < jArrayObject.length(); i++){
			        JSONObject c = jArrayObject.getJSONObject(i);

		            NotiziaArticolo nart = new NotiziaArticolo();	        
		            // getString throws when a key is missing, so a single incomplete element sends
		            // the whole response to the error branch and no list is built.
		            nart.setID(c.getString(TAG_ID));
		            nart.setTipo(c.getString(TAG_Tipo));
		            nart.setTitolo(c.getString(TAG_Titolo));
		            nart.setImmagine(c.getString(TAG_Immagine));
		            nart.setDescrizione(c.getString(TAG_Descrizione));
		            nart.setAutore(c.getString(TAG_Autore));
		            nart.setAutore1(c.getString(TAG_Autore1));
		            nart.setAutore2(c.getString(TAG_Autore2));
		            nart.setAutore3(c.getString(TAG_Autore3));
		            nart.setAutore4(c.getString(TAG_Autore4));
		            nart.setAutore5(c.getString(TAG_Autore5));
		            nart.setAutoreQualifica(c.getString(TAG_AutoreQualifica));
		            nart.setAutoreQualifica1(c.getString(TAG_AutoreQualifica1));
		            nart.setAutoreQualifica2(c.getString(TAG_AutoreQualifica2));
		            nart.setAutoreQualifica3(c.getString(TAG_AutoreQualifica3));
		            nart.setAutoreQualifica4(c.getString(TAG_AutoreQualifica4));
		            nart.setAutoreQualifica5(c.getString(TAG_AutoreQualifica5));
		            nart.setData(c.getString(TAG_Data));
		            nart.setPDF1(c.getString(TAG_PDF1));
		            nart.setPDF2(c.getString(TAG_PDF2));
		            nart.setPDF3(c.getString(TAG_PDF3));
		            nart.setNomePDF1(c.getString(TAG_NomePDF1));
		            nart.setNomePDF2(c.getString(TAG_NomePDF2));
		            nart.setNomePDF3(c.getString(TAG_NomePDF3));
		            nart.setPDFLoggati1(c.getString(TAG_PDFLoggati1));
		            nart.setPDFLoggati2(c.getString(TAG_PDFLoggati2));
		            nart.setPDFLoggati3(c.getString(TAG_PDFLoggati3));
		            nart.setbnIDBanner(c.getString(TAG_bnIDBanner));
		            nart.setbnTitolo(c.getString(TAG_bnTitolo));
		            nart.setbnLink(c.getString(TAG_bnLink));
		            nart.setbnTipo(c.getString(TAG_bnTipo));
		            nart.setbnColonna(c.getString(TAG_bnColonna));
		            nart.setbnImmagine(c.getString(TAG_bnImmagine));
			        //salva nell'array
			        arNotizieArticoli.add(nart);
			    }
			    
			    // The empty-state layout is switched only here, so it reflects server results and
			    // never the favourites list.
			    LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty);
			    if (arNotizieArticoli.size() > 0){
			        emptyLayout.setVisibility(View.GONE);
			    }
			    else
			    {
			        emptyLayout.setVisibility(View.VISIBLE);
			    } 
			    
			    // Cached so that a later onCreateView on this instance can rebuild the list
			    // without a new request.
			    arNotizieArticoliSV = arNotizieArticoli;
			    costruisciLista(arNotizieArticoli, true);
			} 
			catch (JSONException e) {
				e.printStackTrace();
				// The progress dialog is reused to show the no-connection message; it stays until
				// the user cancels it.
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
