package de.cyreno.android.common.ui

import java.util.concurrent.CancellationException

/** Completes a future that the user cancelled on purpose, e.g. by aborting a dialog. */
class IntendedCancelException : CancellationException("cancelled by the user")
