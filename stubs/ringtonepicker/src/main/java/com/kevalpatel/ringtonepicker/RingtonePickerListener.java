/*
 * Stand-in for the ringtone picker library's listener (not served by any registry): told the
 * picked tone's uri (null for silent) and its title.
 */
package com.kevalpatel.ringtonepicker;

import android.net.Uri;

public interface RingtonePickerListener {
    void OnRingtoneSelected(Uri ringtoneUri, String ringtoneName);
}
