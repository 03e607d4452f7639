package de.cyreno.android.common.consent

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java8.util.concurrent.CompletableFuture
import java.util.concurrent.CancellationException

private const val PREFS = "agreements"

fun hasAgreement(context: Context, type: AgreementType): Boolean =
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(type.name, false)

fun setAgreement(context: Context, type: AgreementType, agreed: Boolean) =
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(type.name, agreed).apply()

/**
 * Calls back with true at once if the user agreed to every type before; otherwise asks in an
 * [AgreementDialog] and calls back with its result.
 */
fun requireAgreement(
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
    title: String,
    vararg types: AgreementType,
    callback: (Boolean) -> Any?
) {
    if (types.all { hasAgreement(activity, it) }) {
        callback(true)
        return
    }
    AgreementDialog().apply {
        arguments = Bundle().apply {
            putString(AgreementDialog.ARGUMENT_TITLE, title)
            putStringArrayList(AgreementDialog.ARGUMENT_TYPE, ArrayList(types.map { it.name }))
        }
    }.show(fragmentManager) { callback(it) }
}

/**
 * Completes once the user agreed; a refusal cancels it.
 */
fun requireAgreement(
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
    title: String,
    vararg types: AgreementType
): CompletableFuture<Boolean> {
    val future = CompletableFuture<Boolean>()
    requireAgreement(activity, fragmentManager, title, *types) { agreed ->
        if (agreed) future.complete(true) else future.completeExceptionally(CancellationException("agreement refused"))
    }
    return future
}
