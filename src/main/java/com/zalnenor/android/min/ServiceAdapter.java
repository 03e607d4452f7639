/*
 * Groups small static string helpers with four shared instances that implement callback
 * interfaces. localeTag and lookup turn a locale or a key into a string, and buildShortClassTag
 * writes a short identifier for an object.
 */
package com.zalnenor.android.min;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.internal.ads.zzcwv;
import com.google.android.gms.internal.ads.zzdbr;
import com.google.android.gms.internal.ads.zzdea;
import com.google.android.gms.internal.ads.zzdfy;
import com.google.android.gms.internal.measurement.zzqe;
import com.google.android.gms.internal.measurement.zzqf;
import com.google.android.gms.measurement.internal.zzbg;
import com.google.android.gms.measurement.internal.zzfe;

import java.util.List;
import java.util.Locale;

@SuppressWarnings("EmptyMethod")
public final class ServiceAdapter implements zzdbr,
		zzdfy,
		zzfe {
	public static final ServiceAdapter instance = new ServiceAdapter();
	public static final ServiceAdapter instance1 = new ServiceAdapter();
	public static final ServiceAdapter instance2 = new ServiceAdapter();
	public static final ServiceAdapter instance3 = new ServiceAdapter();

	/**
	 * Returns the language, or language_COUNTRY when a country is set, so German in Germany gives
	 * de_DE. An empty language gives en and drops the country.
	 */
	public static String localeTag(Locale locale) {
		String country = locale.getCountry();
		String language = locale.getLanguage();
		StringBuilder sb = new StringBuilder();
		if (language == null || language.length() <= 0) {
			sb.append("en");
		} else {
			sb.append(language);
			if (country != null && country.length() > 0) {
				sb.append("_");
				sb.append(country);
			}
		}
		return sb.toString();
	}

	@Override
	public void zza(boolean flag, Context context, zzcwv value) {

	}

	@Override
	public void zza_5(Object o) {
		// The flag makes the call happen at most once per item, and later calls with the same item
		// do nothing.
		zzdea item = (zzdea) o;
		if (!item.zzc) {
			item.zzb.zzd(item.zza);
			item.zzc = true;
		}
	}

	@Override
	public Object zza_3() {
		List list = zzbg.zzcy_2;
		return ((zzqe) zzqf.zza.get()).zzb();
	}

	/**
	 * Writes the simple class name, an opening brace and the identity hash in hex, with no closing
	 * brace, or writes "null" for a null owner. Anonymous classes have an empty simple name, so
	 * the full name after its last dot is used instead.
	 */
	public static void buildShortClassTag(StringBuilder sb, LifecycleOwner cls) {
		String cname;
		if (cls == null) {
			sb.append("null");
		} else {
			cname = cls.getClass().getSimpleName();
			if (cname.length() <= 0) {
				cname = cls.getClass().getName();
				int end = cname.lastIndexOf('.');
				if (end > 0) {
					cname = cname.substring(end + 1);
				}
			}
			sb.append(cname);
			sb.append('{');
			sb.append(Integer.toHexString(System.identityHashCode(cls)));
		}
	}

	/**
	 * Searches the parallel arrays up to the shorter length and returns the value at the first
	 * index whose key equals the given value. A null key matches a null value, and the result is
	 * null when nothing matches.
	 */
	public static String lookup(String value, String[] keysArray, String[] valuesArray) {
		int size = Math.min(keysArray.length, valuesArray.length);
		for (int i = 0; i < size; i++) {
			String key = keysArray[i];
			boolean equals;
			if (value == null && key == null) {
				equals = true;
			} else if (value == null) {
				equals = false;
			} else {
				equals = value.equals(key);
			}
			if (equals) {
				return valuesArray[i];
			}
		}
		return null;
	}
}
