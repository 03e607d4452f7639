package de.tv.android.data.arch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Tells the identity and the update time of an item. */
interface ItemAdapter<T> {
    fun getId(item: T): Any?
    fun getUpdatedAt(item: T): Any?
}

/** Passes an item on only when it is another item or the same one updated at another time. */
fun <T> Flow<T>.distinctUntilUpdated(adapter: ItemAdapter<T>): Flow<T> = distinctUntilChanged { old, new ->
    adapter.getId(old) == adapter.getId(new) && adapter.getUpdatedAt(old) == adapter.getUpdatedAt(new)
}
