/*
 * Shows one news item or article and the actions on it. onActivityCreated takes the item from the
 * fragment arguments (JSON read with Gson) or, when there are none, from static fields on
 * MainActivity. It then fills the title and HTML body, decides which PDF links to show, and calls
 * setButton to wire the click handlers. Every handler reads the shared field nart when it is
 * clicked: the favourites toggle is stored through SSDatabase, and PDF and image downloads run in
 * ImageDownloadAndSave on a background thread. The speech engine and the keep-screen-on flag are
 * set up in onCreateView and released in onPause and onDestroyView.
 */
package com.ss.ingenio;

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
import android.support.v4.app.Fragment;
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

public class SSdw_notiziaarticolo extends Fragment {
	ListView list;
	TextToSpeech ttobj; 
	TextView api;
	TextView name;
	TextView ver;
	Button Btngetdata;
	/**
	 * Set only by isLogged(), which turns it true when the user table has at least one row;
	 * onActivityCreated reads it to hide PDFs that are marked for logged-in users.
	 */
	boolean isLogged = false;
	/**
	 * Read from the "remote" argument through convertToBoolean, or copied from MainActivity.remote
	 * when the fragment has no arguments.
	 */
	boolean remote;
	
	private View rootView;
	
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
    /**
     * Replaced in onActivityCreated before setButton runs, and the click handlers read this field
     * when clicked, so they see the replaced item.
     */
    private NotiziaArticolo nart = new NotiziaArticolo();
    /**
     * Mirrors whether the item's ID is in the favourites table; set in setButton and flipped on
     * each tap of the favourites icon.
     */
    private boolean isFavourites = false;  
 	JSONArray jArrayObject = null;
 	

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dw_notiziaarticolo,container, false);
 
		rootView = view;

		try {
			// When no view has focus, getCurrentFocus returns null; the exception this causes is
			// caught below, so the layout is still returned.
			InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The engine starts up asynchronously, and the Italian language is set only after a
		// successful start.
		ttobj=new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() { 
			@Override public void onInit(int status) 	{ 
				if(status != TextToSpeech.ERROR){
					ttobj.setLanguage(Locale.ITALIAN);
				}				
			}
		}); 


		// Keeps the screen on while this view exists, so it does not turn off during reading or
		// speech; onDestroyView clears the flag.
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		return view;
	}
	
 
	/**
	 * Sets the layout's height to twice the screen height in pixels; for example, a 1920 px tall
	 * screen gives a height of 3840.
	 */
	private void fixScrollViewHeight(RelativeLayout rl,boolean callfromhome)	{		
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		lp.height = screenHeight*2;
		rl.setLayoutParams(lp);
	}


	/**
	 * Needs rootView from onCreateView and nart from onActivityCreated. If the item ID is not
	 * numeric, parseInt throws, and the exception reaches onActivityCreated's catch before any
	 * listener is attached.
	 */
	private void setButton()
	{ 
				
		final ImageView img = (ImageView) rootView.findViewById(R.id.imgPreferiti); 
		final SSDatabase db = new SSDatabase(getActivity().getApplicationContext());
		
		if (db.existNotizieArticoli(Integer.parseInt(nart.getID())) == true)	{
			isFavourites = true;
			img.setImageResource(R.drawable.icondettagliopreferiti_hover);
		}	else 	{
			isFavourites = false; 
			img.setImageResource(R.drawable.icondettagliopreferiti);
		} 
		
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag and the icon change before the database call. Adding a favourite also
				// saves the item's image as img_<ID>.jpg in the "Ingenio" folder.
				if (isFavourites == true)	{
					isFavourites = false;
					img.setImageResource(R.drawable.icondettagliopreferiti);
					db.deleteNotizieArticoli(Integer.parseInt(nart.getID()));
				} else		{
					isFavourites = true;
					img.setImageResource(R.drawable.icondettagliopreferiti_hover);
					db.insertNotizieArticoli(nart);
					// openPDFAtEnd stays false here, so the file is only saved and nothing is
					// opened.
					ImageDownloadAndSave ids1 = new ImageDownloadAndSave(nart.getImmagine(),"img_" + nart.getID() + ".jpg","Ingenio");
				    ids1.execute(new String[]{""});				    
				} 
		    }
		});
		
		
		final ImageView imgFacebook =  (ImageView) rootView.findViewById(R.id.imgFacebook);
		imgFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					share();		    	
		    }
		});

		
		// Each click downloads the file again, because the downloader deletes any existing file of
		// that name first; openPDFAtEnd makes showPdf open it once saved.
		TextView PDF1 = (TextView) rootView.findViewById(R.id.txtPDF1); 
		PDF1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String nomePdf = "pdf1_" + nart.getID() + ".pdf";

				ImageDownloadAndSave ids1 = new ImageDownloadAndSave(nart.getPDF1(),nomePdf,"Ingenio");
				ids1.openPDFAtEnd = true;
				ids1.execute(new String[]{""});								
		    }
		});
		

		TextView PDF2 = (TextView) rootView.findViewById(R.id.txtPDF2); 
		PDF2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String nomePdf = "pdf2_" + nart.getID() + ".pdf";

				ImageDownloadAndSave ids1 = new ImageDownloadAndSave(nart.getPDF2(),nomePdf,"Ingenio");				
				ids1.openPDFAtEnd = true;
				ids1.execute(new String[]{""});								
		    }
		});

		TextView PDF3 = (TextView) rootView.findViewById(R.id.txtPDF3); 
		PDF3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String nomePdf = "pdf3_" + nart.getID() + ".pdf";

				ImageDownloadAndSave ids3 = new ImageDownloadAndSave(nart.getPDF3(),nomePdf,"Ingenio");
				ids3.openPDFAtEnd = true;
				ids3.execute(new String[]{""});								
		    }
		});
		

		// Shown only when a PDF exists but needs login (see onActivityCreated); opens the site
		// with ACTION_VIEW.
		TextView txtPDFRegistrati = (TextView) rootView.findViewById(R.id.txtPDFRegistrati); 
		txtPDFRegistrati.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String url = "http://www.news-portal.example";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
		    }
		});


		final ImageView imgPlay =  (ImageView) rootView.findViewById(R.id.imgAscolta);
		imgPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				speakText();				
		    }
		});
 	}
	
	
	// Long texts are split at spaces into chunks and queued one after another
	public void speakText(){		
        // Html.fromHtml strips the markup, so only the visible text is spoken.
        String toSpeak = Html.fromHtml(nart.getDescrizione()).toString();
        int dividerLimit = 3900; 	
        if(toSpeak.length()>=dividerLimit){
	        int textLength = toSpeak.length();
	        ArrayList<String> texts = new ArrayList<String>();
	        // The count is the length divided by the limit, rounded up; for example, 8000
	        // characters give 2 + 1 = 3 chunks.
	        int count = textLength / dividerLimit + ((textLength % dividerLimit == 0) ? 0 : 1);
	        int start = 0;
	        // Each cut falls at the first space at or after the limit, so a chunk can be longer
	        // than 3900 characters. With no space, the rest of the text becomes one chunk.
	        int end = toSpeak.indexOf(" ", dividerLimit);
	        if(end < 0){
	        	end = textLength;
	        }
	        for (int i = 1; i <= count; i++) {
	            texts.add(toSpeak.substring(start, end));					
	            start = end;
	            // Example for 8000 characters: the first chunk ends at a space near 3905. Because
	            // 3905 + 3900 = 7805 is below 8000, the next cut is the space after 7805, and the
	            // last chunk runs to 8000.
	            if(start+dividerLimit < textLength){
	            	end = toSpeak.indexOf(" ", start+dividerLimit);
	            	if(end < 0){
	            		end = textLength;
	            	}
	            }else{    
	            	end = textLength;
	            }
	        }
	        for (int i = 0; i < texts.size(); i++) {
	            // QUEUE_ADD plays the chunks in order after any speech already queued, while the
	            // short-text branch uses QUEUE_FLUSH, which drops queued speech first.
	            ttobj.speak(texts.get(i),TextToSpeech.QUEUE_ADD, null);
	        }
        }else{
        	ttobj.speak(toSpeak,TextToSpeech.QUEUE_FLUSH, null);
        }
	}
		
	
	  @Override
	  public void onPause(){
		  if(ttobj !=null){
			  // Only stops playback; the engine is kept, so speech can start again after the
			  // fragment resumes.
			  ttobj.stop();
		  }
		  super.onPause();
	  }

	  // The speech engine and the screen flag go with the view that onCreateView made
	  @Override
	  public void onDestroyView(){
		  if(ttobj !=null){
			  // Releases the engine; the next onCreateView creates a new one.
			  ttobj.shutdown();
		  }
		  getActivity().getWindow().clearFlags(
				  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		  super.onDestroyView();
	  }
	
	
	/**
	 * Builds a plain-text message with the title and a site link. The folder part is "Notizia" for
	 * type "N", "Articolo" for type "A" and empty for any other type. For example, the title
	 * "Ponte nuovo?" becomes "Ponte+nuovo" in the link.
	 */
	private void share()	{
    	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "";
        String nomeNotiziaArticolo ;
        try {
	        	// The "?" is removed before encoding so it does not appear in the page name;
	        	// URLEncoder turns spaces into "+".
	        	nomeNotiziaArticolo = URLEncoder.encode(nart.getTitolo().replace("?", ""), "utf-8");
	        	String Folder = ""; 
	        	if (nart.getTipo().equals("N")	) { Folder = "Notizia";}
	        	if (nart.getTipo().equals("A")	) { Folder = "Articolo";} 
	        	
	        	shareBody = "Ingenio - scarica l'app dallo store e guarda la notizia " + nart.getTitolo() + " per visualizzarlo dal sito vai su: http://www.news-portal.example/" + Folder +"/" + nart.getID() + "/" + nomeNotiziaArticolo + ".html";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	

	 
	/**
	 * The order matters: nart must be set before anything reads it, isLogged() must run before the
	 * PDF checks, and setButton comes last. Any exception is logged and skips the remaining steps.
	 */
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
         	Gson gson = new Gson();	
	       	Bundle b = getArguments();	    	  
	    	if (b== null)	{
	    		remote = MainActivity.remote ;
	        	nart =  MainActivity.nart_toopen;	    		
	    	} else {
		    	remote = convertToBoolean(b.getString("remote"));
		    	nart = gson.fromJson(b.getString("arNotiziaArticolo"), NotiziaArticolo.class);
	    	}	   	    	


	    	TextView txtTitolo = (TextView) rootView.findViewById(R.id.txtTitolo);
	    	txtTitolo.setText(nart.getTitolo());
       	  
	    	WebView wv1 = (WebView) rootView.findViewById(R.id.webView1);
	    	// Must run before the PDFLoggati checks below, which read the flag it sets.
	    	isLogged();
	    	// A null base URL loads the body as inline HTML, with no page address for relative
	    	// links.
	    	wv1.loadDataWithBaseURL(null, nart.getDescrizione(), "text/html", "utf-8", null);         	

	    	
	    	boolean showPDF1 = true;
	    	boolean showPDF2 = true;
	    	boolean showPDF3 = true;
	    	Boolean loginToViewPDF = false;

	    	// Any PDFLoggati value other than "0", including null, marks that PDF as needing
	    	// login.
	    	if (!"0".equals(nart.getPDFLoggati1()) && isLogged == false)	{	showPDF1 = false; }
	    	if (!"0".equals(nart.getPDFLoggati2()) && isLogged == false)	{	showPDF2 = false; }
	    	if (!"0".equals(nart.getPDFLoggati3()) && isLogged == false)	{	showPDF3 = false; }
	    	
	    	
	    	TextView txtPDF1 = (TextView) rootView.findViewById(R.id.txtPDF1);  
	    	txtPDF1.setVisibility(View.INVISIBLE);
	    	// A link shorter than five characters counts as absent. A restricted link that is
	    	// present hides its label and shows the registration link instead.
	    	if (  nart.getPDF1().length() > 4	)	{
	    		if (showPDF1 == true)	{
	    			txtPDF1.setVisibility(View.VISIBLE);
	    		}	else	{
	    			loginToViewPDF = true;
	    		}
		    }
	    	
	    	TextView txtPDF2 = (TextView) rootView.findViewById(R.id.txtPDF2);  
	    	txtPDF2.setVisibility(View.INVISIBLE);
	    	if (  nart.getPDF2().length() > 4)			{
	    		if (showPDF2 == true)	{
	    			txtPDF2.setVisibility(View.VISIBLE);
	    		}	else	{
	    			loginToViewPDF = true;
	    		}
	    	}
	    	
	    	TextView txtPDF3 = (TextView) rootView.findViewById(R.id.txtPDF3);
	    	txtPDF3.setVisibility(View.INVISIBLE);
	    	if (  nart.getPDF3().length() > 4	)		{
	    		if (showPDF3 == true)	{
	    			txtPDF3.setVisibility(View.VISIBLE);
	    		}	else	{
	    			loginToViewPDF = true;
	    		}
	    	} 

	    	TextView txtPDFRegistrati = (TextView) rootView.findViewById(R.id.txtPDFRegistrati); 
	    	// Shown only if at least one PDF exists but is hidden for lack of login.
	    	if (loginToViewPDF == false)	{
	    		txtPDFRegistrati.setVisibility(View.INVISIBLE);
	    	}
	    	
	    	
	    	setButton();	    	
	    	


        } catch (Exception e) {        	
            Log.e("carica struttura", "Call failed", e);
        }
    } 

	/**
	 * Case-insensitive match against "1", "yes", "true" or "on"; any other value, including null,
	 * gives false.
	 */
	private boolean convertToBoolean(String value) {
	    boolean returnValue = false;
	     if ("1".equalsIgnoreCase(value)
	           || "yes".equalsIgnoreCase(value)
	           || "true".equalsIgnoreCase(value)
	           || "on".equalsIgnoreCase(value)
	           || "true".equalsIgnoreCase(value))
	    {
	        returnValue = true;
	    }
	    return returnValue;
	}

	
    

    /**
     * Does nothing if the file is missing. If the file cannot be decoded, decodeFile returns null
     * and the view is cleared.
     */
    private void loadFromSDCard (ImageView img, String path)
    {
        File imgFile = new  File(path);

        if(imgFile.exists()){
        	Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            img.setImageBitmap(myBitmap);
        }
    }
    
    
	/**
	 * Reads a static int field by name through reflection, for example a resource ID class. The
	 * argument to getInt is ignored for static fields. Any failure, such as a missing field or a
	 * wrong type, returns defaultId.
	 */
	public static int getId(String resourceName, Class<?> c, int defaultId) {
        int id = defaultId;
        try {
            Field idField = c.getDeclaredField(resourceName);
            id = idField.getInt(idField);
        } catch (Exception e) {
        }
        return id;
    }
    
    @Override
    public void onResume() {
    	super.onResume(); 
    }
    
    
	// The response is a JSON array, wrapped into an object under the "android" key
	public static JSONObject getJSONObject(String url) throws IOException, MalformedURLException, JSONException 
	{ HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(); InputStream in = conn.getInputStream();  
		try { StringBuilder sb = new StringBuilder(); BufferedReader r = new BufferedReader(new InputStreamReader(in)); 
		for (String line = r.readLine(); line != null; line =r.readLine()){ sb.append(line); } 
		String jsonstr = "{ \"android\":" + sb.toString() + "}" ;	return new JSONObject(jsonstr); } 
			finally{ in.close(); }  
	}
	
    
    /**
     * Only checks whether any user row exists; the loop sets the flag to true for each row and
     * never back to false.
     */
    private void isLogged()	{
	  	SSDatabase db = new SSDatabase(getActivity().getApplicationContext());
	 	Cursor c = db.fetchUtente(); 
	  		 
		if (c.moveToFirst())
		    do {  	    			    	
		    	isLogged = true;
		    	  
		       } while(c.moveToNext());	    	
		c.close();
		db.close();
	}
	
	/**
	 * Downloads strUrl into folder/filename on external storage; callers set openPDFAtEnd before
	 * execute to open the saved file as a PDF.
	 */
	private class ImageDownloadAndSave extends AsyncTask<String, Void, Bitmap> {
	    String strUrl ;
	    String filename ;
	    String folder;
	    boolean openPDFAtEnd;
	    
	    
	      @Override
	      protected Bitmap doInBackground(String... arg0) {	  	    
	    	  downloadImagesToSdCard("","");
	    	  return null;		  	    	  		 
	      }
	      
	      public ImageDownloadAndSave(String _strUrl,String _filename,String _folder){
		    strUrl= _strUrl;
		    filename = _filename;
		    folder = _folder;
	      }
	      
	      /**
	       * Creates the folder if it is missing (one level only), deletes any old file, sends a
	       * GET, and writes nothing if the reply is not 200 OK. Errors are only printed.
	       */
	      private void downloadImagesToSdCard(String downloadUrl,String imageName){
	        try
	        {
		        URL url = new URL(strUrl);
		        File myDir;
		        String fname;
		
		        /* make a directory */
		        String sdCard=Environment.getExternalStorageDirectory().toString();	
		        myDir = new File(sdCard,folder);	 
	
		        if(!myDir.exists()){
	
		            myDir.mkdir();
	
		            Log.v("","inside mkdir");
		        }
		          /* image name */
		        fname = filename;
		        /* image file */
		        File file = new File (myDir, fname);
	
		        if(file.exists())
		        file.delete();
	
		        URLConnection ucon = url.openConnection();
	
		        InputStream inputStream = null;
		        HttpURLConnection httpConn = (HttpURLConnection)ucon;
		        httpConn.setRequestMethod("GET");
		        httpConn.connect();
	
		        if(httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
		        {
		            inputStream = httpConn.getInputStream();
		        }
		        else
		        {
		            return;
		        }
	
		        FileOutputStream fos = new FileOutputStream(file);
		        // Gives -1 when the server sends no Content-Length; it is used only in the
		        // progress log.
		        int totalSize = httpConn.getContentLength();
		        int downloadedSize = 0;
		        byte[] buffer = new byte[1024];
		        int bufferLength = 0;
		        // read returns -1 at the end of the stream, which ends the loop; bytes are copied
		        // in blocks of up to 1024.
		        while((bufferLength = inputStream.read(buffer)) > 0 ) {
		            fos.write(buffer, 0, bufferLength);
		            downloadedSize += bufferLength;
		            Log.i("Progress:","downloadedSize:"+downloadedSize+"totalSize:"+ totalSize) ;
		        }
		
		        fos.close();
		        inputStream.close();
	
		        if (openPDFAtEnd == true)	{
		        	showPdf(fname);
		        }
		        
		        
		      Log.d("test", "Image Saved in sdcard..");
		      return;
	        }
	        catch(IOException io)
	        {
	            io.printStackTrace();
	           
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	      }
	
	  }
      
      
	    /**
	     * The path is fixed to the "Ingenio" folder, so it finds the file only when the download
	     * used that folder, as every caller here does.
	     */
	    public void showPdf(String nomefile)	{     
       		File file = new File(Environment.getExternalStorageDirectory() + "/Ingenio/" + nomefile);   	    		
       	    PackageManager packageManager = getActivity().getPackageManager();
       	    Intent testIntent = new Intent(Intent.ACTION_VIEW);
       	    testIntent.setType("application/pdf");
       	    packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
       	    
       	    Intent intent1 = new Intent();
       	    intent1.setAction(Intent.ACTION_VIEW);
       	    // Passes a file: URI pointing at the saved PDF to whichever app handles
       	    // application/pdf.
       	    Uri uri = Uri.fromFile(file);
       	    intent1.setDataAndType(uri, "application/pdf");
       	    startActivity(intent1);
	    }
	      

	}

}
