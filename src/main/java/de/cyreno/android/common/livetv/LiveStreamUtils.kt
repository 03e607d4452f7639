/*
 * Decides how live TV is opened and hands back the Intent to start through a CompletableFuture.
 * The mode is one integer resource read at construction, compared with three other integer codes
 * to choose between disabled, an external app reached by deeplink, and the internal player. The
 * deeplink path completes at once when the target app resolves, or else waits for a dialog
 * offering its store page. The internal path fetches the channel permissions from the API. It then
 * switches to the main thread to choose between the player, the cast controller and the purchase
 * sheet. Refusals complete the future exceptionally with the shared disabled exception or
 * IntendedCancelException.
 */
package de.cyreno.android.common.livetv

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import de.cyreno.android.api.models.Channel
import de.cyreno.android.api.models.LiveTvPermission
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.cast.CastConnectionProvider
import de.cyreno.android.common.cast.controller.CastControllerActivity
import de.cyreno.android.common.cast.controller.castChannel
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerActivity
import de.cyreno.android.common.ui.IntendedCancelException
import de.cyreno.em2016.R
import de.tv.android.cast.CastConnection
import java.util.concurrent.Executor
import java8.util.concurrent.CompletableFuture
import java8.util.stream.StreamSupport

class LiveStreamUtils(context: Context) {
    val api: CFApi = CFApi.getInstance(context)
    val castConnection: CastConnection = CastConnectionProvider.getInstance(context)

    /**
     * One exception instance is reused for every refusal, so its stack trace points to
     * construction time rather than to the refusing call.
     */
    val disabledResponse = IllegalStateException("live tv disabled")

    /**
     * app_feature_live_tv holds the active mode; the other three values are the codes it is
     * compared against.
     */
    val app_feature_live_tv_disabled = context.resources.getInteger(R.integer.app_feature_live_tv_disabled)
    val app_feature_live_tv = context.resources.getInteger(R.integer.app_feature_live_tv)
    val app_feature_live_tv_deeplink = context.resources.getInteger(R.integer.app_feature_live_tv_deeplink)
    val app_feature_live_tv_internal = context.resources.getInteger(R.integer.app_feature_live_tv_internal)

    /**
     * Any mode other than the disabled code counts as enabled, including values that match neither
     * deeplink nor internal.
     */
    fun isLiveTvEnabled(): Boolean {
        return app_feature_live_tv != app_feature_live_tv_disabled
    }

    fun requestPlayerIntent(context: Context, channel: Channel?, forceDeeplink: Boolean): CompletableFuture<Intent> {
        if (!isLiveTvEnabled())
            return CompletableFuture.failedFuture(disabledResponse)

        // start the external live tv app via deeplink, offering the store page if it is not installed
        if (forceDeeplink || (app_feature_live_tv == app_feature_live_tv_deeplink && context.getString(R.string.deeplink_scheme) != context.getString(R.string.livetv_deeplink_target_scheme))) {
            // This branch runs when forced, or when the mode is deeplink and this app's own scheme
            // differs from the target scheme. With equal schemes it is skipped and the internal
            // check below decides. A deeplink needs a channel id, so a null channel fails.
            if (channel == null)
                return CompletableFuture.failedFuture(disabledResponse)

            // The URI is "<target scheme>://<live stream target>"; the channel id travels in the
            // "selectedChannelId" extra, and the flags start the target in a fresh task.
            val intent = (Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s://%s", context.getString(R.string.livetv_deeplink_target_scheme), context.getString(R.string.deeplink_target_live_stream)))))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("selectedChannelId", channel.id)

            // resolveActivity returns null when no installed activity handles the deeplink.
            if (intent.resolveActivity(context.packageManager) != null) {
                return CompletableFuture.completedFuture(intent)
            } else {
                // The future completes only through the dialog. OK yields a store intent built
                // from store_app_detail and the target package name, while abort or cancel fail it
                // with IntendedCancelException.
                val future = CompletableFuture<Intent>()
                AlertDialog.Builder(context)
                    .setMessage(R.string.livetv_dialog_deeplink_store)
                    .setCancelable(true)
                    .setPositiveButton(R.string.generic_ok) { _: DialogInterface, _: Int ->
                        future.complete(Intent(
                            Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.store_app_detail, context.getString(R.string.livetv_deeplink_target_package_name)))
                        ))
                    }
                    .setNegativeButton(R.string.generic_abort) { _: DialogInterface, _: Int -> future.completeExceptionally(IntendedCancelException()) }
                    .setOnCancelListener { future.completeExceptionally(IntendedCancelException()) }
                    .show()

                return future
            }
        }

        // no deeplink -> start internal?
        if (app_feature_live_tv != app_feature_live_tv_internal) {
            // Reached in every mode but internal, for example deeplink mode when both schemes are
            // equal.
            return CompletableFuture.failedFuture(disabledResponse)
        }

        // start internal
        if (channel == null)
            // Without a channel the player opens with no channel extra, and no permission check is
            // made.
            return CompletableFuture.completedFuture(Intent(context, LiveTvPlayerActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))

        // check the live tv permission of the channel
        return api.api.service.liveTvPermissions
            .thenApply { permissions ->
                StreamSupport
                    .stream(permissions)
                    .filter { perm: LiveTvPermission -> perm.channelId == channel.id }
                    .findFirst()
                    .orElse(null)
            }.thenApplyAsync({ permission: LiveTvPermission? ->
                val intent: Intent
                // "playable" plays or casts, "purchasable" opens the purchase sheet, and any other
                // state shows a locked dialog and fails.
                if ("playable" == permission!!.state) {
                    // With a connected cast session, the channel is sent to the cast device and
                    // the controller screen opens instead of the local player.
                    intent = if (castConnection.connected) {
                        castConnection.castChannel(context, channel, false, null)
                        Intent(context, CastControllerActivity::class.java)
                    } else {
                        val playIntent = Intent(context, LiveTvPlayerActivity::class.java)
                        if (channel != null) {
                            playIntent.putExtra("selectedChannel", channel)
                        }
                        playIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                } else if ("purchasable" == permission.state) {
                    // The first required plan id is passed, or null when the list is empty.
                    intent = context.let {
                        IAPInfoSheetActivity.createIntent(
                            it,
                            channel,
                            permission.requiredPlanIds.getOrNull(0))
                    }
                } else {
                    // no known state
                    AlertDialog.Builder(context)
                        .setTitle(R.string.iap_pro_tv_title)
                        .setMessage(R.string.iap_pro_tv_locked_dialog)
                        .setPositiveButton(R.string.generic_ok, null)
                        .show()
                    // Throwing here completes the returned future exceptionally after the dialog
                    // is shown.
                    throw disabledResponse
                }
                intent
            }, Executor { command -> Handler(Looper.getMainLooper()).post(command) }) // dialogs and activities need the main thread
    }
}
