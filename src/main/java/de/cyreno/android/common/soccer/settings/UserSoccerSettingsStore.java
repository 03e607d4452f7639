/*
 * Serves soccer settings from the logged-in user's account and falls back to the device store when
 * nobody is logged in. Reads use the account's settings or user info while logged in, and
 * otherwise ask the next store. Writes always reach the device store first and then go to the
 * account only for a logged-in user. Changing the favourite team updates the local user info and
 * notifies listeners before the request is sent; the request's failure path is handed to error
 * handlers, one of which gets the earlier info.
 */
package de.cyreno.android.common.soccer.settings;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.cyreno.android.api.ApiException;
import de.cyreno.android.api.models.ApiErrorType;
import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.UserInfo;
import de.cyreno.android.common.user.ActingUser;
import de.cyreno.android.user.ApiUser;
import de.cyreno.android.user.ConstantUserInfoFunction;
import de.cyreno.android.user.LogoutErrorFunction;
import de.cyreno.android.user.RestoreUserInfoOnErrorFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import java8.util.concurrent.CompletableFuture;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.joda.time.base.BaseDateTime;

public final class UserSoccerSettingsStore extends SoccerSettingsStoreDecorator {
	@NonNull public final ActingUser user;

	public UserSoccerSettingsStore (@NonNull final ActingUser user, @NonNull final DeviceSoccerSettingsStore next) {
		super( next );
		this.user = user;
	}

	@Override
	public long updatedAt () {
		if (user.isLoggedIn()) {
			// The account's own time for the exclusions setting wins; when it has none, the
			// device's time is used.
			final BaseDateTime updatedAt = user.user.userSettings.getLastUpdateTime( "excluded_soccer_competitions" );
			if (updatedAt != null) {
				return updatedAt.getMillis();
			}
		}
		return next.updatedAt();
	}

	@Nullable
	@Override
	public String getMyTeamId () {
		if (user.isLoggedIn()) {
			final String favoriteTeam = user.getUserInfo().getFavoriteSoccerTeamId();
			// An empty id from the account means no favourite and is reported as null.
			return TextUtils.isEmpty( favoriteTeam ) ? null : favoriteTeam;
		}
		return next.getMyTeamId();
	}

	@Override
	public boolean isExcludedCompetition (@NonNull final SoccerCompetition competition) {
		if (user.isLoggedIn()) {
			// Logged-in users are answered only from the account, whose ids are strings, so
			// competition 42 matches only the entry "42"; the empty default list means nothing is
			// excluded.
			return ((List<?>) user.user.userSettings.getSetting( "excluded_soccer_competitions", new ArrayList<>() )).contains( String.valueOf( competition.getId() ) );
		} else {
			return super.isExcludedCompetition( competition );
		}
	}

	@Override
	public void setExcludedCompetitionIds (final @NonNull Set<Integer> excluded) {
		// Runs whether or not a user is logged in, so the device copy follows every change.
		super.setExcludedCompetitionIds( excluded );
		if (user.isLoggedIn()) {
			// A last-change time that lies ahead of the device clock stops the account write,
			// leaving only the device update above.
			if (updatedAt() > System.currentTimeMillis())
				return;
			//noinspection EmptyCatchBlock
			try {
				// Any failure while converting or saving is dropped, so the device write above
				// still stands.
				final List<String> ids = StreamSupport.stream( excluded ).map( String::valueOf ).collect( Collectors.toList() );
				user.user.userSettings.setSetting( ids, "excluded_soccer_competitions" );
			} catch (Throwable ignored) {
			}
		}
	}

	@Override
	public void setMyTeamId (final String teamId) {
		super.setMyTeamId( teamId );
		if (user.isLoggedIn()) {
			// A null id is sent as an empty string, which getMyTeamId reads back as null.
			final String favoriteTeamId = teamId == null ? "" : teamId;
			final ApiUser apiUser = user.user;
			if (!apiUser.loggedIn.get()) {
				CompletableFuture.failedFuture( new ApiException( "logged in user required", ApiErrorType.LOGIN_REQUIRED, 500, null, null, null, null, null ) );
			} else {
				// the local user info is updated before the request is sent
				final AtomicReference<UserInfo> userInfo = apiUser.userInfo;
				final UserInfo previousInfo = userInfo.get();
				final UserInfo updatedInfo = previousInfo.setFavoriteTeamId( favoriteTeamId );
				userInfo.set( updatedInfo );
				apiUser.notifyStateUpdate();
				// Failures pass first through the handler built from the user and then through the
				// one holding the earlier info, and success maps to the updated info; the future
				// is not kept or awaited.
				apiUser.api.updateMyTeam( favoriteTeamId )
						.exceptionally( (java8.util.function.Function) new LogoutErrorFunction( apiUser ) )
						.exceptionally( (java8.util.function.Function) new RestoreUserInfoOnErrorFunction( apiUser, previousInfo ) )
						.thenApply( new ConstantUserInfoFunction( updatedInfo ) );
			}
		}
	}
}
