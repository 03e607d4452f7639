/*
 * Function whose result depends on kind. Kind 0 turns a disclaimer array into a stream, which
 * suits a flatMap step. Any other kind takes a competition group item and returns its group.
 */
package de.cyreno.android.common.iap.ui.upgrades;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.common.soccer.competitions.CompetitionGroupAdapter;

import java8.util.J8Arrays;
import java8.util.function.Function;

final class DisclaimerStreamOrGroupFunction implements Function {
	private final int kind;
	DisclaimerStreamOrGroupFunction(int kind){ this.kind=kind; }
	@Override
	public Object apply(Object o) {
		switch (kind){
			case 0 :
				return J8Arrays.stream(((IapPlan.Disclaimer[])o));
			default:
				CompetitionGroupAdapter.GroupItem item = (CompetitionGroupAdapter.GroupItem)o;
				return item.getGroup();
		}
	}
}
