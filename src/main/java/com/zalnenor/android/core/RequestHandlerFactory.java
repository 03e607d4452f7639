package com.zalnenor.android.core;

import android.content.Context;

import com.zalnenor.android.core.net.RequestExecutor;
import com.zalnenor.android.min.AdRequest;
import com.zalnenor.android.min.BiMapper;
import com.zalnenor.android.min.Callback;
import com.zalnenor.android.min.ErrorWithReason;
import com.zalnenor.android.min.GzipInterceptor;
import com.zalnenor.android.min.HeaderOverrides;
import com.zalnenor.android.min.HeaderResolver$$ExternalSyntheticLambda0;
import com.zalnenor.android.min.RequestHandler;
import com.zalnenor.android.min.UrlValidator;
import com.zalnenor.android.min.VastStreamFactory;

import java.util.Collections;

/**
 * Builds the SDK's RequestHandler for a request's result and error callbacks: the tag from the ad
 * server (gzip, the tags' last responses kept), the VAST through VastStreamFactory (macros filled).
 */
public final class RequestHandlerFactory implements BiMapper<Callback<AdRequest>, Callback<ErrorWithReason>, RequestHandler> {

  public final Context context;

  public RequestHandlerFactory(final Context context) {
    this.context = context;
  }

  @Override
  public RequestHandler apply(final Callback<AdRequest> result, final Callback<ErrorWithReason> error) {
    return new RequestHandler(context, result, error,
        new VastStreamFactory(StandaloneAdRequest.REPORTS, StandaloneAdRequest::urls,
            tag -> tag.getTag().getConfig().getHeaderOverridesMap(), new UrlValidator()),
        new RequestExecutor(new GzipInterceptor()), StandaloneAdRequest.REPORTS,
        FeedAdCore.getInstance().appInfoProvider, StandaloneAdRequest.TAG_RESPONSES,
        new HeaderResolver$$ExternalSyntheticLambda0(new HeaderOverrides(Collections::emptyMap, Collections.emptyMap())),
        () -> null, null);
  }
}
