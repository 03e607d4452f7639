package de.cyreno.android.api.middleware

import okhttp3.Request

/**
 * Hash of a request that the call adapter and the interceptor agree on: method, url and, for a
 * form body, its fields.
 */
fun createRequestHash(request: Request): Int {
    val body = request.body
    var hash = 31 * request.method.hashCode() + request.url.hashCode()
    if (body is okhttp3.FormBody) {
        for (i in 0 until body.size) {
            hash = 31 * hash + body.encodedName(i).hashCode()
            hash = 31 * hash + body.encodedValue(i).hashCode()
        }
    }
    return hash
}
