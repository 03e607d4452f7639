package de.tv.android.util

/** This many dp in pixels. */
val Int.px: Int
    @JvmName("intPx") get() = DimensionsKt.getPx(this)

fun getPx(dp: Int): Int = DimensionsKt.getPx(dp)
