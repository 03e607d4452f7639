package de.cyreno.android.common.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A dialog waiting for an activity of the app to resume; onDismissed shows the next one.
 */
public interface PendingDialog
{
	@Nullable
	Dialog createDialog(@NonNull Activity activity, @NonNull Runnable onDismissed);
}
