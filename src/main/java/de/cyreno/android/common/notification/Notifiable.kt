package de.cyreno.android.common.notification

/** Something the user can ask to be notified of, such as a broadcast's start (a Reminder). */
interface Notifiable
