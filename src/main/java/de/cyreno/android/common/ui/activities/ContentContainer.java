/*
 * A FrameLayout that paints three overlays on top of its children: a dark gradient at the top, a
 * thin gradient shadow above a movable bottom edge, and a full-size scrim in the primary color
 * whose alpha starts at zero. Other code moves the bottom shadow and fades the scrim by writing
 * bottomOffset and the scrim alpha and then invalidating. The listener field is only stored here
 * for that code to call.
 */
package de.cyreno.android.common.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.cyreno.em2016.R;

import java8.util.function.Consumer;

public class ContentContainer extends FrameLayout {

	public Paint shadowTop;
	/**
	 * The default is replaced in init by the fixed_header_scrim_trigger dimension, in pixels.
	 */
	public int shadowTopHeight = 88;

	public Paint shadowBottom;
	/**
	 * Given in dp and converted to pixels by init, so 5 dp at density 2 becomes 10 px.
	 */
	public int shadowBottomHeight = 5;
	public Matrix shadowBottomTranslationMatrix;

	/**
	 * Distance in pixels by which the bottom shadow is lifted from the view's bottom edge.
	 */
	public int bottomOffset;

	public Paint scrim;
	public Consumer<Float> onScrimPercentageChangeListener;

	public ContentContainer(@NonNull Context context) {
		super(context);
		init();
	}

	public ContentContainer(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ContentContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ContentContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Every constructor calls this after the superclass constructor. The top gradient runs from
	 * 70% black (alpha 178) at y=0 to transparent at shadowTopHeight.
	 */
	public void init() {
		setWillNotDraw(false);

		Resources resources = getResources();

		shadowTopHeight = resources.getDimensionPixelSize(R.dimen.fixed_header_scrim_trigger);
		shadowTop = new Paint();
		shadowTop.setShader(new LinearGradient(0, 0, 0, shadowTopHeight,
			Color.argb(70 * 255 / 100, 0, 0, 0),
			Color.argb(0, 0, 0, 0),
			Shader.TileMode.MIRROR));

		shadowBottomHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, shadowBottomHeight, resources.getDisplayMetrics());
		shadowBottom = new Paint();
		final LinearGradient shadowBottomGradient = new LinearGradient(0, 0, 0, shadowBottomHeight,
			Color.argb(0, 0, 0, 0),
			Color.argb(100, 0, 0, 0),
			Shader.TileMode.MIRROR);
		shadowBottom.setShader(shadowBottomGradient);
		shadowBottomTranslationMatrix = new Matrix();
		shadowBottomGradient.setLocalMatrix(shadowBottomTranslationMatrix);

		scrim = new Paint();
		scrim.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
		scrim.setAlpha(0);
	}

	@Override
	public boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);

		// The overlays are drawn only after the last child, so they sit above every child. For
		// that child the result is forced to true.
		if (child == getChildAt(getChildCount() - 1)) {
			final int width = getMeasuredWidth();
			final int height = getMeasuredHeight();

			canvas.drawRect(0, 0, width, shadowTopHeight, shadowTop);
			// The gradient is defined from y=0 to shadowBottomHeight, so it is shifted to the
			// strip's top. For example, height 600, shadowBottomHeight 10 and bottomOffset 100
			// give a strip from 490 to 500.
			shadowBottomTranslationMatrix.setTranslate(0, height - shadowBottomHeight - bottomOffset);
			shadowBottom.getShader().setLocalMatrix(shadowBottomTranslationMatrix);
			canvas.drawRect(0, height - shadowBottomHeight - bottomOffset, width, height - bottomOffset, shadowBottom);
			canvas.drawPaint(scrim);
			result = true;
		}

		return result;
	}

	public void setOnScrimPercentageChangeListener(Consumer<Float> onScrimPercentageChangeListener) {
		this.onScrimPercentageChangeListener = onScrimPercentageChangeListener;
	}

}
