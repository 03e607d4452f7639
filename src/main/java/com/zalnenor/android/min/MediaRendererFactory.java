/*
 * Picks one usable media file from an ad request and builds the presenter that plays it.
 * createRenderer runs the request's media entries through a chain of filters and a mapper, sorts
 * the survivors with MIME-type rank as the first comparator, maps them to assets and takes the
 * first. The chosen asset's lower-cased MIME type then selects a video, image or HTML presenter.
 * An ad with no usable asset, or one whose asset has an unsupported type, ends in a
 * RendererException with code 403 that carries the ad's error tracker URLs.
 */
package com.zalnenor.android.min;

import android.content.Context;

import com.zalnenor.proto.Models;
import com.zalnenor.proto.Tags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;


/**
 * Create a {@link Renderer} instance for the given {@link AdRequest} by evaluating if the ad (media url) has any valid media url.
 *
 * @implNote Selects the first valid media file and creates a Renderer by dispatching based on the MIME type.
 */
public final class MediaRendererFactory
{
    private static final String LOG_TAG = "MediaRendererFactory";

    /**
     * Supplies the media file picker, the media filter factory and the macro resolver used by
     * createRenderer; it is fixed at construction.
     */
    public final DefaultRendererSource source;

    public MediaRendererFactory(final DefaultRendererSource source)
    {
        this.source = source;
    }

