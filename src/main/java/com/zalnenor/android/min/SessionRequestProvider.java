package com.zalnenor.android.min;

import com.zalnenor.android.core.c$$ExternalSyntheticLambda22;
import com.zalnenor.android.core.c$$ExternalSyntheticLambda24;
import com.zalnenor.android.core.c$$ExternalSyntheticLambda29;
import com.zalnenor.proto.Sessions;
import com.google.protobuf.GeneratedMessageLite;

import j$.util.Objects;

import java.util.List;

/**
 * Builds a fresh session creation request on every get(), reading app, device, user and publisher
 * values at call time.
 */
public final class SessionRequestProvider implements Supplier2 {
    public final EnvironmentInfo session;
    public final SessionSupplier userSupplier;
    public final PublisherSource publisherSource;
    public final AdUser adUser;

    /**
     * All four dependencies are required, so a null one fails here rather than later inside get().
     */
    public SessionRequestProvider(SessionSupplier userSupplier, AppInfoProvider session, PublisherSource publisherSource, AdUserSettings adUser) {
        Preconditions.checkNotNull(session, "argument is null");
        this.session = session;
        Preconditions.checkNotNull(userSupplier, "argument is null");
        this.userSupplier = userSupplier;
        Preconditions.checkNotNull(publisherSource, "argument is null");
        this.publisherSource = publisherSource;
        Preconditions.checkNotNull(adUser, "argument is null");
        this.adUser = adUser;
    }

