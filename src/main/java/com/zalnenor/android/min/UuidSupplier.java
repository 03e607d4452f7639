/*
 * get returns a new random UUID string on every call; concat joins three strings and writes "null"
 * for any null part.
 */
package com.zalnenor.android.min;

import java.util.UUID;

public final class UuidSupplier implements Supplier2 {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    @Override
    public Object get() {
        return UUID.randomUUID().toString();
    }
}
