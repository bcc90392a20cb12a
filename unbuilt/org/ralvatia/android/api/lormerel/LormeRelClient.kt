package org.ralvatia.android.api.lormerel

import app.bsky.actor.GetProfileQueryParams
import app.bsky.actor.Profile
import app.bsky.actor.ProfileLabelsUnion
import app.bsky.actor.ProfileView
import app.bsky.actor.ProfileViewBasic
import app.bsky.actor.ProfileViewDetailed
import app.bsky.actor.ViewerState
import app.bsky.embed.AspectRatio
import app.bsky.embed.Images
import app.bsky.embed.ImagesImage
import app.bsky.embed.Record
import app.bsky.embed.RecordWithMedia
import app.bsky.embed.RecordWithMediaMediaUnion
import app.bsky.embed.Video
import app.bsky.feed.GetAuthorFeedFilter
import app.bsky.feed.GetAuthorFeedQueryParams
import app.bsky.feed.GetAuthorFeedResponse
import app.bsky.feed.GetLikesQueryParams
import app.bsky.feed.GetLikesResponse
import app.bsky.feed.GetPostThreadQueryParams
import app.bsky.feed.GetPostThreadResponse
import app.bsky.feed.GetPostsQueryParams
import app.bsky.feed.GetPostsResponse
import app.bsky.feed.GetQuotesQueryParams
import app.bsky.feed.GetQuotesResponse
import app.bsky.feed.GetRepostedByQueryParams
import app.bsky.feed.GetRepostedByResponse
import app.bsky.feed.GetTimelineQueryParams
import app.bsky.feed.GetTimelineResponse
import app.bsky.feed.Like
import app.bsky.feed.Post
import app.bsky.feed.PostEmbedUnion
import app.bsky.feed.PostReplyRef
import app.bsky.feed.PostView
import app.bsky.feed.Repost
import app.bsky.graph.Follow
import app.bsky.graph.GetFollowersQueryParams
import app.bsky.graph.GetFollowersResponse
import app.bsky.graph.GetFollowsQueryParams
import app.bsky.graph.GetFollowsResponse
import app.bsky.notification.GetUnreadCountQueryParams
import app.bsky.notification.GetUnreadCountResponse
import app.bsky.notification.ListNotificationsNotification
import app.bsky.notification.ListNotificationsQueryParams
import app.bsky.notification.ListNotificationsResponse
import app.bsky.notification.UpdateSeenRequest
import app.bsky.richtext.Facet
import app.bsky.richtext.FacetFeatureUnion
import app.bsky.richtext.FacetLink
import app.bsky.richtext.FacetMention
import app.bsky.richtext.FacetTag

import com.lormerel.repo.CreateRecordRequest
import com.lormerel.repo.CreateRecordResponse
import com.lormerel.repo.DeleteRecordRequest
import com.lormerel.repo.DeleteRecordResponse
import com.lormerel.repo.GetRecordQueryParams
import com.lormerel.repo.GetRecordResponse
import com.lormerel.repo.PutRecordRequest
import com.lormerel.repo.PutRecordResponse
import com.lormerel.repo.StrongRef
import com.lormerel.repo.UploadBlobResponse
import com.lormerel.server.CreateSessionResponse
import com.lormerel.server.DescribeServerLinks
import com.lormerel.server.DescribeServerResponse

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.DefaultRequest
import io.ktor.http.takeFrom

import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

import sh.christian.ozone.XrpcBlueskyApi
import sh.christian.ozone.blueskyJson
import sh.christian.ozone.api.AtIdentifier
import sh.christian.ozone.api.AtUri
import sh.christian.ozone.api.AuthenticatedXrpcBlueskyApi
import sh.christian.ozone.api.BlueskyAuthPlugin
import sh.christian.ozone.api.Cid
import sh.christian.ozone.api.Did
import sh.christian.ozone.api.Handle
import sh.christian.ozone.api.Language
import sh.christian.ozone.api.Nsid
import sh.christian.ozone.api.RKey
import sh.christian.ozone.api.Uri
import sh.christian.ozone.api.model.Blob
import sh.christian.ozone.api.model.JsonContent
import sh.christian.ozone.api.response.AtpResponse

/**
 * Kotlin wrapper for AT Protocol API client.
 * This provides a Java-friendly interface to the Bluesky/AT Protocol SDK.
 */
object LormeRelClient {
    
