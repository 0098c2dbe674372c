/*
 * Binds a list of NotiziaArticolo to rows of title, date and image, and filters that list by
 * title. The adapter keeps the full list and a filtered one; getCount, getItem and getView read
 * only the filtered list, which starts as the full list and is swapped by the filter's
 * publishResults. In remote mode a background task fetches each image URL once, fills a map and
 * redraws the rows. In local mode the image is decoded from external storage on every bind.
 */
package com.ss.ingenio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * Rows of the news and articles lists: title, date and image. The image comes from the
 * server when remote, else from the copy saved with the favourite (Ingenio/img_<ID>.jpg).
 */
public class SSlw_notiziearticoli_adapter extends BaseAdapter implements Filterable {

	private Context context;
	private ArrayList<NotiziaArticolo> arNotizieArticoli;
	private ArrayList<NotiziaArticolo> arFiltrati;
	private boolean remote;
	/**
	 * Image cache keyed by URL. A key mapped to null means the download is still running or
	 * produced no bitmap, so the row shows no image.
	 */
	private HashMap<String, Bitmap> immagini = new HashMap<String, Bitmap>();

	public SSlw_notiziearticoli_adapter(Context context, ArrayList<NotiziaArticolo> arNotizieArticoli, boolean remote) {
		this.context = context;
		this.arNotizieArticoli = arNotizieArticoli;
		// Both fields point to the same list until a filter runs, so at first every item shows.
		this.arFiltrati = arNotizieArticoli;
		this.remote = remote;
	}

	@Override
	public int getCount() {
		return arFiltrati.size();
	}

	@Override
	public NotiziaArticolo getItem(int position) {
		return arFiltrati.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.lw_notiziearticoli_row, parent, false);
		}
		NotiziaArticolo nart = getItem(position);
		((TextView) row.findViewById(R.id.txtTitolo)).setText(nart.getTitolo());
		((TextView) row.findViewById(R.id.txtData)).setText(nart.getData());

		ImageView imgImmagine = (ImageView) row.findViewById(R.id.imgImmagine);
		if (remote) {
			String url = nart.getImmagine();
			// The URL is marked before the task starts, so later binds of the same row, which
			// happen often while scrolling, never start a second download for it.
			if (!immagini.containsKey(url)) {
				immagini.put(url, null);
				new DownloadImageTask().execute(url);
			}
			imgImmagine.setImageBitmap(immagini.get(url));
		} else {
			String path = Environment.getExternalStorageDirectory().toString() + "/Ingenio/img_" + nart.getID() + ".jpg";
			// When the file is missing, decodeFile gives null and the image is cleared, so a
			// recycled row does not keep another item's bitmap.
			imgImmagine.setImageBitmap(BitmapFactory.decodeFile(path));
		}
		return row;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// A null constraint becomes the empty text, which every title contains, so
				// clearing the box brings the whole list back. For example, "aDRIATICO" lowercases
				// to "adriatico" and matches only the Eolico title.
				String testo = constraint == null ? "" : constraint.toString().toLowerCase();
				ArrayList<NotiziaArticolo> trovati = new ArrayList<NotiziaArticolo>();
				// The search always scans the full list, not the filtered one, so narrowing the
				// text and then widening it finds the dropped items again.
				for (NotiziaArticolo nart : arNotizieArticoli) {
					if (nart.getTitolo().toLowerCase().contains(testo)) {
						trovati.add(nart);
					}
				}
				FilterResults results = new FilterResults();
				results.values = trovati;
				results.count = trovati.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				arFiltrati = (ArrayList<NotiziaArticolo>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		private String url;

		@Override
		protected Bitmap doInBackground(String... urls) {
			url = urls[0];
			try {
				InputStream is = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} catch (IOException e) {
				Log.e("SSlw_notiziearticoli_adapter", "Error getting the image from server : " + e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The result is stored even when it is null, so a failed image is not requested again
			// by this adapter. The redraw makes the visible rows bind again and pick up the
			// bitmap.
			immagini.put(url, result);
			notifyDataSetChanged();
		}
	}
}
