package com.zalnenor.android.min;

/**
 * Gets false when the player's playback has ended: the player is then completed.
 */
public final class PlayerCompletion implements Callback<Boolean> {

    public final int classId;
    public final PlayerController controller;

    public PlayerCompletion(final int classId, final PlayerController controller) {
        this.classId = classId;
        this.controller = controller;
    }

    @Override
    public void accept(final Boolean playing) {
        if (!playing) {
            controller.release(false);
            controller.setState(PlayerState.COMPLETED);
        }
    }
}
