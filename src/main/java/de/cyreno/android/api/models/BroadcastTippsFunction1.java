/*
 * A second Function class that works like the first. Each classId picks a getter or conversion to
 * apply to the argument after a cast.
 */
package de.cyreno.android.api.models;

import de.cyreno.android.common.iap.v3.IapStoreDataManager;
import de.cyreno.android.common.iap.v3.StoreProductContainer;
import de.cyreno.android.common.livetv.ui.player.PlayerAdapter;
import de.tv.android.util.AppContextSingleton;

import java8.util.function.Function;

// shared function implementations, chosen by classId
public final class BroadcastTippsFunction1 implements Function {

   public final int classId;

   public BroadcastTippsFunction1(int classId) {
      this.classId = classId;
   }

   @Override
   public final Object apply(Object arg) {
      switch (this.classId) {
         case 0:
            // Returns null when the wrapper has no broadcast.
            return ((BroadcastTipps.Wrapper) arg).getBroadcast();
         case 1:
            // The cast picks String.valueOf(Object): 42 gives "42", and null gives "null".
            return String.valueOf((Integer) arg);
         case 2: {
            StoreProductContainer container = (StoreProductContainer) arg;
            AppContextSingleton<IapStoreDataManager> singleton = IapStoreDataManager.singleton;
            // Reads the plan id from the container's product.
            return container.product.getPlanId();
         }
         default:
            return ((PlayerAdapter) arg).getSelectedAudioTrack();
      }
   }
}
