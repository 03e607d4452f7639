/*
 * When run, reports to the controller that the ad load timed out, as an ErrorWithReason with code
 * 5 whose message names the placement and the session code.
 */
package com.zalnenor.android.min;

/**
 * The ad was not loaded into the player in time: the load fails.
 */
public final class PlayerFailure implements Runnable {

    public static final int ERROR_LOAD_TIMEOUT = 5;

    public final PlayerController controller;
    public final Supplier2<String> placementSupplier;
    public final String sessionCode;
    public final AdRequest request;

    public PlayerFailure(final PlayerController controller, final Supplier2<String> placementSupplier, final String sessionCode,
                         final AdRequest request) {
        this.controller = controller;
        this.placementSupplier = placementSupplier;
        this.sessionCode = sessionCode;
        this.request = request;
    }

    @Override
    public void run() {
        // The placement supplier is read only when this runs, so the message carries its value at
        // that moment; the error has no cause.
        controller.fail(new ErrorWithReason("the ad of " + placementSupplier.get() + " (" + sessionCode
                + ") did not load in time", null, ERROR_LOAD_TIMEOUT));
    }
}
