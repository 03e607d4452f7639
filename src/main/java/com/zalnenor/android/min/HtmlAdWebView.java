package com.zalnenor.android.min;

import android.content.Context;
import android.os.AsyncTask;

/**
 * An {@link AdWebView} that fetches the page of an asset's URL and displays
 * its content inside the WebView.
 */
public final class HtmlAdWebView extends AdWebView {

    /**
     * The loader is cancelled in prepare() before the view is destroyed.
     */
    public PageLoader pendingLoader;
    public UrlFetchTask loadTask;
    public boolean pageLoaded = false;

    /**
     * Instantiate a new HtmlAdWebView.
     *
     * @param context          A context to operate in
     * @param tag              The AdRequest that is used to load the contents
     * @param readyListener    The ready listener that AdWebView keeps (it hears a VPAID player's end)
     * @param completeListener Runnable that is handed to the web view client
     */
    public HtmlAdWebView(final Context context,
                         final AdRequest tag,
                         final Callback<Boolean> readyListener,
                         final Runnable completeListener) {
        super(context, tag, readyListener);

        setWebViewClient(new HtmlAdWebViewClient(this, tag, readyListener, completeListener));

    }

    @Override
    public final void bindState(final AdAsset asset) {
        final String urlString = asset.getUri().toString();

        // SwitchCallback with id 0 sends fetch errors to this view's error listener. The asset URL
        // becomes the base-URL fallback for the page.
        loadTask = new UrlFetchTask(nativeTag, new SwitchCallback(0, this), new PageLoadCallback(this, urlString));

        // The shared thread pool lets this fetch run alongside other AsyncTasks instead of queuing
        // on the serial default executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlString);
    }

    @Override
    public final void prepare() {
        if (loadTask != null) {
            // With false, a fetch that is already running is not interrupted, but AsyncTask no
            // longer delivers its result through onPostExecute.
            loadTask.cancel(false);
        }

        if (pendingLoader != null) {
            pendingLoader.cancel();
        }

        // Pending work is cancelled first, so no loaded page targets the destroyed WebView.
        destroy();
    }
}
