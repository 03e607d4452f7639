/*
 * Builds the kickoff line of the pre-game report from a day label and a clock text, placed into a
 * localized template. Both parts are taken from the start time of the held item's game. Resource
 * strings are read through the context of the binding's root view.
 */
package de.cyreno.android.common.soccer.detail;

import android.content.Context;

import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.databinding.SoccerPregameReportBinding;
import de.cyreno.android.common.helper.DateUtil;
import de.cyreno.em2016.R;

import java8.util.Optional;
import java8.util.function.Function;

import org.joda.time.DateTime;

/**
 * Function to create the "Kick-Off Time"-Text
 */
final class PreGameReportKickoffTextFunction implements Function<SoccerGame, String> {

    final SoccerPregameReportBinding binding;
    final PreGameReportItem item;

    public PreGameReportKickoffTextFunction(SoccerPregameReportBinding binding, PreGameReportItem item) {
        this.binding = binding;
        this.item = item;
    }

    @Override
    public String apply(SoccerGame game) {
        Context context = binding.getRoot().getContext();

        String gameTime = DateUtil.toLocalString(context.getString(R.string.soccer_kickoff_date_format), item.game.getStarttime());

        // Relative day name, falling back to the formatted day.
        String dayFallback = DateUtil.toLocalString(context.getString(R.string.soccer_kickoff_day_fallback_format), item.game.getStarttime());
        // The fallback is formatted before this lookup, so it is computed even when a relative day
        // name exists.
        String day = Optional.ofNullable(DateUtil.getRelativeDayName(context, item.game.getStarttime()))
                .orElse(dayFallback);

        // The template receives the day as its first argument and the time as its second.
        return context.getString(R.string.soccer_kickoff_date_text, day, gameTime);
    }
}
