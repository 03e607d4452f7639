/*
 * Builds the shared live TV data graph once per application context: a channel source, a
 * permission source, and two filtered channel lists built from them. liveTvChannels combines all
 * channels with the permissions. userLiveTvChannels first passes the channels through the EPG user
 * settings, and those settings are reapplied whenever the channels or the login state change.
 */
package de.cyreno.android.common.livetv.data;

import android.content.Context;

import de.cyreno.android.api.CyrenoApi;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.epg.data.Channels;
import de.cyreno.android.common.epg.data.ChannelsLoader;
import de.cyreno.android.common.epg.settings.EpgSettings;
import de.cyreno.android.common.helper.live_data.CombiningLiveData;
import de.cyreno.android.common.iap.v3.flow.IapProductsSession;
import de.cyreno.android.common.user.ActingUser;
import de.cyreno.em2016.R;
import de.tv.android.util.AppContextSingleton;

public final class LiveTvData {
	public static final AppContextSingleton<LiveTvData> singleton = new AppContextSingleton<>(LiveTvData::new);

	/**
	 * Delegates to singleton, whose factory is this class's constructor.
	 */
	public static LiveTvData getInstance(Context context) {
		return singleton.getInstance(context);
	}


	public final Channels channels;
	public final LiveTvPermissions permissions;
	public final LiveTvChannels liveTvChannels;
	public final LiveTvChannels userLiveTvChannels;

	public LiveTvData(Context context) {
		CyrenoApi api = ((CFApi) CFApi.Companion.getInstance(context)).api.service;
		ActingUser user = ActingUser.getInstance(context);
		EpgSettings epgSettings = new EpgSettings(context);

		// Channels
		channels = new Channels(ChannelsLoader.getInstance(context)::loadChannelsAndGroups);

		// Permissions
		permissions = new LiveTvPermissions(user.loginState, api, IapProductsSession.getInstance());

		// Own channels
		String[] supportedStreamTypes = context.getResources().getStringArray(R.array.livetv_supported_stream_types);
		liveTvChannels = new LiveTvChannels(channels, permissions.data, supportedStreamTypes);
		// The reducer ignores loggedIn; login state is a source only so that a login change
		// reapplies the user settings to the current channels.
		userLiveTvChannels = new LiveTvChannels(new CombiningLiveData<>(channels, user.loginState, (channelList, loggedIn) -> epgSettings.applyUserSettings(channelList)), permissions.data, supportedStreamTypes);
	}


}
