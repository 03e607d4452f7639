/*
 * Builds a grid of tappable hour cells covering startHour to endHour from XML attributes,
 * optionally led by an icon that spans three rows. Hours past midnight are stored as values above
 * 23, so a tap can move the chosen time to the next day, while cells are looked up by their 0 to
 * 23 display hour. A tap posts an EpgTimeRequest on the EPG event bus and notifies the listener.
 * setEpgTime only highlights the cell for the given hour and keeps the date that later taps build
 * on.
 */
package de.cyreno.android.common.epg.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import de.tv.android.util.DimensionsKt;

import de.cyreno.android.common.epg.ui.EpgEvents;
import de.cyreno.em2016.R;

import org.joda.time.DateTime;

public class EpgTimeSelectionView extends GridLayout
        implements View.OnClickListener {
    public OnTimeSelectedListener onTimeSelectedListener;
    /**
     * With the one-argument constructor no attributes are read, so these stay 0 and the grid holds
     * a single cell for hour 0 with no icon.
     */
    public int startHour = 0, endHour = 0, iconReference = 0;

    public DateTime epgTime;

    public TextView selectedTextView;
    public SparseArray<HourTextView> hourViews;


    public EpgTimeSelectionView(Context context) {
        super(context);
        init();
    }

    public EpgTimeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init builds the cells and the icon from
        // these fields.
        readAttrs(context, attrs);
        init();
    }

    public EpgTimeSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttrs(context, attrs);
        init();
    }

    public final void init() {
        hourViews = new SparseArray<>();
        setRowCount(3);
        setColumnCount(5);
        setBackgroundResource(R.color.itemSeparator);
        // The icon takes one column across all three rows, so hour cells fill the columns to its
        // right.
        if (iconReference != 0) {
            ImageView imageView = new ImageView(getContext(), null, R.attr.epgTimePickerCellStyle);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    spec(UNDEFINED, 3), spec(UNDEFINED, 1));
            params.width = DimensionsKt.getPx(76);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(iconReference);
            addView(imageView);
        }

        // a range that crosses midnight continues with hours of the next day
        if (endHour < startHour) endHour += 24;

        int index = 0;
        int colSpacing = DimensionsKt.getPx(1);
        int rowSpacing = colSpacing;
        // The bound is inclusive, so a range of 18 to 2 becomes 18 to 26 and produces nine cells,
        // the last three shown as 0, 1 and 2.
        for (int i = startHour; i <= endHour; i++) {
            // Cells from the ninth onward (index 8 and up) get no bottom margin.
            int bottomMargin = index > 7 ? 0 : rowSpacing;
            HourTextView textView = new HourTextView(getContext(), i, colSpacing, bottomMargin);
            textView.setOnClickListener(this);
            addView(textView);
            // Keyed by display hour, so in a range that crosses midnight the next-day cells are
            // found under 0, 1 and so on.
            hourViews.put(textView.displayHour, textView);
            index++;
        }
    }

    @Override
    public final void onClick(View view) {
        if (view instanceof HourTextView) {
            int hour = ((HourTextView) view).hour;
            DateTime newTime = new DateTime(epgTime);
            // Stored hours above 23 wrap and add a day; a tap on hour 25 with epgTime on the 12th
            // gives 01:00 on the 13th.
            if (hour > 23) {
                hour = hour % 24;
                newTime = newTime.plusDays(1);
            }
            newTime = newTime.withTime(hour, 0, 0, 0);
            EpgEvents.EVENT_BUS.post(new EpgEvents.EpgTimeRequest(null, newTime));
            if (onTimeSelectedListener != null)
                onTimeSelectedListener.onTimeSelected();
        }
    }

    public final void readAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, de.cyreno.android.common.R.styleable.EpgTimeSelectionView, 0, 0);
        try {
            // Each value keeps its current default when the attribute is missing from the XML.
            startHour = a.getInteger(2, startHour);
            endHour = a.getInteger(0, endHour);
            iconReference = a.getResourceId(1, iconReference);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }
    }

    public void setEpgTime(DateTime epgTime) {
        if (epgTime == null) return;
        this.epgTime = epgTime;
        int hour = epgTime.getHourOfDay();
        // Looks up by hour of day only, so the same cell is highlighted whichever day epgTime
        // falls on.
        TextView newSelection = hourViews.get(hour);
        // The previous cell is always reset first; if no cell shows the new hour, no cell stays
        // highlighted.
        if (selectedTextView != null) {
            selectedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextButton));
        }
        if (newSelection != null) {
            newSelection.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            selectedTextView = newSelection;
        }
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        this.onTimeSelectedListener = onTimeSelectedListener;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected();
    }

    public static class HourTextView extends AppCompatTextView {
        public final int hour, displayHour;

        public HourTextView(Context context) {
            this(context, 0, 0, 0);
        }

        public HourTextView(Context context, int hour, int marginStart, int marginBottom) {
            super(context, null, R.attr.epgTimePickerCellStyle);
            this.hour = hour;
            // The raw hour, possibly above 23, is kept for the tap logic, while the text and
            // lookup key use the wrapped value, so 26 displays as 2.
            this.displayHour = hour % 24;
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1, 1.0f), GridLayout.spec(GridLayout.UNDEFINED, 1, 1.0f));
            setLayoutParams(params);
            params.setMargins(0, 0, 0, marginBottom);
            params.setMarginStart(marginStart);
            setGravity(Gravity.CENTER);
            setText(getContext().getString(R.string.epg_time_picker_format, displayHour));
        }


    }
}
