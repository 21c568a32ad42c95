/*
 * Declares the backend calls for Retrofit to implement. Fixed paths are relative, with no leading
 * slash, so with a base URL ending in /api/ the path v3/user resolves to .../api/v3/user. @Url
 * methods take a full or relative URL that replaces the base path. Most methods return a Deferred
 * whose request the coroutine call adapter starts at once. Awaiting it yields the Response, so an
 * HTTP error status arrives as a Response with isSuccessful false, and only network or conversion
 * failures throw.
 */
package com.norvodex.noa.data.network

import com.google.gson.JsonObject
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.data.db.Section
import com.norvodex.noa.data.db.User
import com.norvodex.noa.data.models.GenericResultSection
import com.norvodex.noa.data.models.HomeFeed
import com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest
import com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest
import com.norvodex.noa.data.models.requestmodels.LoginRequest
import com.norvodex.noa.data.models.requestmodels.OnboardingCategoriesRequestModel
import com.norvodex.noa.data.models.requestmodels.OnboardingPublishersRequestModel
import com.norvodex.noa.data.models.requestmodels.OnboardingSourceRequestModel
import com.norvodex.noa.data.models.requestmodels.OnboardingTargetRequestModel
import com.norvodex.noa.data.models.requestmodels.PasswordResetRequest
import com.norvodex.noa.data.models.requestmodels.PromoCodePostRequest
import com.norvodex.noa.data.models.requestmodels.RatingRequest
import com.norvodex.noa.data.models.requestmodels.RegisterRequest
import com.norvodex.noa.data.models.requestmodels.SubscribeRequest
import com.norvodex.noa.data.responsemodels.AdvertItemResponse
import com.norvodex.noa.data.responsemodels.ArticleItemResponse
import com.norvodex.noa.data.responsemodels.JournalistItemResponse
import com.norvodex.noa.data.responsemodels.NarratorItemResponse
import com.norvodex.noa.data.responsemodels.PublisherItemResponse
import com.norvodex.noa.data.responsemodels.SourceItemResponse
import com.norvodex.noa.data.responsemodels.TargetItemResponse
import com.norvodex.noa.data.responsemodels.TopicItemResponse
import com.norvodex.noa.data.responsemodels.stats.StatsDashboardItemResponse
import com.norvodex.noa.models.Auth
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The backend's REST interface. Lists, items and profiles are fetched from the URLs the server
 * hands out (@Url); the rest live under fixed paths of the client's base URL.
 */
interface API {

    // region auth
    @POST("v3/auth/register")
    fun register(@Body request: RegisterRequest): Deferred<Response<Auth>>

    @POST("v3/auth/login")
    fun login(@Body request: LoginRequest): Deferred<Response<Auth>>

    @FormUrlEncoded
    @POST("v3/auth/sso")
    fun ssoLogin(
        @Field("email") email: String,
        @Field("firstName") firstName: String,
        @Field("accountID") accountID: String,
        @Field("methodTypeID") methodTypeID: Int,
        @Field("platform") platform: String,
        @Field("osVersion") osVersion: String? = null,
        @Field("gaid") gaid: String? = null,
        @Field("appsFlyerUID") appsFlyerUID: String? = null,
        @Field("countryCode") countryCode: String? = null
    ): Call<Auth>

    @GET("v3/user")
    fun getUser(): Deferred<Response<User>>

    /**
     * JsonObject results are left for the caller to pick apart; ClientInfoRepository, for one,
     * reads data.ip from this answer.
     */
    @GET("v3/client-info")
    fun getClientInfo(): Deferred<Response<JsonObject>>

    @GET("v3/user/info")
    fun getUserInfo(): Deferred<Response<JsonObject>>

    /**
     * ResponseBody results are the raw, unconverted body.
     */
    @POST("v3/user/delete")
    fun deleteAccount(): Deferred<Response<ResponseBody>>

    /**
     * The email goes as a URL-encoded query parameter on a GET.
     */
    @GET("v3/employer/check")
    fun checkEmployerEmail(@Query("email") email: String): Deferred<Response<JsonObject>>

    /**
     * Sent as a form field, unlike the JSON bodies of login and password reset.
     */
    @FormUrlEncoded
    @POST("v3/auth/password/email")
    fun requestNewPasswordEmail(@Field("email") email: String): Deferred<Response<ResponseBody>>

    @POST("v3/auth/password/reset")
    fun requestPasswordReset(@Body request: PasswordResetRequest): Deferred<Response<ResponseBody>>
    // endregion

    // region onboarding
    @GET("v3/onboarding/publishers")
    fun getOnboardingPublishers(@Query("deviceID") deviceID: String, @Query("countryCode") countryCode: String?): Deferred<Response<List<PublisherItemResponse>>>

    /**
     * The picked ids go as a JSON body, for example publisherIds [3, 7] together with the device
     * id.
     */
    @POST("v3/onboarding/publishers")
    fun submitOnboardingPublishers(@Body request: OnboardingPublishersRequestModel): Deferred<Response<ResponseBody>>

    /**
     * A null countryCode is left out of the query string.
     */
    @GET("v3/onboarding/categories")
    fun getOnboardingCategories(@Query("deviceID") deviceID: String, @Query("countryCode") countryCode: String?): Deferred<Response<List<TopicItemResponse>>>

