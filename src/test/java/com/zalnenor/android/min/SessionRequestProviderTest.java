/*
 * Builds a session request from a faked app version code, an AdUser with age zero and unknown
 * gender, and a temporary AppConfig, then checks each field of the request it returns. FeedAdCore
 * is a process-wide singleton, so its appConfig is swapped inside a try block and restored in
 * finally, leaving other tests untouched. The expected MIME list is the picker's video types, then
 * its secondary types, then its tertiary types, joined in that order.
 */
package com.zalnenor.android.min;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.proto.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionRequestProviderTest {

  /** The first commit's rules: absent values stay unset, the version code goes as a string, the MIME lists in order. */
  @Test
  public void getSendsOnlyKnownValuesAndTheMimeListsInOrder() throws Exception {
    final Application app = RuntimeEnvironment.getApplication();
    // Robolectric's package info can be changed, so the version code the provider reads is set to
    // 42 here; the request must carry it as the string "42".
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 42;
    final LocationProvider environment = new LocationProvider(null);
    final AppInfoProvider appInfo = new AppInfoProvider(environment, app, new DeviceInfoProvider(environment, app, new LocaleFormatter()));
    final FeedAdCore core = FeedAdCore.getInstance();
    final AppConfig previous = core.appConfig;
    core.appConfig = new AppConfig("client-token");
    try {
      final SessionRequestProvider provider = new SessionRequestProvider(() -> new Session2(null), appInfo, core,
          new AdUser(0, Sessions.UserGender.UserGenderUnknown, "user-1"));
      final Sessions.CreateNativeSessionRequest request = (Sessions.CreateNativeSessionRequest) provider.get();

      assertEquals("42", request.getAppVersionCode());
      assertEquals(0, request.getCustomUserAge());
      assertEquals(Sessions.UserGender.UserGenderUnknown, request.getCustomUserGender());
      assertEquals("user-1", request.getCustomUserId());
      // An unset protobuf string field reads back as the empty string, which is what this assert
      // and the advertising ID assert below expect.
      assertEquals("", request.getSessionId());
      assertEquals("client-token", request.getPublisherId());
      assertEquals("", request.getDeviceGoogleAdid());
      assertTrue(request.getDeviceLimitAdTracking());
      final List<String> mimes = new ArrayList<>(MediaFilePicker.videoMimeTypes);
      mimes.addAll(MediaFilePicker.secondaryMimeTypes);
      mimes.addAll(MediaFilePicker.tertiaryMimeTypes);
      assertEquals(mimes, request.getMediaMimesList());
    } finally {
      core.appConfig = previous;
    }
  }
}
