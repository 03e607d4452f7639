/*
 * Shows the competitions passed in the intent, each marked selected unless the soccer settings
 * exclude it, and writes the new exclusions back when the user confirms. onCreate builds the map
 * from competition to selected flag, and getContentView binds it. The done menu item turns the
 * view's selected ids into the excluded set, while the home button closes without touching the
 * settings.
 */
package de.cyreno.android.common.soccer.competitions;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.IntentCompat;
import androidx.databinding.DataBindingUtil;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.common.databinding.ActivitySoccerCompetitionSelectionViewBinding;
import de.cyreno.android.common.soccer.settings.SoccerSettings;
import de.cyreno.android.common.ui.activities.ToolbarActivity;
import de.cyreno.em2016.R;

import java.util.Map;
import java.util.Set;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class CompetitionSelectionActivity extends ToolbarActivity
{
	public CompetitionSelectionView selectionView;
	public SoccerSettings soccerSettings;
	public Map<SoccerCompetition, Boolean> competitions;

	@Override
	public View getContentView(ViewGroup parent)
	{
		final ActivitySoccerCompetitionSelectionViewBinding binding =
				DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_soccer_competition_selection_view, parent, false);

		// Binds the map built in onCreate, so that map has to exist before the content view is
		// made.
		binding.setCompetitions(competitions);
		selectionView = binding.selectionView;
		return binding.getRoot();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		soccerSettings = SoccerSettings.singleton.getInstance(this);
		Intent intent = getIntent();
		// Built before super.onCreate so the map is ready when the content view is bound; a
		// missing extra gives an empty map, and a competition listed twice makes toMap throw.
		competitions = (Map<SoccerCompetition, Boolean>) ((Optional) Optional.ofNullable(IntentCompat.getParcelableArrayListExtra(intent, "competitions", SoccerCompetition.class))).stream().flatMap(list -> StreamSupport.stream((java.util.List<SoccerCompetition>) list)).collect(Collectors.toMap(competition -> competition,
				(competition) -> !soccerSettings.store.isExcludedCompetition((SoccerCompetition) competition)));
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setupToolbar()
	{
		super.setupToolbar();
		// A null indicator puts back the theme's default up icon.
		getSupportActionBar().setHomeAsUpIndicator(null);
		setTitle(R.string.soccer_filter_competitions_header);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.soccer_competition_selection, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		if(menuItem.getItemId() == R.id.menu_item_done)
		{
			Set<Integer> selection = selectionView.getSelection();

			// Every competition shown whose id the view didn't return as selected becomes
			// excluded.
			final Set<Integer> excludedIds = (Set<Integer>) StreamSupport.stream(competitions.keySet()).map(SoccerCompetition::getId).filter(id -> !selection.contains(id)).collect(Collectors.toSet());
			soccerSettings.store.setExcludedCompetitionIds((Set)excludedIds);
			setResult(RESULT_OK);
			finish();
			return true;
		}
		else if(menuItem.getItemId() == android.R.id.home)
		{
			// Cancelling leaves the stored exclusions as they were.
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
