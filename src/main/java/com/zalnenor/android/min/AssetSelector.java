package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Selects the assets of an ad: its usable media files (see {@link MediaFilePicker}) as assets with
 * their URL macros resolved, highest priority first (a file whose URL is invalid is rejected).
 */
public final class AssetSelector {

    /** The MIME types the renderers show, in their order of preference. */
    public static final List<Set<String>> supportedTypes = Arrays.asList(DefaultRendererSource.videoMimeTypes,
            DefaultRendererSource.preferredHtmlMimeTypes, DefaultRendererSource.htmlMimeTypes,
            DefaultRendererSource.imageMimeTypes);

    public final MediaFilePicker mediaFilePicker;
    public final UrlBuilder macroResolver;

    public AssetSelector(final MediaFilePicker mediaFilePicker, final UrlBuilder macroResolver) {
        this.mediaFilePicker = mediaFilePicker;
        this.macroResolver = macroResolver;
    }

    public List<AdAsset> select(final AdRequest request, final List<MediaFile> mediaFiles,
                                final BiCallback<MediaFile, String> reject, final Callback<MediaFile> vpaidDisallowed) {
        final MediaFileAssetMapper toAsset = new MediaFileAssetMapper(mediaFilePicker, request, macroResolver, reject);
        final List<AdAsset> assets = new ArrayList<>();
        for (final MediaFile mediaFile : mediaFilePicker.pick(request, mediaFiles, reject, vpaidDisallowed)) {
            final AdAsset asset = toAsset.apply(mediaFile);
            if (asset != null) {
                assets.add(asset);
            }
        }
        Collections.sort(assets, new QuartileEventScheduler$$ExternalSyntheticLambda1(1));
        return assets;
    }
}
