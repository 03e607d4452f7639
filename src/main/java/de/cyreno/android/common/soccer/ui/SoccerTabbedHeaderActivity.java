/*
 * Base activity for a screen with a collapsing header, a toolbar and scrollable tabs over a
 * ViewPager. onCreate inflates the fixed layout through setContentView, which fills the view
 * fields. It then sets up the toolbar, lets the subclass fill the header container, and attaches a
 * PageAdapter whose count, fragments and titles come from the subclass's abstract methods. Finally
 * it waits for the toolbar layout to be measured before setting its scrim trigger.
 */
package de.cyreno.android.common.soccer.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import de.cyreno.android.common.app.BaseActivity;
import de.cyreno.em2016.R;

public abstract class SoccerTabbedHeaderActivity extends BaseActivity {
	public CoordinatorLayout root;
	public Toolbar toolbar;
	public TabLayout tabs;
	public ViewPager viewPager;
	public CollapsingToolbarLayout toolbarLayout;
	public ViewGroup headerContainer;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_soccer_tabbed_header);
		// These steps read the fields filled in setContentView, so they must stay after it.
		setupToolbar();
		setHeaderView(headerContainer);
		setupTabs();

		// once the toolbar layout has been measured, use its height as scrim trigger
		toolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			private int height;

			@Override
			public void onGlobalLayout() {
				// The first layout pass only records the measured height, and the listener removes
				// itself on a later pass; while the measured height is 0 it keeps waiting.
				// Example: a first pass measuring 600 stores 600, and the next pass sets 600 as
				// the trigger.
				if(height == 0) {
					height = toolbarLayout.getMeasuredHeight();
				} else {
					toolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					toolbarLayout.setScrimAnimationDuration(500);
					toolbarLayout.setScrimVisibleHeightTrigger(height);
				}
			}
		});
	}

	@Override
	public final void setContentView(final int layoutResID) {
		super.setContentView(layoutResID);
		root = findViewById(R.id.root);
		toolbar = findViewById(R.id.toolbar);
		tabs = findViewById(R.id.tabs);
		viewPager = findViewById(R.id.viewPager);
		toolbarLayout = findViewById(R.id.toolbarLayout);
		headerContainer = findViewById(R.id.headerContainer);
	}

	@SuppressWarnings({"OptionalGetWithoutIsPresent", "ConstantConditions"})
	public void setupToolbar() {
		this.setSupportActionBar(this.toolbar);
		// Relies on setSupportActionBar having just installed the toolbar, so the action bar is
		// not null here.
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}


	public abstract void setHeaderView(@NonNull final ViewGroup view);

	public void setupTabs() {
		viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
		tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
		// Passing true makes the tabs refresh when the pager adapter's data changes.
		tabs.setupWithViewPager(viewPager, true);
	}

	@NonNull
	public abstract Fragment getPageFragment(final int position);

	public abstract CharSequence getPageTitle(final int position);

	public abstract int getPageCount();

	/**
	 * Forwards count, fragments and titles to the enclosing activity; FragmentPagerAdapter calls
	 * getItem only for pages it holds no fragment for yet.
	 */
	public final class PageAdapter extends FragmentPagerAdapter {
		public PageAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return getPageCount();
		}

		@Override
		public Fragment getItem(final int position) {
			return SoccerTabbedHeaderActivity.this.getPageFragment(position);
		}

		@NonNull
		@Override
		public CharSequence getPageTitle(final int position) {
			return SoccerTabbedHeaderActivity.this.getPageTitle(position);
		}
	}
}
