package com.zalnenor.android.min;

import com.google.android.gms.internal.ads.zzcps;
import com.google.android.gms.internal.ads.zzdqe;
import com.google.android.gms.internal.measurement.zzqa;
import com.google.android.gms.internal.measurement.zzqd;
import com.google.android.gms.measurement.internal.zzbg;
import com.google.android.gms.measurement.internal.zzfe;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public final class ApiEndpoints implements zzfe {
    public static final zzcps DEFAULT_CPS = new zzcps(1);
    public static final zzdqe DEFAULT_DQE = new zzdqe();
    public static final ApiEndpoints INSTANCE = new ApiEndpoints();

    /**
     * Adds a slash only when the path lacks one, so "v1/ads" and "/v1/ads" give the same URI. A
     * null path throws, and a malformed one returns null, so callers must check for null.
     */
    public static URI buildApiUri(String path) {
        try {
            return new URI(String.format("%s://%s%s%s", "https", "api.zalnenor.com", path.startsWith("/") ? "" : "/", path));
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Zero passes. Only values below zero throw, and the message includes the given name.
     */
    public static void checkNonnegative(int value, String name) {
        if (value < 0)
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
    }

    @Override
    public Object zza_3() {
        List flags = zzbg.zzcy_2;
        return ((zzqd) zzqa.zza.get()).zzd();
    }
}
