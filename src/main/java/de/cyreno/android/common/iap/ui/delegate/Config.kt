package de.cyreno.android.common.iap.ui.delegate

/**
 * How the purchase screens report a purchase and a sync of purchases: a progress while each runs,
 * then its outcome.
 */
interface Config {
    val purchaseProgress: ProgressDialogPresenter
    val purchaseResult: AlertDialogPresenter
    val syncProgress: ProgressDialogPresenter
    val syncResult: AlertDialogPresenter

    class Impl(
        override val purchaseProgress: ProgressDialogPresenter,
        override val purchaseResult: AlertDialogPresenter,
        override val syncProgress: ProgressDialogPresenter,
        override val syncResult: AlertDialogPresenter
    ) : Config
}
