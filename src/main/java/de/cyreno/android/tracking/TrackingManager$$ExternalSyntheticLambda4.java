/*
 * Function used as the payload compressor of ApiSendEventTask, turning the joined event JSON into
 * a compressed string that can be sent as text.
 */
package de.cyreno.android.tracking;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import java8.util.function.Function;

public final class TrackingManager$$ExternalSyntheticLambda4 implements Function {
    public final TrackingManager f$0;

    @Override // java8.util.function.Function
    public final Object apply(Object obj) {
        // GZip-compresses the string and returns it Base64-encoded
        String text = (String) obj;
        try {
            // The text length is only a starting capacity; the buffer grows if the output is
            // larger.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(text.length());
            OutputStream gzipStream = new GZIPOutputStream(byteStream);
            // getBytes() uses the platform default charset.
            gzipStream.write(text.getBytes());
            // close() writes the GZip trailer, so reading the bytes before it would give an
            // incomplete stream.
            gzipStream.close();
            byte[] compressed = byteStream.toByteArray();
            byteStream.close();
            // Base64.DEFAULT inserts line breaks, so the result can contain newlines.
            return Base64.encodeToString(compressed, Base64.DEFAULT);
        } catch (IOException e) {
            // The RuntimeException reaches the sender's catch, which then posts the payload
            // uncompressed.
            throw new RuntimeException(e);
        }
    }

    public TrackingManager$$ExternalSyntheticLambda4(TrackingManager trackingManager) {
        this.f$0 = trackingManager;
    }
}
