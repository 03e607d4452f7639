/*
 * Maps an object in one of two ways, chosen by classId. Id 0 turns a list of tracking entries into
 * their URL strings; ImpressionEvent.getUrls uses it. Any other id turns an AdRequest into OMID
 * VastProperties. The result is skippable media when the duration is known and the ad type is
 * interstitial or standalone, and non-skippable otherwise; in both cases the break position comes
 * from the tracking config's placement context.
 */
package com.zalnenor.android.min;

import com.iab.omid.library.feedad.adsession.media.Position;
import com.iab.omid.library.feedad.adsession.media.VastProperties;
import com.zalnenor.proto.Models.AdType;

import java.util.ArrayList;
import java.util.List;

public final /* synthetic */ class ImpressionEvent$$ExternalSyntheticLambda0 implements Mapper {
    /**
     * 0 selects URL extraction, and every other value treats the input as an AdRequest.
     */
    public final /* synthetic */ int classId;

    public ImpressionEvent$$ExternalSyntheticLambda0(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0: {
                // tracking urls of the group as plain strings
                FluentList urlGroup = FluentList.of((List) obj);
                // The input must be a List of TrackingEntry. The output keeps its order, size and
                // any duplicate URLs.
                List trackingUrls = urlGroup.items;
                ArrayList urls = new ArrayList<>(trackingUrls.size());
                for (TrackingEntry trackingUrl : (List<TrackingEntry>) trackingUrls) {
                    urls.add(trackingUrl.getUrl());
                }
                return urls;
            }
            default:
                AdRequest adRequest = (AdRequest) obj;
                Position position;
                // Example: duration 15000 on an interstitial goes to the skippable branch.
                // Duration -1, or a type other than interstitial or standalone, goes to the
                // non-skippable one.
                if (adRequest.media.getDuration() == -1L || !ArrayUtils.contains(adRequest.getResponse().getTag().getAdType(),
                        new AdType[]{AdType.AdTypeInterstitial, AdType.AdTypeStandalone}))
                {
                    // undefined duration or neither interstitial nor standalone: treated as a non skippable media
                    final boolean autoPlay = adRequest.getResponse().getTrackingConfig().getAutoplay();
                    AdBreakPosition placementContext = BreakPositionParameter.named(adRequest.getResponse().getTrackingConfig().getPlacementContext());
                    // A null from BreakPositionParameter.named also yields STANDALONE.
                    if(placementContext != null) {
                        // Ordinal-based: 2, 3 and 4 map to pre-, mid- and postroll. Any other
                        // value, or null, means standalone, so reordering AdBreakPosition changes
                        // this.
                        switch (placementContext.ordinal()) {
                            case 2:
                                position = Position.PREROLL;
                                break;
                            case 3:
                                position = Position.MIDROLL;
                                break;
                            case 4:
                                position = Position.POSTROLL;
                                break;
                            default:
                                position = Position.STANDALONE;
                        }
                    } else {
                        position = Position.STANDALONE;
                    }
                    return VastProperties.createVastPropertiesForNonSkippableMedia(autoPlay, position);
                }
                else {
                    // the ad has a known duration, and has to be treated as a skippable media
                    float duration = adRequest.media.getDuration();
                    final boolean autoPlay = adRequest.getResponse().getTrackingConfig().getAutoplay();
                    AdBreakPosition placementContext = BreakPositionParameter.named(adRequest.getResponse().getTrackingConfig().getPlacementContext());
                    if(placementContext != null) {
                        // Same ordinal mapping as the non-skippable branch; both switches must
                        // change together.
                        switch (placementContext.ordinal()) {
                            case 2:
                                position = Position.PREROLL;
                                break;
                            case 3:
                                position = Position.MIDROLL;
                                break;
                            case 4:
                                position = Position.POSTROLL;
                                break;
                            default:
                                position = Position.STANDALONE;
                        }
                    } else {
                        position = Position.STANDALONE;
                    }
                    return VastProperties.createVastPropertiesForSkippableMedia(duration, autoPlay, position);
                }
        }
    }
}
