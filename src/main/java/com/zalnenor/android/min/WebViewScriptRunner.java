/*
 * Captures an OMID session, a WebView and a script as a Runnable, so the call
 * omidSession.c(webView, script) can be deferred to whatever thread runs it; all three values are
 * fixed at construction.
 */
package com.zalnenor.android.min;

import android.webkit.WebView;

public final class WebViewScriptRunner implements Runnable {
    public final com.iab.omid.library.feedad.internal.g omidSession;
    public final WebView webView;
    public final String script;

    public WebViewScriptRunner(final com.iab.omid.library.feedad.internal.g omidSession, final WebView webView, final String script) {
        this.omidSession = omidSession;
        this.webView = webView;
        this.script = script;
    }

    @Override
    public final void run() {
        this.omidSession.c(this.webView, this.script);
    }
}
