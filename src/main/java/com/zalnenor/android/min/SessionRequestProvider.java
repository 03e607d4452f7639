/*
 * Assembles a CreateNativeSessionRequest from four sources that are checked at construction: app
 * and device info, the ad user, the current session from the supplier, and the publisher app id
 * from FeedAdCore's config. get builds a new request on every call and copies optional values only
 * when they are present. It then adds fixed capabilities: supported media MIME types, a VAST
 * version range, Open Measurement verification, the AdVerifications extension and VPAID.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.proto.Models.DeviceFormat;
import com.zalnenor.proto.Models.VerificationService;
import com.zalnenor.proto.Sessions;
import com.zalnenor.proto.Sessions.DevicePlatform;
import com.zalnenor.proto.Sessions.UserGender;

import java.util.Objects;

import java.util.Set;

public final class SessionRequestProvider implements Supplier2 {
    public final BaseAppInfo appInfo;
    public final Supplier2<Session2> sessionSupplier;
    public final FeedAdCore publisherSource;
    public final AdUser adUser;

    /**
     * Each argument is checked with NullSafe.checkNotNull before it is stored.
     */
    public SessionRequestProvider(Supplier2<Session2> sessionSupplier, AppInfoProvider appInfo, FeedAdCore publisherSource, AdUser adUser) {
        NullSafe.checkNotNull(appInfo, "argument is null");
        this.appInfo = appInfo;
        NullSafe.checkNotNull(sessionSupplier, "argument is null");
        this.sessionSupplier = sessionSupplier;
        NullSafe.checkNotNull(publisherSource, "argument is null");
        this.publisherSource = publisherSource;
        NullSafe.checkNotNull(adUser, "argument is null");
        this.adUser = adUser;
    }

    @Override
    public final Object get() {
        Sessions.CreateNativeSessionRequest.Builder b = Sessions.CreateNativeSessionRequest.newBuilder();
        String appName = this.appInfo.getAppName();

        Objects.requireNonNull(b);
        // Most optional strings are handed to NullSafe.acceptIfNotNull together with a builder
        // setter; the rest are guarded by explicit null checks, which skip the setter when the
        // value is null.
        NullSafe.acceptIfNotNull(b::setAppName, appName);
        String packageName = this.appInfo.getPackageName();

        NullSafe.acceptIfNotNull(b::setAppBundleId, packageName);
        String versionName = this.appInfo.getVersionName();

        NullSafe.acceptIfNotNull(b::setAppVersion, versionName);
        int versionCode = this.appInfo.getVersionCode();
        // Only positive version codes are sent, as text: 42 becomes "42", while 0 or a negative
        // code leaves the field unset.
        if (versionCode > 0) {
            String versionCodeString = String.valueOf(versionCode);

            b.setAppVersionCode(versionCodeString);
        }
        AdUser user = this.adUser;
        int age = user.getAge();
        // An age of 0 or below sends no custom age; in the same way, an unknown gender and a null
        // user id are left out.
        if (age > 0) {
            b.setCustomUserAge(age);
        }
        UserGender gender = user.getGender();

        if (gender != UserGender.UserGenderUnknown) {
            b.setCustomUserGender(gender);
        }
        String id = user.getId();
        if (id != null) {
            b.setCustomUserId(id);
        }
        String advertisingId = this.appInfo.getAdvertisingId();

        NullSafe.acceptIfNotNull(b::setDeviceGoogleAdid, advertisingId);
        // The platform is always Android, unlike the device values read from appInfo.
        DevicePlatform platform = DevicePlatform.DevicePlatformAndroid;
        b.setDevicePlatform(platform);
        DeviceFormat format = this.appInfo.getDeviceFormat();

        // The device format goes through SessionRequestConsumer with classId 0, which calls
        // setDeviceFormat on this same builder.
        NullSafe.acceptIfNotNull(new SessionRequestConsumer(0, b), format);

        String deviceLanguage = this.appInfo.getDeviceLanguage();

        // The language is added to a repeated field rather than set; a single call on the new
        // builder gives at most one device language.
        NullSafe.acceptIfNotNull(b::addDeviceLanguages, deviceLanguage);
        String manufacturer = this.appInfo.getDeviceManufacturer();

        NullSafe.acceptIfNotNull(b::setDeviceManufacturer, manufacturer);
        String osVersion = this.appInfo.getDeviceOsVersion();

        NullSafe.acceptIfNotNull(b::setDeviceOsVersion, osVersion);
        String modelName = this.appInfo.getDeviceModelName();
        if (modelName != null) {
            b.setDeviceModelName(modelName);
        }
        String osName = this.appInfo.getDeviceOsName();

        NullSafe.acceptIfNotNull(b::setDeviceOsName, osName);
        String userAgent = this.appInfo.getUserAgent();

        NullSafe.acceptIfNotNull(b::setUserAgentWebview, userAgent);
        // sessionSupplier.get() must not return null. Its id may be null, and is then skipped.
        Session2 currentSession = this.sessionSupplier.get();

        NullSafe.acceptIfNotNull(b::setSessionId, currentSession.sessionId);
        // The app id is read from FeedAdCore's appConfig on each call, so a later change shows in
        // the next request; a null appConfig would throw a NullPointerException here.
        String publisherId = this.publisherSource.appConfig.appId;

        NullSafe.acceptIfNotNull(b::setPublisherId, publisherId);
        String sdkVersion = this.appInfo.getSdkVersion();

        NullSafe.acceptIfNotNull(b::setSdkVersion, sdkVersion);
        String configKey = this.appInfo.getConfigKey();

        // The config key is sent in the SDK name field.
        NullSafe.acceptIfNotNull(b::setSdkName, configKey);
        String carrierName = this.appInfo.getSimCarrierName();
        if (carrierName != null) {
            b.setSimCarrierName(carrierName);
        }
        String imei = this.appInfo.getSimImei();
        if (imei != null) {
            b.setSimImei(imei);
        }
        String simOperator = this.appInfo.getSimOperator();

        NullSafe.acceptIfNotNull(b::setSimCarrierHni, simOperator);
        String timeZone = this.appInfo.getTimeZone();

        NullSafe.acceptIfNotNull(b::setTimeZone, timeZone);
        String userLanguage = this.appInfo.getUserLanguage();

        NullSafe.acceptIfNotNull(b::setUserLanguage, userLanguage);
        String facebookId = this.appInfo.getUserFacebookId();
        if (facebookId != null) {
            b.setUserFacebookId(facebookId);
        }
        String userCountry = this.appInfo.getUserCountry();

        NullSafe.acceptIfNotNull(b::setUserCountry, userCountry);
        String userRegion = this.appInfo.getUserRegion();

        NullSafe.acceptIfNotNull(b::setUserRegion, userRegion);
        String ssid = this.appInfo.getWlanSsid();
        if (ssid != null) {
            b.setWlanSsid(ssid);
        }
        int width = this.appInfo.getDeviceScreenWidth();

        // Screen width and height are always set, even when the provider reports 0, unlike the
        // optional fields above.
        b.setDeviceScreenWidth(width);

        int height = this.appInfo.getDeviceScreenHeight();

        b.setDeviceScreenHeight(height);

        // The video, secondary and tertiary sets from MediaFilePicker are appended in that order
        // to the same repeated MIME field.
        Set<String> videoMimeTypes = MediaFilePicker.videoMimeTypes;
        b.addAllMediaMimes(videoMimeTypes);
        Set<String> htmlMimeTypes = MediaFilePicker.secondaryMimeTypes;
        b.addAllMediaMimes(htmlMimeTypes);
        Set<String> imageMimeTypes = MediaFilePicker.tertiaryMimeTypes;
        b.addAllMediaMimes(imageMimeTypes);
        // Always sent, so a false value is transmitted explicitly rather than left unset.
        boolean limitAdTracking = this.appInfo.isDeviceLimitAdTracking();
        b.setDeviceLimitAdTracking(limitAdTracking);
        // The advertised VAST range is fixed at 2.0 to 4.2 and does not depend on appInfo or the
        // user.
        b.setVastVersionMin("2.0");
        b.setVastVersionMax("4.2");
        VerificationService verificationService = VerificationService.VerificationServiceOpenMeasurement;
        b.addVerificationServices(verificationService);
        b.addVastExtensions("AdVerifications");
        b.setVpaid(true);
        // A new builder is created on every get, so each call yields an independent request that
        // reflects the sources' current values.
        return (Sessions.CreateNativeSessionRequest) b.build();
    }
}
