package de.cyreno.android.common.ui.util;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java8.util.function.IntConsumer;

/**
 * Follows the pages of a pager: the page it selected last and the page it came to rest on. A drag
 * that comes to rest without selecting a page moves the pager back to its resting page.
 */
public abstract class FollowPageOnPageChangeListener implements ViewPager.OnPageChangeListener {
	private final IntConsumer pageSetter;

	/** The page the pager selected last. */
	protected int selectedPosition;

	/** The page the pager rests on. */
	protected int currentPosition;

	@Nullable
	public OnFollowPageListener onFollowPageListener;

	public FollowPageOnPageChangeListener(IntConsumer pageSetter) {
		this.pageSetter = pageSetter;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectedPosition = position;
		if (onFollowPageListener != null) onFollowPageListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			currentPosition = selectedPosition;
			pageSetter.accept(currentPosition);
		}
	}
}