    @POST("v3/onboarding/categories")
    fun submitOnboardingCategories(@Body request: OnboardingCategoriesRequestModel): Deferred<Response<ResponseBody>>

    @GET("v3/onboarding/sources")
    fun getOnboardingSources(@Query("deviceID") deviceID: String): Deferred<Response<List<SourceItemResponse>>>

    @POST("v3/onboarding/sources")
    fun submitOnboardingSources(@Body request: OnboardingSourceRequestModel): Deferred<Response<ResponseBody>>

    @GET("v3/onboarding/targets")
    fun getOnboardingTargets(@Query("deviceID") deviceID: String): Deferred<Response<List<TargetItemResponse>>>

    @POST("v3/onboarding/targets")
    fun submitOnboardingTarget(@Body request: OnboardingTargetRequestModel): Deferred<Response<ResponseBody>>
    // endregion

    // region content
    @GET("v3/home")
    fun getHomeFeed(): Deferred<Response<HomeFeed>>

    /**
     * Pages through a list URL given by the server; limit and offset are added as query parameters
     * to that URL, next to any query it already has.
     */
    @GET
    fun getArticles(@Url url: String, @Query("limit") limit: Int, @Query("offset") offset: Int): Deferred<Response<List<ArticleItemResponse>>>

    /**
     * Fetches the audio as a raw body, which DiskCacheManager reads whole with bytes() before
     * writing it to disk.
     */
    @GET
    fun downloadAudio(@Url url: String): Deferred<Response<ResponseBody>>

    @GET
    fun getArticle(@Url url: String): Deferred<Response<ArticleItemResponse>>

    /**
     * Results are parsed by the deserializer registered for GenericResultSection, the same as for
     * search.
     */
    @GET
    fun searchForSegment(@Url url: String): Deferred<Response<List<GenericResultSection>>>

    @GET("v3/search")
    fun search(@Query("term") term: String, @Query("platform") platform: String): Deferred<Response<List<GenericResultSection>>>

    /**
     * Gson builds the Section objects as plain instances, not Realm-managed ones.
     */
    @GET("v3/sections")
    fun getSections(): Deferred<Response<List<Section>>>

    /**
     * The id list is the whole body, serialized as a bare JSON array such as [1, 4].
     */
    @POST("v3/sections/favourites")
    fun storeFavouriteSections(@Body ids: List<Int>): Deferred<Response<ResponseBody>>

    @GET("v3/adverts/next")
    fun getAdvert(): Deferred<Response<AdvertItemResponse>>

    @GET
    fun getJournalist(@Url url: String): Deferred<Response<JournalistItemResponse>>

    @GET
    fun getNarrator(@Url url: String): Deferred<Response<NarratorItemResponse>>

    @GET
    fun getPublisher(@Url url: String): Deferred<Response<PublisherItemResponse>>

    @GET("v3/publishers")
    fun getAllPublishers(): Deferred<Response<JsonObject>>

    @GET
    fun getPlaylist(@Url url: String): Deferred<Response<JsonObject>>

    @GET
    fun getPlaylists(@Url url: String): Deferred<Response<JsonObject>>

    /**
     * The id fills the path, so id 42 posts to v3/playlists/42/follow, with no body parameter.
     */
    @POST("v3/playlists/{id}/follow")
    fun followPlaylist(@Path("id") id: Int): Deferred<Response<ResponseBody>>

    @POST("v3/playlists/{id}/unfollow")
    fun unfollowPlaylist(@Path("id") id: Int): Deferred<Response<ResponseBody>>
    // endregion

    // region rating and stats
    @GET("v3/rating")
    fun getRating(): Deferred<Response<Rating>>

    @POST("v3/rating")
    fun submitRating(@Body request: RatingRequest): Deferred<Response<ResponseBody>>

    /**
     * Unlike the advert history call, the answer here is parsed into a JsonObject.
     */
    @POST("v3/history/articles")
    fun postArticleHistory(@Body request: ArticleHistoryRequest): Deferred<Response<JsonObject>>

    @POST("v3/history/adverts")
    fun postAdvertHistory(@Body request: AdvertHistoryRequest): Deferred<Response<ResponseBody>>

    @GET("v3/user/stats")
    fun getUserStats(): Deferred<Response<StatsDashboardItemResponse>>
    // endregion

    // region subscriptions
    @GET("v3/promo-code")
    fun getPromoCode(@Query("ip") ip: String?): Deferred<Response<JsonObject>>

    /**
     * A null code still sends a body: Gson leaves null fields out of the JSON by default, so the
     * body is {}.
     */
    @POST("v3/promo-code/apply")
    fun applyPromoCode(@Body request: PromoCodePostRequest): Deferred<Response<JsonObject>>

    /**
     * Subscribe and restore share one request shape and differ only by path.
     */
    @POST("v3/subscriptions")
    fun subscribe(@Body request: SubscribeRequest): Deferred<Response<JsonObject>>

    @POST("v3/subscriptions/restore")
    fun restoreSubscription(@Body request: SubscribeRequest): Deferred<Response<JsonObject>>

    /**
     * Takes no body; the answer comes back as a JsonObject.
     */
    @POST("v3/subscriptions/free-trial")
    fun enableFreeTrial(): Deferred<Response<JsonObject>>
    // endregion
}
