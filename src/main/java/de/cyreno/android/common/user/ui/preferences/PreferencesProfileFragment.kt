/*
 * Shows the user's profile settings and lets them change their screen name and avatar, open the
 * email and password dialogs, and log in or out. onCreatePreferences inflates the XML, stores the
 * preference objects in lateinit fields, wires their listeners and fills them once.
 * updatePreferencesBasedOnUserState sets visibility and summaries from ActingUser, and runs again
 * on each UserDataChangedEvent received between onStart and onStop. Picking an avatar opens the
 * system photo picker and shows a non-cancelable progress dialog. The image is then downsized,
 * PNG-encoded and uploaded as multipart, and the dialog is closed on the UI executor when the
 * future completes.
 */
package de.cyreno.android.common.user.ui.preferences

import android.app.AlertDialog
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.annotation.Keep
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.preference.DialogPreference
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.Preference.OnPreferenceChangeListener
import androidx.preference.Preference.OnPreferenceClickListener
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat

import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

import de.cyreno.android.api.ApiException
import de.cyreno.android.api.models.ApiErrorType
import de.cyreno.android.api.models.UserInfo
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.helper.Futures
import de.cyreno.android.common.user.ActingUser
import de.cyreno.android.common.user.ui.login.AuthActivity
import de.cyreno.android.user.AvatarUploadFunction
import de.cyreno.android.user.LogoutErrorTeamFunction
import de.cyreno.android.user.RestoreUserInfoFunction
import de.cyreno.android.user.UserInfoBroadcastFunction
import de.cyreno.em2016.R
import de.tv.android.tracking.TrackingEvent
import de.tv.android.tracking.createScreenViewEvent
import de.tv.android.tracking.getTracking
import de.tv.module_locator.getModules

import java.io.ByteArrayOutputStream
import java.io.InputStream

import java8.util.concurrent.CompletableFuture

import kotlin.math.min
import kotlin.reflect.KClass

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pl.aprilapps.easyphotopicker.EasyImage

@Keep
class PreferencesProfileFragment : PreferenceFragmentCompat() {

    /**
     * Keyed by the preference's exact runtime class, so a subclass of EmailPreference or
     * PasswordPreference finds no entry and falls through to the default dialog; each factory
     * builds its dialog fragment from the preference key.
     */
    private val customDialogPreferences: Map<KClass<out DialogPreference>, (String) -> PreferenceDialogFragmentCompat> = mapOf(
        EmailPreference::class to EmailPreferenceDialogFragment.Companion::newInstance,
        PasswordPreference::class to PasswordPreferenceDialogFragment.Companion::newInstance
    )
    /**
     * registerForActivityResult must run before the fragment is created, which a field initializer
     * guarantees; a null uri means the picker closed without a choice, and nothing happens then.
     */
    private val profilePicturePicker: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(PickVisualMedia()) { uri ->
            if (uri != null) {
                onAvatarUriSelected(uri)
            }
        }

    /**
     * Assigned in onCreatePreferences; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actingUser: ActingUser
    private lateinit var easyImage: EasyImage

    private lateinit var prefProfileAvatar: Preference
    private lateinit var prefProfileName: EditTextPreference
    private lateinit var prefProfileMail: EmailPreference
    private lateinit var prefProfilePassword: Preference
    private lateinit var prefProfileLogin: Preference
    private lateinit var prefProfileLogout: Preference

    /**
     * Kept in a field so both the upload completion callback and onAvatarUploadFailed can dismiss
     * it; a new selection replaces the reference.
     */
    private var progressDialog: Dialog? = null

    private fun onAvatarClicked(): Boolean {
        profilePicturePicker.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
        return true
    }

