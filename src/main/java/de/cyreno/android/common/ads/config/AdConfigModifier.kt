package de.cyreno.android.common.ads.config

/**
 * One rule of the ad configuration: whether it allows an ad type, reporting changes to its
 * listener.
 */
interface AdConfigModifier {
    var onConfigChangedListener: OnConfigChangedListener?

    fun isEnabled(type: AdType): Boolean

    fun interface OnConfigChangedListener {
        fun onConfigChanged(types: List<AdType>)
    }
}
