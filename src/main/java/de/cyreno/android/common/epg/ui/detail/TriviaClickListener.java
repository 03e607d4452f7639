/*
 * Forwards a more-button click to the trivia item's onClickListener, passing that item's show and
 * its whole trivia list.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.view.View;

/* package */ final class TriviaClickListener implements View.OnClickListener {
    private final ItemTriviaPreview preview;

    /* package */ TriviaClickListener(final ItemTriviaPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(final View view) {
        this.preview.onClickListener.accept(this.preview.show, this.preview.trivia);
    }
}
