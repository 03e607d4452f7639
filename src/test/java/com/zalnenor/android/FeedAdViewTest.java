/*
 * Checks a FeedAdView built from layout attributes. The placement id and the loading-indicator
 * flag must be read from the attributes. Attaching the view to a screen must add it to
 * TextureCache's players. Before any ad, the shutter must show and the skip controls stay hidden.
 * An empty placement id must be refused both through attributes and through the constructor that
 * takes the id.
 */
package com.zalnenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import com.zalnenor.android.min.TextureCache;

import de.cyreno.em2016.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedAdViewTest {

  /** A placement view as a layout declares it: attributes read, shown in a screen, an empty placement id refused. */
  @Test
  public void viewFromLayoutAttributesJoinsThePlayersAndEmptyPlacementIdIsRefused() {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.feedAdPlacementId, "home-feed_1")
        .addAttribute(R.attr.feedAdShowLoadingIndicator, "false")
        .build();
    final FeedAdView view = new FeedAdView(activity, attrs);
    assertEquals("home-feed_1", view.getPlacementId());
    // The attribute value "false" must be read as a boolean and turn the loading indicator off.
    assertFalse(view.showLoadingIndicator);

    activity.setContentView(view);
    assertTrue(TextureCache.getInstance().players.contains(view));
    // no ad yet: the shutter covers the player, the controls stay hidden
    assertEquals(View.VISIBLE, view.getShutter().getVisibility());
    assertEquals(View.GONE, view.getSkipContainer().getVisibility());

    final AttributeSet empty = Robolectric.buildAttributeSet().addAttribute(R.attr.feedAdPlacementId, "").build();
    assertThrows(IllegalArgumentException.class, () -> new FeedAdView(activity, empty));
    assertThrows(IllegalArgumentException.class, () -> new FeedAdView(activity, ""));
  }
}
