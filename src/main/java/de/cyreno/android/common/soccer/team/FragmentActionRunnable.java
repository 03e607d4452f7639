/*
 * Runs one of two fragment actions, chosen by kind. Kind 0 reloads the team overview data. Any
 * other kind opens the stream quality dialog of the live TV controls. For the dialog, it first
 * decides whether the current network counts as mobile. It then takes the quality configurations
 * from the view model, filters them by that network type and sorts them by an integer key, largest
 * first. Finally it maps them into dialog options, and the dialog is shown only when at least one
 * option remains.
 */
package de.cyreno.android.common.soccer.team;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import androidx.fragment.app.Fragment;

import de.cyreno.android.common.ads.mobile.ui.AdsManager$$ExternalSyntheticLambda1;
import de.cyreno.android.common.helper.NetworkUtil$$ExternalSyntheticLambda0;
import de.cyreno.android.common.helper.NetworkUtil$$ExternalSyntheticLambda1;
import de.cyreno.android.common.helper.NetworkUtil$$ExternalSyntheticLambda2;
import de.cyreno.android.common.livetv.ui.dialogs.StreamSettingsSelectionDialog;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvControlsFragment;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvControlsFragment$$ExternalSyntheticLambda7;
import de.cyreno.android.common.soccer.competitions.CompetitionGroupAdapter$$ExternalSyntheticLambda0;
import de.cyreno.android.common.soccer.data.TvDataLoader$$ExternalSyntheticLambda6;
import de.cyreno.android.player.CFDrmPlayer$$ExternalSyntheticLambda6;
import de.cyreno.android.player.CFDrmPlayer$$ExternalSyntheticLambda7;
import de.cyreno.em2016.R;

import java.util.Collection;
import java.util.List;

import java8.util.Comparators;
import java8.util.J8Arrays;
import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class FragmentActionRunnable implements Runnable
{
	public final Fragment     target;
	public final int          kind;

	public FragmentActionRunnable(Fragment fragment, int kind)
	{
		this.kind = kind;
		target = fragment;
	}

	@Override
	public final void run()
	{
		switch (kind)
		{
			case 0:
			{
				SoccerTeamDetailOverviewFragment fragment = (SoccerTeamDetailOverviewFragment) target;
				fragment.loadData();
			}return;

			default:
			{
				LiveTvControlsFragment fragment = (LiveTvControlsFragment) target;
				// requireContext throws when the fragment is detached, so this branch has to run
				// while the fragment is attached.
				ConnectivityManager connectivityManager = (ConnectivityManager) fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				// Without connectivity information the connection is treated as mobile
				boolean isMobile = Optional.ofNullable(connectivityManager != null ?
													   (Boolean) Optional.ofNullable(
															   Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
																	   ? connectivityManager.getActiveNetwork()
																	   : (Network) J8Arrays.stream(connectivityManager.getAllNetworks())
																			   .filter(new NetworkUtil$$ExternalSyntheticLambda2(connectivityManager))
																			   .findFirst()
																			   .orElse(null)
													   ).map(new NetworkUtil$$ExternalSyntheticLambda0(0, connectivityManager))
														.map(new NetworkUtil$$ExternalSyntheticLambda1())
														.orElse(null)
															   : null).orElse(true);

				// LiveData.getValue returns null until a value has been set; the value is passed
				// unchanged into the preset check.
				Integer preferredMaxBitrate = fragment.viewModel.preferredMaxBitrate.getValue();
				// This label is the only input the configuration filter receives besides each
				// entry.
				String networkType = isMobile ? "cellular" : "wifi";

				// A null quality config gives an empty stream, so configs ends up empty and no
				// dialog appears. Reversing the int comparator puts the largest key first; for
				// example, keys 1000, 3000, 2000 become 3000, 2000, 1000.
				List configs = (List) Optional.ofNullable((Collection) fragment.viewModel.qualityConfig.getValue()).stream()
					.flatMap(new TvDataLoader$$ExternalSyntheticLambda6(1))
					.filter(new CFDrmPlayer$$ExternalSyntheticLambda6(3, networkType))
					.sorted(Comparators.reversed(Comparators.comparingInt(new CFDrmPlayer$$ExternalSyntheticLambda7(3))))
					.collect(Collectors.toList());

				// Built once from the preferred bitrate and the sorted list, and shared by the
				// mapping of every option.
				LiveTvControlsFragment$$ExternalSyntheticLambda7 isPreset = new LiveTvControlsFragment$$ExternalSyntheticLambda7(preferredMaxBitrate, configs);
				List options = (List) StreamSupport.stream(configs)
						.map(new CompetitionGroupAdapter$$ExternalSyntheticLambda0(1, isPreset))
						.collect(Collectors.toList());

				// When the filter leaves no configuration, the method returns without any dialog
				// or message.
				if(!options.isEmpty())
				{
					StreamSettingsSelectionDialog sdialog = new StreamSettingsSelectionDialog<>();
					sdialog.title = fragment.getString(isMobile ? R.string.title_select_streaming_quality_mobile : R.string.title_select_streaming_quality_wifi);
					sdialog.data = options;
					sdialog.onValueChosenListener = new AdsManager$$ExternalSyntheticLambda1(1, fragment);
					// Shown through the child fragment manager, so the dialog is owned by the
					// controls fragment rather than the activity.
					sdialog.show(fragment.getChildFragmentManager(), "audio_stream_quality");
				}
			}return;
		}
	}
}
