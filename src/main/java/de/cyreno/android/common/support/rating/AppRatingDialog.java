/*
 * Shows a three-button rating prompt and saves the user's choice in the "RatingPref" shared
 * preferences as three mutually exclusive flags: dismissed, rated or postponed. The rate button
 * also opens the app's store details page through NavigationKt.navigate. The remind button and any
 * cancel go through onPostPoneClick, which also stores the current usage-day count from
 * AppStatistics. Each button handler closes the dialog with dismissAllowingStateLoss.
 */
package de.cyreno.android.common.support.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.cyreno.android.common.app.AppStatistics;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.em2016.R;

public class AppRatingDialog extends DialogFragment {
	@Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
		final Context context = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		String appName;

		builder.setMessage(R.string.rating_dialog_content);

		appName = context.getString(R.string.app_name);
		// The title and the rate button get " App" appended unless the name already contains
		// "App", so a name like "Foo" becomes "Foo App".
		if (!appName.contains("App")) {
			appName += " App";
		}
		builder.setTitle(String.format(getResources().getString(R.string.rating_dialog_title), appName));

		appName = context.getString(R.string.app_name);
		if (!appName.contains("App")) {
			appName += " App";
		}
		builder.setPositiveButton(getResources().getString(R.string.rating_dialog_ok, appName), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// After each choice exactly one of the three flags is true; here it is the rate
				// flag.
				context.getSharedPreferences("RatingPref", Context.MODE_PRIVATE)
					.edit()
					.putBoolean("dismissActionPerformed", false)
					.putBoolean("ratingActionPerformed", true)
					.putBoolean("postPonedActionPerformed", false)
					.apply();

				// The store link is built from this app's own package name.
				String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				NavigationKt.navigate(context, new IntentNavigationTarget(intent));

				dismissAllowingStateLoss();
			}
		});
		builder.setNeutralButton(R.string.rating_dialog_remind, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onPostPoneClick(true);
				dismissAllowingStateLoss();
			}
		});
		builder.setNegativeButton(R.string.rating_dialog_dismiss, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requireContext().getSharedPreferences("RatingPref", Context.MODE_PRIVATE)
					.edit()
					.putBoolean("dismissActionPerformed", true)
					.putBoolean("ratingActionPerformed", false)
					.putBoolean("postPonedActionPerformed", false)
					.apply();
				dismissAllowingStateLoss();
			}
		});
		return builder.create();
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Cancelling counts as postponing. False is passed because the dialog is already closing.
		onPostPoneClick(false);
	}

	/**
	 * Marks the prompt as postponed and saves the usage-day count at that moment under "usageDay".
	 * closeDialog decides whether the dialog is also dismissed. The fragment must be attached,
	 * because requireContext and requireActivity throw otherwise.
	 */
	public void onPostPoneClick(boolean closeDialog) {
		requireContext().getSharedPreferences("RatingPref", Context.MODE_PRIVATE)
			.edit()
			.putBoolean("dismissActionPerformed", false)
			.putBoolean("ratingActionPerformed", false)
			.putBoolean("postPonedActionPerformed", true)
			.putInt("usageDay", AppStatistics.singleton.getInstance(requireActivity()).getCurrentUsageDays())
			.apply();

		if (closeDialog) {
			dismissAllowingStateLoss();
		}
	}

}
