/*
 * Applies a choice made in the category dialog: the matching enum value is stored in the activity,
 * the label shown in categoryDisplay is updated, and the dialog is closed.
 */
package de.cyreno.android.common.support.feedback;

import android.content.DialogInterface;

public final class FeedbackCategoryListener implements DialogInterface.OnClickListener {

    public final FeedbackActivity activity;
    public final String[] categoryNames;

    public FeedbackCategoryListener(final FeedbackActivity activity, final String[] categoryNames) {
        this.activity = activity;
        this.categoryNames = categoryNames;
    }

    @SuppressWarnings("Convert2Lambda")
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // which indexes both values() and categoryNames, so both arrays must keep the same order.
        activity.selectedCategory = FeedbackCategory.values()[which];
        activity.categoryDisplay.setText(categoryNames[which]);
        dialog.dismiss();
    }
}
