/*
 * Declares the backend endpoints as Retrofit methods whose futures are built by Api's
 * FutureAdapter. The custom annotations mark methods whose requests get extra parameters from the
 * client's annotation interceptor: query parameters for GET and form fields for POST. Retrofit
 * leaves null @Field and @Query values out of the request, but a null @Path value makes it throw
 * when the call is created.
 */
package de.cyreno.android.api;

import java.util.List;

import de.cyreno.android.api.middleware.AddAppId;
import de.cyreno.android.api.middleware.AddAppVersion;
import de.cyreno.android.api.middleware.AddSignature;
import de.cyreno.android.api.middleware.AddTimestamp;
import de.cyreno.android.api.middleware.AddUUID;
import de.cyreno.android.api.models.ApiModel;
import de.cyreno.android.api.models.ApiSession;
import de.cyreno.android.api.models.AvatarUploadResponse;
import de.cyreno.android.api.models.AppConfig;
import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.BroadcastTipps;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.Comment;
import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.api.models.IapProduct;
import de.cyreno.android.common.iap.v3.flow.IapAd;
import de.cyreno.android.api.models.LiveStream;
import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.android.api.models.LiveTvSession;
import de.cyreno.android.api.models.LogoutResponse;
import de.cyreno.android.api.models.NewsEntry;
import de.cyreno.android.api.models.NewsItem;
import de.cyreno.android.api.models.QualitySetting;
import de.cyreno.android.api.models.Show;
import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.api.models.SoccerGameLink;
import de.cyreno.android.api.models.UserInfo;
import de.cyreno.android.api.models.UserSettings;
import java8.util.concurrent.CompletableFuture;
import okhttp3.MultipartBody;
import org.joda.time.DateTime;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's backend API, each call answered as a future. Errors complete the future with an
 * {@link ApiException}.
 */
public interface CyrenoApi {

    // app

    @AddAppId
    @AddAppVersion("version")
    @GET("config")
    CompletableFuture<AppConfig> getAppConfig();

    /**
     * The method has no parameters of its own. Its three markers add device_uuid, timestamp, app
     * and signature as query parameters.
     */
    @AddUUID
    @AddTimestamp
    @AddSignature
    @GET("ping")
    CompletableFuture<ApiModel> ping();

    /**
     * gzipped goes out as its decimal text, for example 1. payload is form-encoded like any other
     * field.
     */
    @FormUrlEncoded
    @POST("tracking")
    CompletableFuture<ApiModel> postTrackingEvents(@Field("events") String payload, @Field("gzip") int gzipped, @Field("device_type") String deviceType);

    // session and user

    @GET("session")
    CompletableFuture<ApiSession> getCurrentSession();

    /**
     * The signature marker adds app and signature to the form, next to email and password.
     */
    @AddSignature
    @FormUrlEncoded
    @POST("session/login")
    CompletableFuture<ApiSession> login(@Field("email") String email, @Field("password") String password);

    /**
     * This POST has no fields, so Retrofit sends an empty body.
     */
    @POST("session/logout")
    CompletableFuture<LogoutResponse> logout();

    /**
     * Signed the same way as login, and answered with the new session.
     */
    @AddSignature
    @FormUrlEncoded
    @POST("user/register")
    CompletableFuture<ApiSession> register(@Field("email") String email, @Field("password") String password);

    /**
     * This method and requestActivation answer with a plain ApiModel.
     */
    @FormUrlEncoded
    @POST("user/forgot_password")
    CompletableFuture<ApiModel> forgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("user/request_activation")
    CompletableFuture<ApiModel> requestActivation(@Field("email") String email);

    @GET("user/info")
    CompletableFuture<UserInfo> getUserInfo();

    /**
     * The settings come wrapped in UserSettings.SingleWrapper, both when read and when written.
     */
    @GET("user/settings")
    CompletableFuture<UserSettings.SingleWrapper> getUserSettings();

