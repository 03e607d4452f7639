package de.cyreno.android.common.epg.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.cyreno.android.common.epg.ui.EpgEvents;
import de.cyreno.android.common.epg.ui.views.EpgTimePickerView;
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity;
import de.cyreno.android.common.ui.activities.ToolbarTitleSetter;
import de.cyreno.android.common.ui.fragments.RecyclerViewFragment;
import de.cyreno.em2016.R;

import org.joda.time.DateTime;

/**
 * A guide screen with the time picker: a list of what runs at the guide time, and a bottom sheet
 * that picks the time. Time requests arrive through {@link EpgEvents#EVENT_BUS} while the screen
 * is started.
 */
public abstract class EpgPickerFragment extends RecyclerViewFragment
        implements ToolbarTitleSetter, EpgTimePickerView.Callback {

    /** The view a transition into the guide starts from; null when there is none. */
    @Nullable public static View tvGuideSharedElement;

    public DateTime epgTime = new DateTime().withSecondOfMinute(0).withMillisOfSecond(0);
    public RecyclerView list;
    public EpgTimePickerView timePicker;
    public BottomSheetBehavior<View> timePickerBehavior;
    /** True while shown data is being refreshed; the layout shows a thin progress bar then. */
    public final ObservableBoolean updating = new ObservableBoolean();

    /** Creates the screen's helpers; runs once, before setup(). */
    public abstract void init();

    /** Prepares the guide time; runs once, after init(). */
    public void setup() {
    }

    @Override
    public abstract String getToolbarTitle(NavigationFragmentActivity activity);

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract RecyclerView.Adapter getListAdapter();

    /** End of the time span the screen loads: one day after the guide time. */
    @NonNull
    public DateTime calculateEpgEndTime() {
        return epgTime.plusDays(1);
    }

    @Override
    public int getBindingLayoutId() {
        return R.layout.fragment_epg_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        init();
        setup();
    }

    /** The screens inflate their own binding layout, so the views are set up here. */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingUi = view.findViewById(R.id.loadingUi);
        doInitViews(view);
    }

    @Override
    public void doInitViews(View view) {
        list = view.findViewById(R.id.list);
        list.setLayoutManager(getLayoutManager());
        list.setAdapter(getListAdapter());

        timePicker = view.findViewById(R.id.timePicker);
        timePicker.setEpgTime(epgTime);
        timePicker.setCallback(this);
        timePickerBehavior = BottomSheetBehavior.from(timePicker);
        timePickerBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        timePicker.getChooseButton().setOnClickListener(v -> timePickerBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        timePicker.getCloseButton().setOnClickListener(v -> timePickerBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));
    }

    @Override
    public boolean isDataAvailable() {
        return true;
    }

    @Override
    public void isDataOutdated() {
    }

    @Override
    public void setUpdating(boolean updating) {
        this.updating.set(updating);
    }

    @Override
    public void setPeekHeight(int peekHeight) {
        if (timePickerBehavior != null) {
            timePickerBehavior.setPeekHeight(peekHeight);
        }
    }

    @Override
    public void onTimeSelected() {
        if (timePickerBehavior != null) {
            timePickerBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EpgEvents.EVENT_BUS.register(this);
    }

    @Override
    public void onStop() {
        EpgEvents.EVENT_BUS.unregister(this);
        super.onStop();
    }
}
