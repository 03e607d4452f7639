/*
 * Holds one target whose type depends on the role in use. As a predicate, target is a DateTime,
 * and the test keeps broadcasts that start after it. As a task continuation, it handles the result
 * of enqueueing a Crashlytics report: on success it deletes the report file, and it logs the
 * outcome either way.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.util.Log;

import com.android.billingclient.api.zzbb;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;

import de.cyreno.android.api.models.Broadcast;

import java.io.File;

import java8.util.function.Predicate;

import org.joda.time.DateTime;

public final class ReportEnqueueContinuation implements Continuation, Predicate {
	public final Object target;

	public ReportEnqueueContinuation(final Object target) {
		this.target = target;
	}

	@Override
	public final boolean test(final Object obj) {
		// The check is strict, so a broadcast starting exactly at the target time fails the test.
		return ((DateTime) this.target).isBefore(((Broadcast) obj).getStarttime());
	}

	@Override
	public final Object then(final Task task) {
		boolean enqueued;
		if (task.isSuccessful()) {
			final CrashlyticsReportWithSessionId result = (CrashlyticsReportWithSessionId) task.getResult();
			final zzbb logger = zzbb.DEFAULT_LOGGER;
			logger.d("Crashlytics report successfully enqueued to DataTransport: " + result.getSessionId());
			final File reportFile = result.getReportFile();
			// A failed delete is only logged, and the task still counts as enqueued.
			if (reportFile.delete()) {
				logger.d("Deleted report file: " + reportFile.getPath());
			} else {
				logger.w("Crashlytics could not delete report file: " + reportFile.getPath(), null);
			}
			enqueued = true;
		} else {
			Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
					task.getException());
			enqueued = false;
		}
		// Returns whether enqueueing succeeded; a failure is logged but not rethrown.
		return enqueued;
	}
}