    /**
     * Creates an HttpClient configured for AT Protocol.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createHttpClient(host: String): HttpClient {
        val finalHost = if (host.startsWith("http")) host else "https://$host"
        return HttpClient(OkHttp) {
            install(DefaultRequest) {
                // Every request made through this client resolves against this base URL, so
                // callers building XRPC APIs on it need only supply method paths.
                url.takeFrom(finalHost)
            }
        }
    }
    
    /**
     * Creates an XrpcBlueskyApi for unauthenticated requests.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createXrpcBlueskyApi(client: HttpClient): XrpcBlueskyApi {
        return XrpcBlueskyApi(client)
    }
    
    /**
     * Creates an AuthenticatedXrpcBlueskyApi with auth tokens.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createAuthenticatedXrpcBlueskyApi(
        client: HttpClient,
        accessToken: String,
        refreshToken: String
    ): AuthenticatedXrpcBlueskyApi {
        // Both tokens are handed to the client together. They can come from getAccessJwt and
        // getRefreshJwt on a session response.
        val tokens = BlueskyAuthPlugin.Tokens(accessToken, refreshToken)
        return AuthenticatedXrpcBlueskyApi(client, tokens)
    }
    
    /**
     * Creates an AtUri from a string and returns its string value.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createAtUri(uri: String): String {
        // Round-trips the string through AtUri and returns its text. Nothing here alters it.
        return AtUri(uri).atUri
    }
    
    // Returns the string form of a boxed AtUri, a plain String, or any other object.
    @JvmStatic
    fun getAtUri(uri: Any): String {
        // Java callers may hold either the boxed AtUri or its raw String, so both are accepted.
        // Any other object falls back to toString().
        return when (uri) {
            is AtUri -> uri.atUri
            is String -> uri
            else -> uri.toString()
        }
    }

    /**
     * Extracts the record key from an AT URI string. It pairs with createRecord, whose response
     * carries the server-chosen key only inside its URI.
     */
    @JvmStatic
    fun getRkey(uri: String): String {
        return AtUri(uri).atUri.substringAfterLast('/')
    }
    
    /**
     * Creates an AtIdentifier from a string (handle or DID).
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createAtIdentifier(id: String): AtIdentifier {
        // Only a "did:" prefix, matched case-sensitively, selects Did. Every other string is
        // wrapped as a Handle.
        return if (id.startsWith("did:")) {
            Did(id)
        } else {
            Handle(id)
        }
    }
    
    /**
     * Creates a StrongRef from URI and CID strings.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createStrongRef(uri: String, cid: String): StrongRef {
        // A strong ref names one exact version of a record: the URI picks the record and the CID
        // pins its content.
        return StrongRef(AtUri(uri), Cid(cid))
    }
    
    /**
     * Creates a FacetLink from a URI string.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createFacetLink(uri: String): FacetLink {
        return FacetLink(Uri(uri))
    }
    
    /**
     * Creates a FacetTag from a tag string.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createFacetTag(tag: String): FacetTag {
        return FacetTag(tag)
    }
    
    /**
     * Creates a FacetMention from a DID string.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createFacetMention(did: String): FacetMention {
        return FacetMention(Did(did))
    }
    
    /**
     * Creates a FacetFeatureUnion from a FacetLink.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createFacetFeatureLink(link: FacetLink): FacetFeatureUnion {
        return FacetFeatureUnion.Link(link)
    }
    
    /**
     * Creates a FacetFeatureUnion from a FacetTag.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createFacetFeatureTag(tag: FacetTag): FacetFeatureUnion {
        return FacetFeatureUnion.Tag(tag)
    }
    
    /**
     * Creates a FacetFeatureUnion from a FacetMention.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createFacetFeatureMention(mention: FacetMention): FacetFeatureUnion {
        return FacetFeatureUnion.Mention(mention)
    }
    
    /**
     * Creates a Follow from a subject DID string.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createFollow(subject: String, createdAt: Instant): Follow {
        // subject is wrapped as a Did exactly as given. A handle passed here is not resolved to a
        // DID.
        return Follow(subject = Did(subject), createdAt = createdAt)
    }
    
    /**
     * Gets the DID from a ProfileViewDetailed.
     * Java-friendly accessor that works with @JvmInline value classes.
     */
    @JvmStatic
    fun getDid(profile: ProfileViewDetailed): String {
        return profile.did.did
    }
    
    /**
     * Gets the handle from a ProfileViewDetailed.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getHandle(profile: ProfileViewDetailed): String {
        return profile.handle.handle
    }
    
    /**
     * Gets the avatar URL from a ProfileViewDetailed.
     * Java-friendly accessor (handles @JvmInline value class Uri).
     */
    @JvmStatic
    fun getAvatar(profile: ProfileViewDetailed): String? {
        return profile.avatar?.uri
    }
    
