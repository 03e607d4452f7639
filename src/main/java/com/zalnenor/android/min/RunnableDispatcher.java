/*
 * Runs one of four actions on its target, picked by id. Id 0 passes Boolean.FALSE to a Callback,
 * id 1 calls finishTransfer on a MediaRouter.PrepareTransferNotifier, id 2 hands a View to a
 * DateSelector helper, and any other id shows a SearchView. target must have the type that its id
 * expects, or run throws ClassCastException.
 */
package com.zalnenor.android.min;

import android.view.View;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.search.SearchView;

public final class RunnableDispatcher implements Runnable {

    public final Object target;
    public final int id;

    public RunnableDispatcher(int id, Object obj) {
        this.id = id;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (id) {
            case 0:
                ((Callback) target).accept(Boolean.FALSE);
                return;
            case 1:
                ((MediaRouter.PrepareTransferNotifier) target).finishTransfer();
                return;
            case 2:
                DateSelector._lambda$showKeyboardWithAutoHideBehavior$1((View)target);
                return;
            default:
                ((SearchView)target).show();
        }
    }
}
