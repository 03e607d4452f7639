/*
 * Passes each runnable to Futures.uiExecutor. All four branches of the switch do the same thing,
 * so kind does not change where the runnable goes.
 */
package de.cyreno.android.common.epg.ui.detail;

import de.cyreno.android.common.helper.Futures;

import java.util.concurrent.Executor;

public final  class LiveTvHeaderImageAdapterExecutor implements Executor {

    public final int kind;

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                Futures.uiExecutor(runnable);
                return;
            case 1:
                Futures.uiExecutor(runnable);
                return;
            case 2:
                Futures.uiExecutor(runnable);
                return;
            default:
                Futures.uiExecutor(runnable);
                return;
        }
    }

    /**
     * Any int is accepted; values outside 0 to 2 take the default branch.
     */
    public LiveTvHeaderImageAdapterExecutor(final int kind) {
        this.kind = kind;
    }
}
