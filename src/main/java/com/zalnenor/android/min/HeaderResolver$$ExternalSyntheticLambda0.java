/*
 * Maps a key to a new header map. The shared defaults are copied first and the key's own overrides
 * second, so a per-key header replaces a default header of the same name, and either part may be
 * absent.
 */
package com.zalnenor.android.min;

import java.util.HashMap;

public final class HeaderResolver$$ExternalSyntheticLambda0 implements Mapper {
    public final HeaderOverrides f$0;

    public HeaderResolver$$ExternalSyntheticLambda0(HeaderOverrides overrides) {
        this.f$0 = overrides;
    }

    @Override
    public final Object apply(Object obj) {
        String key = (String) obj;
        HeaderOverrides overrides = this.f$0;
        HashMap hashMap = new HashMap();
        NullSafe.acceptIfNotNull(hashMap::putAll, overrides.defaults.get());
        NullSafe.acceptIfNotNull(hashMap::putAll, overrides.perKey.get(key));
        return hashMap;
    }
}
