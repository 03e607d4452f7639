/*
 * Lays out a game's substitutions, goals and cards as one vertical list of SoccerGameEventItem
 * views. setGame turns each event of both teams into an Item. Each Item parses the leading minute
 * of its event time and picks an icon and texts. The Items are merged, sorted with the latest
 * minute first and inflated into child views. A new game rebuilds the children only when its
 * substitutions, cards or goals differ from the current game's.
 */
package de.cyreno.android.common.soccer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.cyreno.android.api.models.SoccerCard;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.api.models.SoccerGoal;
import de.cyreno.android.api.models.SoccerSubstitution;
import de.cyreno.em2016.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java8.lang.Integers;
import java8.util.Objects;
import java8.util.function.Functions;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

public class SoccerGameEventsView extends LinearLayout {

    /**
     * The game last applied by setGame; it is compared with the next one so unchanged events skip
     * the rebuild.
     */
    public SoccerGame game;

    public SoccerGameEventsView(Context context) {
        super(context);
        init();
    }

    public SoccerGameEventsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SoccerGameEventsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SoccerGameEventsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public final void init() {
        // In the layout editor three placeholder rows are inflated so the preview shows sample
        // content; at runtime the view starts empty.
        if (isInEditMode()) {
            View.inflate(getContext(), R.layout.soccer_game_event_item, this);
            View.inflate(getContext(), R.layout.soccer_game_event_item, this);
            View.inflate(getContext(), R.layout.soccer_game_event_item, this);
        }
    }

    public void setGame(SoccerGame game) {

        // skip rebuilding the views when the events did not change
        if (this.game != null && game != null) {

            if (Objects.equals(this.game.getSubstitutions(), game.getSubstitutions())
                    && Objects.equals(this.game.getCards(), game.getCards())
                    && Objects.equals(this.game.getGoals(), game.getGoals())) {
                return;
            }
        }

        this.game = game;

        if (getChildCount() > 0) {
            removeAllViews();
        }

        if (this.game != null) {

            // create Item objects
            RefStreams.of(
                    StreamSupport.stream(game.getSubstitutions().getTeamA())
                            .map((s) -> new Item(getContext(), s, true)),
                    StreamSupport.stream(game.getSubstitutions().getTeamB())
                            .map((s) -> new Item(getContext(), s, false)),

                    StreamSupport.stream(game.getGoals().getTeamA())
                            .map((g) -> new Item(getContext(), g, true)),
                    StreamSupport.stream(game.getGoals().getTeamB())
                            .map((g) -> new Item(getContext(), g, false)),

                    StreamSupport.stream(game.getCards().getTeamA())
                            .map((c) -> new Item(getContext(), c, true)),
                    StreamSupport.stream(game.getCards().getTeamB())
                            .map((c) -> new Item(getContext(), c, false))
            )
                    // flatten all streams
                    .flatMap(Functions.identity())
                    // sort between teams
                    .sorted()
                    // render the items in order
                    .forEachOrdered(item -> {

                        // Inflating with a null root returns the unattached item view itself, so
                        // it can be cast, filled and then added.
                        final SoccerGameEventItem itemView = (SoccerGameEventItem) View.inflate(getContext(), R.layout.soccer_game_event_item, null);
                        itemView.setData(item);

                        // every SoccerGameEventItem in the list will draw it's background
                        itemView.setBackgroundResource(R.drawable.vertical_separator_line);
                        addView(itemView);
                    });

            // clear the background for the first child view
            if (getChildCount() > 0) {
                // Every row draws the separator line as its background; removing it from the first
                // row leaves separators only between rows.
                getChildAt(0).setBackground(null);
            }
        }
    }

    /**
     * Ordered by minute alone and in reverse, so sorting puts later events before earlier ones,
     * whatever their team or kind.
     */
    public static final class Item implements Comparable {

        /**
         * Captures the digits at the start of the time string; anything after them is ignored.
         */
        public static final Pattern timePattern = Pattern.compile("^(\\d+).*$");

        public final String timeStr;
        public final int minute;
        public final boolean isTeamA;

        public final Drawable icon;
        public final String primaryText;
        public final String secondaryText;

        public Item(Context context, SoccerSubstitution substitution, boolean isTeamA) {
            this.timeStr = substitution.getTime();
            this.minute = parseMinute(timeStr);
            this.primaryText = substitution.getPlayerIn();
            this.secondaryText = substitution.getPlayerOut();
            this.icon = ContextCompat.getDrawable(context, R.drawable.ic_substitution);
            this.isTeamA = isTeamA;
        }

        public Item(Context context, SoccerGoal goal, boolean isTeamA) {
            this.timeStr = goal.getTime();
            this.minute = parseMinute(timeStr);
            this.isTeamA = isTeamA;
            // An own goal gets a separate icon; the player name is the only text.
            this.icon = ContextCompat.getDrawable(context, goal.isOwnGoal() ? R.drawable.ic_own_goal : R.drawable.ic_goal);
            this.primaryText = goal.getPlayer();
            this.secondaryText = null;
        }

        public Item(Context context, SoccerCard card, boolean isTeamA) {
            this.timeStr = card.getTime();
            this.minute = parseMinute(timeStr);
            this.isTeamA = isTeamA;

            Drawable icon;
            // The card type is tested case-insensitively in the order Yellow, SecondYellow,
            // StraightRed. The fourth test reads getCard instead of getCardType, and anything left
            // unmatched falls back to the red-yellow icon.
            if ("Yellow".equalsIgnoreCase(card.getCardType())) {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_card_yellow);
            } else if ("SecondYellow".equalsIgnoreCase(card.getCardType())) {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_card_red_yellow);
            } else if ("StraightRed".equalsIgnoreCase(card.getCardType())) {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_card_red);
            } else if ("Red".equalsIgnoreCase(card.getCard())) {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_card_red);
            } else {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_card_red_yellow);
            }

            this.icon = icon;
            this.primaryText = card.getPlayer();
            this.secondaryText = null;
        }

        /**
         * Examples: "45+2" gives 45 and "90'" gives 90, while a string that does not start with a
         * digit, such as "HT", gives 0. Digits beyond the int range make parseInt throw
         * NumberFormatException.
         */
        public static int parseMinute(final String timeStr) {
            // rule: take leading number, ignore characters and + sign or any other character behind...
            Matcher m = timePattern.matcher(timeStr);
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
            return 0;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            // The arguments are swapped. For this at minute 10 and o at minute 80, compare(80, 10)
            // is positive, so the item at 80 sorts first; equal minutes compare as 0.
            return Integers.compare(((Item) o).minute, this.minute);
        }

    }

}
