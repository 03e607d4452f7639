/*
 * Supplies the OMID JavaScript by downloading it from a remote source with an HTTP GET and
 * decoding the body as UTF-8. Any non-200 status or I/O failure propagates out of get unchanged.
 */
package com.zalnenor.android.min;

public final class OmidScriptSupplier implements Supplier2 {

    public final OmidScriptSource source;

    public OmidScriptSupplier(OmidScriptSource source) {
        this.source = source;
    }

    private String fetchOmidJs() throws Exception {
        final OmidScriptSource source = this.source;

        // The source is cast to OmidScripts.RemoteSource, so any other OmidScriptSource type
        // throws ClassCastException here.
        final HttpRequest requester = HttpRequest.get(
                ((OmidScripts.RemoteSource) source).scriptUri,
                new ResponseHeaders());

        final HttpResponse res = requester.execute(null);

        // Only 200 is accepted; redirects and other 2xx codes also raise IllegalStateException.
        if (res.statusCode != 200) {
            throw new IllegalStateException(
                    "OMID JS response code " + res.statusCode);
        }

        final String result = new String(res.body, "utf-8");
        return result;
    }

    @Override
    public final Object get() {
        try {
            return this.fetchOmidJs();
        } catch (Throwable e) {
            // rethrow itself throws, so the throw here exists only to satisfy the compiler, and
            // checked exceptions leave get undeclared.
            throw rethrow(e);
        }
    }

    // rethrows checked exceptions without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
