package de.cyreno.android.common.soccer.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.cyreno.android.api.models.SoccerCompetition;

/**
 * A layer of the soccer settings: what it does not hold itself it hands to the next layer.
 */
public abstract class SoccerSettingsStoreDecorator {

	@Nullable
	public final SoccerSettingsStoreDecorator next;

	protected SoccerSettingsStoreDecorator(@Nullable final SoccerSettingsStoreDecorator next) {
		this.next = next;
	}

	/** Milliseconds of the last change of the settings. */
	public long updatedAt() {
		return next == null ? 0L : next.updatedAt();
	}

	@Nullable
	public String getMyTeamId() {
		return next == null ? null : next.getMyTeamId();
	}

	public boolean isExcludedCompetition(@NonNull final SoccerCompetition competition) {
		return next != null && next.isExcludedCompetition(competition);
	}

	public void setExcludedCompetitionIds(@NonNull final java.util.Set<Integer> excluded) {
		if (next != null) next.setExcludedCompetitionIds(excluded);
	}

	public void setMyTeamId(final String teamId) {
		if (next != null) next.setMyTeamId(teamId);
	}
}
