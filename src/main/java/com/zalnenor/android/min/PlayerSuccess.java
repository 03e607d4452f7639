/*
 * When run, starts the controller's load of the same request again with a new value from the
 * controller's request factory, passing on the same completion callback and loaded hook.
 */
package com.zalnenor.android.min;

/**
 * Loads the ad into the player once more (the load timeout's retry).
 */
public final class PlayerSuccess implements Runnable {

    public final PlayerController controller;
    public final AdRequest request;
    public final Callback<Boolean> completion;
    public final Runnable onLoaded;

    public PlayerSuccess(final PlayerController controller, final AdRequest request, final Callback<Boolean> completion,
                         final Runnable onLoaded) {
        this.controller = controller;
        this.request = request;
        this.completion = completion;
        this.onLoaded = onLoaded;
    }

    @Override
    public void run() {
        // requestFactory.get() is called on each run, so each retry asks the factory again.
        controller.load(request, controller.requestFactory.get(), completion, onLoaded);
    }
}