    /**
     * Each call builds its own handlers, toggles and filter chain, so calls share nothing but
     * source. Throws RendererException when no candidate survives or when the best candidate has a
     * MIME type outside every known set.
     */
    public final AdPresenterBase createRenderer(
            final AdRequest request,
            final Context displayContext,
            final Supplier2<String> sessionProvider,
            final String placementId,
            final Callback<Boolean> shutterCallback,
            final Callback<Boolean> playingCallback,
            final Callback<PlaybackError> errorCallback,
            final WeakObservable<BaseAdView> viewProvider,
            final EventReporter eventReporter,
            final Runnable onClickOut,
            final Runnable onImpression,
            final VolumeController volumeController,
            final Callback<Boolean> resumedCallback) throws RendererException
    {
        // Both handlers capture the same request, event reporter, session id and placement, so filter
        // failures are reported against this ad.
        final MediaRendererFactory$$ExternalSyntheticLambda0 requestError =
                new MediaRendererFactory$$ExternalSyntheticLambda0(request, eventReporter, sessionProvider, placementId);
        final MediaRendererFactory$$ExternalSyntheticLambda1 clientLogsErrorHandler =
                new MediaRendererFactory$$ExternalSyntheticLambda1(request, eventReporter, sessionProvider, placementId);

        final DefaultRendererSource rendererSource = this.source;

        final Models.Tag tag = request.getResponse().getTag();
        final Models.TagConfig config = tag.getConfig();

        // Each toggle pairs an on mode with an off mode, and responsive reuses ScalableOff as its
        // off value. All three are handed to the asset mapper below.
        final Toggle scalable = new Toggle(ScalableMode.ScalableOn, ScalableMode.ScalableOff);
        final Toggle maintainAspectRatio =
                new Toggle(AspectRatioMode.MaintainAspectRatioOn, AspectRatioMode.MaintainAspectRatioOff);
        final Toggle responsive = new Toggle(ScalableMode.ScalableResponsive, ScalableMode.ScalableOff);

        // The media filter is built from this request's response, so it applies only to this ad.
        final MediaFilter mediaFilter = rendererSource.mediaFilterFactory.apply(request.getResponse());
        final UrlSource content = request.media;

        // drop media files that cannot be used for this ad
        final FluentList candidates = FluentList.of(content.getEntries())
                .filter(new MediaFileValidator(rendererSource.mediaFilePicker, clientLogsErrorHandler))
                .filter(new MediaFileTypeFilter(rendererSource.mediaFilePicker, request, clientLogsErrorHandler, requestError))
                .filter(new DefaultRendererSource$$ExternalSyntheticLambda2(rendererSource, config, requestError))
                .filter(new MediaFileBitrateFilter(rendererSource.mediaFilePicker, request, clientLogsErrorHandler))
                .filter(new DefaultRendererSource$$ExternalSyntheticLambda4(rendererSource, request, mediaFilter, clientLogsErrorHandler))
                .map(new MediaFileAssetMapper(rendererSource.mediaFilePicker, request, rendererSource.macroResolver.apply(request.getResponse()), clientLogsErrorHandler))
                .filter(new DefaultRendererSource$$ExternalSyntheticLambda5(0));

        // order the remaining media files, MIME type priority first
        final Comparator[] comparators = new Comparator[3];
        // Id 2 selects the MIME-type rank mapper. AssetKeyComparator puts it first among the three
        // comparators that are combined for the sort.
        final MediaRendererFactory$$ExternalSyntheticLambda4 mimeTypePriority = new MediaRendererFactory$$ExternalSyntheticLambda4(2);
        comparators[0] = new AssetKeyComparator(mimeTypePriority);
        comparators[1] = new SortOrders$$ExternalSyntheticLambda1(1);
        comparators[2] = new DefaultRendererSource$$ExternalSyntheticLambda7();

        // Sorting a copy leaves candidates.items unchanged. Collections.sort is stable, so files
        // that tie on all three comparators keep their filtered order.
        final List sorted = new ArrayList<>(candidates.items);
        Collections.sort(sorted, new FluentList$$ExternalSyntheticLambda0(comparators));

        // Every sorted file is mapped with the toggles and the tag, although only the first
        // resulting asset is used.
        final Mapper toAsset = new DefaultRendererSource$$ExternalSyntheticLambda6(responsive, tag, scalable, maintainAspectRatio);
        final ArrayList assets = new ArrayList<>(sorted.size());
        for (Object mediaFile : sorted)
        {
            assets.add(toAsset.apply(mediaFile));
        }
        final List assetList = new FluentList<>(assets).items;
        // An empty list gives null, which leads to the exception branch below.
        final AdAsset asset = (AdAsset) (assetList.isEmpty() ? null : assetList.get(0));

        if( asset == null )
        {
            // The message separates an ad with no media entries at all from one whose entries were
            // all removed by the chain.
            final Exception cause = content.getEntries().isEmpty()
                    ? new Exception("the ad has no media files")
                    : new Exception("all media files were blocked or invalid");
            // The session id is read from the supplier at failure time.
            final String sessionId = (String) sessionProvider.get();
            final Tags.GetNativeTagResponse response = request.getResponse();
            // Error trackers come from the request's media entries grouped by event type. With no
            // error entry, an empty URL list is passed.
            final List<TrackingEntry> errorTrackers = (List) content.getEntriesByType().get(TrackingEvent.error);
            final Collection errorUrls = (Collection) (errorTrackers != null
                    ? FluentList.of((List) errorTrackers).map(new MediaRendererFactory$$ExternalSyntheticLambda4(0)).items
                    : Collections.emptyList());

            // The asset description is null because no asset was chosen. Code 403 is the same one
            // used for an unsupported type below.
            throw new RendererException(cause, null, sessionId, placementId, response, errorUrls, 403);
        }

        // Video is checked before image, and image before HTML, so a type listed in more than one
        // set gets the first matching presenter.
        final String mimeType = asset.getMimeType().toLowerCase();
        final AdPresenterBase renderer;
        if( DefaultRendererSource.videoMimeTypes.contains(mimeType) )
        {
            Logger.d(LOG_TAG, "creating VideoRenderer");
            renderer = new VideoMediaPlayer(displayContext, asset, request, shutterCallback, playingCallback,
                    errorCallback, eventReporter, sessionProvider, onImpression, placementId);
        }
        else if( DefaultRendererSource.imageMimeTypes.contains(mimeType) )
        {
            Logger.d(LOG_TAG, "creating ImageRenderer");
            renderer = new VideoAdPresenter(displayContext, asset, request, viewProvider, shutterCallback,
                    playingCallback, errorCallback, eventReporter, sessionProvider, onImpression, placementId);
        }
        else
        {
            // Reached only for types outside the video and image sets. A type that is in neither
            // HTML set fails here, with the asset's description attached.
            if( !DefaultRendererSource.htmlMimeTypes.contains(mimeType)
                    && !DefaultRendererSource.preferredHtmlMimeTypes.contains(mimeType) )
            {
                final IllegalArgumentException cause = new IllegalArgumentException("MIME type not supported");
                final String assetDescription = asset.toString();
                final String sessionId = (String) sessionProvider.get();
                final Tags.GetNativeTagResponse response = request.getResponse();
                final List<TrackingEntry> errorTrackers = (List) content.getEntriesByType().get(TrackingEvent.error);
                final Collection errorUrls = (Collection) (errorTrackers != null
                        ? FluentList.of((List) errorTrackers).map(new MediaRendererFactory$$ExternalSyntheticLambda3(0)).items
                        : Collections.emptyList());

                throw new RendererException(cause, assetDescription, sessionId, placementId, response, errorUrls, 403);
            }
            Logger.d(LOG_TAG, "creating HtmlRenderer");
            // Only the HTML path receives the volume controller, the click-out runnable and the
            // resumed callback.
            renderer = new AdPresenter(displayContext, asset, volumeController, request, viewProvider,
                    shutterCallback, playingCallback, errorCallback, eventReporter,
                    resumedCallback, sessionProvider, onClickOut, onImpression, placementId);
        }

        return renderer;
    }
}
