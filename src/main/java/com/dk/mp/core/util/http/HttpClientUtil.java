/*
 * Sends a GET or a form-encoded POST to rootUrl plus a path and parses the reply as one JSON
 * object. Both public methods go through request, which encodes the query values, connects with 10
 * s connect and 20 s read timeouts, and writes a body only for a POST.
 */
package com.dk.mp.core.util.http;

import android.content.Context;

import com.dk.mp.core.R;
import com.dk.mp.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests to the school's server at the string resource rootUrl; null on any failure, never throws.
 * The values in a path's query are sent encoded, so a value may hold spaces and other characters.
 */
public class HttpClientUtil {

	public static JSONObject getJsonByGet(Context context, String path) {
		return request(context, path, null);
	}

	/**
	 * A null map still makes a POST, with an empty body, because the form passed on is an empty
	 * string, not null.
	 */
	public static JSONObject getJsonByPost(Context context, String path, Map<String, String> params) {
		StringBuilder form = new StringBuilder();
		try {
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			}
		} catch (Exception e) {
			// An encoding failure returns null without sending anything.
			return null;
		}
		return request(context, path, form.toString());
	}

	private static JSONObject request(Context context, String path, String form) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(context.getString(R.string.rootUrl) + encodeQuery(path));
			Logger.info(url.toString());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// A null form means GET; an empty string still makes a POST.
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including redirects, yields null without reading the
			// body.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8; a reply that is not a JSON object throws here and ends
			// as null.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Throwable e) {
			Logger.error("request failed: " + path + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The path with each value of its query encoded. */
	private static String encodeQuery(String path) throws Exception {
		// Only the first ? splits the path from its query.
		int q = path.indexOf('?');
		if (q < 0) {
			return path;
		}
		StringBuilder url = new StringBuilder(path.substring(0, q + 1));
		for (String pair : path.substring(q + 1).split("&", -1)) {
			int eq = pair.indexOf('=');
			// The & goes in only from the second pair on. Only values are encoded: keys, and pairs
			// without =, are copied as they are. Example: a?x=b c&y becomes a?x=b+c&y.
			url.append(url.length() > q + 1 ? "&" : "")
					.append(eq < 0 ? pair : pair.substring(0, eq + 1) + URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
		}
		return url.toString();
	}
}
