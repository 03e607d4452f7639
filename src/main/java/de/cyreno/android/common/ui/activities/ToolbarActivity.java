/*
 * Base screen with a support toolbar that shows the up arrow, whose content view comes from the
 * subclass and is placed into the layout's CoordinatorLayout. The setContentView call in onCreate
 * goes through the override here. So getContentView runs before the toolbar and root fields are
 * assigned, and it gets the root as its argument instead.
 */
package de.cyreno.android.common.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import de.cyreno.android.common.app.BaseActivity;
import de.cyreno.em2016.R;

public abstract class ToolbarActivity extends BaseActivity {

	public Toolbar toolbar;
	public CoordinatorLayout root;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toolbar);

		toolbar = findViewById(R.id.toolbar);
		root = findViewById(R.id.root);

		setupToolbar();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		final ViewGroup root = findViewById(R.id.root);
		final View contentView = getContentView(root);

		// ScrollingViewBehavior places the content below the app bar.
		final CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
		root.addView(contentView, layoutParams);
	}

	public void setupToolbar() {
		setSupportActionBar(toolbar);
		// The up arrow is enabled on every screen built on this class unless setupToolbar is
		// overridden.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public abstract View getContentView(ViewGroup root);

}
