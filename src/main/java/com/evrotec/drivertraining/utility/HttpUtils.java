/*
 * Performs a blocking HTTP GET and returns the whole response body as a string.
 */
package com.evrotec.drivertraining.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtils {

	/**
	 * The body of a GET on url, read as UTF-8. Any answer but 200 throws.
	 */
	public static String getString(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Each limit is 5 seconds; running out throws a SocketTimeoutException, which is an
		// IOException.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies 4 KB at a time until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// Runs both when the body was read and when an exception was thrown.
			conn.disconnect();
		}
	}
}
