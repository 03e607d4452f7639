/*
 * Stand-in for the EasyImage photo picker library (not served by any registry). Only the members
 * the app calls: a builder that keeps the chooser title for the picker it builds.
 */
package pl.aprilapps.easyphotopicker;

import android.content.Context;

public final class EasyImage {

    public final Context context;
    public final String chooserTitle;

    private EasyImage(Context context, String chooserTitle) {
        this.context = context;
        this.chooserTitle = chooserTitle;
    }

    public static final class Builder {
        private final Context context;
        private String chooserTitle = "";

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(context, chooserTitle);
        }
    }
}
