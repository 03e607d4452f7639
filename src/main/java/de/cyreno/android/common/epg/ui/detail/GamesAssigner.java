/*
 * Plays two roles, depending on what target holds: as a BiFunction it stores a collection into a
 * DataContentAdapter's games and passes the string through, and as an accessibility command it
 * forwards the call to a BottomSheetDragHandleView.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import java.util.Collection;

import java8.util.function.BiFunction;

public final class GamesAssigner implements AccessibilityViewCommand, BiFunction {
	public final Object target;

	public GamesAssigner(final Object target) {
		this.target = target;
	}

	@Override
	public final Object apply(final Object obj, final Object obj2) {
		final DataContentAdapter adapter = (DataContentAdapter) this.target;
		final String value = (String) obj;
		// Replaces games on the shared adapter as a side effect, and the string is returned
		// unchanged so later steps still receive it.
		adapter.games = (Collection) obj2;
		return value;
	}

	@Override
	public final boolean perform(final View view, final AccessibilityViewCommand.CommandArguments commandArguments) {
		return BottomSheetDragHandleView.$r8$lambda$xAn_b_a4Gk3yqfHJB7SUvsig1zc((BottomSheetDragHandleView) this.target, view, commandArguments);
	}
}
