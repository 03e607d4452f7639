/*
 * Holds several small helpers. apply reads a Cursor and joins the blob in its first column from
 * every remaining row into one byte array. processRegistrar hands back a registrar's component
 * list as is. The two static helpers put four int entries into a map and append four strings to a
 * builder.
 */
package com.zalnenor.android.min;

import android.database.Cursor;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NullSafe$$ExternalSyntheticLambda1 implements SQLiteEventStore.Function, ComponentRegistrarProcessor {
    // Puts four key/value pairs into the map.
    public static void putAll(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey, int thirdValue, String thirdKey, int fourthValue, String fourthKey) {
        // The ints are boxed to Integer. If two keys are equal, the later put wins; for example,
        // firstKey equal to thirdKey leaves thirdValue.
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
        map.put(thirdKey, thirdValue);
        map.put(fourthKey, fourthValue);
    }

    // Concatenates the blobs of all rows into one byte array.
    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
        ArrayList blobs = new ArrayList<>();
        // The first pass collects the blobs and sums their lengths so the result can be allocated
        // once at its exact size.
        int totalLength = 0;
        while (cursor.moveToNext()) {
            byte[] blob = cursor.getBlob(0);
            blobs.add(blob);
            totalLength += blob.length;
        }
        // A cursor with no rows left gives a zero-length array.
        byte[] result = new byte[totalLength];
        int offset = 0;
        for (int i = 0; i < blobs.size(); i++) {
            byte[] blob = (byte[]) blobs.get(i);
            // Example: blobs of 3 and 2 bytes give a 5-byte result, with the second blob copied in
            // at offset 3.
            System.arraycopy(blob, 0, result, offset, blob.length);
            offset += blob.length;
        }
        return result;
    }

    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        return registrar.getComponents();
    }

    /**
     * The strings are appended in argument order; a null argument is appended as the text "null".
     */
    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }
}
