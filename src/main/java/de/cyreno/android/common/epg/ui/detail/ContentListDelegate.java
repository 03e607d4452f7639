/*
 * Acts as a function whose behaviour is chosen by kind. Kind 0 treats target as an
 * EpgDetailItemAdapter and creates a view holder for the given parent ViewGroup. Any other kind
 * treats target as a SoccerGameEventsView and builds an event item for the given substitution.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.view.ViewGroup;

import de.cyreno.android.api.models.SoccerSubstitution;
import de.cyreno.android.common.soccer.views.SoccerGameEventsView;

import java8.util.function.Function;

public final class ContentListDelegate implements Function {
	public final int kind;
    public final Object target;

	public ContentListDelegate(final int kind, final Object target) {
		this.kind = kind;
		this.target = target;
	}

	public Object apply(final Object t) {
        final Object target = this.target;
        switch(kind) {
        case 0:
            return ((EpgDetailItemAdapter) target).onCreateViewHolder((ViewGroup) t);
        default:
            final SoccerGameEventsView gameEventsView = (SoccerGameEventsView) target;
            final SoccerSubstitution sub = (SoccerSubstitution) t;
            // Calling getClass throws NullPointerException at once if the view is null, before its
            // context is read.
            gameEventsView.getClass();
		    return new SoccerGameEventsView.Item(gameEventsView.getContext(), sub, false);
        }
	}
}
