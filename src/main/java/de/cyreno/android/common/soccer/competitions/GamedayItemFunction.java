/*
 * The target is cast on each call, so it must be a Map for the cursor path and a
 * CompetitionGamedayAdapter for the position path; the wrong kind throws ClassCastException.
 */
package de.cyreno.android.common.soccer.competitions;

import android.database.Cursor;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import java8.util.function.IntFunction;

// Shared function: maps an adapter position to its item, or groups event metadata rows by their id
public final class GamedayItemFunction implements SQLiteEventStore.Function, IntFunction
{
	public final Object target;

	public GamedayItemFunction(Object target)
	{
		this.target = target;
	}

	@Override
	public final Object apply(Object object)
	{
		Map map = (Map) this.target;
		Cursor cursor = (Cursor) object;
		Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
		// Reads column 0 as the id and columns 1 and 2 as the metadata pair, adding a new set the
		// first time an id appears; it returns null, and the filled map is the result.
		while (cursor.moveToNext()) {
			long id = cursor.getLong(0);
			Set<SQLiteEventStore.Metadata> metadata = (Set) map.get(id);
			if (metadata == null) {
				metadata = new HashSet();
				map.put(id, metadata);
			}

			metadata.add(new SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2)));
		}

		return null;
	}

	@Override
	public Object apply(int position)
	{
		// The position is passed straight to the adapter's getItem without a range check.
		return (CompetitionGamedayAdapter.GamedayItem)((CompetitionGamedayAdapter)this.target).getItem(position);

	}
}
