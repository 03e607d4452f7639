/*
 * Reports a user's team choice on a check-in card. It ignores changes when the checked button is
 * missing or not pressed, so changes made in code are not reported. It then passes the team A id,
 * the team B id, or 0 for any other button to the item's onTeamSelectedListener.
 */
package de.cyreno.android.common.soccer.detail;

import android.view.View;
import android.widget.RadioGroup;

import de.cyreno.em2016.R;

public final /* synthetic */ class CheckinItem$ViewFactory$$ExternalSyntheticLambda2 implements android.widget.RadioGroup.OnCheckedChangeListener {
    public final /* synthetic */ CheckinItem item;

    public /* synthetic */ CheckinItem$ViewFactory$$ExternalSyntheticLambda2(CheckinItem checkinItem) {
        this.item = checkinItem;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        View button = radioGroup.findViewById(checkedId);
        if (button == null || !button.isPressed()) {
            return;
        }
        CheckinItem checkinItem = this.item;
        this.item.onTeamSelectedListener.accept(Integer.valueOf(checkedId == R.id.teamAName ? checkinItem.game.getTeamAId() : checkedId == R.id.teamBName ? checkinItem.game.getTeamBId() : 0));
    }
}
