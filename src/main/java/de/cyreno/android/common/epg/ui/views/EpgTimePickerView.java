/*
 * Hosts a time picker panel whose layout is inflated through data binding and bound to the shared
 * epgTime field, with a horizontal day list, two hour grids and quick-choice buttons. Time choices
 * are not applied directly: the buttons and grids post an EpgTimeRequest on the EPG event bus, and
 * this view, registered while attached, receives it back to update epgTime and check the matching
 * day. Selection and the measured peek height are passed to an optional Callback. init must run
 * before setupViews, because the lookups only find views after the layout has been added.
 */
package de.cyreno.android.common.epg.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.common.databinding.EpgTimePickerBinding;
import de.cyreno.android.common.epg.ui.EpgEvents;
import de.cyreno.android.common.epg.ui.adapter.EpgDayPickerAdapter;
import de.cyreno.em2016.R;

import java8.util.stream.IntStreams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class EpgTimePickerView extends FrameLayout
        implements EpgDayPickerAdapter.OnDaySelectedListener, EpgTimeSelectionView.OnTimeSelectedListener{

    // Views
    public View panelRoot, quickSelectionContainer, btnChoose, fab;
    /**
     * Stays 0 until the first measure pass, and setCallback treats 0 as not measured yet.
     */
    public int peekHeight;
    public EpgDayPickerAdapter dayPickerAdapter;

    // Data
    public final ObservableField<DateTime> epgTime = new ObservableField<>();
    public Callback callback;

    public EpgTimePickerView(Context context) {
        super(context);
        init();
        setupViews();
    }

    public EpgTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setupViews();
    }

    public EpgTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setupViews();
    }


    public View getChooseButton() {
        return btnChoose;
    }

    public View getCloseButton() {
        return fab;
    }

    public final void init() {
        // The adapter is created before setupViews attaches it to the day list and registers this
        // view as its day listener.
        dayPickerAdapter = new EpgDayPickerAdapter(getContext());
        // Populate Layout
        final EpgTimePickerBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()), R.layout.epg_time_picker, this, false, null);
        binding.setEpgTime(epgTime);
        // The binding root is inflated without attaching and then added here, so it becomes the
        // only direct child of this FrameLayout.
        addView(binding.getRoot());
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is in a window, so requests posted while it is
        // detached are not received.
        EpgEvents.EVENT_BUS.register(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Unregistering before the superclass teardown stops events from arriving during
        // detachment.
        EpgEvents.EVENT_BUS.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Delivered on the main thread, so the bound field and the adapter position can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EpgEvents.EpgTimeRequest msg) {
        epgTime.set(msg.epgTime);
        final DateTime selectedTime = epgTime.get();
        if (selectedTime != null) {
            // check the day in the day picker that contains the new time
            final DateTime selectedDay = selectedTime.withTimeAtStartOfDay();
            for (int i = 0; i < dayPickerAdapter.days.size(); i++) {
                if (selectedDay.equals(dayPickerAdapter.days.get(i))) {
                    // Only the first match is checked; if no day matches, the previously checked
                    // position is left as it was.
                    dayPickerAdapter.checkedPosition.set(i);
                    return;
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The collapsed height is the quick-selection row plus the panel's top padding and top
        // margin, for example 120 + 8 + 16 = 144 px; the cast needs panelRoot to carry FrameLayout
        // layout params.
        peekHeight = quickSelectionContainer.getMeasuredHeight() + panelRoot.getPaddingTop() +
                ((FrameLayout.LayoutParams)panelRoot.getLayoutParams()).topMargin;
        if (callback != null) {
            callback.setPeekHeight(peekHeight);
        }
    }

    @Override
    public final void onTimeSelected() {
        if (callback != null) {
            callback.onTimeSelected();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        // Covers a callback set after measuring, which would otherwise not get the peek height
        // until the next measure pass.
        if (callback != null && peekHeight != 0) {
            callback.setPeekHeight(peekHeight);
        }
    }

    public void setEpgTime(DateTime dateTime) {
        this.epgTime.set(dateTime);
    }

    public void setQuickTimes(View view) {
        DateTime newTime = null;
        final int id = view.getId();
        if (id == R.id.btnNow) {
            // Now takes the current clock time, while the other two buttons keep the day of the
            // current epgTime and change only the time of day.
            newTime = new DateTime();
        } else if (id == R.id.btnPrime) {
            newTime = epgTime.get().withTime(20, 15, 0, 0);
        } else if (id == R.id.btnPrimeLate) {
            newTime = epgTime.get().withTime(22, 30, 0, 0);
        }
        if (newTime != null) {
            // The new time is posted rather than set locally, so this view's own onEvent and other
            // subscribers handle it the same way as grid taps.
            EpgEvents.EVENT_BUS.post(new EpgEvents.EpgTimeRequest(null, newTime));
            if (callback != null)
                callback.onTimeSelected();
        }
    }

    public final void setupViews() {
        panelRoot = findViewById(R.id.panelRoot);
        quickSelectionContainer = findViewById(R.id.quickSelectionContainer);
        btnChoose = findViewById(R.id.btnChoose);
        fab = findViewById(R.id.fab);
        RecyclerView dayList = (RecyclerView) findViewById(R.id.dayList);
        EpgTimeSelectionView pickerAM = (EpgTimeSelectionView) findViewById(R.id.timePickerAM);
        EpgTimeSelectionView pickerPM = (EpgTimeSelectionView) findViewById(R.id.timePickerPM);
        // Wires the three quick-choice buttons to the same handler, which tells them apart by view
        // id.
        IntStreams.of(R.id.btnNow, R.id.btnPrime, R.id.btnPrimeLate)
                .<View>mapToObj(this::findViewById)
                .forEach(button -> button.setOnClickListener(this::setQuickTimes));


        // The resource flag decides whether the horizontal day list runs in reversed order.
        dayList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                getResources().getBoolean(R.bool.epg_day_picker_reverse)));
        dayList.setAdapter(dayPickerAdapter);
        dayPickerAdapter.onDaySelectedListener = this;
        pickerAM.setOnTimeSelectedListener(this);
        pickerPM.setOnTimeSelectedListener(this);

    }

    public interface Callback extends EpgTimeSelectionView.OnTimeSelectedListener  {

        public void setPeekHeight(int peekHeight);
    }
}
