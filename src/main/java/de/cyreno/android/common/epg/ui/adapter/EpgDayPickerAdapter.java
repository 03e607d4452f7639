/*
 * Builds a fixed row of fifteen days around today and binds each to a day item, marking the one at
 * checkedPosition. A tap posts an EpgTimeRequest without a channel on EpgEvents.EVENT_BUS and then
 * tells onDaySelectedListener. The checked mark moves only when checkedPosition is set, and any
 * change to it rebinds all rows.
 */
package de.cyreno.android.common.epg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.common.databinding.EpgTimePickerDayBinding;
import de.cyreno.android.common.epg.ui.EpgEvents;
import de.cyreno.em2016.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The days of the time picker, from yesterday to two weeks ahead. A tap moves the guide to the same
 * clock time on that day.
 */
public final class EpgDayPickerAdapter extends RecyclerView.Adapter<EpgDayPickerAdapter.DayHolder> {
    public static final int DAYS_BEFORE = 1;
    /**
     * Days run from -DAYS_BEFORE to +DAYS_AFTER inclusive: 1 + 1 + 13 = 15 entries, with today at
     * index DAYS_BEFORE.
     */
    public static final int DAYS_AFTER = 13;

    public final List<DateTime> days = new ArrayList<>();
    /**
     * Starts at DAYS_BEFORE, the index of today.
     */
    public final ObservableInt checkedPosition = new ObservableInt(DAYS_BEFORE);
    public OnDaySelectedListener onDaySelectedListener;
    @NonNull public final Context context;

    public EpgDayPickerAdapter(@NonNull Context context) {
        this.context = context;
        // Midnight of the day the adapter is made; the days are computed once, here, and not
        // rebuilt later.
        final DateTime today = new DateTime().withTimeAtStartOfDay();
        for (int i = -DAYS_BEFORE; i <= DAYS_AFTER; i++) {
            days.add(today.plusDays(i));
        }
        checkedPosition.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Any change redraws every row, since the old and the new checked row can lie
                // anywhere.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.epg_time_picker_day, parent, false, null));
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, int position) {
        final DateTime day = days.get(position);
        holder.binding.setDay(day);
        holder.binding.setChecked(position == checkedPosition.get());
        holder.binding.getRoot().setOnClickListener(v -> {
            final DateTime now = new DateTime();
            EpgEvents.EVENT_BUS.post(new EpgEvents.EpgTimeRequest(null,
                    day.withTime(now.getHourOfDay(), now.getMinuteOfHour(), 0, 0)));
            // The listener is optional; with none set, only the time request is posted.
            if (onDaySelectedListener != null) {
                onDaySelectedListener.onTimeSelected();
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public static final class DayHolder extends RecyclerView.ViewHolder {
        public final EpgTimePickerDayBinding binding;

        public DayHolder(EpgTimePickerDayBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** Told when a day was chosen. */
    public interface OnDaySelectedListener {
        void onTimeSelected();
    }
}
