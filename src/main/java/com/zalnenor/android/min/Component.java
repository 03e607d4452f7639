package com.zalnenor.android.min;

/**
 * A part of a renderer that tells its state.
 */
public interface Component {

    Object getState();
}
