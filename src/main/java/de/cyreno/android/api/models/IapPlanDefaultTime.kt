package de.cyreno.android.api.models

import java8.util.function.Supplier
import org.joda.time.DateTime

/** Supplies the start of the month [monthsAhead] months from now, the default end of a plan's time range. */
class IapPlanDefaultTime(private val monthsAhead: Int) : Supplier<DateTime> {
    override fun get(): DateTime = DateTime.now().withTimeAtStartOfDay().withDayOfMonth(1).plusMonths(monthsAhead)
}
