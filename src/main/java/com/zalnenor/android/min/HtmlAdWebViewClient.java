package com.zalnenor.android.min;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of an HTML ad's web view: the loaded page counts as the ad's start and makes the ad
 * loaded (without a player), a navigation from the page is a click-out that opens outside the
 * view, and a failed load reaches the view's error listener. The ready listener, which hears a
 * VPAID player's end, gets nothing: an HTML page does not end by itself.
 */
public final class HtmlAdWebViewClient extends WebViewClient {
    public final HtmlAdWebView view;
    public final AdRequest tag;
    public final Runnable completeListener;
    private boolean loadFailed;

    public HtmlAdWebViewClient(final HtmlAdWebView view, final AdRequest tag, final Callback<Boolean> readyListener,
                               final Runnable completeListener) {
        this.view = view;
        this.tag = tag;
        this.completeListener = completeListener;
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        if (view.pageLoaded || loadFailed) {
            return;
        }
        view.pageLoaded = true;
        completeListener.run();
        // an HTML page has no player of its own
        if (view.loadedListener != null) {
            view.loadedListener.accept(null);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        if (view.clickOutListener != null) {
            view.clickOutListener.run();
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ignored) { }
        return true;
    }

    @Override
    public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        loadFailed = true;
        if (view.errorListener != null) {
            view.errorListener.accept(new NativeAdError(tag.getResponse(), description, null, null));
        }
    }
}