    private fun onAvatarUriSelected(imageUri: Uri) {
        val activity = requireActivity()
        val progressMessage = activity.getString(R.string.generic_wait)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null)
        (view.findViewById<View>(R.id.text) as TextView).text = progressMessage
        // Non-cancelable, so the dialog stays up until the upload future completes or decoding
        // fails.
        progressDialog = AlertDialog.Builder(activity, R.style.ProgressDialog)
            .setCancelable(false)
            .setView(view)
            .show()
        // Errors thrown while opening or decoding the image take the same failure path as upload
        // errors, so the progress dialog is always dismissed.
        try {
            decodeNewAvatar(imageUri)
        } catch (e: Exception) {
            onAvatarUploadFailed(e)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAvatarPreferenceClick(preference: Preference): Boolean = onAvatarClicked()

    @Suppress("UNUSED_PARAMETER")
    private fun onNamePreferenceChanged(preference: Preference, newValue: Any?): Boolean =
        onNameChanged(newValue as String)

    @Suppress("UNUSED_PARAMETER")
    private fun onLoginPreferenceClick(preference: Preference): Boolean = onLoginClicked()

    /**
     * Returning false when already logged in leaves the click unconsumed, so the preference's
     * default click handling still runs.
     */
    private fun onLoginClicked(): Boolean {
        return if (!actingUser.isLoggedIn) {
            navigate(requireActivity(), IntentNavigationTarget(AuthActivity.createIntent(requireContext())))
            true
        } else {
            false
        }
    }

    /**
     * Logout starts only from the dialog's positive button; its result is handled on the UI
     * executor, and the activity check skips the toast if the fragment has been detached
     * meanwhile.
     */
    private fun onLogoutClicked(): Boolean {
        AlertDialog.Builder(requireActivity())
            .setMessage(R.string.message_logout_confirm)
            .setNegativeButton(R.string.generic_abort, null)
            .setPositiveButton(R.string.title_settings_logout) { _, _ ->
                actingUser.logout().whenCompleteAsync({ _, throwable ->
                    if (throwable != null && activity != null) {
                        Toast.makeText(activity, getString(R.string.error_logout, throwable.message), Toast.LENGTH_LONG).show()
                    }
                }, { runnable -> Futures.uiExecutor(runnable) })
            }
            .show()
        return true
    }

    /**
     * Returns true in every branch, so the preference accepts the entered text; a blank entry only
     * resets the summary to the stored screen name and sends no request.
     */
    private fun onNameChanged(newName: String): Boolean {
        if (newName.isBlank()) {
            prefProfileName.summary = actingUser.userInfo.screenName
        } else {
            val apiUser = actingUser.user
            if (!apiUser.loggedIn.get()) {
                CompletableFuture.failedFuture<UserInfo>(
                    ApiException("logged in user required", ApiErrorType.LOGIN_REQUIRED, 500, null, null, null, null, null)
                )
            } else if (TextUtils.isEmpty(newName)) {
                CompletableFuture.failedFuture<UserInfo>(IllegalArgumentException("screen name empty"))
            } else {
                // Apply the new name locally right away and restore the previous info if the request fails.
                val previousInfo = apiUser.userInfo.get()
                // The !! assumes a logged-in user always has user info; if it is null this throws
                // a NullPointerException.
                val updatedInfo = previousInfo!!.setScreenName(newName)
                // Storing the new info before the request lets the UI show the name at once;
                // previousInfo is what RestoreUserInfoFunction receives if the request fails.
                apiUser.userInfo.set(updatedInfo)
                apiUser.notifyStateUpdate()
                // A failure passes first through LogoutErrorTeamFunction and then through
                // RestoreUserInfoFunction; the final stage applies UserInfoBroadcastFunction with
                // updatedInfo.
                apiUser.api.updateScreenName(newName)
                    .exceptionally { LogoutErrorTeamFunction(0, apiUser).apply(it) as UserInfo? }
                    .exceptionally { RestoreUserInfoFunction(apiUser, previousInfo).apply(it) as UserInfo? }
                    .thenApply(UserInfoBroadcastFunction(0, updatedInfo))
            }
            // Set in every non-blank case, including when the user is not logged in and no request
            // is sent.
            prefProfileName.summary = newName
        }

        return true
    }

    /**
     * Called once at creation and again on each UserDataChangedEvent; it reads only the current
     * ActingUser state, so repeated calls give the same result for the same state.
     */
    private fun updatePreferencesBasedOnUserState() {
        // Show the login entry to guests and the profile entries to logged-in users.
        prefProfileLogin.isVisible = !actingUser.isLoggedIn
        prefProfileLogout.isVisible = actingUser.isLoggedIn
        prefProfileName.isVisible = actingUser.isLoggedIn

        // Fill the summary with the current screen name.
        prefProfileName.summary = actingUser.userInfo.screenName

        // Password and email are only offered for accounts without SSO.
        prefProfilePassword.isVisible = actingUser.isLoggedIn && !actingUser.userInfo.hasSsoEnabled
        prefProfileMail.isVisible = actingUser.isLoggedIn && !actingUser.userInfo.hasSsoEnabled
        prefProfileMail.isEnabled = !actingUser.userInfo.hasSsoEnabled

        // A null summary hides the email address for SSO accounts.
        prefProfileMail.summary = if (!actingUser.userInfo.hasSsoEnabled) actingUser.userInfo.email else null

        // Show avatar (to allow changing it) and put current picture.
        prefProfileAvatar.isVisible = actingUser.isLoggedIn

        if (actingUser.userInfo.avatar != null) {
            // Loading is asynchronous, and the callback may arrive after the fragment has been
            // detached; the activity check guards the later access to resources, which needs an
            // attached fragment.
            ImageLoader.getInstance().loadImage(actingUser.userInfo.avatar, object : SimpleImageLoadingListener() {
                public override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    if (loadedImage != null && this@PreferencesProfileFragment.activity != null) {

                        // With density 2.0, 48 dp gives a 96x96 px bitmap and the 5 dp corner
                        // radius becomes 10 px.
                        val avatarSizeDp = 48
                        val scaledImage =
                            Bitmap.createScaledBitmap(
                                loadedImage,
                                avatarSizeDp.dpToPx(),
                                avatarSizeDp.dpToPx(),
                                true
                            )
                        val drawable = RoundedBitmapDrawableFactory.create(resources, scaledImage)
                        drawable.cornerRadius = 5.dpToPx().toFloat()

                        prefProfileAvatar.icon = drawable
                    }
                }
            })
        } else {
            prefProfileAvatar.icon = null
        }
    }