    /**
     * Gets the banner URL from a ProfileViewDetailed.
     * Java-friendly accessor (handles @JvmInline value class Uri).
     */
    @JvmStatic
    fun getBanner(profile: ProfileViewDetailed): String? {
        return profile.banner?.uri
    }
    
    /**
     * Gets the follower count from a ProfileViewDetailed.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getFollowersCount(profile: ProfileViewDetailed): Long {
        // A missing count reads as 0, so Java gets a primitive long but cannot tell an absent
        // count from a real zero. The follows and posts counts below behave the same way.
        return profile.followersCount ?: 0L
    }
    
    /**
     * Gets the follows count from a ProfileViewDetailed.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getFollowsCount(profile: ProfileViewDetailed): Long {
        return profile.followsCount ?: 0L
    }
    
    /**
     * Gets the posts count from a ProfileViewDetailed.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getPostsCount(profile: ProfileViewDetailed): Long {
        return profile.postsCount ?: 0L
    }
    
    /**
     * Gets the description from a ProfileViewDetailed.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getDescription(profile: ProfileViewDetailed): String? {
        return profile.description
    }
    
    /**
     * Gets the viewer state from a ProfileViewDetailed.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getViewer(profile: ProfileViewDetailed): ViewerState? {
        return profile.viewer
    }
    
    /**
     * Gets the following URI from a ViewerState.
     * Java-friendly accessor (handles @JvmInline value class AtUri).
     */
    @JvmStatic
    fun getFollowing(viewer: ViewerState): String? {
        return viewer.following?.atUri
    }
    
    /**
     * Gets the followedBy URI from a ViewerState.
     * Java-friendly accessor (handles @JvmInline value class AtUri).
     */
    @JvmStatic
    fun getFollowedBy(viewer: ViewerState): String? {
        return viewer.followedBy?.atUri
    }
    
    /**
     * Gets the blocking URI from a ViewerState.
     * Java-friendly accessor (handles @JvmInline value class AtUri).
     */
    @JvmStatic
    fun getBlocking(viewer: ViewerState): String? {
        return viewer.blocking?.atUri
    }
    
    /**
     * Gets the muted flag from a ViewerState.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getMuted(viewer: ViewerState): Boolean {
        // A missing muted flag reads as false.
        return viewer.muted ?: false
    }
    
    /**
     * Gets the URI from a CreateRecordResponse.
     * Java-friendly accessor (handles @JvmInline value class AtUri).
     */
    @JvmStatic
    fun getUri(response: CreateRecordResponse): String {
        return response.uri.atUri
    }
    
    /**
     * Gets the CID from a CreateRecordResponse.
     * Java-friendly accessor (handles @JvmInline value class Cid).
     */
    @JvmStatic
    fun getCid(response: CreateRecordResponse): String {
        return response.cid.cid
    }
    
    /**
     * Gets the DID from a ProfileView.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getDid(view: ProfileView): String {
        return view.did.did
    }
    
    /**
     * Gets the handle from a ProfileView.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getHandle(view: ProfileView): String {
        return view.handle.handle
    }
    
    /**
     * Gets the DID from a ProfileViewBasic.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getDid(view: ProfileViewBasic): String {
        return view.did.did
    }
    
    /**
     * Gets the handle from a ProfileViewBasic.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getHandle(view: ProfileViewBasic): String {
        return view.handle.handle
    }
    
    /**
     * Gets the reason subject from a ListNotificationsNotification.
     * Java-friendly accessor (handles @JvmInline value class AtUri).
     */
    @JvmStatic
    fun getReasonSubject(notification: ListNotificationsNotification): String? {
        return notification.reasonSubject?.atUri
    }
    
    /**
     * Gets the URI from a ListNotificationsNotification.
     * Java-friendly accessor (handles @JvmInline value class AtUri).
     */
    @JvmStatic
    fun getNotificationUri(notification: ListNotificationsNotification): String {
        return notification.uri.atUri
    }
    
    /**
     * Gets the accessJwt from a CreateSessionResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getAccessJwt(response: CreateSessionResponse): String {
        return response.accessJwt
    }
    
    /**
     * Gets the refreshJwt from a CreateSessionResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getRefreshJwt(response: CreateSessionResponse): String {
        return response.refreshJwt
    }
    
    /**
     * Gets the DID from a CreateSessionResponse.
     * Java-friendly accessor (handles @JvmInline value class Did).
     */
    @JvmStatic
    fun getDid(response: CreateSessionResponse): String {
        return response.did.did
    }
    
