/*
 * Adds parameters to an outgoing request based on the annotations stored under its
 * createRequestHash. Device UUID, app id, app version and timestamp are first gathered into
 * params. AddSignature also adds app and makes an HMAC-SHA256 over the request's own parameters
 * plus params. All of params, with the signature, is then added to a GET query or a POST form
 * body. A request with no stored annotations goes on unchanged.
 */
package de.cyreno.android.api.middleware

import de.cyreno.android.api.ApiConfig
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class CustomAnnotationProcessingInterceptor(
    config: ApiConfig,
    annotationStore: ConcurrentHashMap<Int, Array<Annotation>>
) : Interceptor {

    @JvmField
    val annotationStore: Map<Int, Array<Annotation>> = annotationStore

    @JvmField
    val config: ApiConfig = config

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // A missing entry means the request did not pass through the annotation-recording adapter,
        // so nothing is added.
        val annotations = annotationStore[createRequestHash(request)]
        if (annotations != null) {
            val params = HashMap<String, String?>()
            var sign = false
            for (annotation in annotations) {
                // The checks are separate ifs, so AddAppId and AddSignature both set app. A key
                // set twice keeps the value from the later annotation.
                if (annotation.annotationClass == AddUUID::class) {
                    params["device_uuid"] = config.deviceId.get() as String?
                }
                if (annotation.annotationClass == AddAppId::class
                    || annotation.annotationClass == AddSignature::class) {
                    params["app"] = config.appId
                }
                if (annotation.annotationClass == AddAppVersion::class) {
                    // The annotation's value gives the parameter name, and the app version is the
                    // value.
                    params[(annotation as AddAppVersion).value] = config.appVersion
                }
                if (annotation.annotationClass == AddTimestamp::class) {
                    // This is Unix time in whole seconds, so 1700000000123 ms becomes
                    // "1700000000".
                    params["timestamp"] = (System.currentTimeMillis() / 1000L).toString()
                }
                if (annotation.annotationClass == AddSignature::class) {
                    sign = true
                }
            }
            val body = request.body
            val url = request.url
            val method = request.method
            if (sign) {
                // The signature covers the existing request parameters plus the added ones
                val signatureParams = HashMap<String, String?>()
                // Only GET queries and POST form bodies give existing parameters. Any other method
                // or body signs just the added params.
                if ("get".equals(method, ignoreCase = true)) {
                    for (i in 0 until url.querySize) {
                        signatureParams[url.queryParameterName(i)] = url.queryParameterValue(i)
                    }
                } else if ("post".equals(method, ignoreCase = true) && body is FormBody) {
                    for (i in 0 until body.size) {
                        signatureParams[body.name(i)] = body.value(i)
                    }
                }
                // Added params replace existing parameters of the same name. Null values, such as
                // an absent device id, are skipped here and when sending.
                for ((key, value) in params) {
                    if (value != null) {
                        signatureParams[key] = value
                    }
                }
                // Keys are sorted and joined as key=value with "~", so {timestamp=5, app=x}
                // becomes "app=x~timestamp=5".
                val payload = StreamSupport.stream(signatureParams.keys).sorted()
                    .map { key -> key + "=" + signatureParams[key]!! }
                    .collect(Collectors.joining("~"))
                // Crypto setup failures are wrapped in IOException, the only checked exception
                // intercept declares.
                val mac = try {
                    Mac.getInstance("HmacSHA256").also {
                        it.init(SecretKeySpec(config.appSecret.toByteArray(), "HmacSHA256"))
                    }
                } catch (e: NoSuchAlgorithmException) {
                    throw IOException(e)
                } catch (e: InvalidKeyException) {
                    throw IOException(e)
                }
                val hash = mac.doFinal(payload.toByteArray())
                // Lower-case hex, two digits per byte
                val hex = StringBuilder()
                for (b in hash) {
                    // Adding 256 gives every byte three hex digits, and substring(1) drops the
                    // leading 1. For byte 0x0a, 10+256=266 gives "10a", then "0a".
                    hex.append(((b.toInt() and 0xff) + 256).toString(16).substring(1))
                }
                // The signature is added after the payload is built, so it is sent but is not part
                // of what it signs.
                params["signature"] = hex.toString()
            }
            val builder = request.newBuilder()
            // Existing query parameters stay and the new ones are appended and encoded by the URL
            // builder.
            if ("get".equals(method, ignoreCase = true)) {
                val urlBuilder = url.newBuilder()
                for ((key, value) in params) {
                    if (value != null) {
                        urlBuilder.addQueryParameter(key, value)
                    }
                }
                builder.url(urlBuilder.build())
            } else if ("post".equals(method, ignoreCase = true) && body is FormBody) {
                val formBuilder = FormBody.Builder()
                // addEncoded copies the original fields without encoding them a second time, while
                // add encodes the new values.
                for (i in 0 until body.size) {
                    formBuilder.addEncoded(body.encodedName(i), body.encodedValue(i))
                }
                for ((key, value) in params) {
                    if (value != null) {
                        formBuilder.add(key, value)
                    }
                }
                // For other methods or non-form POST bodies, the builder is left as it was and the
                // request is rebuilt unchanged.
                builder.method("POST", formBuilder.build())
            }
            request = builder.build()
        }
        return chain.proceed(request)
    }
}
