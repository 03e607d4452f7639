package com.zalnenor.android.min;

/**
 * How an asset may be sized in its view: scaled, kept at its size, or laid out by the view (a
 * responsive asset fills it).
 */
public enum ScalableMode {
    ScalableOn,
    ScalableOff,
    ScalableResponsive
}
