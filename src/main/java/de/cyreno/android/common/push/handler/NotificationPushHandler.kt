package de.cyreno.android.common.push.handler

import de.cyreno.android.common.push.PushHandler

/** A push handler whose work ends in a notification. */
abstract class NotificationPushHandler : PushHandler
