package com.zalnenor.android.min;

import com.iab.omid.library.feedad.adsession.Partner;

/**
 * What an OMID session needs from the loaded SDK: the integration partner and the OMID JS.
 */
public final class OmidConfig {

    public final String jsSource;
    public final Partner partner;

    public OmidConfig(final String jsSource, final Partner partner) {
        this.jsSource = jsSource;
        this.partner = partner;
    }
}
