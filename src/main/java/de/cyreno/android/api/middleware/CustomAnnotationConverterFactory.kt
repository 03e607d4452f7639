/*
 * Wraps whichever Retrofit call adapter comes next, so each adapted call also records its service
 * method's annotations in a shared map. The key is createRequestHash of the call's request.
 * CustomAnnotationProcessingInterceptor looks entries up under the same hash.
 */
package de.cyreno.android.api.middleware

import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class CustomAnnotationConverterFactory(annotationStore: ConcurrentHashMap<Int, Array<Annotation>>) : CallAdapter.Factory() {

    @JvmField
    val annotationStore: MutableMap<Int, Array<Annotation>> = annotationStore

    /**
     * nextCallAdapter skips this factory and finds the next adapter that matches, so the wrapper
     * only records annotations and leaves the real adapting to that delegate.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *> {
        val adapter = retrofit.nextCallAdapter(this, returnType, annotations)
        return DelegateAdapter(adapter, annotations, annotationStore)
    }

    class DelegateAdapter<R, T>(
        @JvmField val delegate: CallAdapter<R, T>,
        @JvmField val annotations: Array<Annotation>,
        @JvmField val annotationStore: MutableMap<Int, Array<Annotation>>
    ) : CallAdapter<R, T> {

        override fun adapt(call: Call<R>): T {
            // Remember the method annotations for the request so interceptors can read them
            val requestHash = createRequestHash(call.request())
            // The first annotations stored under a hash are kept and never overwritten. Nothing
            // here removes entries, so the map grows with each distinct request.
            if (!annotationStore.containsKey(requestHash)) {
                annotationStore[requestHash] = annotations
            }
            return delegate.adapt(call)
        }

        override fun responseType(): Type = delegate.responseType()
    }
}
