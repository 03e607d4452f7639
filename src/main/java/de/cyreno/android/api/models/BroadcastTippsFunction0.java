/*
 * One Function class whose apply does a different job for each classId given at construction. Each
 * branch casts the untyped argument to the type it expects, so a wrong argument fails with
 * ClassCastException.
 */
package de.cyreno.android.api.models;

import de.cyreno.android.common.iap.v3.IapStoreDataManager;
import de.cyreno.android.common.iap.v3.StoreProductContainer;
import de.cyreno.android.common.livetv.ui.player.PlayerAdapter;
import de.tv.android.iap.StoreProductInfo;
import de.tv.android.util.AppContextSingleton;

import java.util.List;
import java.util.Map;

import java8.util.function.Function;
import java8.util.stream.StreamSupport;

// shared function implementations, chosen by classId
public final class BroadcastTippsFunction0 implements Function {

   public final int classId;

   public BroadcastTippsFunction0(int classId) {
      this.classId = classId;
   }

   @Override
   public final Object apply(Object arg) {
      switch (this.classId) {
         case 0:
            // Turns the list into a sequential stream.
            return StreamSupport.stream((List) arg);
         case 1:
            return ((SoccerGameLink) arg).getGameId();
         case 2: {
            // The entry's key must be an IapProduct and its value a StoreProductInfo.
            Map.Entry entry = (Map.Entry) arg;
            AppContextSingleton<IapStoreDataManager> singleton = IapStoreDataManager.singleton;
            return new StoreProductContainer((IapProduct) entry.getKey(), (StoreProductInfo) entry.getValue());
         }
         default:
            // Every classId other than 0, 1 and 2 lands here.
            return ((PlayerAdapter) arg).getAvailableAudioTracks();
      }
   }
}
