/*
 * Base for detail rows built on a data-binding layout: a subclass names the layout and sets its
 * variables, and this class inflates the layout and binds it. The holder it makes is a
 * BindingHolder, and binding expects exactly that holder.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Show;

/**
 * A detail row shown by a data-binding layout; the broadcast and show it belongs to, where given.
 */
public abstract class EpgDetailBindingItem extends EpgDetailItemAdapter {
    @Nullable public final Broadcast broadcast;
    @Nullable public final Show show;

    public EpgDetailBindingItem() {
        // A row tied to no broadcast or show; both fields are null.
        this(null, null);
    }

    public EpgDetailBindingItem(@Nullable Broadcast broadcast, @Nullable Show show) {
        this.broadcast = broadcast;
        this.show = show;
    }

    @LayoutRes
    public abstract int getLayoutResourceId();

    public abstract void onBindVariables(@NonNull ViewDataBinding binding);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                getLayoutResourceId(), parent, false, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder) {
        // The holder must come from this item's onCreateViewHolder; any other type fails the cast.
        final ViewDataBinding binding = ((BindingHolder) holder).binding;
        onBindVariables(binding);
        // Applies the variables now rather than on the next frame, so the row shows its values as
        // soon as it is bound.
        binding.executePendingBindings();
    }

    public static final class BindingHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
