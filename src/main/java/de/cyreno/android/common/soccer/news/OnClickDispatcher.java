/*
 * Acts as a single click listener whose behaviour depends on classId, with target cast to the type
 * that id expects. Id 0 treats target as a NewsVideoActivity and starts playback only while its
 * play button is visible. Any other id treats target as a gameday GameItem and navigates to a game
 * detail intent. A target of the wrong type throws ClassCastException on click.
 */
package de.cyreno.android.common.soccer.news;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayAdapter;
import de.cyreno.android.common.soccer.util.SoccerDeeplinkHelper;

public final class OnClickDispatcher implements View.OnClickListener {
    private final int classId;
    private final Object target;

    public OnClickDispatcher(int classId, Object target) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch(classId) {
            case 0:
                NewsVideoActivity activity = (NewsVideoActivity)target;
                if (activity.binding.butPlay.getVisibility() == View.VISIBLE)
                    activity.playVideo();
                break;
            default:
                CompetitionGamedayAdapter.GameItem item = (CompetitionGamedayAdapter.GameItem)target;
                Context context = v.getContext();
                Intent intent;
                // The intent is built from the item's game and both teams, then wrapped as a
                // navigation target.
                intent = new SoccerDeeplinkHelper(context).getGameDetailIntent(item.game, item.teamA, item.teamB);
                NavigationKt.navigate(context, new IntentNavigationTarget(intent));
                break;
            }
    }
}
