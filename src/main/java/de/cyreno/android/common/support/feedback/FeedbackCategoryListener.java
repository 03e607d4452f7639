package de.cyreno.android.common.support.feedback;

import android.content.DialogInterface;

import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;

/**
 * Stores the picked category on the activity and updates its label.
 */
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
        // which indexes both values(5) and categoryNames, so both arrays must keep the same order.
        activity.selectedCategory = SolverVariable$Type$EnumUnboxingSharedUtility.values(5)[which];
        activity.categoryDisplay.setText(categoryNames[which]);
        // Single-choice items do not close the dialog themselves.
        dialog.dismiss();
    }
}
