/*
 * Builds a result from the input whose meaning depends on kind. Kind 0 wraps an active plan as an
 * ActivePlanItem of the adapter passed as target. Any other kind ignores the input, resets the
 * tracking fields of a LiveTvSessionHandler target and returns null.
 */
package de.cyreno.android.common.iap.ui.upgrades;

import de.cyreno.android.common.iap.v3.flow.IapActivePlans;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvSessionHandler;

import java8.util.function.Function;

final class ActivePlanOrSessionResetFunction implements Function{
	private final int kind;
	private final Object target;
	/**
	 * kind must match the runtime type of target, or the cast in apply throws ClassCastException.
	 */
	ActivePlanOrSessionResetFunction(int kind, Object target){ this.kind=kind; this.target=target; }
	@Override
	public Object apply(Object o) {
		switch (kind){
			case 0 :
				IapProductPlanAdapter target0 = (IapProductPlanAdapter)target;
				IapActivePlans.ActivePlan plan = (IapActivePlans.ActivePlan)o;
				return target0.new ActivePlanItem(plan.plan, plan.subscription);
			default :
				LiveTvSessionHandler target1 = (LiveTvSessionHandler)target;
				target1.trackingState = 2;
				target1.currentTrackingChannelId = null;
				return null;
		}
	}
}
