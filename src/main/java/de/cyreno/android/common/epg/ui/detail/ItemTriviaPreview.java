/*
 * Previews trivia for a show or broadcast. The row shows the first entry and the total count. Its
 * more button goes through TriviaClickListener to call onClickListener with the show inherited
 * from the base item and the full trivia list.
 */
package de.cyreno.android.common.epg.ui.detail;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.NewsEntry;
import de.cyreno.android.api.models.Show;
import de.cyreno.android.common.databinding.EpgDetailItemTriviaBinding;
import de.cyreno.em2016.R;

import java.util.List;

import java8.util.function.BiConsumer;

public final class ItemTriviaPreview extends EpgDetailBindingItem {
	@NonNull
	public final List<NewsEntry> trivia;
	@NonNull
	public final BiConsumer<Show, List<NewsEntry>> onClickListener;

	public ItemTriviaPreview(final Show show, final Broadcast broadcast, @NonNull final List<NewsEntry> trivia, @NonNull final BiConsumer<Show, List<NewsEntry>> onClickListener) {
		super(broadcast, show);

		this.trivia = trivia;
		this.onClickListener = onClickListener;
	}

	@LayoutRes
	@Override
	public final int getLayoutResourceId() {
		return R.layout.epg_detail_item_trivia;
	}

	@Override
	public final void onBindVariables(@NonNull final ViewDataBinding binding) {
		final EpgDetailItemTriviaBinding b = (EpgDetailItemTriviaBinding) binding;

		// The list must not be empty, since get(0) throws IndexOutOfBoundsException on an empty
		// list.
		b.setTrivia(this.trivia.get(0));
		b.setTriviaCount(this.trivia.size());
		b.btnMore.setOnClickListener(new TriviaClickListener(this));
	}
}
