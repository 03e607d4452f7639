/*
 * Builds the notification settings screen from XML and then adjusts it at runtime. If the device
 * has no vibrator, the vibration switch is removed. On Android O and later, one link per
 * notification channel of the app is appended to the same category. The ringtone entry opens a
 * picker dialog whose listener writes the chosen URI into the default shared preferences and
 * refreshes the entry's summary. onCreatePreferences seeds that summary from the stored value,
 * falling back to the system default notification tone. The reminders entry hands off to the
 * application's AppNavigation.
 */
package de.cyreno.android.common.user.ui.preferences

import android.app.NotificationManager
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.provider.Settings

import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference

import com.kevalpatel.ringtonepicker.RingtonePickerDialog
import com.kevalpatel.ringtonepicker.RingtonePickerListener

import de.cyreno.android.common.app.AppNavigation
import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.em2016.R

import java.io.Serializable

@Keep
class PreferencesNotificationsFragment : PreferenceFragmentCompat() {

    /**
     * Looked up with !! in onCreatePreferences, so the XML must define this category; the channel
     * links are added to it as well.
     */
    private lateinit var prefCategoryNotification: PreferenceCategory
    /**
     * Nullable because the lookup tolerates a missing key; held so the switch can be removed from
     * the category on devices without a vibrator.
     */
    private var prefNotificationVibration: SwitchPreference? = null
    /**
     * Null when the XML has no ringtone entry, in which case updateRingtoneSummary does nothing.
     */
    private var prefNotificationRingtone: Preference? = null

    /**
     * Assigned from BaseApplication in each onCreatePreferences; reading it before that throws,
     * since it is lateinit.
     */
    lateinit var appNavigation: AppNavigation

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        appNavigation = (requireActivity().application as BaseApplication).appNavigation
        setPreferencesFromResource(R.xml.preferences_notifications, rootKey)