    /**
     * Gets the handle from a CreateSessionResponse.
     * Java-friendly accessor (handles @JvmInline value class Handle).
     */
    @JvmStatic
    fun getHandle(response: CreateSessionResponse): String {
        return response.handle.handle
    }

    /**
     * Gets the error message from a failed response, if any.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getMessage(failure: AtpResponse.Failure<*>): String? {
        // Returns null when the failure carries no error body.
        return failure.error?.message
    }
    
    /**
     * Gets the blob from an UploadBlobResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getBlob(response: UploadBlobResponse): Blob {
        return response.blob
    }

    /**
     * Extracts the CID link string from a Blob, handling different blob types.
     */
    @JvmStatic
    fun getBlobLink(blob: Blob): String? {
        // Standard blobs keep the CID under ref.link, while legacy blobs store it directly. The
        // when has no else branch, so adding a Blob subtype stops compilation here rather than
        // falling through.
        return when (blob) {
            is Blob.StandardBlob -> blob.ref.link.cid
            is Blob.LegacyBlob -> blob.cid
        }
    }
    
    /**
     * Gets the privacyPolicy from DescribeServerLinks.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getPrivacyPolicy(links: DescribeServerLinks): String? {
        return links.privacyPolicy?.uri
    }
    
    /**
     * Gets the termsOfService from DescribeServerLinks.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getTermsOfService(links: DescribeServerLinks): String? {
        return links.termsOfService?.uri
    }
    
    /**
     * Gets a Profile from a GetRecordResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getProfileRecord(response: GetRecordResponse): Profile {
        // value.value unwraps the JsonContent to its JsonElement. Decoding uses the SDK's
        // blueskyJson configuration and throws if the stored record is not shaped like a Profile.
        return blueskyJson.decodeFromJsonElement(
            Profile.serializer(),
            response.value.value
        )
    }
    
    /**
     * Creates a Profile with common fields.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createProfile(
        displayName: String?,
        description: String?,
        avatar: Blob?,
        banner: Blob?,
        labels: ProfileLabelsUnion?,
        pinnedPost: StrongRef?,
        createdAt: Instant
    ): Profile {
        // putRecord writes the whole record, so any field passed as null here is dropped from the
        // stored profile. Carry existing values over from getProfileRecord to keep them.
        return Profile(
            displayName = displayName,
            description = description,
            avatar = avatar,
            banner = banner,
            labels = labels,
            pinnedPost = pinnedPost,
            createdAt = createdAt
        )
    }
    
    /**
     * Creates a Post with all fields.
     * Java-friendly factory method.
     */
    @JvmStatic
    @JvmOverloads
    fun createPost(
        text: String,
        facets: List<Facet>? = null,
        reply: PostReplyRef? = null,
        embed: PostEmbedUnion? = null,
        langs: List<String>? = null,
        createdAt: Instant = Clock.System.now()
    ): Post {
        // Null facets and langs become empty lists, so Java callers may pass null. @JvmOverloads
        // lets Java omit only trailing arguments, so setting createdAt means passing every earlier
        // argument. The default time is read on each call, when the Post is built.
        return Post(
            text = text,
            facets = facets ?: emptyList(),
            reply = reply,
            embed = embed,
            langs = langs?.map { Language(it) } ?: emptyList(),
            createdAt = createdAt
        )
    }
    
