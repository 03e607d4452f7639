/*
 * Adapts a single stored value to several interfaces. Each method casts value to the type it
 * needs, so an instance works only with the method that matches what it was built with. get reads
 * a Context from a Provider and returns its package name, zza reports a web view load result to a
 * zzcas, and isReady inspects a zzhd. The no-argument constructor stores a random UUID string,
 * which none of these casts accept.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.gms.internal.ads.zzcas;
import com.google.android.gms.internal.ads.zzcgt;
import com.google.android.gms.measurement.internal.zzfp;
import com.google.android.gms.measurement.internal.zzhd;

import java.util.UUID;

import javax.inject.Provider;

public final class ResourceHolder implements Factory, zzcgt {
    public Object value;

    public ResourceHolder() {
        this.value = UUID.randomUUID().toString();
    }

    @Override
    public final Object get() {
        Provider provider = (Provider)value;
        Context applicationContent = (Context)provider.get();
        final String packageName = applicationContent.getPackageName();
        // A null package name throws instead of being returned.
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    @Override
    public final void zza(String description, int errorCode, String failingUrl, boolean loaded) {
        zzcas zzcas = (zzcas)value;
        if (loaded) {
            zzcas.zzc(null);
            return;
        }
        zzcas.zzd(new Exception("Ad Web View failed to load. Error code: " + errorCode + ", Description: " + description + ", Failing URL: " + failingUrl));
    }

    public final boolean isReady() {
        // True only when zzd is empty and, after zzhd.zza$1 is given the logger, logger.zza(3)
        // returns true.
        if (TextUtils.isEmpty(((zzhd)value).zzd)) {
            zzfp logger = ((zzhd)value).zzk;
            zzhd.zza$1(logger);
            if (logger.zza(3)) {
                return true;
            }
        }
        return false;
    }

    public ResourceHolder(Object obj) {
        this.value = obj;
    }

    public ResourceHolder(zzhd obj) {
        this.value = obj;
    }
}
