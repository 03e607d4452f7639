/*
 * Base WebView for ad content that reads per-tag header overrides when built and scales fixed-size
 * ads while measuring. The constructor takes the first user-agent and origin values from the tag
 * config's header override map, applies the user agent to the WebView settings and keeps the
 * origin in originHeader. onMeasure reads adState, which stays null until something assigns it,
 * and uses the scaler with the res buffer to decide whether to measure at a reduced size and
 * stretch the view. The listener setters only store references for subclasses to call, and prepare
 * and bindState are left to subclasses.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AdWebView extends WebView {
    public Callback<PlaybackController> loadedListener;
    public Runnable clickOutListener;
    public Callback<Exception> errorListener;
    public Callback<TrackingEvent> vastEventListener;
    public AdAsset adState;
    /**
     * Output buffer for scaler.fit: index 0 receives the scaled width and index 1 the scaled
     * height, reused on every measure pass.
     */
    public final int[] res = new int[2];
    public final AdRequest nativeTag;
    public final Callback<Boolean> readyListener;
    /**
     * Built against a 1920x1080 reference size and the system display size taken at construction.
     */
    public ResizeFit scaler;
    /**
     * Value of the first "origin" header override, or null when the config has none.
     */
    public final String originHeader;
    
    public AdWebView(final Context context, final AdRequest nativeTag, final Callback<Boolean> readyListener) {
        super(context);
        this.nativeTag = nativeTag;
        this.readyListener = readyListener;
        // Resources.getSystem() gives the metrics of the whole display, not the size this view's
        // parent offers.
        this.scaler = new ResizeFit(1920, 1080, Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels, true, true);
        // One copy of the entries is taken so the user-agent scan and the origin scan walk the
        // same sequence.
        final ArrayList headers = new ArrayList<>(nativeTag.getResponse().getTag().getConfig().getHeaderOverridesMap().entrySet());
        final FluentList entries = FluentList.of(headers);
        final ArrayList userAgentEntries = new ArrayList<>();
        // Key matching ignores case, so "User-Agent" and "user-agent" both count; when several
        // keys match, the first in the map's iteration order is used.
        for (Object entry : entries.items) {
            if (((String) ((Map.Entry) entry).getKey()).equalsIgnoreCase("user-agent")) {
                userAgentEntries.add(entry);
            }
        }
        final ArrayList userAgentList = new ArrayList<>(userAgentEntries.size());
        final Iterator iterator = userAgentEntries.iterator();
        while (iterator.hasNext()) {
            userAgentList.add((String) ((Map.Entry) iterator.next()).getValue());
        }
        String userAgent;
        // With no matching entry userAgent stays null and the WebView keeps its own default user
        // agent string.
        if (userAgentList.isEmpty()) {
            userAgent = null;
        }
        else {
            userAgent = (String) userAgentList.get(0);
        }
        // AdWebViewFilter kind 0 keeps entries whose key is "origin" in any case; the same
        // first-match rule applies.
        final List originEntries = FluentList.of(headers).filter(new AdWebViewFilter(0)).items;
        final ArrayList originValues = new ArrayList<>(originEntries.size());
        for (Map.Entry entry : (List<Map.Entry>) originEntries) {
            originValues.add((String) entry.getValue());
        }
        final List list = new FluentList<>(originValues).items;
        String originHeader;
        if (list.isEmpty()) {
            originHeader = null;
        }
        else {
            originHeader = (String) list.get(0);
        }
        this.originHeader = originHeader;
        // Scripts and DOM storage are allowed and zoom is off for the ad content.
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setSupportZoom(false);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setPluginState(WebSettings.PluginState.ON);
        // A default WebChromeClient is installed so chrome-level callbacks have a handler.
        this.setWebChromeClient(new WebChromeClient());
        if (userAgent != null) {
            this.getSettings().setUserAgentString(userAgent);
        }
    }
    
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final AdAsset adState = this.adState;
        // Normal measuring applies when no asset is bound, the asset is responsive, or it is
        // scalable without keeping its aspect ratio. Only the remaining cases are scaled.
        if (adState == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (adState.isResponsive()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (this.adState.isScalable()) {
            if (!this.adState.maintainsAspectRatio()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }
        // fit writes the scaled size for these specs into res, which is read right away because
        // the same array serves every pass.
        this.scaler.fit(widthMeasureSpec, heightMeasureSpec, this.res);
        final int scaledWidth = this.res[0];
        final int scaledHeight = this.res[1];
        final int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;
        // Scaling applies only when the scaled size is smaller than the available size on both
        // axes; otherwise the incoming specs pass through unchanged.
        if (scaledWidth < availableWidth) {
            widthSpec = widthMeasureSpec;
            heightSpec = heightMeasureSpec;
            if (scaledHeight < availableHeight) {
                // The view is measured at exactly the scaled size (MeasureSpec.EXACTLY), then
                // stretched to fill the available size. For example, a scaled size of 960x540 in
                // 1920x1080 gives scale 2.0 on both axes.
                widthSpec = View.MeasureSpec.makeMeasureSpec(scaledWidth, View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(scaledHeight, View.MeasureSpec.EXACTLY);
                this.setScaleX(availableWidth / (float)scaledWidth);
                this.setScaleY(availableHeight / (float)scaledHeight);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
    
    /**
     * Each setter only stores the reference; a later call replaces the earlier listener and null
     * clears it.
     */
    public void setOnClickOutListener(final Runnable clickOutListener) {
        this.clickOutListener = clickOutListener;
    }
    
    public void setOnErrorListener(final Callback<Exception> errorListener) {
        this.errorListener = errorListener;
    }
    
    public void setOnLoadedListener(final Callback<PlaybackController> loadedListener) {
        this.loadedListener = loadedListener;
    }
    
    public void setOnVastEventListener(final Callback<TrackingEvent> vastEventListener) {
        this.vastEventListener = vastEventListener;
    }
    
    public abstract void prepare();
    
    public abstract void bindState(final AdAsset asset);
}