    /**
     * settingsJson holds the settings as one JSON string inside a form field, sent together with a
     * version string.
     */
    @FormUrlEncoded
    @POST("user/settings")
    CompletableFuture<UserSettings.SingleWrapper> setUserSettings(@Field("version") String version, @Field("settings") String settingsJson);

    /**
     * Each of these updates answers with the changed user's UserInfo.
     */
    @FormUrlEncoded
    @POST("user/screen_name")
    CompletableFuture<UserInfo> updateScreenName(@Field("screen_name") String screenName);

    /** Changes the signed-in user's e-mail address; the password confirms it. */
    @FormUrlEncoded
    @POST("user/email")
    CompletableFuture<UserInfo> updateEmail(@Field("email") String email, @Field("password") String password);

    /**
     * Both the current password and the new password go as form fields.
     */
    @FormUrlEncoded
    @POST("user/password")
    CompletableFuture<UserInfo> updatePassword(@Field("current_password") String currentPassword, @Field("password") String password);

    /**
     * A null teamId leaves team_id out of the form.
     */
    @FormUrlEncoded
    @POST("user/my_team")
    CompletableFuture<UserInfo> updateMyTeam(@Field("team_id") String teamId);

    /**
     * This is a multipart body, not a FormBody, so createRequestHash covers only its method and
     * URL.
     */
    @Multipart
    @POST("user/avatar")
    CompletableFuture<AvatarUploadResponse> updateAvatar(@Part MultipartBody.Part avatar);

    // support

    /** A message of the support form; target (the support address override) may be null. */
    @FormUrlEncoded
    @POST("support/messages")
    CompletableFuture<ApiModel> sendFeedback(@Field("category") String category, @Field("name") String name, @Field("email") String email, @Field("message") String message, @Field("target") String target);

    // TV guide

    @GET("channels")
    CompletableFuture<List<Channel>> getChannels();

    /** Broadcasts on a day ("yyyy-MM-dd"), of one channel or, with null, of all. */
    @GET("broadcasts")
    CompletableFuture<List<Broadcast>> getBroadcasts(@Query("day") String day, @Query("channel") String channelId);

    /**
     * The id is URL-encoded into the path, so a "/" in it becomes %2F.
     */
    @GET("broadcasts/{id}")
    CompletableFuture<Broadcast> getBroadcast(@Path("id") String broadcastId);

    /**
     * The search text goes out URL-encoded as q.
     */
    @GET("broadcasts/search")
    CompletableFuture<List<Broadcast>> searchBroadcasts(@Query("q") String query);

    /**
     * start and end are plain strings that the caller formats.
     */
    @GET("broadcasts/next")
    CompletableFuture<List<Broadcast>> getNextBroadcasts(@Query("show_id") String showId, @Query("start") String start, @Query("end") String end);

    /**
     * A null day leaves the day parameter out.
     */
    @GET("tipps")
    CompletableFuture<BroadcastTipps> getEpgTipps(@Query("day") String day);

    /** The ten best-rated shows that are still to be seen, each with its next broadcast. */
    @GET("tipps/top10")
    CompletableFuture<List<BroadcastTipps.Wrapper>> getEpgTop10();

    @GET("shows/{id}")
    CompletableFuture<Show> getShow(@Path("id") String showId);

    @GET("shows/search")
    CompletableFuture<List<Show>> searchShows(@Query("q") String query);

    /**
     * showId fills the path segment between shows/ and /news.
     */
    @GET("shows/{id}/news")
    CompletableFuture<List<NewsEntry>> getNewsForShow(@Path("id") String showId);

    // soccer

    @GET("soccer/competitions")
    CompletableFuture<List<SoccerCompetition>> getCompetitions();

    /**
     * The int id is written into the path as its decimal text, for example
     * soccer/competitions/3/teams.
     */
    @GET("soccer/competitions/{id}/teams")
    CompletableFuture<List<SoccerCompetitionTeam>> getCompetitionTeams(@Path("id") int competitionId);

