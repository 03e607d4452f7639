package de.cyreno.android.common.ui.util;

/** Told which page a pager selected (see {@link FollowPageOnPageChangeListener}). */
public interface OnFollowPageListener {
	void onPageSelected(int position);
}
