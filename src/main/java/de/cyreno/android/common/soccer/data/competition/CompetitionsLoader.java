/*
 * Gives access to the soccer competition repository, looked up through the module locator for a
 * Context, together with the app id string read from resources; one shared instance is kept in an
 * AppContextSingleton.
 */
package de.cyreno.android.common.soccer.data.competition;

import android.content.Context;

import de.cyreno.em2016.R;
import de.tv.android.data.ModuleKt;
import de.tv.android.data.soccer.repository.SoccerCompetitionRepository;
import de.tv.android.util.AppContextSingleton;
import de.tv.module_locator.ModuleLocatorKt;

public final class CompetitionsLoader {

	/**
	 * The constructor reference acts as the factory, so the holder builds instances from the
	 * Context it is given.
	 */
	public final static AppContextSingleton<CompetitionsLoader> singleton = new AppContextSingleton<>(CompetitionsLoader::new);
	public final SoccerCompetitionRepository repository;
	public final String appId;

	public CompetitionsLoader(Context context) {
		this.repository = ModuleKt.getRepositories(ModuleLocatorKt.getModules(context)).getSoccerCompetitions();
		// Reads the resource once, at construction, so later resource changes are not seen by an
		// existing instance.
		appId = context.getString(R.string.app_id);
	}
}
