package de.cyreno.android.common.livetv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import de.cyreno.android.common.user.ActingUser;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live channels of the overview: the backend's channels joined with the user's live-TV permissions. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvDataTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private static <T> T await(LiveData<T> data) throws Exception {
        data.observeForever(value -> { });
        long end = System.currentTimeMillis() + 20000;
        while (data.getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return data.getValue();
    }

    @Test
    public void liveChannelsCarryTheirPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app loads the user at start; the permissions follow the login state
        ActingUser.getInstance(app).loadInitialData();
        LiveTvData liveTvData = LiveTvData.getInstance(app);
        Collection<LiveTvChannels.LiveTvChannel> channels = await(liveTvData.liveTvChannels.data);

        assertNotNull(channels);
        List<String> ids = new ArrayList<>();
        for (LiveTvChannels.LiveTvChannel channel : channels) {
            ids.add(channel.channel.getId());
            assertEquals(channel.channel.getId(), channel.permission.getChannelId());
        }
        // a channel without live TV has no permission and is left out
        assertEquals(List.of("ard", "zdf", "sport1", "3sat", "phoenix"), ids);
        LiveTvChannels.LiveTvChannel sport1 = ((List<LiveTvChannels.LiveTvChannel>) channels).get(2);
        // a pay channel is purchasable for a user without the plan, and names the plan
        assertEquals("purchasable", sport1.permission.getState());
        assertEquals(List.of("livetv-premium"), sport1.permission.getRequiredPlanIds());
    }
}
