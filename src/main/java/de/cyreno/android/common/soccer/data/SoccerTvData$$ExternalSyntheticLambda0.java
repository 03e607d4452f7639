/*
 * Serves two unrelated callbacks through one receiver. As a predicate, the receiver is a
 * SoccerTvData, and a game link passes when its channel id is a key of that instance's channel
 * map. As a preference click listener, the receiver is a PreferencesNotificationsFragment, and the
 * click is handed to a static method of that class.
 */
package de.cyreno.android.common.soccer.data;

import androidx.preference.Preference;

import de.cyreno.android.api.models.SoccerGameLink;
import de.cyreno.android.common.user.ui.preferences.PreferencesNotificationsFragment;

import java8.util.function.Predicate;

public final class SoccerTvData$$ExternalSyntheticLambda0 implements Predicate, Preference.OnPreferenceClickListener {
    /**
     * Each method casts this to a different type, so calling the method that does not match the
     * receiver's type throws ClassCastException.
     */
    public final Object receiver;

    public SoccerTvData$$ExternalSyntheticLambda0(Object receiver) {
        this.receiver = receiver;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        return PreferencesNotificationsFragment.$r8$lambda$0PUdbzjvkELz6m81FkQYHmV_nkk((PreferencesNotificationsFragment) this.receiver, preference);
    }

    @Override // java8.util.function.Predicate
    public final boolean test(Object obj) {
        return ((SoccerTvData) this.receiver).channelMap.containsKey(((SoccerGameLink) obj).getChannelId());
    }
}
