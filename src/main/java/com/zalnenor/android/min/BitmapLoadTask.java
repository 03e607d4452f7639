/*
 * Downloads an image over HTTP on a background thread, decodes it into a Bitmap and reports the
 * result on the main thread. doInBackground keeps any failure in decodeError, and onPostExecute
 * then reads that field to choose between onSuccess and onError.
 */
package com.zalnenor.android.min;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.net.URI;
import java.util.Map;

public final class BitmapLoadTask extends AsyncTask<URI, Void, Bitmap> {

  public final Callback<Bitmap> onSuccess;
  public final Callback<Exception> onError;
  public final Map<String, String> requestHeaders;

  public Exception decodeError;

  public BitmapLoadTask(
      @NonNull Callback<Bitmap> onSuccess,
      @NonNull Callback<Exception> onError,
      @NonNull Map<String, String> requestHeaders) {
    this.onSuccess = onSuccess;
    this.onError = onError;
    this.requestHeaders = requestHeaders;
  }

  @Override
  public final Bitmap doInBackground(URI... uris) {
    // Only the first URI is used. Any further arguments are ignored.
    HttpRequest endpoint = HttpRequest.forUri(uris[0], requestHeaders);
    Bitmap bitmap = null;
    try {
      final byte[] data = endpoint.execute(null).body;
      // decodeByteArray returns null instead of throwing when the bytes are not an image, so a
      // null bitmap with no stored exception means the data could not be decoded.
      bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    } catch (Exception e) {
      decodeError = e;
    }
    return bitmap;
  }

  @Override
  public final void onPostExecute(Bitmap bitmap) {
    if (bitmap == null) {
      if (decodeError == null) {
        // Makes sure onError always gets a non-null exception, even when decoding returned null
        // without throwing.
        decodeError = new Exception("could not decode bitmap");
      }
      onError.accept(decodeError);
    } else {
      onSuccess.accept(bitmap);
    }
  }
}