    @Override
    public final Object get() {
        // Every change to b.instance comes after copyOnWrite. That gives the builder its own
        // instance, so a message built earlier is never altered.
        GeneratedMessageLite.Builder b = Sessions.CreateNativeSessionRequest.newBuilder();
        String ifNotNull = this.session.getAppName();

        Objects.requireNonNull(b);
        // Optional string fields go through acceptIfNotNull, so a null value leaves the field
        // unset instead of writing it.
        Preconditions.acceptIfNotNull(new k0$$ExternalSyntheticLambda0(1, b), ifNotNull);
        String ifNotNull2 = this.session.getAppBundleId();

        Preconditions.acceptIfNotNull(new f9$$ExternalSyntheticLambda2(1, b), ifNotNull2);
        String ifNotNull3 = this.session.getAppVersionName();

        Preconditions.acceptIfNotNull(new k8$$ExternalSyntheticLambda0(1, b), ifNotNull3);
        int versionCode = this.session.getAppVersionCode();
        // A zero or negative version code counts as absent and is not sent. For example, 42 is
        // sent as the string "42".
        if (versionCode > 0) {
            String valueOf = String.valueOf(versionCode);

            b.copyOnWrite();
            ((Sessions.CreateNativeSessionRequest) b.instance).setAppVersionCode(valueOf);
        }
        AdUser user = this.adUser;
        int age = user.getAge();
        // Age is sent only when positive, so 0 means no age.
        if (age > 0) {
            b.copyOnWrite();
            ((Sessions.CreateNativeSessionRequest) b.instance).setCustomUserAge(age);
        }
        UserGender gender = user.getGender();

        // Unknown gender is not sent, and the field keeps its default.
        if (gender != UserGender.UserGenderUnknown) {
            b.copyOnWrite();
            ((Sessions.CreateNativeSessionRequest) b.instance).setCustomUserGender(gender);
        }
        String id = user.getId();
        if (id != null) {
            b.copyOnWrite();
            ((Sessions.CreateNativeSessionRequest) b.instance).setCustomUserId(id);
        }
        String ifNotNull4 = this.session.getAdvertisingId();

        Preconditions.acceptIfNotNull(new a$$ExternalSyntheticLambda3(3, b), ifNotNull4);
        // The platform is always Android, whatever the environment info says.
        DevicePlatform platform = DevicePlatform.DevicePlatformAndroid;
        b.copyOnWrite();
        ((Sessions.CreateNativeSessionRequest) b.instance).setDevicePlatform(platform);
        DeviceFormat format = this.session.getDeviceFormat();

        Preconditions.acceptIfNotNull(new SessionRequestConsumer(0, b), format);

        String ifNotNull5 = this.session.getDeviceLanguage();

        Preconditions.acceptIfNotNull(new g9$$ExternalSyntheticLambda1(2, b), ifNotNull5);
        String ifNotNull6 = this.session.getDeviceManufacturer();

        Preconditions.acceptIfNotNull(new g9$$ExternalSyntheticLambda2(2, b), ifNotNull6);
        String ifNotNull7 = this.session.getDeviceOsVersion();

        Preconditions.acceptIfNotNull(new m1$$ExternalSyntheticLambda0(1, b), ifNotNull7);
        String modelName = this.session.getDeviceModelName();
        if (modelName != null) {
            b.copyOnWrite();
            ((Sessions.CreateNativeSessionRequest) b.instance).setDeviceModelName(modelName);
        }
        String ifNotNull8 = this.session.getDeviceOsName();

        Preconditions.acceptIfNotNull(new c$$ExternalSyntheticLambda22(2, b), ifNotNull8);
        String ifNotNull9 = this.session.getUserAgent();

        Preconditions.acceptIfNotNull(new k0$$ExternalSyntheticLambda1(1, b), ifNotNull9);
        // userSupplier.get() must not return null. Its id may be null, and is then skipped.
        Session2 currentSession = this.userSupplier.get();

        Preconditions.acceptIfNotNull(new c$$ExternalSyntheticLambda24(2, b), currentSession.id);
        // publisherSource.config must be set before get() is called.
        String publisherId = this.publisherSource.config.getPublisherId();

        Preconditions.acceptIfNotNull(new k0$$ExternalSyntheticLambda2(1, b), publisherId);
        String ifNotNull10 = this.session.getSdkVersion();

        Preconditions.acceptIfNotNull(new k0$$ExternalSyntheticLambda3(1, b), ifNotNull10);
        String ifNotNull11 = this.session.getSdkName();

        Preconditions.acceptIfNotNull(new w7$$ExternalSyntheticLambda0(1, b), ifNotNull11);
        String carrierName = this.session.getSimCarrierName();
        if (carrierName != null) {
            b.copyOnWrite();
            ((Sessions.CreateNativeSessionRequest) b.instance).setSimCarrierName(carrierName);
        }
        String imei = this.session.getSimImei();
        if (imei != null) {
            b.copyOnWrite();
            ((Sessions.CreateNativeSessionRequest) b.instance).setSimImei(imei);
        }
        String ifNotNull12 = this.session.getSimOperator();

        Preconditions.acceptIfNotNull(new c$$ExternalSyntheticLambda29(2, b), ifNotNull12);
        String ifNotNull13 = this.session.getTimeZone();

        Preconditions.acceptIfNotNull(new f9$$ExternalSyntheticLambda1(1, b), ifNotNull13);
        String ifNotNull14 = this.session.getUserLanguage();

        Preconditions.acceptIfNotNull(new f9$$ExternalSyntheticLambda3(2, b), ifNotNull14);
        String facebookId = this.session.getUserFacebookId();
        if (facebookId != null) {
            b.copyOnWrite();
            ((Sessions.CreateNativeSessionRequest) b.instance).setUserFacebookId(facebookId);
        }
        String userCountry = this.session.getUserCountry();

        Preconditions.acceptIfNotNull(new k1$$ExternalSyntheticLambda1(1, b), userCountry);
        String userRegion = this.session.getUserRegion();

        Preconditions.acceptIfNotNull(new k1$$ExternalSyntheticLambda2(2, b), userRegion);
        String ssid = this.session.getWlanSsid();
        if (ssid != null) {
            b.copyOnWrite();
            ((Sessions.CreateNativeSessionRequest) b.instance).setWlanSsid(ssid);
        }
        // Screen width and height are always written, even when zero.
        int width = this.session.getDeviceScreenWidth();

        b.copyOnWrite();
        ((Sessions.CreateNativeSessionRequest) b.instance).setDeviceScreenWidth(width);

        int height = this.session.getDeviceScreenHeight();

        b.copyOnWrite();
        ((Sessions.CreateNativeSessionRequest) b.instance).setDeviceScreenHeight(height);

        // Three MIME lists are appended in the order preferred, supported, fallback. The repeated
        // field keeps that order, and duplicates across the lists are not removed.
        List list = MediaMimeTypes.PREFERRED_MIMES;
        b.copyOnWrite();
        ((Sessions.CreateNativeSessionRequest) b.instance).addAllMediaMimes(list);
        List list2 = MediaMimeTypes.SUPPORTED_MIMES;
        b.copyOnWrite();
        ((Sessions.CreateNativeSessionRequest) b.instance).addAllMediaMimes(list2);
        List list3 = MediaMimeTypes.FALLBACK_MIMES;
        b.copyOnWrite();
        ((Sessions.CreateNativeSessionRequest) b.instance).addAllMediaMimes(list3);
        boolean limitAdTracking = this.session.isDeviceLimitAdTracking();
        b.copyOnWrite();
        ((Sessions.CreateNativeSessionRequest) b.instance).setDeviceLimitAdTracking(limitAdTracking);
        // The request advertises VAST 2.0 through 4.2, Open Measurement verification and the
        // AdVerifications extension.
        b.copyOnWrite();
        ((Sessions.CreateNativeSessionRequest) b.instance).setVastVersionMin("2.0");
        b.copyOnWrite();
        ((Sessions.CreateNativeSessionRequest) b.instance).setVastVersionMax("4.2");
        VerificationService verificationService = VerificationService.VerificationServiceOpenMeasurement;
        b.copyOnWrite();
        ((Sessions.CreateNativeSessionRequest) b.instance).addVerificationServices(verificationService);
        b.copyOnWrite();
        ((Sessions.CreateNativeSessionRequest) b.instance).addVastExtensions("AdVerifications");
        b.copyOnWrite();
        ((Sessions.CreateNativeSessionRequest) b.instance).setVpaid(true);
        return (Sessions.CreateNativeSessionRequest) b.build();
    }
}
