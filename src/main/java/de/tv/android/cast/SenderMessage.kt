package de.tv.android.cast

import com.fasterxml.jackson.annotation.JsonIgnore

/** A message to the receiver; [type] names it in the envelope that CastMessageSender writes. */
abstract class SenderMessage(@field:JsonIgnore val type: String)
