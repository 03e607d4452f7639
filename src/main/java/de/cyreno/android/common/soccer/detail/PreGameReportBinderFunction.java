/*
 * Fills the kickoff text of a pre-game report card. accept builds a
 * PreGameReportKickoffTextFunction from the binding and the item, then applies it to the item's
 * game.
 */
package de.cyreno.android.common.soccer.detail;

import de.cyreno.android.common.databinding.SoccerPregameReportBinding;

import java8.util.function.BiConsumer;

/**
 * Binds a {@link PreGameReportItem}: the kickoff text of its game.
 */
final class PreGameReportBinderFunction implements BiConsumer<SoccerPregameReportBinding, PreGameReportItem> {

    @Override
    public void accept(SoccerPregameReportBinding binding, PreGameReportItem item) {
        binding.kickoff.setText(new PreGameReportKickoffTextFunction(binding, item).apply(item.game));
    }
}
