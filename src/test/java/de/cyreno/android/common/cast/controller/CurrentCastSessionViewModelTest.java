package de.cyreno.android.common.cast.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.cast.CastConnectionProvider;
import de.cyreno.android.common.epg.data.ChannelsLoader;
import de.cyreno.android.common.livetv.settings.AudioTrackSetting;
import de.cyreno.android.common.livetv.settings.StreamSettingsPreferences;
import de.cyreno.android.common.user.ActingUser;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;
import de.cyreno.stubs.cast.StandInCastDevice;
import de.tv.android.cast.CastConnection;
import de.tv.android.cast.CastTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Casting a channel to the (stand-in) cast device and what the cast controller shows of it. */
@RunWith(RobolectricTestRunner.class)
public class CurrentCastSessionViewModelTest {
    private BackendStandIn standIn;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
        // The user's data is loaded before any channel is cast.
        ActingUser.getInstance(app).loadInitialData();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * observeForever keeps the LiveData active, so its value keeps updating. The loop polls for up
     * to 20 seconds and idles the main looper each round so that posted updates arrive. On timeout
     * it returns without error, and the assertion that follows fails instead.
     */
    private static <T> void await(LiveData<T> data, Predicate<T> done) throws Exception {
        data.observeForever(value -> { });
        long end = System.currentTimeMillis() + 20000;
        while (!done.test(data.getValue()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The same polling is used for a future whose completion may wait on the main looper. After at
     * most 20 seconds, get with a one-second limit throws if the future is still not done.
     */
    private static <T> T await(CompletableFuture<T> future) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!future.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return future.get(1, TimeUnit.SECONDS);
    }

    /**
     * Each track becomes its language code, with a star on the active one. For example, an
     * inactive de and an active en give [de, en*].
     */
    private static List<String> labels(List<CastTrack> tracks) {
        List<String> labels = new ArrayList<>();
        for (CastTrack track : tracks) labels.add(track.getLanguage() + (track.getActive() ? "*" : ""));
        return labels;
    }

    @Test
    public void castChannelShowsItsTracksAndRefusesAPayChannel() throws Exception {
        CastConnection connection = CastConnectionProvider.INSTANCE.getInstance(app);
        CurrentCastSessionViewModel viewModel = new CurrentCastSessionViewModel(app);
        ((StandInCastDevice) connection).connect("Living room");
        // The device name is set once the connect call has gone through.
        await(viewModel.deviceData, name -> name != null);
        assertEquals("Living room", viewModel.deviceData.getValue());

        // the audio language chosen for the channel before goes with the play request
        new StreamSettingsPreferences(app).setSetting(new AudioTrackSetting("zdf", "en"));
        Channel zdf = await(ChannelsLoader.getInstance(app).getChannel("zdf"));
        CastChannelKt.castChannel(connection, app, zdf, false, null);
        await(viewModel.channelData, channel -> channel != null);
        await(viewModel.audioTracks, tracks -> tracks != null && !tracks.isEmpty());
        await(viewModel.subtitleTracks, tracks -> tracks != null);
        assertEquals("zdf", viewModel.channelData.getValue().getId());
        // en is active because of the audio setting stored for zdf. The single subtitle track de
        // is listed, but none is active yet.
        assertEquals(List.of("de", "en*"), labels(viewModel.audioTracks.getValue()));
        assertEquals(List.of("de"), labels(viewModel.subtitleTracks.getValue()));

        // Selecting a track on the connection flows back into the view model's subtitle list.
        connection.selectTrack(CastTrack.Type.SUBTITLE, "de");
        await(viewModel.subtitleTracks, tracks -> labels(tracks).contains("de*"));
        assertEquals(List.of("de*"), labels(viewModel.subtitleTracks.getValue()));

        // a channel the user may not play: the device refuses it and keeps the channel it plays
        Channel sport1 = await(ChannelsLoader.getInstance(app).getChannel("sport1"));
        CastChannelKt.castChannel(connection, app, sport1, false, null);
        // There is no change to wait for, since the refused cast leaves the data as it was. A
        // fixed pause and a looper idle give any update time to arrive before the check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zdf", viewModel.channelData.getValue().getId());
    }
}
