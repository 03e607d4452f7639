package de.cyreno.android.common.epg.data;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;

import java.util.List;
import java.util.Map;

/**
 * What the guide preloader hands the guide: the user's channels and their broadcasts.
 */
public final class EpgInitialDataPackage {
    public List<Channel> channels;
    public Map<Channel, List<Broadcast>> broadcastData;
}
