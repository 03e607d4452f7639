/*
 * Watches a RecyclerView's scrolling to report the day of the first visible item and to fade up to
 * two jump buttons in or out. On each scroll, onScrolled reads item dates through the ItemAdapter
 * interface and the LinearLayoutManager. It passes the first visible item's day to the consumer,
 * then asks each ScrollButton to compute its visibility against the start of today. Each
 * ScrollButton keeps its target visibility in currentVisibility and drives one lazily built
 * ValueAnimator that fades and slides the view. A change of target while that animator runs
 * reverses it instead of restarting it.
 */
package de.cyreno.android.common.soccer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.tv.android.util.DimensionsKt;

import de.cyreno.android.common.helper.LazyReference;

import java.util.HashSet;

import java8.util.Optional;
import java8.util.function.Consumer;

import org.joda.time.DateTime;

public final class SoccerScheduleScrollDateListener extends RecyclerView.OnScrollListener {
	@Nullable
	public final Consumer<DateTime> dateConsumer;
	/**
	 * Holds at most one top and one bottom button, each added only when its view was passed in; an
	 * empty set plus a null consumer makes onScrolled do nothing.
	 */
	@NonNull
	public final HashSet<ScrollButton> buttons;

	public SoccerScheduleScrollDateListener(@Nullable final Consumer<DateTime> dateConsumer, @Nullable final Button buttonUp, @Nullable final View buttonDown) {
		this.dateConsumer = dateConsumer;
		this.buttons = new HashSet<>();

		// The bottom button gets the negated offset, so while hidden it sits above its resting
		// place, while the top one sits below it.
		final int offset = DimensionsKt.getPx(16);
		if(buttonUp != null) {
			this.buttons.add(this.new TopScrollButton(buttonUp, offset));
		}
		if(buttonDown != null) {
			this.buttons.add(this.new BottomScrollButton(buttonDown, -offset));
		}
	}

