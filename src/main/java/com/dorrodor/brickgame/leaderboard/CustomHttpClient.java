/*
 * Keeps name-value pairs in insertion order until clearParam empties them, so a reused client must
 * be cleared between requests. request encodes each pair as UTF-8 form data joined by '&', e.g. "a
 * b"=1 becomes a+b=1. It sends the body in one POST and returns the whole reply decoded as UTF-8.
 */
package com.dorrodor.brickgame.leaderboard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Posts its parameters form-encoded to one URL and returns the reply's body; a failed request or a
 * non-2xx reply throws.
 */
public class CustomHttpClient {
	private String url;
	private ArrayList<String[]> params = new ArrayList<String[]>();

	public CustomHttpClient(String url) {
		this.url = url;
	}

	public void clearParam() {
		params.clear();
	}

	public void addParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public String request() throws IOException {
		StringBuilder form = new StringBuilder();
		for (String[] param : params) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
		}
		byte[] body = form.toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();

		int code = connection.getResponseCode();
		// Only 200–299 pass, e.g. 204 gives 2 and returns, while 301 gives 3 and throws.
		if (code / 100 != 2)
			throw new IOException("HTTP " + code + " from " + url);
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads 4096-byte chunks until end of stream, building the whole body in memory.
		for (int read; (read = in.read(buffer)) != -1;)
			reply.write(buffer, 0, read);
		in.close();
		return new String(reply.toByteArray(), "UTF-8");
	}
}
