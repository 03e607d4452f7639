/*
 * Builds one OkHttp client and one Retrofit from an ApiConfig and creates both call interfaces on
 * them. Application interceptors run in the order they are added, so ErrorInterceptor wraps the
 * rest, and each later one sees the request as changed by those before it. The annotation store is
 * shared by the call adapter factory and the annotation interceptor, which find each other's
 * entries through createRequestHash. Methods that return futures go through FutureAdapter, which
 * enqueues the call and completes the future from its callback.
 */
package de.cyreno.android.api

import com.fasterxml.jackson.databind.JsonNode
import de.cyreno.android.api.json.ConfiguredObjectMapper
import de.cyreno.android.api.middleware.CustomAnnotationConverterFactory
import de.cyreno.android.api.middleware.CustomAnnotationProcessingInterceptor
import de.cyreno.android.api.middleware.SessionInterceptor
import de.cyreno.android.api.models.ApiErrorType
import java.io.File
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java8.util.concurrent.CompletableFuture
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.joda.time.DateTimeZone
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * The client of the backend API: one OkHttp client with the app's headers, the annotation
 * parameters, the session cookie and the error mapping, and the two call interfaces on it.
 */
class Api(@JvmField val config: ApiConfig) {

    /**
     * Keyed by the Int of createRequestHash. It is concurrent because OkHttp runs enqueued calls
     * on its own threads.
     */
    private val annotationStore = ConcurrentHashMap<Int, Array<Annotation>>()

    /**
     * The disk cache holds 10 * 1024 * 1024 = 10,485,760 bytes in config.cacheDir/api.
     */
    @JvmField
    val client: OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(File(config.cacheDir, "api"), CACHE_SIZE))
        .addInterceptor(ErrorInterceptor())
        .addInterceptor(CustomAnnotationProcessingInterceptor(config, annotationStore))
        .addInterceptor(Interceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .header(HEADER_APP, config.headerValue)
                .header(HEADER_CLIENT_TYPE, config.clientType)
                .build())
        })
        .addInterceptor(SessionInterceptor(config))
        .build()

    /**
     * Retrofit offers each method to the call adapter factories in order, so
     * CustomAnnotationConverterFactory is asked first.
     */
    @JvmField
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(config.baseUrl)
        .client(client)
        .addCallAdapterFactory(CustomAnnotationConverterFactory(annotationStore))
        .addCallAdapterFactory(FutureCallAdapterFactory())
        .addConverterFactory(JacksonConverterFactory.create(ConfiguredObjectMapper.instance))
        .build()

    @JvmField
    val service: CyrenoApi = retrofit.create(CyrenoApi::class.java)

    @JvmField
    val calls: de.cyreno.android.kapi.CyrenoApi = retrofit.create(de.cyreno.android.kapi.CyrenoApi::class.java)

    /**
     * Turns an unsuccessful answer into an [ApiException]: the type named in the body's "error",
     * or HTTP_STATUS when the body names none.
     */
    class ErrorInterceptor : Interceptor {
        // ApiException is an IOException, so OkHttp passes it to onFailure and the future
        // completes exceptionally with it.
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            if (response.isSuccessful) return response
            // use closes the body. A body that is not JSON gives null, which leads to HTTP_STATUS.
            val body: JsonNode? = response.body?.use { body ->
                try {
                    ConfiguredObjectMapper.instance.readTree(body.string())
                } catch (e: Exception) {
                    null
                }
            }
            // Only a textual error is taken. For example, {"error":"login_required"} maps,
            // ignoring case, to LOGIN_REQUIRED.
            val error = body?.path("error")?.takeIf { it.isTextual }?.asText()
            val type = if (error == null) ApiErrorType.HTTP_STATUS else ApiErrorType.fromName(error)
            // With no error name the message reads like "GET /broadcasts: 404", and trim drops the
            // trailing space. Absent fields give null.
            throw ApiException(
                "${response.request.method} ${response.request.url.encodedPath}: ${response.code} ${error ?: ""}".trim(),
                type,
                response.code,
                body?.path("message")?.textValue(),
                body?.path("user_action")?.textValue(),
                body?.path("user_action_url")?.textValue(),
                body?.path("required_plan_ids")?.takeIf { it.isArray }?.map { it.asText() },
                null
            )
        }
    }

    /** Adapts calls to streamsupport futures of the body, or of the whole Response. */
    class FutureCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returning null lets Retrofit try the next factory for other return types.
            if (getRawType(returnType) != CompletableFuture::class.java) return null
            val inner = getParameterUpperBound(0, returnType as ParameterizedType)
            // CompletableFuture<Response<LiveTvSession>> reads a LiveTvSession and completes with
            // the whole Response. Other type arguments complete with the body.
            return if (getRawType(inner) == retrofit2.Response::class.java) {
                FutureAdapter<Any?>(getParameterUpperBound(0, inner as ParameterizedType), true)
            } else {
                FutureAdapter<Any?>(inner, false)
            }
        }
    }

    class FutureAdapter<R>(private val type: Type, private val wholeResponse: Boolean) : CallAdapter<R, CompletableFuture<Any?>> {
        override fun responseType() = type

        override fun adapt(call: Call<R>): CompletableFuture<Any?> {
            val future = object : CompletableFuture<Any?>() {
                override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
                    // cancel(false) only marks the future cancelled, and the HTTP call keeps
                    // running.
                    if (mayInterruptIfRunning) call.cancel()
                    return super.cancel(mayInterruptIfRunning)
                }
            }
            call.enqueue(object : Callback<R> {
                override fun onResponse(call: Call<R>, response: retrofit2.Response<R>) {
                    // A success without a body completes with null.
                    future.complete(if (wholeResponse) response else response.body())
                }

                override fun onFailure(call: Call<R>, t: Throwable) {
                    // Network errors, cancelled calls and ErrorInterceptor's ApiException all
                    // arrive here.
                    future.completeExceptionally(t)
                }
            })
            return future
        }
    }

    companion object {
        /** The zone the API's days are counted in. */
        @JvmField
        val TIME_ZONE: DateTimeZone = DateTimeZone.forID("Europe/Berlin")

        /**
         * header() replaces any value of the same name already on the request.
         */
        const val HEADER_APP = "X-Cyreno-App"
        const val HEADER_CLIENT_TYPE = "X-Cyreno-Client"
        const val CACHE_SIZE = 10L * 1024 * 1024
    }
}
