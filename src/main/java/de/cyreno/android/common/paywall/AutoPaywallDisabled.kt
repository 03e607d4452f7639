package de.cyreno.android.common.paywall

/** Marks a screen on which the paywall never opens by itself (sign-in and registration forms). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoPaywallDisabled
