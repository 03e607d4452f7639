package com.zalnenor.android.min;

import com.zalnenor.proto.Models;

/**
 * Keeps the media files whose URL the tag's lists let through (a whitelist, when it has entries, and
 * the blacklist); a blocked file goes to the request's error handler.
 */
public final /* synthetic */ class DefaultRendererSource$$ExternalSyntheticLambda2 implements Combiner<MediaFile> {
    public final /* synthetic */ DefaultRendererSource f$0;
    public final /* synthetic */ Models.TagConfig f$1;
    public final /* synthetic */ Callback<MediaFile> f$2;

    public /* synthetic */ DefaultRendererSource$$ExternalSyntheticLambda2(DefaultRendererSource source,
            Models.TagConfig config, Callback<MediaFile> requestError) {
        this.f$0 = source;
        this.f$1 = config;
        this.f$2 = requestError;
    }

    @Override
    public final boolean test(MediaFile mediaFile) {
        final boolean allowed = UrlValidator.matchesWhitelist(mediaFile.url, f$1.getVastRequestWhitelistList())
                && UrlValidator.passesBlacklist(mediaFile.url, f$1.getVastRequestBlacklistList());
        if (!allowed) {
            f$2.accept(mediaFile);
        }
        return allowed;
    }
}
