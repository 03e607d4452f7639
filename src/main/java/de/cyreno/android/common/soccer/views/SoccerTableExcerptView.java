/*
 * Renders a vertical excerpt of a competition table: a header followed by one row per team in rank
 * order, where each row can carry relegation flags and opens that team's detail screen when
 * tapped. Each setter replaces one field and then calls updateLayout, which throws away every
 * child and rebuilds the whole table, so the view keeps no incremental state. The constructor that
 * takes competition and teams only stores them and calls init, so no rows appear until a setter
 * runs. The padding sizes are computed once in init and reused for every rebuild.
 */
package de.cyreno.android.common.soccer.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import de.tv.android.util.DimensionsKt;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.api.models.SoccerTeam;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.databinding.SoccerCompetitionTableHeaderBinding;
import de.cyreno.android.common.databinding.SoccerCompetitionTableItemBinding;
import de.cyreno.android.common.soccer.team.SoccerTeamDetailActivity;
import de.cyreno.android.common.soccer.util.RelegationStrategy;
import de.cyreno.em2016.R;

import java.util.Collection;

import java8.util.stream.StreamSupport;

public class SoccerTableExcerptView extends LinearLayout {

    public SoccerCompetition competition;

    public Collection<SoccerCompetitionTeam> teams;

    public RelegationStrategy relegationStrategy;

    public int hPadding;

    public int topPadding;

    public int spacingPadding;

    public SoccerTableExcerptView(final Context context, final SoccerCompetition competition, final Collection<SoccerCompetitionTeam> teams) {
        super(context);

        this.competition = competition;
        this.teams = teams;

        init();
    }

    /**
     * In edit mode, a header and four row layouts are inflated without data so the layout preview
     * has something to draw. Outside edit mode the view starts empty. The paddings of 8, 16 and 1
     * are converted to pixels by DimensionsKt.getPx.
     */
    public final void init() {
        setOrientation(VERTICAL);
        if (isInEditMode()) {
            inflate(getContext(), R.layout.soccer_competition_table_header, this);
            inflate(getContext(), R.layout.soccer_competition_table_item, this);
            inflate(getContext(), R.layout.soccer_competition_table_item, this);
            inflate(getContext(), R.layout.soccer_competition_table_item, this);
            inflate(getContext(), R.layout.soccer_competition_table_item, this);
        }

        hPadding = DimensionsKt.getPx(8);
        topPadding = DimensionsKt.getPx(16);
        spacingPadding = DimensionsKt.getPx(1);
    }

    public void setCompetition(final SoccerCompetition competition) {
        this.competition = competition;
        updateLayout();
    }

    public void setRelegationStrategy(final RelegationStrategy relegationStrategy) {
        this.relegationStrategy = relegationStrategy;
        updateLayout();
    }

    public void setTeams(final Collection<SoccerCompetitionTeam> teams) {
        this.teams = teams;
        updateLayout();
    }

    /**
     * Every call starts from an empty view, so calling a setter twice never duplicates rows. If
     * competition or teams is null, or teams is empty, the view stays empty. A null
     * relegationStrategy is allowed; the rows are then drawn without indicators.
     */
    public final void updateLayout() {
        if(getChildCount() > 0) {
            removeAllViews();
        }

        if (competition == null || teams == null || teams.isEmpty()) {
            return;
        }

        // The header is inflated with attachToParent set to true, so it becomes the first child,
        // above all rows.
        final SoccerCompetitionTableHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.soccer_competition_table_header, this, true, null);
        binding.setShowIndicators(false);

        // The header gets top padding but no bottom padding, and the same horizontal padding as
        // the rows so their columns line up.
        binding.getRoot().setPadding(hPadding, topPadding, hPadding, 0);

        // rows in table order
        StreamSupport.stream(teams).sorted((team1, team2) -> Integer.compare(team1.getRank(), team2.getRank())).forEachOrdered(
            team -> {
                final SoccerCompetitionTableItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.soccer_competition_table_item, this, true, null);
                itemBinding.setTeam(team);
                // Each flag is false when no strategy is set, so nothing is evaluated against a
                // null strategy.
                itemBinding.setIsBottomRelegationTeam(relegationStrategy != null && relegationStrategy.isBottomRelegationTeam(team));
                itemBinding.setIsBottomTeam(relegationStrategy != null && relegationStrategy.isBottomTeam(team));
                itemBinding.setIsTopRelegationTeam(relegationStrategy != null && relegationStrategy.isTopRelegationTeam(team));
                itemBinding.setIsTopTeam(relegationStrategy != null && relegationStrategy.isTopTeam(team));
                itemBinding.setShowIndicators(relegationStrategy != null);
                // The spacingPadding top margin leaves a gap above each row. For example, with
                // three teams there are three such gaps, including one between the header and the
                // first row.
                final ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, spacingPadding, 0, 0);
                final View view1 = itemBinding.getRoot();
                view1.setLayoutParams(layoutParams);
                // Only the horizontal padding is replaced; the vertical padding defined in the row
                // layout is kept.
                view1.setPadding(hPadding, view1.getPaddingTop(), hPadding, view1.getPaddingBottom());
                // A tapped row opens the team's detail.
                view1.setOnClickListener(v -> NavigationKt.navigate(v.getContext(), new IntentNavigationTarget(new Intent(v.getContext(), SoccerTeamDetailActivity.class)
                        .putExtra("team", new SoccerTeam(team)).putExtra("startOnNewsTab", false))));
            }
        );
    }

    /**
     * XML-inflated views start with null competition and teams, so updateLayout returns early
     * until both are set through the setters.
     */
    public SoccerTableExcerptView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SoccerTableExcerptView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public SoccerTableExcerptView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

}
