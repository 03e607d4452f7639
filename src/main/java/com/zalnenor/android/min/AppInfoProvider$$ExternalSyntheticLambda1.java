/*
 * Supplier2 whose result depends on the class id fixed at construction. With id 0, f$0 must be an
 * AppInfoProvider, and the supplier reads the app's version name through that provider's context,
 * falling back to an empty string. With any other id, it returns f$0 itself.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfoProvider$$ExternalSyntheticLambda1 implements Supplier2 {
    public final int $r8$classId;
    public final Object f$0;

    public AppInfoProvider$$ExternalSyntheticLambda1(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override
    public final Object get() {
        switch (this.$r8$classId) {
            case 0: {
                // The provider's stored context is used, not one passed in, so the lookup always
                // concerns that provider's own package.
                Context context = ((AppInfoProvider) this.f$0).context;
                // The version name is empty when it is missing or the package can't be resolved.
                try {
                    String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    if (versionName != null) {
                        return versionName;
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                return "";
            }
            default:
                // For any non-zero id, f$0 must be a String, or the cast throws
                // ClassCastException.
                return (String) this.f$0;
        }
    }
}
