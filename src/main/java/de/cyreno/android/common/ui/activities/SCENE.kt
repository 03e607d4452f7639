package de.cyreno.android.common.ui.activities

/** The scenes of the app-start screen. */
enum class SCENE {
    LOADING,
    PAYWALL
}
