/*
 * Parses a serialized Tink XChaCha20-Poly1305 key into a key object, and also creates a new zzab
 * object on each zza_6 call. The shared INSTANCE and the singleton that getInstance creates lazily
 * are built with different constructor arguments, so they are separate objects.
 */
package com.zalnenor.android.min;

import com.google.android.gms.internal.ads.zzaxb;
import com.google.android.gms.internal.ads.zzcj;
import com.google.android.gms.internal.ads.zzgem;
import com.google.android.gms.internal.ads.zzgew;
import com.google.android.gms.internal.ads.zzgfn;
import com.google.android.gms.internal.ads.zzggn;
import com.google.android.gms.internal.ads.zzghc;
import com.google.android.gms.internal.ads.zzghh;
import com.google.android.gms.internal.ads.zzgoc;
import com.google.android.gms.internal.ads.zzgrc;
import com.google.android.gms.internal.ads.zzgsc;
import com.google.android.gms.internal.consent_sdk.zzab;
import com.google.android.gms.internal.consent_sdk.zzdn;

import java.security.GeneralSecurityException;
import java.util.HashMap;

public final class XChaCha20Poly1305KeyManager implements zzdn, zzgfn {
    public static final XChaCha20Poly1305KeyManager INSTANCE = new XChaCha20Poly1305KeyManager(1);
    /**
     * Set on the first getInstance call and reused after that; it is never the same object as
     * INSTANCE.
     */
    public static XChaCha20Poly1305KeyManager instance;

    public XChaCha20Poly1305KeyManager(int i) {
        // Only variants other than 1 create the (unused) map
        if (i != 1) {
            new HashMap<>();
        }
    }

    @Override
    public Object zza_6() {
        // Returns a new object on every call; nothing is cached.
        return new zzab();
    }

    public static XChaCha20Poly1305KeyManager getInstance() {
        if (instance == null) {
            instance = new XChaCha20Poly1305KeyManager(0);
        }
        return instance;
    }

    @Override
    public zzaxb zza(zzghh keySerialization) throws GeneralSecurityException {
        zzghc serialization = (zzghc) keySerialization;
        zzggn parser = zzgew.zzc;
        // The type URL must match the Tink XChaCha20Poly1305Key exactly; any other key type throws
        // IllegalArgumentException rather than GeneralSecurityException.
        if (!serialization.zza.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
            throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
        }
        try {
            // The serialized bytes are parsed into the key proto; a parse failure raises zzgsc,
            // which is wrapped below.
            zzgoc key = zzgoc.zze(serialization.zzc, zzgrc.zza);
            // Only version 0 keys are accepted, so a key with any other version number fails here.
            if (key.zza() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            // The result combines a value derived from the serialization's zze field, a value
            // built from the parsed key's bytes, and the serialization's zzf field.
            return zzgem.zza(zzgew.zzd(serialization.zze), zzcj.zzb(key.zzf().zzA()), serialization.zzf);
        } catch (zzgsc e) {
            // Proto parse errors are reported as GeneralSecurityException, which the method's
            // throws clause declares.
            throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
        }
    }
}
