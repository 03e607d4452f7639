package de.cyreno.android.common.ui.recycler_view;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A holder whose item view is a new full-width FrameLayout, for content added to it later.
 */
public abstract class FrameWrapperViewHolder extends BaseViewHolder
{
	public FrameWrapperViewHolder(@NonNull final ViewGroup parent)
	{
		super(createFrame(parent));
	}

	private static FrameLayout createFrame(final ViewGroup parent)
	{
		final FrameLayout frame = new FrameLayout(parent.getContext());
		frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return frame;
	}
}
