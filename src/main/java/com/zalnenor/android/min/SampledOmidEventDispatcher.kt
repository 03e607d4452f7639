package com.zalnenor.android.min

import com.iab.omid.library.feedad.adsession.AdEvents
import com.iab.omid.library.feedad.adsession.media.MediaEvents
import com.zalnenor.proto.Tags

/**
 * The OMID dispatcher of an ad whose tag response asks for sampling: it keeps what the sampled
 * reports name (the session's id, the reporting key, the tag response and the sink) and forwards
 * the events as its base does.
 */
class SampledOmidEventDispatcher(
    adEvents: AdEvents?,
    mediaEvents: MediaEvents?,
    val sessionId: Supplier2<String>,
    val reportingKey: String,
    val response: Tags.GetNativeTagResponse,
    val reportingSink: EventReporter,
) : OmidEventDispatcher(adEvents, mediaEvents)
