package de.cyreno.android.common.notification.ui

import android.view.View
import android.view.ViewGroup

/** One kind of notifiable of the notification overview: makes the rows of those there are now. */
interface NotifiablePresenterFactory {
    suspend fun createPresenters(): List<NotifiablePresenter>
}

/** A row of the notification overview. */
interface NotifiablePresenter {
    fun createView(parent: ViewGroup): View

    /** Whether the row's notes change while it is listed: then it is made again each time it is bound. */
    fun hasVolatileAdditionalNotes(): Boolean

    /** The button that archives (stops) the notifiable, put into [parent] (the row's view); null for none. */
    @InflateFlags(InflateFlags.ATTACH_TO_PARENT)
    fun createArchiveButton(parent: ViewGroup): View?
}

/** How a presenter's method places the view that it makes. */
@Retention(AnnotationRetention.SOURCE)
annotation class InflateFlags(val value: Int) {
    companion object {
        /** The method itself adds the view to the parent it is given. */
        const val ATTACH_TO_PARENT = 1
    }
}