    /**
     * Creates a PostReplyRef.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createPostReplyRef(root: StrongRef, parent: StrongRef): PostReplyRef {
        return PostReplyRef(root = root, parent = parent)
    }
    
    /**
     * Creates an AspectRatio.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createAspectRatio(width: Long, height: Long): AspectRatio {
        return AspectRatio(width = width, height = height)
    }
    
    /**
     * Converts Images to the embed union type.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createPostEmbedImages(images: Images): PostEmbedUnion {
        return PostEmbedUnion.Images(images)
    }

    /**
     * Converts Video to the embed union type.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createPostEmbedVideo(video: Video): PostEmbedUnion {
        return PostEmbedUnion.Video(video)
    }

    /**
     * Converts Record to the embed union type.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createPostEmbedRecord(record: Record): PostEmbedUnion {
        return PostEmbedUnion.Record(record)
    }

    /**
     * Converts RecordWithMedia to the embed union type.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createPostEmbedRecordWithMedia(recordWithMedia: RecordWithMedia): PostEmbedUnion {
        return PostEmbedUnion.RecordWithMedia(recordWithMedia)
    }

    /**
     * Creates Images embed struct.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createEmbedImages(images: List<ImagesImage>): Images {
        return Images(images = images)
    }

    /**
     * Creates ImagesImage.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createEmbedImagesImage(blob: Blob, alt: String?, aspectRatio: AspectRatio?): ImagesImage {
        // A null alt becomes an empty string because ImagesImage takes a non-null alt.
        // createEmbedVideo passes null through instead.
        return ImagesImage(image = blob, alt = alt ?: "", aspectRatio = aspectRatio)
    }

    /**
     * Creates Video embed struct.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createEmbedVideo(blob: Blob, alt: String?, aspectRatio: AspectRatio?): Video {
        // Captions are always empty, so videos built here never carry caption tracks.
        return Video(
            video = blob,
            captions = emptyList(),
            alt = alt,
            aspectRatio = aspectRatio
        )
    }

    /**
     * Creates Record embed struct.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createEmbedRecord(ref: StrongRef): Record {
        return Record(ref)
    }

    /**
     * Creates RecordWithMedia embed struct.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createEmbedRecordWithMedia(record: Record, media: RecordWithMediaMediaUnion): RecordWithMedia {
        return RecordWithMedia(record = record, media = media)
    }

    /**
     * Creates RecordWithMediaMediaUnion from Images.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createEmbedRecordWithMediaMediaImages(images: Images): RecordWithMediaMediaUnion {
        return RecordWithMediaMediaUnion.Images(images)
    }

    /**
     * Creates RecordWithMediaMediaUnion from Video.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createEmbedRecordWithMediaMediaVideo(video: Video): RecordWithMediaMediaUnion {
        return RecordWithMediaMediaUnion.Video(video)
    }

    /**
     * Uploads a blob to the PDS.
     * Wraps the suspending SDK call.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun uploadBlob(client: AuthenticatedXrpcBlueskyApi, bytes: ByteArray): AtpResponse<UploadBlobResponse> {
        // runBlocking holds the calling thread until the upload completes, so call this from a
        // background thread. Interrupting that thread cancels the call and surfaces as
        // InterruptedException, which @Throws declares for Java callers.
        return runBlocking { client.uploadBlob(bytes) }
    }
    
    /**
     * Converts Like to JsonContent for putRecord.
     * Java-friendly factory method that handles JsonElement encoding.
     */
    @JvmStatic
    fun toLikeJson(like: Like): JsonContent {
        // Encoding with blueskyJson and handing the same instance to JsonContent keeps the record
        // in the SDK's JSON format for createRecord and putRecord.
        val jsonElement = blueskyJson.encodeToJsonElement(Like.serializer(), like)
        return JsonContent(jsonElement, blueskyJson)
    }
    
    /**
     * Converts Repost to JsonContent for putRecord.
     * Java-friendly factory method that handles JsonElement encoding.
     */
    @JvmStatic
    fun toRepostJson(repost: Repost): JsonContent {
        val jsonElement = blueskyJson.encodeToJsonElement(Repost.serializer(), repost)
        return JsonContent(jsonElement, blueskyJson)
    }
    
    /**
     * Converts Follow to JsonContent for putRecord.
     * Java-friendly factory method that handles JsonElement encoding.
     */
    @JvmStatic
    fun toFollowJson(follow: Follow): JsonContent {
        val jsonElement = blueskyJson.encodeToJsonElement(Follow.serializer(), follow)
        return JsonContent(jsonElement, blueskyJson)
    }
    
    /**
     * Converts Profile to JsonContent for putRecord.
     * Java-friendly factory method that handles JsonElement encoding.
     */
    @JvmStatic
    fun toProfileJson(profile: Profile): JsonContent {
        val jsonElement = blueskyJson.encodeToJsonElement(Profile.serializer(), profile)
        return JsonContent(jsonElement, blueskyJson)
    }
    
    /**
     * Converts Post to JsonContent for putRecord/createRecord.
     * Java-friendly factory method that handles JsonElement encoding.
     */
    @JvmStatic
    fun toPostJson(post: Post): JsonContent {
        val jsonElement = blueskyJson.encodeToJsonElement(Post.serializer(), post)
        return JsonContent(jsonElement, blueskyJson)
    }
    
    // ========== Repository/Record Operations ==========
    
    /**
     * Creates GetRecordQueryParams for getRecord.
     * Java-friendly factory method that handles value class unboxing.
     */
    @JvmStatic
    fun createGetRecordQueryParams(repo: AtIdentifier, collection: String, rkey: String): GetRecordQueryParams {
        // For example, a profile record is read with collection "app.bsky.actor.profile" and rkey
        // "self".
        return GetRecordQueryParams(
            repo = repo,
            collection = Nsid(collection),
            rkey = RKey(rkey)
        )
    }
    
