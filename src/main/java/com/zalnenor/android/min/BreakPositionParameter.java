/*
 * Turns an ad break position into the string value of the BREAKPOSITION named parameter. The
 * position comes either as an AdBreakPosition, mapped by its ordinal, or as a placement context
 * string that is first looked up by constant name. Anything unmatched yields "0".
 */
package com.zalnenor.android.min;

import androidx.fragment.app.FragmentActivity;

import de.tv.android.data.ModuleKt;
import de.tv.android.data.RepositoriesImpl;
import de.tv.module_locator.ModuleLocatorKt;

public final class BreakPositionParameter implements NamedValue
{
    /**
     * Held as Object; getValue casts it to String.
     */
    public final Object value;

    public BreakPositionParameter(final AdBreakPosition adBreakPosition)
    {
        if (adBreakPosition != null)
        {
            // Ordinals 1 to 4 map to "4", "1", "2" and "3". Ordinal 0, any higher ordinal and a
            // null position all fall through to "0".
            final int ordinal = adBreakPosition.ordinal();
            if (ordinal == 1)
            {
                this.value = "4";
                return;
            }
            if (ordinal == 2)
            {
                this.value = "1";
                return;
            }
            if (ordinal == 3)
            {
                this.value = "2";
                return;
            }
            if (ordinal == 4)
            {
                this.value = "3";
                return;
            }
        }

        this.value = "0";
    }

    /** The position that a tag's placement context names (an AdBreakPosition, case ignored; others: unknown). */
    public BreakPositionParameter(final String placementContext)
    {
        this(named(placementContext));
    }

    /**
     * A name matches a constant whose name is equal up to case. A null or unmatched name returns
     * null, which the delegated constructor turns into "0".
     */
    static AdBreakPosition named(final String name)
    {
        for (final AdBreakPosition position : AdBreakPosition.values())
        {
            if (position.name().equalsIgnoreCase(name))
            {
                return position;
            }
        }
        return null;
    }

    @Override
    public final String getName()
    {
        return "BREAKPOSITION";
    }

    @Override
    public final String getValue()
    {
        return (String) this.value;
    }

    /**
     * Fills value from the activity's module repositories through getSoccerGames, not from a break
     * position.
     */
    public BreakPositionParameter(final FragmentActivity activity)
    {
        this.value = ((RepositoriesImpl) ModuleKt.getRepositories(ModuleLocatorKt.getModules(activity))).getSoccerGames();
    }
}