        // Unlike the other lookups, a missing category key makes this throw instead of being
        // skipped.
        prefCategoryNotification = findPreference(getString(R.string.prefCategoryNotification))!!
        prefNotificationVibration = findPreference(getString(R.string.prefNotificationVibration))
        prefNotificationRingtone = findPreference<Preference>(getString(R.string.prefNotificationRingtone))?.also { pref ->
            pref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                return@OnPreferenceClickListener onRingtoneClicked()
            }
        }

        // The click counts as handled only when onRemindersClicked finds a navigation target.
        findPreference<Preference>(getString(R.string.prefSettingsReminders))!!.setOnPreferenceClickListener {
            return@setOnPreferenceClickListener onRemindersClicked()
        }

        val vibrator = ContextCompat.getSystemService(requireContext(), Vibrator::class.java)
        // hide the vibration setting on devices without a vibrator
        if (vibrator?.hasVibrator() != true) {
            val pPref = prefNotificationVibration

            if (pPref != null) {
                prefCategoryNotification.removePreference(pPref)
            }
        }

        // A stored URI takes precedence; the default tone is used only when the key holds nothing,
        // and a null from both gives the empty-ringtone text.
        val toneUri = getDefaultRingtone()?.toString()
        val key = getString(R.string.prefNotificationRingtone)
        updateRingtoneSummary(PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString(key, toneUri))

        // Called last so the channel links come after the category's XML-defined entries.
        createSystemNotificationLinks()
    }

    private fun createSystemNotificationLinks() {
        // Notification channels exist only from API 26, so older devices get no links.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val notificationManager = requireContext().getSystemService(NotificationManager::class.java) ?: return
        // Adds one preference per channel, in the order the manager returns them; each intent is
        // built once, before its click listener is created.
        val systemNotificationChannels = notificationManager.notificationChannels ?: return
        systemNotificationChannels.forEach { channel ->
            val intent = createNotificationChannelSettingsIntent(channel.id)

            Preference(requireActivity()).apply {
                isIconSpaceReserved = false
                title = channel.name
                summary = channel.description
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    requireActivity().navigate(IntentNavigationTarget(intent))
                    return@OnPreferenceClickListener true
                }
            }.let { preference ->
                prefCategoryNotification.addPreference(preference)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannelSettingsIntent(channelId: String): Intent {
        // Both extras are needed to address a single channel of this app in the system settings.
        return Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        }
    }

    /**
     * Returns the current default notification sound URI, or null if none is set or the lookup
     * throws.
     */
    private fun getDefaultRingtone(): Uri? {
        return try {
            RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION)
        } catch (e: RuntimeException) {
            // failures of the ringtone manager are ignored
            null
        }
    }

    /**
     * Returns false, leaving the click unhandled, when AppNavigation has no target for the
     * reminders menu item.
     */
    private fun onRemindersClicked(): Boolean {
        val target = appNavigation.createMenuNavigationTarget(requireActivity(), R.id.navigation_item_reminders)
                ?: return false
        appNavigation.navigate(requireActivity(), target)
        return true
    }

    private fun onRingtoneClicked(): Boolean {
        val activity = requireActivity()
        val fragmentManager = childFragmentManager

        // Let the user pick a ringtone and store a reference to the selected ringtone in our preferences.
        val dialogTitle = getString(R.string.title_settings_notification_ringtone)
        // Passed to the picker under the content-URI argument; null when no default tone can be
        // read.
        val defaultRingtoneString = getDefaultRingtone()
                ?.toString()
        val posButton = activity.getString(R.string.generic_ok)
        val negButton = activity.getString(R.string.generic_abort)

        // The picker dialog takes the listener as a Serializable argument, which a saved state
        // writes out: the fragment is held in a transient field (none after a restore).
        val listener = object : RingtonePickerListener, Serializable {
            @Transient private val fragment: PreferencesNotificationsFragment? = this@PreferencesNotificationsFragment

            override fun OnRingtoneSelected(ringtoneUri: Uri?, ringtoneName: String?) {
                // After the dialog is restored from saved state, the transient field is null, so
                // the selection is dropped.
                val fragment = fragment ?: return
                val editor = PreferenceManager.getDefaultSharedPreferences(fragment.requireActivity()).edit()
                // A null URI from the picker is written as null, and the summary then shows the
                // empty-ringtone text.
                editor.putString(
                    fragment.getString(R.string.prefNotificationRingtone),
                    ringtoneUri?.toString()
                ).apply()

                fragment.updateRingtoneSummary(ringtoneUri?.toString())
            }
        }

        val allowedTypes = arrayListOf(
            RingtoneManager.TYPE_NOTIFICATION,
        )

        allowedTypes.run {
            // Checks that at least one ringtone type is offered; with the single type above, it
            // passes.
            require(size != 0) { "Select at least one ringtone." }
        }

        // The key strings must match the names RingtonePickerDialog reads from its arguments.
        val args = Bundle().apply {
            putString("arg_dialog_title", dialogTitle)
            putString("arg_dialog_positive", posButton)
            putString("arg_dialog_negative", negButton)
            putIntegerArrayList("arg_dialog_types", allowedTypes)
            putString("arg_content_uri", defaultRingtoneString)
            putBoolean("arg_is_play", true)
            putSerializable("arg_listener", listener)
        }

        // Shown through the child fragment manager, so the dialog is attached under this fragment.
        RingtonePickerDialog().apply {
            retainInstance = true
            arguments = args
        }.also { dialog ->
            dialog.show(fragmentManager, "RingtonePickerDialog")
        }

        return true
    }

    /**
     * A null or blank string, and a URI for which RingtoneManager returns no ringtone, both show
     * the empty-ringtone description; otherwise the ringtone's own title becomes the summary.
     */
    private fun updateRingtoneSummary(toneUriString: String?) {
        val preference = prefNotificationRingtone ?: return

        if (toneUriString.isNullOrBlank()) {
            val desc = preference.context.getString(R.string.description_settings_notification_ringtone_empty)
            preference.summary = desc
        } else {
            val ringtoneUri = Uri.parse(toneUriString)
            val ringtone = RingtoneManager.getRingtone(requireActivity(), ringtoneUri)
            val desc = ringtone?.getTitle(requireActivity())
                ?: getString(R.string.description_settings_notification_ringtone_empty)
            preference.summary = desc
        }
    }

}
