/*
 * Base screen with a collapsing header. It inflates a fixed layout, sizes the collapsing toolbar
 * to the subclass's header height, places the subclass's header view into a ContentContainer, and
 * places its main content into the coordinator root. As the app bar scrolls, an offset listener
 * turns the scroll distance into a 0–100 scrim percentage. That percentage drives the scrim alpha,
 * the title alpha and, through the container's listener, the status bar color. Data loading goes
 * through a SimpleDataController created last in onCreate, which reports back through setLoading
 * and onError.
 */
package de.cyreno.android.common.ui.activities;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;

import de.cyreno.android.common.app.BaseActivity;
import de.cyreno.android.common.databinding.ActivityFixedHeaderBinding;
import de.cyreno.android.common.ui.data.DataLoader;
import de.cyreno.android.common.ui.data.DataViewCallback;
import de.cyreno.android.common.ui.data.SimpleDataController;
import de.cyreno.android.common.ui.error.UIException;
import de.cyreno.em2016.R;

public abstract class FixedHeaderActivity extends BaseActivity implements DataLoader, DataViewCallback {

	public ActivityFixedHeaderBinding rootBinding;
	public SimpleDataController dataController;
	public int statusBarColor;

	@CallSuper
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The bound layout supplies the toolbar, header container, title and loading UI that the
		// rest of this class uses.
		rootBinding = DataBindingUtil.setContentView(this, R.layout.activity_fixed_header);
		setSupportActionBar(rootBinding.toolbar);
		// The header's title view shows the title (setTitle), not the toolbar.
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		Resources resources = getResources();

		final int scrimTriggerHeight = resources.getDimensionPixelSize(R.dimen.fixed_header_scrim_trigger);
		final int headerHeight = getHeaderHeight();

		ViewGroup.LayoutParams lp = rootBinding.collapsingToolbar.getLayoutParams();
		lp.height = headerHeight;
		rootBinding.collapsingToolbar.setLayoutParams(lp);

		statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);

		Window window = getWindow();

		// clear FLAG_TRANSLUCENT_STATUS flag:
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// finally change the color
		window.setStatusBarColor(statusBarColor);

		// scroll offset at which the scrim starts to fade in
		final int scrimStart = headerHeight - scrimTriggerHeight;
		// verticalOffset is zero or negative as the header collapses, so negating it gives a
		// non-negative scroll distance. That distance sets both the bottom shadow position and the
		// scrim percentage.
		rootBinding.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
			final ContentContainer headerContainer = rootBinding.headerContainer;
			headerContainer.bottomOffset = -verticalOffset;

			// The scrim fades in over shadowTopHeight pixels after scrimStart. For example, header
			// 600 and trigger 200 give scrimStart 400, and an offset of -500 gives
			// (500-400)*100/200 = 50 percent, which is scrim alpha 127.
			final int percent = Math.max(0, Math.min(100, (headerContainer.bottomOffset - scrimStart) * 100 / headerContainer.shadowTopHeight));
			headerContainer.scrim.setAlpha(255 * percent / 100);
			headerContainer.invalidate();

			if (headerContainer.onScrimPercentageChangeListener != null) {
				headerContainer.onScrimPercentageChangeListener.accept((float) percent);
			}

			// The title stays fully opaque up to 50 percent and then fades linearly to zero at
			// 100; at 75 percent its alpha is 0.5.
			rootBinding.title.setAlpha((100 - (Math.max(0, percent - 50) * 2)) / 100f);
		});

		rootBinding.headerContainer.setOnScrimPercentageChangeListener((scrimPercentage) -> {
			// Above 80 percent the status bar becomes transparent. The color checks keep it from
			// being set again on every scroll step.
			if (scrimPercentage > 80 && window.getStatusBarColor() != Color.TRANSPARENT) {
				window.setStatusBarColor(Color.TRANSPARENT);
			} else if (scrimPercentage <= 80 && window.getStatusBarColor() != statusBarColor) {
				window.setStatusBarColor(statusBarColor);
			}
		});

		rootBinding.headerContainer.addView(createHeaderView(rootBinding.headerContainer));

		final CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
		rootBinding.root.addView(createMainContentView(rootBinding.root), layoutParams);

		// Loading runs here and again in each onStart.
		dataController = new SimpleDataController(this, this);
		dataController.loadOrUpdateData();
	}

	public abstract View createMainContentView(CoordinatorLayout parent);

	public abstract View createHeaderView(ContentContainer parent);

	public abstract int getHeaderHeight();

	@Override
	public void onStart() {
		super.onStart();
		dataController.loadOrUpdateData();
	}

	@Override
	public void onStop() {
		super.onStop();
		dataController.onStop();
	}

	@Override
	public final void setLoading(final boolean loading) {
		rootBinding.loadingUi.setLoading(loading);
	}

	@Override
	public final void onError(boolean dataRecovered, @NonNull Throwable throwable) {
		// Errors are shown only when dataRecovered is false. UIException.normalize turns any
		// throwable into a message and a recoverable flag for the loading UI.
		if (!dataRecovered) {
			UIException exception = UIException.normalize(this, throwable);
			rootBinding.loadingUi.onError(exception.getMessage(), exception.recoverable);
		}
	}

	@Override
	public final void setTitle(CharSequence title) {
		rootBinding.title.setText(title);
	}

}