    /**
     * Creates PutRecordRequest for putRecord.
     * Java-friendly factory method that handles value class unboxing.
     */
    @JvmStatic
    fun createPutRecordRequest(
        repo: AtIdentifier,
        collection: String,
        rkey: String,
        record: JsonContent
    ): PutRecordRequest {
        // Writes the record under the given key, replacing any record already stored there.
        return PutRecordRequest(
            repo = repo,
            collection = Nsid(collection),
            rkey = RKey(rkey),
            record = record
        )
    }
    
    /**
     * Creates CreateRecordRequest for createRecord.
     * Java-friendly factory method that handles value class unboxing.
     */
    @JvmStatic
    fun createCreateRecordRequest(
        repo: AtIdentifier,
        collection: String,
        record: JsonContent
    ): CreateRecordRequest {
        // No rkey is passed, so the server picks one. Read it back from the response URI with
        // getRkey.
        return CreateRecordRequest(
            repo = repo,
            collection = Nsid(collection),
            record = record
        )
    }
    
    /**
     * Creates DeleteRecordRequest for deleteRecord.
     * Java-friendly factory method that handles value class unboxing.
     */
    @JvmStatic
    fun createDeleteRecordRequest(repo: AtIdentifier, collection: String, rkey: String): DeleteRecordRequest {
        return DeleteRecordRequest(
            repo = repo,
            collection = Nsid(collection),
            rkey = RKey(rkey)
        )
    }
    
    // ========== Feed Query Parameters ==========
    
    /**
     * Creates GetPostThreadQueryParams for getPostThread.
     * Java-friendly factory method that handles value class unboxing.
     */
    @JvmStatic
    fun createGetPostThreadQueryParams(uri: String, depth: Long?, parentHeight: Long?): GetPostThreadQueryParams {
        // A null depth or parentHeight leaves the server's default in place.
        return GetPostThreadQueryParams(
            uri = AtUri(uri),
            depth = depth,
            parentHeight = parentHeight
        )
    }
    
    /**
     * Creates GetAuthorFeedQueryParams for getAuthorFeed.
     * Java-friendly factory method that handles value class unboxing and enum conversion.
     * @param filter One of: "posts_with_replies", "posts_no_replies", "posts_with_media", "posts_and_author_threads", "posts_with_video", or null
     */
    @JvmStatic
    fun createGetAuthorFeedQueryParams(
        actor: String,
        limit: Long?,
        cursor: String?,
        filter: String?,
        includePins: Boolean?
    ): GetAuthorFeedQueryParams {
        // Matching is exact and case-sensitive. Null or any unlisted string leaves the filter
        // unset, so the server's default applies.
        val filterEnum = when (filter) {
            "posts_with_replies" -> GetAuthorFeedFilter.PostsWithReplies
            "posts_no_replies" -> GetAuthorFeedFilter.PostsNoReplies
            "posts_with_media" -> GetAuthorFeedFilter.PostsWithMedia
            "posts_and_author_threads" -> GetAuthorFeedFilter.PostsAndAuthorThreads
            "posts_with_video" -> GetAuthorFeedFilter.PostsWithVideo
            else -> null
        }
        // actor may be a handle or a DID, since createAtIdentifier picks the type from the "did:"
        // prefix.
        return GetAuthorFeedQueryParams(
            actor = createAtIdentifier(actor),
            limit = limit,
            cursor = cursor,
            filter = filterEnum,
            includePins = includePins
        )
    }
    
    /**
     * Creates GetTimelineQueryParams for getTimeline.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createGetTimelineQueryParams(algorithm: String?, limit: Long?, cursor: String?): GetTimelineQueryParams {
        // A null algorithm leaves the server's default timeline in place.
        return GetTimelineQueryParams(
            algorithm = algorithm,
            limit = limit,
            cursor = cursor
        )
    }
    
    /**
     * Creates ListNotificationsQueryParams for listNotifications.
     * Java-friendly factory method.
     */
    @JvmStatic
    fun createListNotificationsQueryParams(
        limit: Long?,
        cursor: String?,
        seenAt: Instant?
    ): ListNotificationsQueryParams {
        // An empty reasons list and a null priority send no reason or priority filter.
        return ListNotificationsQueryParams(
            reasons = emptyList(),
            limit = limit,
            priority = null,
            cursor = cursor,
            seenAt = seenAt
        )
    }
    
    /**
     * Creates GetFollowersQueryParams for getFollowers.
     * Java-friendly factory method that handles value class unboxing.
     */
    @JvmStatic
    fun createGetFollowersQueryParams(actor: String, limit: Long?, cursor: String?): GetFollowersQueryParams {
        return GetFollowersQueryParams(
            actor = createAtIdentifier(actor),
            limit = limit,
            cursor = cursor
        )
    }
    
