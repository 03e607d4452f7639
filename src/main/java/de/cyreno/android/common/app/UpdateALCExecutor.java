package de.cyreno.android.common.app;

import androidx.annotation.NonNull;

import de.cyreno.android.common.helper.Futures;

import java.util.concurrent.Executor;

/**
 * Runs the stages of a future on the main thread, like the updates of an {@link UpdateALC}.
 */
public final class UpdateALCExecutor implements Executor
{
	@Override
	public void execute(@NonNull final Runnable command)
	{
		Futures.uiExecutor(command);
	}
}
