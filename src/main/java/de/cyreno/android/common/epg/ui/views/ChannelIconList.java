/*
 * Horizontal RecyclerView of channel icons, spaced by a margin decoration and backed by a
 * ChannelIconAdapter. setChannels replaces the adapter's SortedList contents. It sorts and
 * de-duplicates the incoming channels in place and then either adopts them as the backing array or
 * merges them with the existing items, sending the insert and change notifications inside one
 * batch.
 */
package de.cyreno.android.common.epg.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.ui.util.item_decorators.MarginDecoration;
import de.cyreno.em2016.R;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;

public class ChannelIconList extends RecyclerView {
    public ChannelIconAdapter adapter;

    public ChannelIconList(@NonNull Context context) {
        super(context);
        init();
    }

    public ChannelIconList(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ChannelIconList(@NonNull Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    public final void init() {
        Context context = getContext();
        setClipToPadding(false);
        // 0 is the horizontal orientation, not reversed; clipToPadding false lets icons scroll
        // into the padding.
        setLayoutManager(new LinearLayoutManager(context, 0, false));
        MarginDecoration marginDecoration = new MarginDecoration(context, R.dimen.default_list_item_spacing, 0);
        marginDecoration.collapseMargin = true;
        addItemDecoration(marginDecoration);
        ChannelIconAdapter channelIconAdapter = new ChannelIconAdapter();
        this.adapter = channelIconAdapter;
        setAdapter(channelIconAdapter);
    }

    /**
     * null clears the list; otherwise every current item is dropped and replaced by the given
     * collection.
     */
    public void setChannels(Collection<Channel> collection) {
        if (collection == null) {
            this.adapter.data.clear();
            return;
        }
        SortedList sortedList = this.adapter.data;
        // This outer batch buffers every callback until the endBatchedUpdates at the end of the
        // method, so the adapter receives one combined set of notifications.
        sortedList.beginBatchedUpdates();
        sortedList.clear();
        // The array uses the list's element class, so it can later become the SortedList backing
        // array directly.
        Object[] array = collection.toArray((Object[]) Array.newInstance(sortedList.mTClass, collection.size()));
        // Fails if this is called from inside a SortedList callback while a mutation is in
        // progress.
        sortedList.throwIfInMutationOperation();
        // An empty collection skips straight to the end and leaves the list cleared.
        if (!(array.length == 0 || array.length < 1)) {
            int newIndex = 0;
            int deduplicate;
            if (array.length == 0) {
                deduplicate = 0;
            } else {
                // sort, then drop duplicates in place; a later equal item replaces the earlier one
                Arrays.sort(array, sortedList.mCallback);
                // deduplicate is the write index (the count of kept items), and rangeStart is the
                // first kept slot of the current run of equal-position items. Example: positions
                // 1, 2, 2 with ids a, b, c sort to a, b, c. b differs from a, so it is kept at
                // slot 1 and the run starts there. c ties with b, no kept slot in the run has c's
                // id, so c is appended and three items remain. If c had b's id, it would overwrite
                // slot 1 and two items would remain.
                int rangeStart = 0;
                deduplicate = 1;
                for (int index = 1; index < array.length; index++) {
                    Object item = array[index];
                    if (sortedList.mCallback.compare(array[rangeStart], item) == 0) {
                        int sameIndex = rangeStart;
                        while (true) {
                            if (sameIndex >= deduplicate) {
                                sameIndex = -1;
                                break;
                            }
                            if (sortedList.mCallback.areItemsTheSame(array[sameIndex], item)) {
                                break;
                            }
                            sameIndex++;
                        }
                        if (sameIndex != -1) {
                            array[sameIndex] = item;
                        } else {
                            if (deduplicate != index) {
                                array[deduplicate] = item;
                            }
                            deduplicate++;
                        }
                    } else {
                        if (deduplicate != index) {
                            array[deduplicate] = item;
                        }
                        rangeStart = deduplicate++;
                    }
                }
            }
            // A non-empty list is merged item by item; an empty one takes the de-duplicated array
            // as it is.
            if (sortedList.mSize != 0) {
                // A batch is opened here only if the callback is not already a batching one, so
                // events are buffered exactly once.
                boolean batch = !(sortedList.mCallback instanceof SortedList.BatchedCallback);
                if (batch) {
                    sortedList.beginBatchedUpdates();
                }
                sortedList.mOldDataStart = 0;
                int size = sortedList.mSize;
                sortedList.mOldDataSize = size;
                sortedList.mOldData = sortedList.mData;
                sortedList.mNewDataStart = 0;
                // The new backing array has room for both sets plus 10 spare slots for later
                // inserts.
                sortedList.mData = (Object[]) Array.newInstance(sortedList.mTClass, deduplicate + size + 10);
                while (true) {
                    int oldStart = sortedList.mOldDataStart;
                    int oldSize = sortedList.mOldDataSize;
                    // The merge runs until both the old items and the new items are used up.
                    if (oldStart < oldSize || newIndex < deduplicate) {
                        // With the old items used up, the remaining new items are copied in one
                        // block and reported as a single range insert.
                        if (oldStart == oldSize) {
                            int count = deduplicate - newIndex;
                            System.arraycopy(array, newIndex, sortedList.mData, sortedList.mNewDataStart, count);
                            int newStart = sortedList.mNewDataStart + count;
                            sortedList.mNewDataStart = newStart;
                            sortedList.mSize += count;
                            sortedList.mCallback.onInserted(newStart - count, count);
                            break;
                        } else if (newIndex == deduplicate) {
                            int count = oldSize - oldStart;
                            System.arraycopy(sortedList.mOldData, oldStart, sortedList.mData, sortedList.mNewDataStart, count);
                            sortedList.mNewDataStart += count;
                            break;
                        } else {
                            Object oldItem = sortedList.mOldData[oldStart];
                            Object newItem = array[newIndex];
                            int compare = sortedList.mCallback.compare(oldItem, newItem);
                            // The new item sorts first, so it is inserted before the current old
                            // item.
                            if (compare > 0) {
                                Object[] data = sortedList.mData;
                                int position = sortedList.mNewDataStart;
                                sortedList.mNewDataStart = position + 1;
                                data[position] = newItem;
                                sortedList.mSize++;
                                newIndex++;
                                sortedList.mCallback.onInserted(position, 1);
                            } else if (compare != 0 || !sortedList.mCallback.areItemsTheSame(oldItem, newItem)) {
                                Object[] data = sortedList.mData;
                                int position = sortedList.mNewDataStart;
                                sortedList.mNewDataStart = position + 1;
                                data[position] = oldItem;
                                sortedList.mOldDataStart++;
                            } else {
                                Object[] data = sortedList.mData;
                                int position = sortedList.mNewDataStart;
                                sortedList.mNewDataStart = position + 1;
                                data[position] = newItem;
                                newIndex++;
                                sortedList.mOldDataStart++;
                                if (!sortedList.mCallback.areContentsTheSame(oldItem, newItem)) {
                                    SortedList.Callback callback = sortedList.mCallback;
                                    callback.onChanged(sortedList.mNewDataStart - 1, 1, callback.getChangePayload(oldItem, newItem));
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
                // The old array reference is released once the merge is done.
                sortedList.mOldData = null;
                if (batch) {
                    sortedList.endBatchedUpdates();
                }
            } else {
                // The sorted, de-duplicated array becomes the backing store, and a single insert
                // covers all deduplicate items.
                sortedList.mData = array;
                sortedList.mSize = deduplicate;
                sortedList.mCallback.onInserted(0, deduplicate);
            }
        }
        // Closes the outer batch opened at the start and sends the buffered notifications to the
        // adapter.
        sortedList.endBatchedUpdates();
    }
}
