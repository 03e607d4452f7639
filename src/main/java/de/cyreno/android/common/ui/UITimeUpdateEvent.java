package de.cyreno.android.common.ui;

/**
 * Posted on the app's event bus each minute while an activity is resumed, so views showing times
 * refresh them.
 */
public final class UITimeUpdateEvent {}
