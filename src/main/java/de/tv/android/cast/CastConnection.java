package de.tv.android.cast;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A connection to a cast receiver: whether casting is possible and connected, the device and the
 * receiver's state, and the requests sent to it.
 */
public interface CastConnection {
    boolean getSupported();

    boolean getConnected();

    LiveData<CastDevice> getCastDevice();

    LiveData<CastState> getCastState();

    void endConnection();

    GoogleCastButton createCastButton(LinearLayout parent, Function0<Unit> onShowCastUi);

    void createCastMenuItem(Context context, MenuInflater inflater, Menu menu, String title, Function0<Unit> onShowCastUi);

    void playChannel(CastPlayRequest playRequest);

    void selectTrack(CastTrack.Type type, String id);
}
