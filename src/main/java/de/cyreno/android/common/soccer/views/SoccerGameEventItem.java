package de.cyreno.android.common.soccer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.cyreno.em2016.R;

/**
 * One row of {@link SoccerGameEventsView}: minute, icon and player(s) of a goal, card or
 * substitution, on the side of its team (team A left, team B right).
 */
public class SoccerGameEventItem extends LinearLayout {

    public SoccerGameEventItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(SoccerGameEventsView.Item item) {
        ((TextView) findViewById(R.id.event_time)).setText(item.timeStr);
        ((ImageView) findViewById(R.id.event_icon)).setImageDrawable(item.icon);
        ((TextView) findViewById(R.id.event_text)).setText(item.secondaryText == null
                ? item.primaryText : item.primaryText + "\n" + item.secondaryText);
        setLayoutDirection(item.isTeamA ? LAYOUT_DIRECTION_LTR : LAYOUT_DIRECTION_RTL);
    }
}
