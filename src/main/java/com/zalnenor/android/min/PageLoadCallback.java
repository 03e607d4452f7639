/*
 * Shows a fetched page in the HTML ad web view with a base URL taken from the view's origin
 * header, or from the fallback URL if parsing the header throws.
 */
package com.zalnenor.android.min;

import android.net.Uri;

public final class PageLoadCallback implements Callback {

    public final HtmlAdWebView webView;

    public final String fallbackUrl;

    public PageLoadCallback(final HtmlAdWebView webView, final String fallbackUrl) {
        this.webView = webView;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public final void accept(final Object arg) {
        final UrlFetchTask.PageContent page = (UrlFetchTask.PageContent) arg;

        final HtmlAdWebView view = webView;
        Uri originUrl;
        try {
            originUrl = Uri.parse(view.originHeader);
        } catch (Exception ex) {
            originUrl = Uri.parse(fallbackUrl);
        }
        // Only the scheme and the host are kept, joined by ://, so any port, path and query are
        // dropped.
        view.loadDataWithBaseURL(originUrl.getScheme() + "://" + originUrl.getHost(), page.content, page.mimeType, page.charset, null);
    }
}
