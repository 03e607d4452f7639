package com.zalnenor.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zalnenor.android.min.FeedAdPlayerView;

import de.cyreno.em2016.R;

/**
 * The FeedAdView is the container for FeedAd ads.
 * <p>
 * For convenience, a widget can either be instantiated programmatically with a placement ID, or
 * declared in the layout XML, where the placement ID, the shutter drawable and the loading
 * indicator are read from the attributes.
 */
public final class FeedAdView extends FeedAdPlayerView {

  /**
   * Set only after validation in the constructors.
   */
  public String placementId;

  /**
   * Constructs a widget with the given placement ID.
   *
   * @param context     a valid context.
   * @param placementId the ID of the placement to load.
   */
  public FeedAdView(final Context context, final String placementId) {
    super(context);
    // The ID is validated before it is stored, so an invalid ID fails construction.
    if (!FeedAd.validatePlacementId(placementId)) {
      throw new IllegalArgumentException("the placement id is not valid: " + placementId);
    }
    this.placementId = placementId;
  }

  /**
   * Constructs a widget from the given attributes.
   *
   * @param context      a valid context.
   * @param attributeSet a set of XML attributes (ideally from an XML layout file).
   */
  public FeedAdView(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);
    readAttributes(context, attributeSet, 0, 0);
  }

  /**
   * Constructs a widget with the given properties.
   *
   * @param context      a valid context.
   * @param attributeSet a set of XML attributes (ideally from an XML layout file).
   * @param defStyleAttr the default style to apply to this view.
   */
  public FeedAdView(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    readAttributes(context, attributeSet, defStyleAttr, 0);
  }

  /**
   * Constructs a widget with the given properties.
   *
   * @param context      a valid context.
   * @param attributeSet a set of XML attributes (ideally from an XML layout file).
   * @param defStyleAttr the default style to apply to this view.
   * @param defStyleRes  a resource identifier of a style resource that supplies default values for
   *                     the view.
   */
  public FeedAdView(final Context context, final AttributeSet attributeSet, final int defStyleAttr, final int defStyleRes) {
    super(context, attributeSet, defStyleAttr, defStyleRes);
    readAttributes(context, attributeSet, defStyleAttr, defStyleRes);
  }

  @Override
  public String getPlacementId() {
    // NOTE: can't be null, because the placement ID is checked at construction-time.
    //noinspection ConstantConditions
    return this.placementId;
  }

  public final void readAttributes(final Context context, final AttributeSet attributeSet,
                                   final int defStyleAttr, final int defStyleRes) {
    // Styleable indices: 0 is the placement ID, 1 is the loading-indicator flag, and 2 is the
    // shutter drawable.
    final TypedArray attr = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.FeedAdView, defStyleAttr, defStyleRes);
    try {
      // A missing attribute yields null, which the validation below rejects.
      this.placementId = attr.getString(0);
      final Drawable drawable = attr.getDrawable(2);
      if (drawable != null) {
        // The shutter drawable is only replaced when the attribute is present.
        setShutterDrawable(drawable);
      }
      // The loading indicator is shown unless the attribute says otherwise.
      setShowLoadingIndicator(attr.getBoolean(1, true));
    } finally {
      // Recycled in finally, so the TypedArray is returned even if reading an attribute throws.
      attr.recycle();
    }
    // Validation happens after recycling, so throwing here doesn't leave the TypedArray
    // unreleased.
    if (!FeedAd.validatePlacementId(this.placementId)) {
      throw new IllegalArgumentException("the placement id is not valid: " + this.placementId);
    }
  }

  @Override
  public void setShutterDrawable(final Drawable drawable) {
    // Delegates unchanged to the player view.
    super.setShutterDrawable(drawable);
  }
}
