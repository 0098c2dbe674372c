/*
 * Lists the server's videos by title and opens a tapped video's Link with an ACTION_VIEW intent.
 * onCreateView builds the list and starts a JSONParse task. That task shows a progress dialog,
 * downloads and parses the JSON off the main thread, then fills arVideo and a title adapter back
 * on the main thread. The click listener uses the row position as an index into arVideo, so the
 * list and the titles have to be filled in the same loop, in the same order.
 */
package com.ss.ingenio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Video tab: lists the server's videos; a tap opens the video's Link.
 */
public class SSlw_video extends Fragment {
	View rootView;
	ListView list;
	/**
	 * Index i here and row i of the adapter are the same video.
	 */
	private ArrayList<Video> arVideo = new ArrayList<Video>();

	private static String url = "";
	// JSON Node names
	private static final String TAG_ID = "ID";
	private static final String TAG_Titolo = "Titolo";
	private static final String TAG_Link = "Link";
	private static final String TAG_CodiceVideo = "CodiceVideo";
	private static final String TAG_Immagine = "Immagine";
	private static final String TAG_CodiceYouTube = "CodiceYouTube";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lw_video, container, false);
		list = (ListView) rootView.findViewById(R.id.listVideo);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intVideo = new Intent(Intent.ACTION_VIEW);
				intVideo.setData(Uri.parse(arVideo.get(position).getLink()));
				startActivity(intVideo);
			}
		});
		new JSONParse().execute();
		return rootView;
	}

	//Genero la lista dei video da REMOTO
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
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

		@Override
		protected JSONObject doInBackground(String... args) {
			// Starts as an empty object, so a download or parse failure, which is only logged
			// here, reaches onPostExecute as an object without the "android" key.
			JSONObject json = new JSONObject();
			try {
				JSONParserList jParser = new JSONParserList();
				url = "http://news.example/app/read.php?pwd=YOUR_PASSWORD&tipo=video";
				json = new JSONObject(jParser.getJSONFromUrl(url));
			} catch (Exception e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			try {
				// getJSONArray throws when the key is missing, which sends a failed download to
				// the catch block below.
				JSONArray jArrayObject = json.getJSONArray("android");
				ArrayList<String> titoli = new ArrayList<String>();
				// A new list replaces the old one, so running the task again does not append
				// duplicates.
				arVideo = new ArrayList<Video>();
				for (int i = 0; i < jArrayObject.length(); i++) {
					JSONObject c = jArrayObject.getJSONObject(i);
					Video video = new Video();
					video.setID(c.getString(TAG_ID));
					video.setTitolo(c.getString(TAG_Titolo));
					video.setLink(c.getString(TAG_Link));
					video.setCodiceVideo(c.getString(TAG_CodiceVideo));
					video.setImmagine(c.getString(TAG_Immagine));
					// getString throws when any of these keys is missing. The adapter is then
					// never set, so the whole list is lost, not just that entry.
					video.setCodiceYouTube(c.getString(TAG_CodiceYouTube));
					arVideo.add(video);
					titoli.add(video.getTitolo());
				}
				list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titoli));
			} catch (JSONException e) {
				e.printStackTrace();
				// On failure, a cancelable dialog with the no-connection message takes the place
				// of the progress dialog that was just dismissed.
				pDialog = new ProgressDialog(getActivity());
				pDialog.setMessage(getResources().getString(R.string.msgNessunaConnessione));
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(true);
				pDialog.show();
			}
		}
	}
}
