package com.zalnenor.android.min;

import android.os.AsyncTask;

/**
 * Gets a value off the main thread: {@code task.execute(callbacks)} asks the supplier in the
 * background and hands each callback the value, or what the supplier threw, as a {@link Result}
 * on the main thread.
 */
public class AsyncLoader {

    public final AsyncTask<Callback<Result<Object>>, Void, Result<Object>> task;

    public AsyncLoader(final Supplier2<?> supplier) {
        task = new AsyncTask<Callback<Result<Object>>, Void, Result<Object>>() {
            Callback<Result<Object>>[] callbacks;

            @SafeVarargs
            @Override
            protected final Result<Object> doInBackground(final Callback<Result<Object>>... callbacks) {
                this.callbacks = callbacks;
                try {
                    return new Result<>((Object) supplier.get());
                } catch (final Throwable e) {
                    return new Result<>(e);
                }
            }

            @Override
            protected void onPostExecute(final Result<Object> result) {
                for (final Callback<Result<Object>> callback : callbacks) {
                    callback.accept(result);
                }
            }
        };
    }
}
