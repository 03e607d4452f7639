/*
 * Picks the device format from a boolean resource read through the provider's application context:
 * true gives the tablet format, false the phone format.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models.DeviceFormat;

import de.cyreno.em2016.R;

public final class DeviceFormatSupplier implements Supplier2 {

    public final DeviceInfoProvider provider;

    public DeviceFormatSupplier(final DeviceInfoProvider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        final boolean tablet = provider.appContext.getResources().getBoolean(R.bool.feedad_tablet);
        return tablet ? DeviceFormat.DeviceFormatTablet : DeviceFormat.DeviceFormatPhone;
    }
}
