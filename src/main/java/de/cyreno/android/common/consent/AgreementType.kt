package de.cyreno.android.common.consent

/**
 * The agreements a user gives before some flows. An implicit one is shown as a notice, without a
 * checkbox.
 */
enum class AgreementType(val implicit: Boolean) {
    TOS(false),
    PRIVACY(true),
    RETURN_POLICY(false),
    TOS_LIVE_TV(false),
    TOS_PURCHASE(false)
}
