/*
 * RecyclerView adapter over a SortedList of channels kept in ascending position order; each row
 * binds one Channel to list_item_channel_icon. The list's callback turns each insert, remove, move
 * and change into the matching notify call, so changes to data reach the RecyclerView with
 * item-level animations.
 */
package de.cyreno.android.common.epg.ui.views;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.SortedList;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.databinding.ListItemChannelIconBinding;
import de.cyreno.android.common.ui.util.view_holder.BoundItemAdapter;
import de.cyreno.em2016.R;

public final class ChannelIconAdapter extends BoundItemAdapter {
    public final SortedList<Channel> data = new SortedList<>(Channel.class, new SortedList.Callback<Channel>() {
        public void onChanged(int i, int i2) {
            ChannelIconAdapter.this.notifyItemRangeChanged(i, i2);
        }

        // Item identity is the channel id, and content equality is Channel.equals; SortedList uses
        // the pair to tell a replacement from a content change.
        public boolean areItemsTheSame(Channel channel, Channel channel2) {
            return channel.getId().equals(channel2.getId());
        }

        public boolean areContentsTheSame(Channel channel, Channel channel2) {
            return channel.equals(channel2);
        }

        // Channels are ordered by position. Equal positions compare as 0, and areItemsTheSame then
        // decides whether they are the same item.
        public int compare(Channel channel, Channel channel2) {
            return Integer.compare(channel.getPosition(), channel2.getPosition());
        }

        public void onMoved(int i, int i2) {
            ChannelIconAdapter.this.notifyItemMoved(i, i2);
        }

        public void onInserted(int i, int i2) {
            ChannelIconAdapter.this.notifyItemRangeInserted(i, i2);
        }

        public void onRemoved(int i, int i2) {
            ChannelIconAdapter.this.notifyItemRangeRemoved(i, i2);
        }
    });

    public final int getItemCount() {
        // mSize is the live element count of the sorted list.
        return this.data.mSize;
    }

    public final int getLayoutResourceId() {
        return R.layout.list_item_channel_icon;
    }

    public final void onBindVariables(@NonNull ViewDataBinding viewDataBinding, int i) {
        ((ListItemChannelIconBinding) viewDataBinding).setChannel(this.data.get(i));
    }
}
