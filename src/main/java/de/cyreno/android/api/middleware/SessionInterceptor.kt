/*
 * Keeps a cookie session across requests. Before each call it sends the stored session id as a
 * sessionid Cookie header. After the response it saves the first sessionid found in any Set-Cookie
 * header, which replaces the stored one. Debug logs only say that an id was set or received and
 * never print it.
 */
package de.cyreno.android.api.middleware

import android.util.Log
import de.cyreno.android.api.ApiConfig
import java.io.IOException
import java.util.regex.Pattern
import java8.util.Objects
import java8.util.stream.StreamSupport
import okhttp3.Interceptor
import okhttp3.Response

class SessionInterceptor(@JvmField val config: ApiConfig) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Mode 0 is a private preferences file. A null value means no session yet, so the request
        // is sent as is.
        val session = config.context.getSharedPreferences("de.cyreno.api.session", 0).getString("session", null)
        var request = chain.request()
        if (session != null) {
            val builder = request.newBuilder()
            builder.addHeader("Cookie", "sessionid=$session")
            request = builder.build()
            if (config.debug) {
                Log.v("SessionInterceptor", "setRequestSession: set session id")
            }
        }
        val response = chain.proceed(request)
        // Each Set-Cookie header is matched in turn, and headers without a sessionid map to null
        // and are filtered out.
        val sessionId = StreamSupport.stream(response.headers("Set-Cookie"))
            .map { cookie ->
                val matcher = SESSION_PATTERN.matcher(cookie)
                if (matcher.find()) matcher.group(1) else null
            }
            .filter { Objects.nonNull(it) }
            .findFirst()
        sessionId.ifPresent {
            // apply updates the in-memory preferences at once, so the next request reads the new
            // id.
            config.context.getSharedPreferences("de.cyreno.api.session", 0).edit().putString("session", it).apply()
        }
        if (config.debug) {
            sessionId.ifPresent { Log.v("SessionInterceptor", "getResponseSession: received session id") }
        }
        return response
    }

    companion object {
        /**
         * The lookahead makes the lazy match take the whole run of letters and digits, so
         * "sessionid=ab12; Path=/" captures "ab12".
         */
        @JvmField
        val SESSION_PATTERN: Pattern = Pattern.compile("sessionid=([a-zA-Z0-9]+?)(?![a-zA-Z0-9])")
    }
}
