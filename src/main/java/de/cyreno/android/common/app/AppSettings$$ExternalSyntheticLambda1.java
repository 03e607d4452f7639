/*
 * A Consumer whose behaviour depends on classId. Value 0 applies a fetched AppConfig to an
 * AppSettings target. Any other value merges a game day into a CompetitionGamedayAdapter target
 * and refreshes that day's header and game items.
 */
package de.cyreno.android.common.app;

import android.util.Log;
import android.util.SparseArray;

import de.cyreno.android.api.models.AppConfig;
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayAdapter;

import java8.util.Objects;
import java8.util.function.Consumer;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class AppSettings$$ExternalSyntheticLambda1 implements Consumer {
    public final int classId;
    public final Object target;

    /**
     * target must have the type that matches classId, or the cast in accept throws
     * ClassCastException.
     */
    public AppSettings$$ExternalSyntheticLambda1(int classId, Object target) {
        this.classId = classId;
        this.target = target;
    }

    @Override // java8.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.classId) {
            case 0: {
                // Store and publish the fetched config if it differs from the current one
                AppSettings appSettings = (AppSettings) target;
                AppConfig appConfig = (AppConfig) obj;
                // An equal config changes nothing, so observers and event subscribers hear only
                // about real changes; postValue lets this run off the main thread.
                if (!Objects.equals(appSettings.get(), appConfig)) {
                    Log.d("AppSettings", "updateClientSettings: client settings updated");
                    appSettings.settings.set(appConfig);
                    appSettings.configData.postValue(appConfig);
                    BaseApplication.EVENT_BUS.post(new AppSettings.UpdatedEvent());
                }
                return;
            }
            default: {
                // Merge the game day into its header item and update the game items
                CompetitionGamedayAdapter adapter = (CompetitionGamedayAdapter) target;
                CompetitionGamedayAdapter.GameDay day = (CompetitionGamedayAdapter.GameDay) obj;
                SparseArray<CompetitionGamedayAdapter.HeaderItem> headerItems = adapter.headerItems;
                CompetitionGamedayAdapter.HeaderItem existingItem = headerItems.get(day.number);
                CompetitionGamedayAdapter.HeaderItem headerItem;
                // Both branches build a fresh header from the new day. When a header already
                // exists, the day's range is widened to cover the old one: an existing 10–12 and a
                // new 11–14 become 10–14.
                if (existingItem == null) {
                    headerItem = adapter.new HeaderItem(day);
                } else {
                    headerItem = adapter.new HeaderItem(day);
                    CompetitionGamedayAdapter.GameDay existingDay = existingItem.day;
                    if (day.start.isAfter(existingDay.start)) {
                        day.start = existingDay.start;
                    }
                    if (day.end.isBefore(existingDay.end)) {
                        day.end = existingDay.end;
                    }
                }
                // Replaces any header stored under the same day number.
                headerItems.put(day.number, headerItem);
                adapter.updateItem(headerItem);
                // Each game is mapped to its adapter item and the whole set is updated in one
                // call.
                adapter.updateItems(StreamSupport.stream(day.games)
                        .map(adapter::gameItem)
                        .collect(Collectors.toSet()));
                return;
            }
        }
    }
}
