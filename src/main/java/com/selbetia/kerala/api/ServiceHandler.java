/*
 * Performs blocking HTTP requests with HttpURLConnection and returns the response body as text, or
 * null when the request fails or the body is empty. One overload sends a full URI with no body;
 * the other prefixes serverUrl() to a relative URI and can POST a JSON body. Both log the URL and
 * read the body through readServerString.
 */
package com.selbetia.kerala.api;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceHandler {

	public static final int GET = 1;
	public static final int POST = 2;
	/**
	 * Holds the last body read; a new instance starts at null, which is what a failing call then
	 * returns.
	 */
	private String response = null;
	public static final String CODE_SUCCESS = "200";
	public static final int CODE_400 = 400;

	/**
	 * The server's address. The system property kerala.server.url points the app at another
	 * server, such as the replacement in stubs/ on this machine.
	 */
	public static String serverUrl() {
		// Reads the kerala.server.url system property on each call, falling back to the default
		// address when it is unset.
		return System.getProperty("kerala.server.url", "http://server.example/app/public/admin/");
	}

	public String makeServiceCall(int method, Uri uri) {
		/* Replace the space in URL */
		String builtUri = uri.toString()
				.replace("%20DESC%20", "DESC")
				.replace("%20ASC%20", "ASC");

		if (builtUri != null) {
			MyApplication.print("Url : " + builtUri);
		}
		try {
			// The encoded spaces around DESC and ASC have already been removed, so a query ending
			// order=id%20DESC%20 is sent as order=idDESC.
			URL url = new URL(builtUri);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();

			if (method == POST) {
				httpConnection.setRequestMethod("POST");
				httpConnection.connect();

			} else if (method == GET) {
				httpConnection.setRequestMethod("GET");
				// Any other method value skips both branches, and HttpURLConnection sends its
				// default GET when the stream is requested.
				httpConnection.connect();
			}
			InputStream inputStream = httpConnection.getInputStream();
			response = readServerString(inputStream);

		} catch (Exception e) {
			MyApplication.print(e);
		}
		return response;
	}

	public String makeServiceCall(int method, Uri uri,
			String body) {
		/* Replace the space in URL */
		String builtUri = (serverUrl() + uri.toString())
				.replace("%20DESC%20", "DESC")
				.replace("%20ASC%20", "ASC");

		try {
			URL url = new URL(builtUri);
			MyApplication.print("ServiceHandler : Built URI >> " + url.toString());

			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();

			if (method == POST) {
				httpConnection.setRequestMethod("POST");
				httpConnection.setDoInput(true);
				httpConnection.setDoOutput(true);
				httpConnection.setUseCaches(false);
				httpConnection.setRequestProperty("Content-Type",
						"application/json");
				httpConnection.setRequestProperty("Host",
                        url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort()));
				httpConnection.connect();
				OutputStreamWriter out = new OutputStreamWriter(
						httpConnection.getOutputStream());
				out.write(body); // JSON request body
				out.flush();
				// The body is written and closed before the response code or stream is read.
				out.close();

			} else if (method == GET) {
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();
			}

			// For an error status getInputStream then throws, so the catch returns the field's
			// current value.
			MyApplication.print("Response code : " + httpConnection.getResponseCode());
			InputStream inputStream = httpConnection.getInputStream();
			response = readServerString(inputStream);

		} catch (Exception e) {
			MyApplication.print(e);
		}
		return response;
	}

	private String readServerString(InputStream stream) {

		try {
			StringBuilder sBuilder = new StringBuilder();

			if (stream == null) {
				return null;
			}
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(stream));

			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined with \n whatever line endings the server used, and a trailing
				// newline follows the last line.
				sBuilder.append(line).append("\n");
			}

			// An empty body returns null, as does a read error.
			if (sBuilder.length() == 0) {
				return null;
			}
			MyApplication.print("API response : " + sBuilder.toString());
			return sBuilder.toString();

		} catch (Exception e) {
			MyApplication.print(e);
		}
		return null;
	}
}
