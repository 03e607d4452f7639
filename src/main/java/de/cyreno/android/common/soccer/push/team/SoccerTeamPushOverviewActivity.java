/*
 * Hosts the team push overview screen. It supplies the content layout, titles the toolbar, and
 * answers notification permission queries by passing them to a DeviceNotificationPermission that
 * is created in onCreate. Both permission methods assume that onCreate has already run.
 */
package de.cyreno.android.common.soccer.push.team;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.activity.ComponentActivity;

import de.cyreno.android.common.notification.DeviceNotificationPermission;
import de.cyreno.android.common.notification.NotificationPermission;
import de.cyreno.android.common.notification.PermissionState;
import de.cyreno.android.common.ui.activities.ToolbarActivity;
import de.cyreno.em2016.R;

import kotlin.coroutines.Continuation;

public class SoccerTeamPushOverviewActivity extends ToolbarActivity implements NotificationPermission {

    public DeviceNotificationPermission deviceNotificationPermission;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.deviceNotificationPermission = new DeviceNotificationPermission(this);
    }

    @Override
    public final View getContentView(ViewGroup parent) {
        // The view is inflated with attachToRoot false, so the caller must add the returned view
        // to parent itself.
        return getLayoutInflater().inflate(R.layout.activity_team_push_overview, parent, false);
    }

    @Override
    public final void setupToolbar() {
        // Super runs first, so the base toolbar setup is finished before the title is set.
        super.setupToolbar();
        setTitle(R.string.title_soccer_team_pushes);
    }

    @NonNull
    @Override
    public final PermissionState getPermissionState(@NonNull ComponentActivity componentActivity) {
        return this.deviceNotificationPermission.getPermissionState(componentActivity);
    }

    @Override
    public final Object askForPermission(@NonNull Continuation<? super PermissionState> continuation) {
        // This follows the Kotlin suspend convention: the returned Object is either the
        // PermissionState itself or a suspension marker, and in the second case the result arrives
        // later through continuation.
        return this.deviceNotificationPermission.askForPermission(continuation);
    }
}
