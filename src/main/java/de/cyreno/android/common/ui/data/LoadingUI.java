/*
 * ViewAnimator that switches between three inflated children: index 0 when not loading, 1 while
 * loading, and 2 for an error message with an optional reload button. Activities drive it through
 * setLoading and onError, and register a Runnable that the reload button runs.
 */
package de.cyreno.android.common.ui.data;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.content.res.AppCompatResources;

import de.cyreno.android.common.helper.UseExternalLinks;
import de.cyreno.em2016.R;

public class LoadingUI extends ViewAnimator {

	public TextView errorMessageView;
	public Button errorButton;

	public Runnable onReloadClickListener;

	/**
	 * Set on the first reload click and cleared by onError, so the listener runs at most once for
	 * each shown error, even if the button is tapped repeatedly.
	 */
	public boolean reloadClickedForScene = false;

	public LoadingUI(final Context context) {
		super(context);

		init();
	}

	public LoadingUI(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public final void init() {
		// prevent initial animation
		setAnimateFirstView(false);

		inflate(getContext(), R.layout.loading_ui_content, this);

		errorMessageView = findViewById(R.id.errorMessage);
		// Links in the error message pass through UseExternalLinks and become tappable through
		// LinkMovementMethod.
		errorMessageView.setTransformationMethod(UseExternalLinks.Companion.getInstance());
		errorMessageView.setMovementMethod(LinkMovementMethod.getInstance());
		errorButton = findViewById(R.id.reloadButton);
		errorButton.setOnClickListener(v -> {
			if(onReloadClickListener != null && !reloadClickedForScene) {
				reloadClickedForScene = true;
				onReloadClickListener.run();
			}
		});
		errorButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_refresh_black_48dp));

		setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
		setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));


		setDisplayedChild(0);
		// The layout editor shows the loading child instead.
		if(isInEditMode()) {
			setDisplayedChild(1);
		}
	}

	public final void onError(final CharSequence message, final boolean recoverable) {
		// Re-enables the reload button for this new error.
		reloadClickedForScene = false;

		errorMessageView.setText(message);
		// An unrecoverable error hides the button, so no retry is offered.
		errorButton.setVisibility(recoverable ? View.VISIBLE : View.GONE);
		setDisplayedChild(2);
	}

	public void setLoading(final boolean loading) {
		Log.d("LoadingUI", "setLoading() called with: loading = [" + loading + "]");
		if(loading) {
			setDisplayedChild(1);
		}
		else {
			setDisplayedChild(0);
		}
	}

	public void setOnReloadClickListener(final Runnable onReloadClickListener) {
		this.onReloadClickListener = onReloadClickListener;
	}
}
