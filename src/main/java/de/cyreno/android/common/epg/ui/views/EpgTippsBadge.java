/*
 * Shows a styled text badge for a Broadcast: the hero label if it is a hero, otherwise the tipp
 * label if it is a tipp, and it is hidden in every other case, including a null broadcast. In the
 * layout editor it shows the hero label so the badge can be previewed.
 */
package de.cyreno.android.common.epg.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.em2016.R;

public class EpgTippsBadge extends AppCompatTextView {
    public Broadcast broadcast;

    public EpgTippsBadge(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.epgTippsBadgeStyle);
        init();
    }

    public EpgTippsBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EpgTippsBadge(Context context) {
        super(context, null, R.attr.epgTippsBadgeStyle);
        init();
    }

    public final void init() {
        if (isInEditMode()) {
            setText(R.string.lbl_broadcast_hero);
            setVisibility(VISIBLE);
        }
    }

    public void setBroadcast(Broadcast broadcast) {
        this.broadcast = broadcast;
        // A null broadcast, or one that is neither hero nor tipp, hides the badge and leaves the
        // previous text unchanged.
        if (this.broadcast == null || (!this.broadcast.isHero() && !this.broadcast.isTipp())) {
            setVisibility(GONE);
            return;
        }

        // Hero takes precedence when a broadcast is both hero and tipp.
        if (this.broadcast.isHero()) {
            setText(R.string.lbl_broadcast_hero);
            setVisibility(VISIBLE);
        }
        else {
            setText(R.string.lbl_broadcast_tipp);
            setVisibility(VISIBLE);
        }
    }
}
