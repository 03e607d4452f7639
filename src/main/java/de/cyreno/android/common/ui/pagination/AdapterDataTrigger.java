/*
 * Turns RecyclerView adapter change notifications into runs of a given Runnable. Every change
 * callback hands a null item to one DeBouncer built with a 200 millisecond delay, and the
 * DeBouncer's callback runs the Runnable.
 */
package de.cyreno.android.common.ui.pagination;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.common.helper.DeBouncer;
import de.cyreno.android.common.helper.Futures;

import java.util.concurrent.TimeUnit;

public final class AdapterDataTrigger extends RecyclerView.AdapterDataObserver implements LoadCheckTrigger
{
	public final DeBouncer<?> deBouncer;

	public AdapterDataTrigger(final @NonNull Runnable trigger)
	{
		// The lambda ignores its data argument, so the null passed by every callback carries no
		// meaning.
		this.deBouncer = new DeBouncer<>(200L, TimeUnit.MILLISECONDS, data -> trigger.run());
	}

	@Override
	public void onChanged()                                                 { this.deBouncer.trigger(null); }
	@Override
	public void onItemRangeChanged(int positionStart, int itemCount)        { this.deBouncer.trigger(null); }
	@Override
	public void onItemRangeInserted(int positionStart, int itemCount)       { this.deBouncer.trigger(null); }
	@Override
	public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { this.deBouncer.trigger(null); }
	@Override
	public void onItemRangeRemoved(int positionStart, int itemCount)        { this.deBouncer.trigger(null); }
	@Override
	public void onItemRangeChanged(int positionStart, int itemCount, Object payload) { this.deBouncer.trigger(null); }

	/**
	 * Cancels the DeBouncer's pending timer future and empties its collected data, holding that
	 * list's monitor while clearing it.
	 */
	@Override
	public final void cancel()
	{
		final DeBouncer<?> deBouncer = this.deBouncer;
		Futures.cancel(deBouncer.timerFuture);
		synchronized (deBouncer.collectedData) {
			deBouncer.collectedData.clear();
		}
	}
}
