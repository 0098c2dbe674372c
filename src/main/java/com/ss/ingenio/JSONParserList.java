package com.ss.ingenio;

import java.io.IOException;

import org.json.JSONException;

/*
 * Reads a server answer: its JSON array, wrapped as { "android": ... }.
 */
public class JSONParserList {

	public String getJSONFromUrl(String url) throws IOException, JSONException {
		return SSlw_notiziearticoli.getJSONObject(url).toString();
	}
}
