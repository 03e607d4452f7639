package com.zalnenor.android.min;

/**
 * The events an ad reports to its trackers. The names are the VAST ones (the event attribute of
 * Tracking elements), so valueOf maps the attribute; click, impression, error, viewable,
 * notViewable and viewUndetermined come from their own VAST elements.
 */
public enum TrackingEvent {
    creativeView,
    start,
    firstQuartile,
    midpoint,
    thirdQuartile,
    complete,
    mute,
    unmute,
    pause,
    resume,
    rewind,
    skip,
    progress,
    playerExpand,
    playerCollapse,
    fullscreen,
    exitFullscreen,
    expand,
    collapse,
    acceptInvitation,
    acceptInvitationLinear,
    close,
    closeLinear,
    otherAdInteraction,
    interactiveStart,
    loaded,
    click,
    impression,
    error,
    viewable,
    notViewable,
    viewUndetermined,
    verificationNotExecuted,
    timeSpentViewing
}