    /** The games of a competition in which a team plays. */
    @GET("soccer/games")
    CompletableFuture<List<SoccerGame>> getGames(@Query("competition") String competitionId, @Query("team") String teamId);

    @GET("soccer/games/{id}")
    CompletableFuture<SoccerGame> getGame(@Path("id") String gameId);

    /**
     * Here day is a string query, not a DateTime.
     */
    @GET("soccer/links")
    CompletableFuture<List<SoccerGameLink>> getGameLinksForDay(@Query("day") String day);

    /** News newest first; newer/older bound the publishing time (both optional). */
    @GET("soccer/news")
    CompletableFuture<List<NewsItem>> getSoccerNews(@Query("newer") DateTime newerThan, @Query("older") DateTime olderThan);

    /**
     * Uses the same endpoint as getSoccerNews, narrowed by team. DateTime bounds are sent through
     * toString in ISO form with their offset.
     */
    @GET("soccer/news")
    CompletableFuture<List<NewsItem>> getTeamNews(@Query("team") String teamId, @Query("newer") DateTime newerThan, @Query("older") DateTime olderThan);

    /**
     * The same endpoint again, narrowed by game.
     */
    @GET("soccer/news")
    CompletableFuture<List<NewsItem>> getGameNews(@Query("game") String gameId, @Query("newer") DateTime newerThan, @Query("older") DateTime olderThan);

    /** seasonId is "competition-season", e.g. "1-2024". */
    @GET("soccer/news")
    CompletableFuture<List<NewsItem>> getCompetitionNews(@Query("season") String seasonId, @Query("newer") DateTime newerThan, @Query("older") DateTime olderThan);

    /**
     * Without fields Retrofit sends an empty body, so createRequestHash covers only the method and
     * URL.
     */
    @AddUUID
    @POST("soccer/checkins/{show_id}")
    CompletableFuture<ApiModel> createCheckin(@Path("show_id") String showId);

    /**
     * This overload adds team_id as a form field, which then also enters createRequestHash.
     */
    @AddUUID
    @FormUrlEncoded
    @POST("soccer/checkins/{show_id}")
    CompletableFuture<ApiModel> createCheckin(@Path("show_id") String showId, @Field("team_id") int teamId);

    // comments

    @FormUrlEncoded
    @POST("comments")
    CompletableFuture<Comment> createComment(@Field("show_id") String showId, @Field("text") String text, @Field("parent_id") String parentId, @Field("screen_name") String screenName);

    /**
     * reasonId is sent as the form field reason.
     */
    @FormUrlEncoded
    @POST("comments/{id}/report")
    CompletableFuture<ApiModel> reportComment(@Path("id") String commentId, @Field("reason") String reasonId);

    // live TV

    @GET("livetv/permissions")
    CompletableFuture<List<LiveTvPermission>> getLiveTvPermissions();

    /**
     * The method sends four query parameters of its own, and its markers add device_uuid, app and
     * signature to them.
     */
    @AddUUID
    @AddSignature
    @GET("livetv/stream")
    CompletableFuture<LiveStream> getLiveStream(@Query("channel") String channelId, @Query("type") String streamType, @Query("context") String contextId, @Query("ts") long timestamp);

    /**
     * Yields the whole Response, so callers can read the status and headers as well as the
     * LiveTvSession body.
     */
    @FormUrlEncoded
    @POST("livetv/session")
    CompletableFuture<Response<LiveTvSession>> postLiveTvSession(@Field("action") String action, @Field("session_id") String sessionId);

    @GET("livetv/qualities")
    CompletableFuture<List<QualitySetting>> getLiveTvQualitySettings();

    // purchases

    @GET("iap/plans")
    CompletableFuture<List<IapPlan>> getIapPlans();

    @GET("iap/products")
    CompletableFuture<List<IapProduct>> getIapProducts();

    /**
     * IapAd comes from the purchase flow package, not from the API's models.
     */
    @GET("iap/ads")
    CompletableFuture<List<IapAd>> getIapAds();
}
