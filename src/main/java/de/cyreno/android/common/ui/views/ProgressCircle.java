package de.cyreno.android.common.ui.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A circle drawn clockwise up to the angle (0–360) that its animator reaches; the owner starts the
 * animator with this view as its update listener and may end it with its own listener.
 */
public class ProgressCircle extends View implements ValueAnimator.AnimatorUpdateListener {
	@Nullable public ValueAnimator animator;
	@Nullable public Animator.AnimatorListener animatorListener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float angle;

	public ProgressCircle(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		angle = (Float) animation.getAnimatedValue();
		invalidate();
	}

	/** Stops the animator without telling its listener and clears the circle. */
	public void reset() {
		if (animator != null) {
			if (animatorListener != null) animator.removeListener(animatorListener);
			animator.cancel();
			animator = null;
		}
		angle = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final float inset = paint.getStrokeWidth() / 2;
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(bounds, -90, angle, false, paint);
	}
}
