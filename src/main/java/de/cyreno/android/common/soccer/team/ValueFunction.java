/*
 * Applies one of three conversions, chosen by kind. Kind 0 logs a loading failure and answers
 * whether a CancellationException is among its causes. Kind 1 returns the id of an active plan
 * item's plan. Any other kind streams an ArrayList.
 */
package de.cyreno.android.common.soccer.team;

import android.util.Log;

import de.cyreno.android.common.helper.Exceptions;
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlanAdapter;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import java8.util.function.Function;
import java8.util.stream.StreamSupport;

public final class ValueFunction
	implements Function
{
	public final int kind;

	public ValueFunction(int kind)
	{
		this.kind = kind;
	}

	@Override
	public final Object apply(Object value)
	{
		switch (kind)
		{
			case 0:
			{
				Throwable throwable = (Throwable) value;
				Log.w("TeamDetailOverview", "loadData: so sad!", throwable);
				// loadData uses this Boolean so that a cancelled load counts like a successful
				// one.
				return Exceptions.getFirstCause(CancellationException.class, throwable) != null;
			}

			case 1:
			{return ((IapProductPlanAdapter.ActivePlanItem) value).plan.getId();}

			default:
			{return StreamSupport.stream((ArrayList) value);}
		}
	}
}
