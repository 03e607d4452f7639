package de.cyreno.android.common.epg.ui.detail;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of the detail page's list: it makes its own view holder and fills it.
 */
public abstract class EpgDetailItemAdapter {

    @NonNull
    public abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    public abstract void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder);
}