	@Override
	public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
		// Works only when there is something to update and the adapter and layout manager have the
		// types whose dates and positions are read below.
		if((this.dateConsumer != null || !this.buttons.isEmpty()) && recyclerView.getAdapter() instanceof ItemAdapter && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final ItemAdapter adapter = (ItemAdapter) recyclerView.getAdapter();
			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			final int firstVisible = layoutManager.findFirstVisibleItemPosition();
			// Computed once per scroll event and shared by all buttons, so every comparison uses
			// the same day boundary.
			final DateTime today = new DateTime().withTimeAtStartOfDay();

			if(this.dateConsumer != null) {
				final DateTime firstVisibleDate = adapter.getItemDate(firstVisible);
				// A null date ends the pass before the buttons are checked, so they keep their
				// previous state until dates are available.
				if(firstVisibleDate != null) {
					this.dateConsumer.accept(firstVisibleDate.withTimeAtStartOfDay());
				} else {
					// data not ready yet
					return;
				}
			}

			// position of the item before the first visible one
			final int prevVisible = Math.max(0, firstVisible - 1);

			// Buttons judge the item just above the first visible one: firstVisible 5 gives
			// position 4, and firstVisible 0 stays at 0.
			for(final ScrollButton button : this.buttons) {
				button.calculateVisibility(today, prevVisible, adapter, layoutManager);
			}
		}
	}

	/**
	 * Base for an animated jump button; currentVisibility is the target state, which can differ
	 * from the view's own visibility while an animation runs.
	 */
	public abstract class ScrollButton {
		@NonNull
		public final View button;
		@NonNull
		public final LazyReference<ValueAnimator> animator;
		public int currentVisibility;

		public ScrollButton(final View button, final int offset) {
			this.button = button;
			this.currentVisibility = button.getVisibility();

			// Built on first use by setDesiredVisibility. Alpha follows the animated value, and
			// translationY is (1 - value) * offset, so with an offset of 40 pixels a fade-in
			// starts 40 pixels lower and transparent and ends in place and opaque.
			this.animator = new LazyReference<>(() -> {
				final ValueAnimator valueAnimator = ValueAnimator.ofFloat().setDuration(250);
				valueAnimator.addUpdateListener(animation -> {
					final float value = (float) animation.getAnimatedValue();
					button.setAlpha(value);
					button.setTranslationY((1 - value) * offset);
				});
				valueAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(final Animator animation) {
						// The view becomes VISIBLE when a fade-in starts and GONE only after a
						// fade-out has finished, so it stays on screen while it fades away.
						if(ScrollButton.this.currentVisibility == View.VISIBLE) {
							button.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationEnd(final Animator animation) {
						if(ScrollButton.this.currentVisibility == View.GONE) {
							button.setVisibility(View.GONE);
						}
					}
				});
				return valueAnimator;
			});
		}

		public abstract void calculateVisibility(final DateTime today, final int newVisibleGamePosition, final ItemAdapter adapter, final LinearLayoutManager layoutManager);

		/**
		 * Returns at once when the target is unchanged, so repeated scroll events with the same
		 * result start no new animation.
		 */
		public final void setDesiredVisibility(final int visibility) {
			if(visibility == this.currentVisibility) return;
			this.currentVisibility = visibility;

			final ValueAnimator animator = this.animator.get();

			// Reversing turns the running animation back from its current value, so a fade-in cut
			// off halfway fades out from half alpha instead of jumping.
			if(animator.isRunning()) {
				// reverse animation
				animator.reverse();
			} else {
				// A VISIBLE target animates from 0 to 1; any other target animates from 1 to 0.
				animator.setFloatValues(visibility == View.VISIBLE ? 0f : 1f, visibility == View.VISIBLE ? 1f : 0f);
				animator.start();
			}
		}
	}

	public final class TopScrollButton extends ScrollButton {
		public TopScrollButton(@NonNull final Button button, final int offset) {
			super(button, offset);
		}

		@Override
		public void calculateVisibility(final DateTime today, final int newVisibleGamePosition, final ItemAdapter adapter, final LinearLayoutManager layoutManager) {
			final DateTime firstVisibleDate = adapter.getItemDate(newVisibleGamePosition);
			// A null date leaves the button as it was.
			if(firstVisibleDate != null) {
				final DateTime firstVisibleDay = firstVisibleDate.withTimeAtStartOfDay();

				int visibility;
				// Example with today on day 10 and item 0 on day 12: a previous item on day 12
				// keeps the button GONE, and one on day 14 shows it. If item 0 has no date, the
				// comparison is against null, so that check never hides the button.
				if(firstVisibleDay.isAfter(today) && newVisibleGamePosition != 0) {
					visibility = View.VISIBLE;
					// hidden while the day is still the one of the first item
					if(firstVisibleDay.equals(Optional.ofNullable(adapter.getItemDate(0)).map(DateTime::withTimeAtStartOfDay).orElse(null))) {
						visibility = View.GONE;
					}
				} else {
					visibility = View.GONE;
				}
				this.setDesiredVisibility(visibility);
			}
		}
	}

	public final class BottomScrollButton extends ScrollButton {
		public BottomScrollButton(@NonNull final View button, final int offset) {
			super(button, offset);
		}

		@Override
		public void calculateVisibility(final DateTime today, final int newVisibleGamePosition, final ItemAdapter adapter, final LinearLayoutManager layoutManager) {
			final int visibility;
			// Ignores the position passed in and reads the last visible item instead; the button
			// shows only while that item's day lies before today, and a null date leaves it
			// unchanged.
			final DateTime lastVisibleDate = adapter.getItemDate(layoutManager.findLastVisibleItemPosition());
			if(lastVisibleDate != null) {
				final DateTime lastVisibleDay = lastVisibleDate.withTimeAtStartOfDay();
				visibility = lastVisibleDay.isBefore(today) ? View.VISIBLE : View.GONE;
				setDesiredVisibility(visibility);
			}
		}
	}

	/**
	 * Returns full DateTime values that callers cut to the start of the day themselves; null is
	 * taken to mean the item has no date yet.
	 */
	public interface ItemAdapter {
		DateTime getItemDate(int position);
	}
}
