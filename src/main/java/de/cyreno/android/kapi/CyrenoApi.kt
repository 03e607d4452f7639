package de.cyreno.android.kapi

import de.cyreno.android.api.models.AdTag
import de.cyreno.android.api.models.AppScreen
import de.cyreno.android.api.models.AppScreenGroup
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.api.models.Subscription
import de.cyreno.android.api.middleware.AddUUID
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The backend API for coroutine callers (repositories, purchases, ads). Errors throw ApiException. */
interface CyrenoApi {

    @GET("iap/subscriptions")
    suspend fun getActiveSubscriptions(): List<Subscription>

    /** The ad tags of an ad placement, in the order they are to be tried. */
    @GET("ads/tags")
    suspend fun getAdTags(@Query("placement") placement: String): List<AdTag>

    /** Hands a store purchase to the API, which grants its plan to the user. */
    @FormUrlEncoded
    @POST("iap/purchases")
    suspend fun savePurchase(@Field("product_id") productId: String, @Field("purchase_token") purchaseToken: String, @Field("order_id") orderId: String?): Subscription

    @GET("app/screens")
    suspend fun getAppScreens(): List<AppScreen>

    @GET("app/screen_groups")
    suspend fun getAppScreenGroups(): List<AppScreenGroup>

    @GET("channels")
    suspend fun getChannels(): List<Channel>

    @GET("broadcasts")
    suspend fun getBroadcasts(@Query("day") day: String, @Query("channel") channelId: String? = null): List<Broadcast>

    @GET("soccer/competitions")
    suspend fun getCompetitions(): List<SoccerCompetition>

    @GET("soccer/competitions/{id}/teams")
    suspend fun getCompetitionTeams(@Path("id") competitionId: Int): List<SoccerCompetitionTeam>

    /** Games filtered by any of competition, gameday, team and day ("yyyy-MM-dd"). */
    @GET("soccer/games")
    suspend fun getGames(
        @Query("competition") competitionId: Int? = null,
        @Query("gameday") gameday: Int? = null,
        @Query("team") teamId: Int? = null,
        @Query("day") day: String? = null
    ): List<SoccerGame>

    @GET("soccer/games/{id}")
    suspend fun getGame(@Path("id") gameId: Int): SoccerGame

    /** Registers this device's push token for the pushes its settings ask for. */
    @AddUUID
    @FormUrlEncoded
    @POST("push/devices")
    suspend fun registerPushDevice(@Field("token") token: String, @Field("platform") platform: String): Unit
}
