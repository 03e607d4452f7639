package de.cyreno.android.common.notification

import android.view.Menu
import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.reminder.Reminder
import kotlinx.coroutines.launch

/**
 * The reminder toggle in a screen's toolbar: the screen's broadcast (its "broadcast" and "channel"
 * extras) is the reminder; the icon shows whether it is set, a tap sets or removes it.
 */
class NotificationToolbarIconViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    interface Callbacks {
        /** Asked before the change; false leaves the reminder as it is. */
        suspend fun preSetNotificationPredicate(notifiable: Notifiable, enabled: Boolean): Boolean

        fun onNotificationChanged(notifiable: Notifiable, enabled: Boolean)

        fun onNotificationsBlocked()
    }

    private var repository: NotificationRepository? = null

    val notifiable: Notifiable?
        get() = savedStateHandle.get<Broadcast>("broadcast")?.let { Reminder(it, savedStateHandle.get<Channel>("channel")) }

    fun onCreateOptionsMenu(
        menu: Menu,
        menuItemId: Int,
        owner: ComponentActivity,
        repository: NotificationRepository,
        permission: NotificationPermission,
        callbacks: Callbacks,
    ) {
        this.repository = repository
        menu.findItem(menuItemId)?.setOnMenuItemClickListener {
            val notifiable = notifiable ?: return@setOnMenuItemClickListener false
            owner.lifecycleScope.launch {
                val enabled = !repository.isEnabled(notifiable)
                // Setting a reminder needs notifications; removing one does not.
                if (enabled && permission.getPermissionState(owner) != PermissionState.GRANTED
                    && permission.askForPermission() != PermissionState.GRANTED
                ) {
                    callbacks.onNotificationsBlocked()
                    return@launch
                }
                if (!callbacks.preSetNotificationPredicate(notifiable, enabled)) return@launch
                repository.setEnabled(notifiable, enabled)
                callbacks.onNotificationChanged(notifiable, enabled)
                owner.invalidateOptionsMenu()
            }
            true
        }
    }

    fun onPrepareOptionsMenu(
        menu: Menu,
        menuItemId: Int,
        iconId: Int,
        iconUnselectedId: Int,
        toolbarIconVisibility: () -> Boolean,
    ) {
        val item = menu.findItem(menuItemId) ?: return
        val notifiable = notifiable
        item.isVisible = notifiable != null && toolbarIconVisibility()
        item.setIcon(if (notifiable != null && repository?.isEnabled(notifiable) == true) iconId else iconUnselectedId)
    }
}
