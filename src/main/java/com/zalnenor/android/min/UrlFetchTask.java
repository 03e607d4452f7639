/*
 * Fetches a URL on a background thread, using header overrides from the host request's config. On
 * the main thread it then turns the response into page text, MIME type and charset for the success
 * callback. Failures in building the URI or the request go to the error callback from the
 * background thread, and status codes of 400 or more go to it from onPostExecute.
 */
package com.zalnenor.android.min;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlFetchTask extends AsyncTask<String, Void, HttpResponse> {
	public final AdRequest host;
	public final Callback<Exception> onError;
	public final Callback<PageContent> onSuccess;

	public static final class PageContent {
		public final String content;
		public final String mimeType;
		public final String charset;

		public PageContent(String content, String mimeType, String charset) {
			this.content = content;
			this.mimeType = mimeType;
			this.charset = charset;
		}
	}

	public UrlFetchTask(
			AdRequest host,
			Callback<Exception> onError,
			Callback<PageContent> onSuccess) {
		this.host = host;
		this.onError = onError;
		this.onSuccess = onSuccess;
	}

	public static final Pattern mimeTypePattern = Pattern.compile("^(.+?);");
	public static final Pattern charsetPattern = Pattern.compile("charset=(.+?)$");

	@Override
	public HttpResponse doInBackground(String[] params) {
		try {
			URI uri = new URI(params[0]);
			return HttpRequest
					.forUri(uri, host.getResponse()
							.getTag()
							.getConfig()
							.getHeaderOverridesMap())
					.execute(null);
		} catch (URISyntaxException | HttpException e) {
			onError.accept(e);
		}
		// Returning null makes onPostExecute stop without a further report, since the error was
		// already passed on.
		return null;
	}

	@Override
	public void onPostExecute(HttpResponse result) {
		if (result == null) return;
		if (result.statusCode >= 400) {
			onError.accept(new HttpException(result.statusCode, "http error", new IOException("invalid response code")));
			return;
		}
		// The body is decoded with the platform default charset, not with the charset parsed from
		// the header.
		String content = new String(result.body);
		String mimeType,charset;
		String contentType = result.headers.get("Content-Type");
		if (contentType == null) {
			contentType = "text/html; charset=utf-8";
		}
		// find() looks for each part within the header value; if a part is missing, the text/html
		// and utf-8 defaults apply.
		Matcher matchType = mimeTypePattern.matcher(contentType);
		// For "application/json; charset=UTF-8" this gives application/json and UTF-8. A bare
		// "text/plain" has no semicolon, so its MIME type falls back to text/html.
		mimeType = matchType.find() ? matchType.group(1) : "text/html";
		Matcher matchCharset = charsetPattern.matcher(contentType);
		charset = matchCharset.find() ? matchCharset.group(1) : "utf-8";
		onSuccess.accept(new PageContent(content, mimeType, charset));
	}
}