    /**
     * Creates GetFollowsQueryParams for getFollows.
     * Java-friendly factory method that handles value class unboxing.
     */
    @JvmStatic
    fun createGetFollowsQueryParams(actor: String, limit: Long?, cursor: String?): GetFollowsQueryParams {
        return GetFollowsQueryParams(
            actor = createAtIdentifier(actor),
            limit = limit,
            cursor = cursor
        )
    }
    
    /**
     * Creates GetProfileQueryParams for getProfile.
     * Java-friendly factory method that handles value class unboxing.
     */
    @JvmStatic
    fun createGetProfileQueryParams(actor: String): GetProfileQueryParams {
        return GetProfileQueryParams(actor = createAtIdentifier(actor))
    }
    
    /**
     * Creates GetLikesQueryParams for getLikes.
     * Java-friendly factory method that handles value class unboxing.
     */
    @JvmStatic
    fun createGetLikesQueryParams(uri: String, cid: String?, limit: Long?, cursor: String?): GetLikesQueryParams {
        // cid is optional. Null leaves it unset rather than sending an empty value.
        return GetLikesQueryParams(
            uri = AtUri(uri),
            cid = cid?.let { Cid(it) },
            limit = limit,
            cursor = cursor
        )
    }

    /**
     * Creates GetRepostedByQueryParams for getRepostedBy.
     * Java-friendly factory method that handles value class unboxing.
     */
    @JvmStatic
    fun createGetRepostedByQueryParams(uri: String, cid: String?, limit: Long?, cursor: String?): GetRepostedByQueryParams {
        return GetRepostedByQueryParams(
            uri = AtUri(uri),
            cid = cid?.let { Cid(it) },
            limit = limit,
            cursor = cursor
        )
    }

    /**
     * Creates GetQuotesQueryParams for getQuotes.
     * Java-friendly factory method that handles value class unboxing.
     */
    @JvmStatic
    fun createGetQuotesQueryParams(uri: String, cid: String?, limit: Long?, cursor: String?): GetQuotesQueryParams {
        return GetQuotesQueryParams(
            uri = AtUri(uri),
            cid = cid?.let { Cid(it) },
            limit = limit,
            cursor = cursor
        )
    }
    
    // ========== Response Accessors ==========
    
    /**
     * Gets the cursor from a GetTimelineResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getCursor(response: GetTimelineResponse): String? {
        // A null cursor means there is no further page. The other getCursor overloads follow the
        // same rule.
        return response.cursor
    }
    
    /**
     * Gets the cursor from a GetAuthorFeedResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getCursor(response: GetAuthorFeedResponse): String? {
        return response.cursor
    }
    
    /**
     * Gets the cursor from a ListNotificationsResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getCursor(response: ListNotificationsResponse): String? {
        return response.cursor
    }
    
    /**
     * Gets the cursor from a GetFollowersResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getCursor(response: GetFollowersResponse): String? {
        return response.cursor
    }
    
    /**
     * Gets the cursor from a GetFollowsResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getCursor(response: GetFollowsResponse): String? {
        return response.cursor
    }
    
    /**
     * Gets the cursor from a GetLikesResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getCursor(response: GetLikesResponse): String? {
        return response.cursor
    }

    /**
     * Gets the cursor from a GetRepostedByResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getCursor(response: GetRepostedByResponse): String? {
        return response.cursor
    }

    /**
     * Gets the cursor from a GetQuotesResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getCursor(response: GetQuotesResponse): String? {
        return response.cursor
    }
    
    // ========== Authenticated Operations ==========
    
    /**
     * Creates a record in the repository.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun createRecord(client: AuthenticatedXrpcBlueskyApi, request: CreateRecordRequest): AtpResponse<CreateRecordResponse> {
        // Each call below follows the same blocking rule as uploadBlob: it holds the calling
        // thread and returns an AtpResponse that the caller must check for Success or Failure.
        return runBlocking { client.createRecord(request) }
    }
    
    /**
     * Deletes a record from the repository.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun deleteRecord(client: AuthenticatedXrpcBlueskyApi, request: DeleteRecordRequest): AtpResponse<DeleteRecordResponse> {
        return runBlocking { client.deleteRecord(request) }
    }
    
    /**
     * Gets a record from the repository.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getRecord(client: AuthenticatedXrpcBlueskyApi, params: GetRecordQueryParams): AtpResponse<GetRecordResponse> {
        return runBlocking { client.getRecord(params) }
    }
    
    /**
     * Puts a record in the repository.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun putRecord(client: AuthenticatedXrpcBlueskyApi, request: PutRecordRequest): AtpResponse<PutRecordResponse> {
        return runBlocking { client.putRecord(request) }
    }
    
    /**
     * Gets a profile.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getProfile(client: AuthenticatedXrpcBlueskyApi, params: GetProfileQueryParams): AtpResponse<ProfileViewDetailed> {
        return runBlocking { client.getProfile(params) }
    }
    
    /**
     * Gets an author's feed.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getAuthorFeed(client: AuthenticatedXrpcBlueskyApi, params: GetAuthorFeedQueryParams): AtpResponse<GetAuthorFeedResponse> {
        return runBlocking { client.getAuthorFeed(params) }
    }
    
    /**
     * Gets the timeline feed.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getTimeline(client: AuthenticatedXrpcBlueskyApi, params: GetTimelineQueryParams): AtpResponse<GetTimelineResponse> {
        return runBlocking { client.getTimeline(params) }
    }
    
    /**
     * Gets a post thread.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getPostThread(client: AuthenticatedXrpcBlueskyApi, params: GetPostThreadQueryParams): AtpResponse<GetPostThreadResponse> {
        return runBlocking { client.getPostThread(params) }
    }

    /**
     * Gets multiple posts by URI array.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getPosts(client: AuthenticatedXrpcBlueskyApi, params: GetPostsQueryParams): AtpResponse<GetPostsResponse> {
        return runBlocking { client.getPosts(params) }
    }

    // Gets multiple posts from plain URI strings
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getPosts(client: AuthenticatedXrpcBlueskyApi, uris: List<String>): AtpResponse<GetPostsResponse> {
        // Each string is wrapped as an AtUri, keeping the list order, before the request is sent.
        return runBlocking { client.getPosts(GetPostsQueryParams(uris.map { AtUri(it) })) }
    }

    /**
     * Extracts the posts list from a GetPostsResponse.
     * Java-friendly accessor.
     */
    @JvmStatic
    fun getPostsList(response: GetPostsResponse): List<PostView> {
        return response.posts
    }
    
