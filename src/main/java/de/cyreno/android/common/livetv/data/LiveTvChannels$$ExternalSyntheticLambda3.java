/*
 * Provides four single-argument mappings behind one Function, with lambdaId choosing the case and
 * target holding the captured object. Case 0 wraps a channel with its permission, 1 loads tips, 2
 * builds a game day, and any other id loads news.
 */
package de.cyreno.android.common.livetv.data;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.android.api.models.NewsItem;
import de.cyreno.android.common.epg.ui.fragments.EpgTippsFragment;
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayAdapter;
import de.cyreno.android.common.soccer.news.NewsStreamFragment;

import java.util.List;
import java.util.Map;

import java8.util.function.Function;

public final class LiveTvChannels$$ExternalSyntheticLambda3 implements Function {
    public final int lambdaId;
    public final Object target;

    @Override // java8.util.function.Function
    public final Object apply(Object input) {
        int id = this.lambdaId;
        Object captured = this.target;
        switch (id) {
            case 0:
                Map map = (Map) captured;
                Channel channel = (Channel) input;
                // Mirrors the map step of LiveTvChannels.combineData; map.get yields null for a
                // channel without a permission, so callers need to filter by key first.
                return new LiveTvChannels.LiveTvChannel(channel, (LiveTvPermission) map.get(channel.getId()));
            case 1:
                EpgTippsFragment epgTippsFragment = (EpgTippsFragment) captured;
                Void unused = (Void) input;
                // The input is ignored, and tips are fetched for the fragment's current epgTime.
                return epgTippsFragment.tippsLoader.getTips(epgTippsFragment.epgTime);
            case 2:
                CompetitionGamedayAdapter competitionGamedayAdapter = (CompetitionGamedayAdapter) captured;
                Map.Entry entry = (Map.Entry) input;
                // Unboxing the key throws a NullPointerException when an entry has a null key.
                return competitionGamedayAdapter.new GameDay(((Integer) entry.getKey()).intValue(), (List) entry.getValue());
            default:
                return ((NewsStreamFragment) captured).getNewsSince((NewsItem) input);
        }
    }

    public LiveTvChannels$$ExternalSyntheticLambda3(int lambdaId, Object target) {
        this.lambdaId = lambdaId;
        this.target = target;
    }
}
