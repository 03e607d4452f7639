/*
 * Combines two Boolean values with logical OR; a null argument throws when it is unboxed.
 */
package de.cyreno.android.common.soccer.team;

import java8.util.function.BinaryOperator;

public final class BooleanOrOperator implements BinaryOperator
{
	@Override
	public final Object apply(Object left, Object right)
	{
		return ((Boolean) left) || ((Boolean) right);
	}
}