    /**
     * Gets followers.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getFollowers(client: AuthenticatedXrpcBlueskyApi, params: GetFollowersQueryParams): AtpResponse<GetFollowersResponse> {
        return runBlocking { client.getFollowers(params) }
    }
    
    /**
     * Gets follows.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getFollows(client: AuthenticatedXrpcBlueskyApi, params: GetFollowsQueryParams): AtpResponse<GetFollowsResponse> {
        return runBlocking { client.getFollows(params) }
    }
    
    /**
     * Gets likes for a post.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getLikes(client: AuthenticatedXrpcBlueskyApi, params: GetLikesQueryParams): AtpResponse<GetLikesResponse> {
        return runBlocking { client.getLikes(params) }
    }

    /**
     * Gets users who reposted a post.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getRepostedBy(client: AuthenticatedXrpcBlueskyApi, params: GetRepostedByQueryParams): AtpResponse<GetRepostedByResponse> {
        return runBlocking { client.getRepostedBy(params) }
    }

    /**
     * Gets quote posts of a post.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getQuotes(client: AuthenticatedXrpcBlueskyApi, params: GetQuotesQueryParams): AtpResponse<GetQuotesResponse> {
        return runBlocking { client.getQuotes(params) }
    }
    
    /**
     * Gets unread notification count.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getUnreadCount(client: AuthenticatedXrpcBlueskyApi, params: GetUnreadCountQueryParams): AtpResponse<GetUnreadCountResponse> {
        return runBlocking { client.getUnreadCount(params) }
    }
    
    /**
     * Updates the seen timestamp for notifications.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun updateSeen(client: AuthenticatedXrpcBlueskyApi, request: UpdateSeenRequest): AtpResponse<Unit> {
        return runBlocking { client.updateSeen(request) }
    }
    
    /**
     * Lists notifications.
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun listNotifications(client: AuthenticatedXrpcBlueskyApi, params: ListNotificationsQueryParams): AtpResponse<ListNotificationsResponse> {
        return runBlocking { client.listNotifications(params) }
    }
    
    // ========== Server Info ==========
    
    /**
     * Describes the server (e.g. capabilities and policies).
     * Wraps the suspend call in runBlocking for Java access.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun describeServer(client: AuthenticatedXrpcBlueskyApi): AtpResponse<DescribeServerResponse> {
        // The response includes the policy links read through getPrivacyPolicy and
        // getTermsOfService.
        return runBlocking { client.describeServer() }
    }
}