    /**
     * Runs on the calling thread, which is the picker callback's thread when called from
     * onAvatarUriSelected; exceptions from opening or decoding the stream go to the caller, while
     * upload failures arrive through the future.
     */
    fun decodeNewAvatar(avatarUri: Uri) {
        val inputStream: InputStream? = requireActivity().contentResolver.openInputStream(avatarUri)
        var decodedImage: Bitmap
        try {
            // decodeStream returns null for unreadable data or a null stream, and assigning null
            // to the non-null Bitmap throws; onAvatarUriSelected catches that.
            decodedImage = BitmapFactory.decodeStream(inputStream)

            // Resize (if it's bigger than 128x128).
            if (decodedImage.width > 128 || decodedImage.height > 128) {
                // Taking the smaller of the two factors keeps the aspect ratio, e.g. 512x256 gives
                // min(0.25, 0.5) = 0.25, which yields 128x64.
                val ratio = min(
                    128.0f / decodedImage.width,
                    128.0f / decodedImage.height
                )
                decodedImage = Bitmap.createScaledBitmap(
                    decodedImage, (decodedImage.width * ratio).toInt(), (decodedImage.height * ratio).toInt(), true
                )
            }
        } finally {
            // Closed in finally, so the stream is released even when decoding throws.
            inputStream?.close()
        }

        // Compress it.
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so Android ignores the quality value of 100.
        decodedImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

        // Holds the encoded PNG bytes that become the request body.
        val type = outputStream.toByteArray()
        val apiUser = actingUser.user
        // A not-logged-in user gets an already failed future, which reaches the same completion
        // handler, so the dialog closes and the error toast appears.
        val future: CompletableFuture<UserInfo?> = if (!apiUser.loggedIn.get()) {
            CompletableFuture.failedFuture(
                ApiException("logged in user required", ApiErrorType.LOGIN_REQUIRED, 500, null, null, null, null, null)
            )
        } else {
            val mimeType = "image/png"
            val body = type.toRequestBody(mimeType.toMediaTypeOrNull(), 0, type.size)
            // The file name takes its extension from the MIME subtype, giving "avatar.png" in the
            // form field "avatar".
            val part = MultipartBody.Part.createFormData("avatar", "avatar." + TextUtils.split(mimeType, "/")[1], body)
            // A successful response passes through AvatarUploadFunction; a failure from either the
            // request or that step then goes through LogoutErrorTeamFunction.
            apiUser.api.updateAvatar(part)
                .thenApply { AvatarUploadFunction(0, apiUser).apply(it) as UserInfo? }
                .exceptionally { LogoutErrorTeamFunction(0, apiUser).apply(it) as UserInfo? }
        }
        // Completion runs on the UI executor because it touches the dialog and may show a toast;
        // the dialog is dismissed whether the upload succeeded or failed.
        future
            .whenCompleteAsync(
                { userInfo: UserInfo?, throwable: Throwable? ->
                    progressDialog?.dismiss()
                    if (throwable != null) {
                        onAvatarUploadFailed(throwable)
                    }
                },
                { runnable -> Futures.uiExecutor(runnable) }
            )
    }

