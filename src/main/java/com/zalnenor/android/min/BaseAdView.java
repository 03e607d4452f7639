/*
 * Provides the base layout for an ad view. Every constructor inflates one fixed content layout
 * into this RelativeLayout and caches its child views in public fields, which callers reach
 * through getters. Subclasses supply the placement id, the visible-area percentage and the display
 * configuration. Every init call resets the two flags to fixed defaults, and the setter keeps the
 * shutter drawable in step with the shutter image view.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.cyreno.em2016.R;

public abstract class BaseAdView extends RelativeLayout {
    /**
     * The view fields below are filled by init from the inflated layout. Each cast assumes the
     * view with that id has the matching type; if it does not, init throws ClassCastException.
     */
    public View btnMore;
    public TextView btnMoreText;
    public ToggleButton btnMute;
    public View btnSkip;
    public TextView countdown;
    /**
     * Reset to false on every init call; this class only stores it.
     */
    public boolean forceHideVolumeControl;
    public ImageView imageView;
    public View primaryClickSurface;
    public View progressBar;
    public ViewGroup rendererContainer;
    /**
     * Reset to true on every init call; this class only stores it.
     */
    public boolean showLoadingIndicator;
    public ImageView shutter;
    public Drawable shutterDrawable;
    public View skipContainer;
    public TextView skipText;
    public TextureView textureView;

    public abstract String getPlacementId();

    public abstract float getVisibleAreaPercentage();

    public abstract void setDisplayConfiguration(DisplayConfiguration displayConfiguration);

    /**
     * Each of the four constructors forwards to the matching RelativeLayout constructor and then
     * calls init, so the child views exist before any subclass constructor body runs.
     */
    public BaseAdView(Context context) {
        super(context);
        init();
    }

    public BaseAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public BaseAdView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    public BaseAdView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        init();
    }

    @Override
    public final String toString() {
        // Appends the view tag so that ad views can be told apart in logs. For example, a tag
        // "top" adds " (top)" after the default string, and a null tag adds " (null)".
        return super.toString() + " (" + getTag() + ")";
    }

    public final void init() {
        // Removing existing children first means a repeated call does not stack a second copy of
        // the layout.
        removeAllViews();
        // Passing this view as the root attaches the layout's contents directly under it.
        View.inflate(getContext(), R.layout.feedad_ad_view_content, this);
        this.btnMute = (ToggleButton) findViewById(R.id.vb_btn_mute);
        this.btnMore = findViewById(R.id.vb_btn_more);
        this.btnMoreText = (TextView) findViewById(R.id.vb_btn_more_text);
        this.countdown = (TextView) findViewById(R.id.vb_countdown);
        this.progressBar = findViewById(R.id.progress);
        this.shutter = (ImageView) findViewById(R.id.vb_shutter);
        this.btnSkip = findViewById(R.id.vb_btn_skip);
        this.skipText = (TextView) findViewById(R.id.vb_skip_text);
        this.skipContainer = findViewById(R.id.vb_skip_container);
        this.textureView = (TextureView) findViewById(R.id.vb_video_renderer);
        this.imageView = (ImageView) findViewById(R.id.vb_image_renderer);
        this.primaryClickSurface = findViewById(R.id.vb_primary_click_surface);
        this.rendererContainer = (ViewGroup) findViewById(R.id.vb_renderer_container);
        // Resetting the flags here gives every construction path the same starting state.
        this.forceHideVolumeControl = false;
        this.showLoadingIndicator = true;
    }

    public View getBtnMore() {
        return this.btnMore;
    }

    public TextView getBtnMoreText() {
        return this.btnMoreText;
    }

    public ToggleButton getBtnMute() {
        return this.btnMute;
    }

    public View getBtnSkip() {
        return this.btnSkip;
    }

    public TextView getSkipText() {
        return this.skipText;
    }

    public View getSkipContainer() {
        return this.skipContainer;
    }

    public TextView getCountdown() {
        return this.countdown;
    }

    public View getPrimaryClickSurface() {
        return this.primaryClickSurface;
    }

    public View getProgressBar() {
        return this.progressBar;
    }

    public ViewGroup getRendererContainer() {
        return this.rendererContainer;
    }

    public ImageView getShutter() {
        return this.shutter;
    }

    public TextureView getTextureView() {
        return this.textureView;
    }

    public void setForceHideVolumeControl(boolean z) {
        this.forceHideVolumeControl = z;
    }

    public void setShowLoadingIndicator(boolean z) {
        this.showLoadingIndicator = z;
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    public void setShutterDrawable(Drawable drawable) {
        // The drawable is both remembered and pushed to the shutter image; the getter returns the
        // remembered one, not whatever the image view shows at that moment.
        this.shutterDrawable = drawable;
        this.shutter.setImageDrawable(drawable);
    }

    public Drawable getShutterDrawable() {
        return this.shutterDrawable;
    }
}
