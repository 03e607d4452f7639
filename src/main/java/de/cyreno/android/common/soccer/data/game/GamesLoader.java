/*
 * Gives access to the soccer game repository, looked up through the module locator for a given
 * Context, with a shared AppContextSingleton holder built from the constructor reference; the
 * class is marked deprecated.
 */
package de.cyreno.android.common.soccer.data.game;

import android.content.Context;

import de.tv.android.data.ModuleKt;
import de.tv.android.data.soccer.repository.SoccerGameRepository;
import de.tv.android.util.AppContextSingleton;
import de.tv.module_locator.ModuleLocatorKt;

@Deprecated
public final class GamesLoader {

	public final static AppContextSingleton<GamesLoader> singleton = new AppContextSingleton<>(GamesLoader::new);
	public final SoccerGameRepository repository;

	public GamesLoader(Context context) {
		repository = ModuleKt.getRepositories(ModuleLocatorKt.getModules(context)).getSoccerGames();
	}

}