    /**
     * The dialog is dismissed before the isAdded check so it closes even when the fragment is
     * gone; the toast needs getString, which requires an attached fragment.
     */
    fun onAvatarUploadFailed(exception: Throwable) {
        progressDialog?.dismiss()
        if (!isAdded) return
        Toast.makeText(
            activity,
            getString(
                R.string.error_avatar_change, exception.message
            ),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must come before the preference lookups and the final update, which read actingUser.
        actingUser = ActingUser.getInstance(requireActivity())

        val builder = EasyImage.Builder(requireActivity())
        builder.setChooserTitle(getString(R.string.title_settings_avatar_choose))
        easyImage = builder.build()

        setPreferencesFromResource(R.xml.preferences_profile, rootKey)

        // Load all the preferences once to allow toggling of visibility etc.
        prefProfileAvatar = findPreference(getString(R.string.prefProfileAvatar))!!
        // Each lookup uses !!, so a key missing from preferences_profile fails here at creation.
        prefProfileName = findPreference(getString(R.string.prefProfileName))!!
        prefProfileMail = findPreference(getString(R.string.prefProfileMail))!!
        prefProfilePassword = findPreference(getString(R.string.prefProfilePassword))!!
        prefProfileLogin = findPreference(getString(R.string.prefProfileLogin))!!
        prefProfileLogout = findPreference(getString(R.string.prefProfileLogout))!!

        // Name changes, avatar, login and logout get listeners here; the email and password
        // dialogs are reached through onDisplayPreferenceDialog instead.
        prefProfileAvatar.onPreferenceClickListener = OnPreferenceClickListener(this::onAvatarPreferenceClick)

        prefProfileName.onPreferenceChangeListener = OnPreferenceChangeListener(this::onNamePreferenceChanged)
        prefProfileLogin.onPreferenceClickListener = OnPreferenceClickListener(this::onLoginPreferenceClick)
        prefProfileLogout.onPreferenceClickListener = OnPreferenceClickListener { onLogoutClicked() }

        // Sets the initial state, because events only arrive after onStart registers the fragment.
        updatePreferencesBasedOnUserState()
    }

    /**
     * setTargetFragment lets the dialog reach back to this fragment, and the dialog's qualified
     * class name serves as the fragment tag.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        val customDialog = customDialogPreferences[preference::class]
        if (customDialog != null) {
            customDialog
                .invoke(preference.key)
                .apply { setTargetFragment(this@PreferencesProfileFragment, 0) }
                .run { show(this@PreferencesProfileFragment.parentFragmentManager, this::class.qualifiedName) }
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which preference updates require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: ActingUser.UserDataChangedEvent) {
        updatePreferencesBasedOnUserState()
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means events are delivered only while
        // the fragment is started, and the bus releases the fragment after onStop.
        ActingUser.EVENT_BUS.register(this)

        // A screen-view event is sent on every start, whenever createScreenViewEvent returns one.
        val event: TrackingEvent? = createScreenViewEvent(this)
        if (event != null) {
            getTracking(getModules(requireContext())).sendEvent(event)
        }
    }

    override fun onStop() {
        super.onStop()
        ActingUser.EVENT_BUS.unregister(this)
    }
}

// Converts a dp value to pixels using the system display density.
private fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
