package com.zalnenor.android.min;

import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.proto.Models.DeviceFormat;
import com.zalnenor.proto.Models.VerificationService;
import com.zalnenor.proto.Sessions;
import com.zalnenor.proto.Sessions.DevicePlatform;
import com.zalnenor.proto.Sessions.UserGender;

import java.util.Objects;

import java.util.Set;

/**
 * Builds a fresh session creation request on every get(), reading app, device, user and publisher
 * values at call time.
 */
public final class SessionRequestProvider implements Supplier2 {
    public final BaseAppInfo session;
    public final Supplier2<Session2> userSupplier;
    public final FeedAdCore publisherSource;
    public final AdUser adUser;

    /**
     * All four dependencies are required, so a null one fails here rather than later inside get().
     */
    public SessionRequestProvider(Supplier2<Session2> userSupplier, AppInfoProvider session, FeedAdCore publisherSource, AdUser adUser) {
        NullSafe.checkNotNull(session, "argument is null");
        this.session = session;
        NullSafe.checkNotNull(userSupplier, "argument is null");
        this.userSupplier = userSupplier;
        NullSafe.checkNotNull(publisherSource, "argument is null");
        this.publisherSource = publisherSource;
        NullSafe.checkNotNull(adUser, "argument is null");
        this.adUser = adUser;
    }

    @Override
    public final Object get() {
        // Every change to b.instance comes after copyOnWrite. That gives the builder its own
        // instance, so a message built earlier is never altered.
        Sessions.CreateNativeSessionRequest.Builder b = Sessions.CreateNativeSessionRequest.newBuilder();
        String ifNotNull = this.session.getAppName();

        Objects.requireNonNull(b);
        // Optional string fields go through acceptIfNotNull, so a null value leaves the field
        // unset instead of writing it.
        NullSafe.acceptIfNotNull(b::setAppName, ifNotNull);
        String ifNotNull2 = this.session.getPackageName();

        NullSafe.acceptIfNotNull(b::setAppBundleId, ifNotNull2);
        String ifNotNull3 = this.session.getVersionName();

        NullSafe.acceptIfNotNull(b::setAppVersion, ifNotNull3);
        int versionCode = this.session.getVersionCode();
        // A zero or negative version code counts as absent and is not sent. For example, 42 is
        // sent as the string "42".
        if (versionCode > 0) {
            String valueOf = String.valueOf(versionCode);

            b.setAppVersionCode(valueOf);
        }
        AdUser user = this.adUser;
        int age = user.getAge();
        // Age is sent only when positive, so 0 means no age.
        if (age > 0) {
            b.setCustomUserAge(age);
        }
        UserGender gender = user.getGender();

        // Unknown gender is not sent, and the field keeps its default.
        if (gender != UserGender.UserGenderUnknown) {
            b.setCustomUserGender(gender);
        }
        String id = user.getId();
        if (id != null) {
            b.setCustomUserId(id);
        }
        String ifNotNull4 = this.session.getAdvertisingId();

        NullSafe.acceptIfNotNull(b::setDeviceGoogleAdid, ifNotNull4);
        // The platform is always Android, whatever the environment info says.
        DevicePlatform platform = DevicePlatform.DevicePlatformAndroid;
        b.setDevicePlatform(platform);
        DeviceFormat format = this.session.getDeviceFormat();

        NullSafe.acceptIfNotNull(new SessionRequestConsumer(0, b), format);

        String ifNotNull5 = this.session.getDeviceLanguage();

        NullSafe.acceptIfNotNull(b::addDeviceLanguages, ifNotNull5);
        String ifNotNull6 = this.session.getDeviceManufacturer();

        NullSafe.acceptIfNotNull(b::setDeviceManufacturer, ifNotNull6);
        String ifNotNull7 = this.session.getDeviceOsVersion();

        NullSafe.acceptIfNotNull(b::setDeviceOsVersion, ifNotNull7);
        String modelName = this.session.getDeviceModelName();
        if (modelName != null) {
            b.setDeviceModelName(modelName);
        }
        String ifNotNull8 = this.session.getDeviceOsName();

        NullSafe.acceptIfNotNull(b::setDeviceOsName, ifNotNull8);
        String ifNotNull9 = this.session.getUserAgent();

        NullSafe.acceptIfNotNull(b::setUserAgentWebview, ifNotNull9);
        // userSupplier.get() must not return null. Its id may be null, and is then skipped.
        Session2 currentSession = this.userSupplier.get();

        NullSafe.acceptIfNotNull(b::setSessionId, currentSession.sessionId);
        // publisherSource.config must be set before get() is called.
        String publisherId = this.publisherSource.appConfig.appId;

        NullSafe.acceptIfNotNull(b::setPublisherId, publisherId);
        String ifNotNull10 = this.session.getSdkVersion();

        NullSafe.acceptIfNotNull(b::setSdkVersion, ifNotNull10);
        String ifNotNull11 = this.session.getConfigKey();

        NullSafe.acceptIfNotNull(b::setSdkName, ifNotNull11);
        String carrierName = this.session.getSimCarrierName();
        if (carrierName != null) {
            b.setSimCarrierName(carrierName);
        }
        String imei = this.session.getSimImei();
        if (imei != null) {
            b.setSimImei(imei);
        }
        String ifNotNull12 = this.session.getSimOperator();

        NullSafe.acceptIfNotNull(b::setSimCarrierHni, ifNotNull12);
        String ifNotNull13 = this.session.getTimeZone();

        NullSafe.acceptIfNotNull(b::setTimeZone, ifNotNull13);
        String ifNotNull14 = this.session.getUserLanguage();

        NullSafe.acceptIfNotNull(b::setUserLanguage, ifNotNull14);
        String facebookId = this.session.getUserFacebookId();
        if (facebookId != null) {
            b.setUserFacebookId(facebookId);
        }
        String userCountry = this.session.getUserCountry();

        NullSafe.acceptIfNotNull(b::setUserCountry, userCountry);
        String userRegion = this.session.getUserRegion();

        NullSafe.acceptIfNotNull(b::setUserRegion, userRegion);
        String ssid = this.session.getWlanSsid();
        if (ssid != null) {
            b.setWlanSsid(ssid);
        }
        // Screen width and height are always written, even when zero.
        int width = this.session.getDeviceScreenWidth();

        b.setDeviceScreenWidth(width);

        int height = this.session.getDeviceScreenHeight();

        b.setDeviceScreenHeight(height);

        // Three MIME lists are appended in the order preferred, supported, fallback. The repeated
        // field keeps that order, and duplicates across the lists are not removed.
        Set<String> list = MediaFilePicker.videoMimeTypes;
        b.addAllMediaMimes(list);
        Set<String> list2 = MediaFilePicker.secondaryMimeTypes;
        b.addAllMediaMimes(list2);
        Set<String> list3 = MediaFilePicker.tertiaryMimeTypes;
        b.addAllMediaMimes(list3);
        boolean limitAdTracking = this.session.isDeviceLimitAdTracking();
        b.setDeviceLimitAdTracking(limitAdTracking);
        // The request advertises VAST 2.0 through 4.2, Open Measurement verification and the
        // AdVerifications extension.
        b.setVastVersionMin("2.0");
        b.setVastVersionMax("4.2");
        VerificationService verificationService = VerificationService.VerificationServiceOpenMeasurement;
        b.addVerificationServices(verificationService);
        b.addVastExtensions("AdVerifications");
        b.setVpaid(true);
        return (Sessions.CreateNativeSessionRequest) b.build();
    }
}
