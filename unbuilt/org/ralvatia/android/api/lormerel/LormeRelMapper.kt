/*
 * Converts Bluesky API responses from the ozone client into the app's Mastodon-style models:
 * Status, Account, StatusContext and grouped NotificationViewModel lists. mapPost does most of the
 * work, and the feed, quote, thread and notification paths all reach it. It decodes the post
 * record, passes it to processFacets to build HTML content, mentions and tags, then fills media,
 * card and quote through the handleEmbed overloads, and wraps reposts in a separate Status. Thread
 * mapping walks the parent chain and the reply tree recursively. generateFacets works in the
 * opposite direction, turning composed text into facets with UTF-8 byte ranges and, when given a
 * client, resolving handles with blocking network calls.
 */
package org.ralvatia.android.api.lormerel

import android.text.TextUtils
import app.bsky.actor.GetProfileQueryParams
import app.bsky.actor.ProfileView
import app.bsky.actor.ProfileViewBasic
import app.bsky.actor.ProfileViewDetailed
import app.bsky.embed.ExternalView
import app.bsky.embed.ImagesView
import app.bsky.embed.RecordView
import app.bsky.embed.RecordViewRecordEmbedUnion
import app.bsky.embed.RecordViewRecordUnion
import app.bsky.embed.RecordWithMediaView
import app.bsky.embed.RecordWithMediaViewMediaUnion
import app.bsky.embed.VideoView
import app.bsky.feed.FeedViewPost
import app.bsky.feed.FeedViewPostReasonUnion
import app.bsky.feed.GetAuthorFeedResponse
import app.bsky.feed.GetLikesResponse
import app.bsky.feed.GetPostThreadResponseThreadUnion
import app.bsky.feed.GetQuotesResponse
import app.bsky.feed.GetRepostedByResponse
import app.bsky.feed.GetTimelineResponse
import app.bsky.feed.Post
import app.bsky.feed.PostView
import app.bsky.feed.PostViewEmbedUnion
import app.bsky.feed.ReplyRefParentUnion
import app.bsky.feed.ThreadViewPost
import app.bsky.feed.ThreadViewPostParentUnion
import app.bsky.feed.ThreadViewPostReplieUnion
import app.bsky.notification.ListNotificationsNotification
import app.bsky.richtext.Facet
import app.bsky.richtext.FacetByteSlice
import app.bsky.richtext.FacetFeatureUnion
import app.bsky.richtext.FacetLink
import app.bsky.richtext.FacetMention
import app.bsky.richtext.FacetTag
import com.lormerel.repo.CreateRecordResponse
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.decodeFromJsonElement
import org.ralvatia.android.model.Account
import org.ralvatia.android.model.Attachment
import org.ralvatia.android.model.Card
import org.ralvatia.android.model.Hashtag
import org.ralvatia.android.model.Mention
import org.ralvatia.android.model.NotificationGroup
import org.ralvatia.android.model.NotificationType
import org.ralvatia.android.model.Quote
import org.ralvatia.android.model.QuoteApproval
import org.ralvatia.android.model.Status
import org.ralvatia.android.model.StatusContext
import org.ralvatia.android.model.StatusPrivacy
import org.ralvatia.android.model.viewmodel.NotificationViewModel
import org.ralvatia.android.ui.text.HtmlParser
import sh.christian.ozone.api.AuthenticatedXrpcBlueskyApi
import sh.christian.ozone.api.Did
import sh.christian.ozone.api.Handle
import sh.christian.ozone.api.Uri
import sh.christian.ozone.api.response.AtpResponse
import sh.christian.ozone.blueskyJson
import java.time.Instant
import java.util.Collections
import java.util.EnumSet
import java.util.regex.Pattern

/**
 * Holds no fields. Every method builds new model objects, except that mapNotifications and mapFeed
 * change Status objects passed in or produced along the way.
 */
object LormeRelMapper {
	@JvmStatic
	fun mapNotifications(
		notifications: List<ListNotificationsNotification>,
		bskyStatuses: Map<String, Status>,
		accountID: String,
	): List<NotificationViewModel> {
		val result = mutableListOf<NotificationViewModel>()
		// Keeps the text after the last underscore. With no underscore, lastIndexOf gives -1, so
		// the start index is 0 and the whole ID is kept.
		val myDid = accountID.substring(accountID.lastIndexOf('_') + 1)

		// Group notifications
		val groups = mutableMapOf<String, NotificationViewModel>()

		// Groups are created on first sight and appended to result at that moment, so groups keep
		// the order of their first notification. Reasons not listed in the when are skipped
		// through continue.
		for (n in notifications) {
			val type: NotificationType
			val subjectUri: String?

			when (n.reason.toString()) {
				"like" -> {
					type = NotificationType.FAVORITE
					subjectUri = n.reasonSubject?.atUri
				}
				"repost" -> {
					type = NotificationType.REBLOG
					subjectUri = n.reasonSubject?.atUri
				}
				"follow" -> {
					type = NotificationType.FOLLOW
					// Every follow gets the same subject, so all follows in this batch fall into
					// one FOLLOW group.
					subjectUri = "follow"
				}
				"mention", "reply" -> {
					type = NotificationType.MENTION
					subjectUri = n.uri.atUri // The post that mentions/replies is the subject of mention
				}
				"quote" -> {
					type = NotificationType.QUOTE
					subjectUri = n.uri.atUri
				}
				else -> continue
			}

			// A like or repost whose reasonSubject is null yields a null subject, and the
			// notification is dropped.
			if (subjectUri != null) {
				val groupKey = "${type.name}-$subjectUri"
				val nvm = groups.getOrPut(groupKey) {
					val group = NotificationGroup().apply {
						this.type = type
						this.groupKey = "lormerel-$groupKey"
						this.notificationsCount = 0
						// Both page IDs start at the group's first notification. Only pageMinId
						// moves later, so pageMaxId stays the first-seen URI.
						this.pageMaxId = n.uri.atUri
						this.pageMinId = n.uri.atUri
						this.latestPageNotificationAt = Instant.ofEpochMilli(n.indexedAt.toEpochMilliseconds())
					}
					
					val newNvm = NotificationViewModel().apply {
						notification = group
						accounts = mutableListOf()
						group.sampleAccountIds = mutableListOf()
					}

					// For statusId-based notifications, try to find the status
					// For FAVORITE/REBLOG, subject URI is the liked/reposted post
					// For MENTION/QUOTE, subject URI is the post that mentions/quotes us (n.uri)
					if (type == NotificationType.FAVORITE || type == NotificationType.REBLOG || type == NotificationType.MENTION || type == NotificationType.QUOTE) {
						val status = bskyStatuses[subjectUri]
						if (status != null) {
							newNvm.status = status
							group.statusId = status.id

							// Replies are addressed to the current user
							if (n.reason.toString() == "reply") {
								// This writes into the Status held in bskyStatuses, so every other
								// holder of that object sees the change. It runs only when the
								// group is created, so it depends on the reason of the first
								// notification for this subject.
								status.inReplyToAccountId = myDid
							}
						}
					}
					
					result.add(newNvm)
					newNvm
				}

				// This runs for every notification, the first included, so the count matches the
				// number of accounts added. The same author liking twice is added twice.
				nvm.notification.notificationsCount++
				val accountModel = mapAccount(n.author)
				nvm.accounts.add(accountModel)
				nvm.notification.sampleAccountIds.add(accountModel.id)
				nvm.notification.pageMinId = n.uri.atUri // Use URI of the last notification in group for pagination
			}
		}

		return result
	}

	@JvmStatic
	fun mapLikes(data: GetLikesResponse): List<Account> {
		return data.likes.map { mapAccount(it.actor) }
	}

	@JvmStatic
	fun mapRepostedBy(data: GetRepostedByResponse): List<Account> {
		return data.repostedBy.map { mapAccount(it) }
	}

	@JvmStatic
	fun mapQuotesList(data: GetQuotesResponse): List<Status> {
		return data.posts.map { mapPost(it) }
	}

	@JvmStatic
	fun mapTimeline(data: GetTimelineResponse): List<Status> {
		return mapFeed(data.feed)
	}

	@JvmStatic
	fun mapTimeline(data: GetAuthorFeedResponse): List<Status> {
		return mapFeed(data.feed)
	}

	@JvmStatic
	@JvmOverloads
	fun mapFeed(feed: List<FeedViewPost>, pinnedPostUri: String? = null): List<Status> {
		// The parent is kept only when it is a full PostView. Any other variant of the reply union
		// gives null, and mapPost then falls back to the record's own reply reference.
		return feed.map { item ->
			val parentPost = (item.reply?.parent as? ReplyRefParentUnion.PostView)?.value
			val status = mapPost(item.post, parentPost, item.reason)
			// For a repost, the wrapper Status carries the original post's URI, so the pinned flag
			// lands on the wrapper.
			if (pinnedPostUri != null && status.uri == pinnedPostUri) {
				status.pinned = true
			}
			status
		}
	}

	@JvmStatic
	fun mapThread(thread: GetPostThreadResponseThreadUnion?, targetUri: String): StatusContext {
		val context = StatusContext()
		context.ancestors = mutableListOf()
		context.descendants = mutableListOf()

		if (thread == null) return context

		if (thread is GetPostThreadResponseThreadUnion.ThreadViewPost) {
			val threadView = thread.value
			
			// If targetUri appears nowhere in the reply tree, the root node is used as the target.
			val targetNode = findNodeByUri(threadView, targetUri) ?: threadView

			// Ancestors are collected nearest-first. For the chain A → B → target C, the list is
			// [B, A], and after reversal it is [A, B].
			collectAncestors(targetNode.parent, context.ancestors)
			// We want oldest ancestor first
			Collections.reverse(context.ancestors)

			// Descendants come out flattened depth-first: each reply, then its own replies, then
			// the next sibling.
			for (reply in targetNode.replies) {
				if (reply is ThreadViewPostReplieUnion.ThreadViewPost) {
					collectDescendants(reply.value, context.descendants)
				}
			}
		}

		return context
	}

	/**
	 * Depth-first search downward through replies only, returning the first node whose post URI
	 * matches. Parents are never searched.
	 */
	private fun findNodeByUri(current: ThreadViewPost, uri: String): ThreadViewPost? {
		if (uri == current.post.uri.atUri) return current
		for (reply in current.replies) {
			if (reply is ThreadViewPostReplieUnion.ThreadViewPost) {
				val found = findNodeByUri(reply.value, uri)
				if (found != null) return found
			}
		}
		return null
	}

	/**
	 * Recursion stops at the first parent that is not a ThreadViewPost, so the chain ends there.
	 * Each ancestor receives its own parent's post, so its inReplyTo fields come from the view
	 * rather than only from the record.
	 */
	private fun collectAncestors(current: ThreadViewPostParentUnion?, ancestors: MutableList<Status>) {
		if (current is ThreadViewPostParentUnion.ThreadViewPost) {
			val threadView = current.value
			val parentPostView = (threadView.parent as? ThreadViewPostParentUnion.ThreadViewPost)?.value?.post
			ancestors.add(mapPost(threadView.post, parentPostView, null))
			collectAncestors(threadView.parent, ancestors)
		}
	}

	private fun collectDescendants(current: ThreadViewPost, descendants: MutableList<Status>) {
		// Uses this node's own parent link when it is a ThreadViewPost. Otherwise the reply fields
		// come only from the decoded record.
		val parentPostView = (current.parent as? ThreadViewPostParentUnion.ThreadViewPost)?.value?.post
		descendants.add(mapPost(current.post, parentPostView, null))
		for (reply in current.replies) {
			if (reply is ThreadViewPostReplieUnion.ThreadViewPost) {
				collectDescendants(reply.value, descendants)
			}
		}
	}

	@JvmStatic
	fun mapPost(post: PostView, reply: PostView?, reason: FeedViewPostReasonUnion? = null): Status {
		val status = Status()
		status.id = post.uri.atUri
		status.uri = status.id
		status.cid = post.cid.cid
		
		val author = post.author
		val handle = author.handle.handle
		val rkey = status.uri.substring(status.uri.lastIndexOf("/") + 1)
		status.url = "https://bsky.app/profile/$handle/post/$rkey"
		
		status.account = mapAccount(author)
		status.visibility = StatusPrivacy.PUBLIC
		status.spoilerText = ""
		status.pinned = false
		
		// A record that fails to decode does not fail the post. The else branch fills empty
		// content and uses the current time as createdAt.
		val record = try {
			blueskyJson.decodeFromJsonElement<Post>(post.record.value)
		} catch (_: Exception) {
			null
		}

		if (record != null) {
			processFacets(status, record)
			status.createdAt = Instant.ofEpochMilli(record.createdAt.toEpochMilliseconds())
			
			val postReply = record.reply
			if (postReply != null) {
				val parentUri = postReply.parent.uri.atUri
				status.inReplyToId = parentUri
				// The DID is the authority part of the at:// URI
				if (parentUri.startsWith("at://")) {
					val end = parentUri.indexOf("/", 5)
					if (end > 5) {
						status.inReplyToAccountId = parentUri.substring(5, end)
					}
				}
			}
		} else {
			status.content = ""
			status.createdAt = Instant.now()
			status.mentions = mutableListOf()
			status.tags = mutableListOf()
			status.emojis = emptyList()
		}
		
		// Must come before handleEmbed, because mapImages and mapVideo append to this list.
		status.mediaAttachments = mutableListOf()
		post.embed?.let { handleEmbed(status, it) }

		status.repliesCount = post.replyCount ?: 0
		status.reblogsCount = post.repostCount ?: 0
		status.quotesCount = post.quoteCount ?: 0
		status.favouritesCount = post.likeCount ?: 0

		// An explicit parent view overrides the IDs taken from the record and also supplies the
		// parent's Account.
		if (reply != null) {
			status.inReplyToId = reply.uri.atUri
			status.inReplyToAccountId = reply.author.did.did
			status.inReplyToAccount = mapAccount(reply.author)
		}

		val viewer = post.viewer
		// With no viewer block, favourited, reblogged and quoteApproval keep the defaults of
		// Status.
		if (viewer != null) {
			status.favourited = viewer.like != null
			status.reblogged = viewer.repost != null
			status.lormeRelLikeUri = viewer.like?.atUri
			status.lormeRelRepostUri = viewer.repost?.atUri
			status.quoteApproval = QuoteApproval()
			// Only an explicit false allows quoting. A null embeddingDisabled takes the DENIED
			// branch.
			if (viewer.embeddingDisabled == false) {
				status.quoteApproval.currentUser = QuoteApproval.CurrentUserPolicy.AUTOMATIC
				status.quoteApproval.automatic = EnumSet.noneOf(QuoteApproval.Policy::class.java)
				status.quoteApproval.automatic.add(QuoteApproval.Policy.PUBLIC)
				status.quoteApproval.manual = EnumSet.noneOf(QuoteApproval.Policy::class.java)
			} else {
				status.quoteApproval.currentUser = QuoteApproval.CurrentUserPolicy.DENIED
			}
		}

		if (reason is FeedViewPostReasonUnion.ReasonRepost) {
			val feedStatus = Status()
			feedStatus.account = mapAccount(reason.value.by)
			feedStatus.id = "repost_" + status.id + "_" + feedStatus.account.id
			feedStatus.uri = status.uri
			feedStatus.cid = status.cid
			feedStatus.reblog = status
			feedStatus.visibility = status.visibility
			feedStatus.createdAt = Instant.ofEpochMilli(reason.value.indexedAt.toEpochMilliseconds())
			return feedStatus
		}

		return status
	}

	@JvmStatic
	fun mapPost(post: PostView, reply: PostView?): Status {
		return mapPost(post, reply, null)
	}

	@JvmStatic
	fun mapPost(post: PostView): Status {
		return mapPost(post, null, null)
	}

	private fun handleEmbed(status: Status, embeds: List<RecordViewRecordEmbedUnion>?) {
			// Tolerates a null list. mapQuote uses this overload for the embeds of a quoted
			// record.
			embeds?.forEach { handleEmbed(status, it) }
	}

	private fun handleEmbed(status: Status, embed: RecordViewRecordEmbedUnion) {
		// Mirrors the PostViewEmbedUnion overload, because the two unions are separate types with
		// the same cases. Unknown variants leave status unchanged.
		when (embed) {
			is RecordViewRecordEmbedUnion.ImagesView -> mapImages(status, embed.value)
			is RecordViewRecordEmbedUnion.VideoView -> mapVideo(status, embed.value)
			is RecordViewRecordEmbedUnion.ExternalView -> status.card = mapCard(embed.value)
			is RecordViewRecordEmbedUnion.RecordView -> status.quote = mapQuote(embed.value)
			is RecordViewRecordEmbedUnion.RecordWithMediaView -> handleRecordWithMedia(status, embed.value)
			else -> {}
		}
	}

	private fun handleEmbed(status: Status, embed: PostViewEmbedUnion) {
		when (embed) {
			is PostViewEmbedUnion.ImagesView -> mapImages(status, embed.value)
			is PostViewEmbedUnion.VideoView -> mapVideo(status, embed.value)
			is PostViewEmbedUnion.ExternalView -> status.card = mapCard(embed.value)
			is PostViewEmbedUnion.RecordView -> status.quote = mapQuote(embed.value)
			is PostViewEmbedUnion.RecordWithMediaView -> handleRecordWithMedia(status, embed.value)
			else -> {}
		}
	}

	private fun handleRecordWithMedia(status: Status, recordWithMedia: RecordWithMediaView) {
		// Media is handled before the quoted record, and both can fill the same Status. An
		// external media card is set here, while the quote is always replaced by mapQuote's
		// result.
		when (val media = recordWithMedia.media) {
			is RecordWithMediaViewMediaUnion.ImagesView -> mapImages(status, media.value)
			is RecordWithMediaViewMediaUnion.VideoView -> mapVideo(status, media.value)
			is RecordWithMediaViewMediaUnion.ExternalView -> status.card = mapCard(media.value)
			else -> {}
		}
		status.quote = mapQuote(recordWithMedia.record)
	}

	private fun mapImages(status: Status, images: ImagesView) {
		// Each image becomes one attachment keyed by its full-size URL. meta is set only when an
		// aspect ratio is present.
		images.images.forEach { img ->
			val attachment = Attachment()
			attachment.id = img.fullsize.uri
			attachment.type = Attachment.Type.IMAGE
			attachment.url = attachment.id
			attachment.previewUrl = img.thumb.uri
			attachment.description = img.alt
			img.aspectRatio?.let {
				attachment.meta = Attachment.Metadata()
				attachment.meta.width = it.width.toInt()
				attachment.meta.height = it.height.toInt()
			}
			status.mediaAttachments.add(attachment)
		}
	}

	private fun mapVideo(status: Status, video: VideoView) {
		val attachment = Attachment()
		// The id is the video's CID. url is the playlist address, and previewUrl falls back to an
		// empty string when there is no thumbnail.
		attachment.id = video.cid.cid
		attachment.type = Attachment.Type.VIDEO
		attachment.url = video.playlist.uri
		attachment.previewUrl = video.thumbnail?.uri ?: ""
		attachment.description = video.alt
		video.aspectRatio?.let {
			attachment.meta = Attachment.Metadata()
			attachment.meta.width = it.width.toInt()
			attachment.meta.height = it.height.toInt()
		}
		status.mediaAttachments.add(attachment)
	}

	private fun mapCard(external: ExternalView): Card {
		val ext = external.external
		val card = Card()
		card.url = ext.uri.uri
		card.title = ext.title
		card.description = ext.description
		card.image = ext.thumb?.uri ?: ""
		// Every external embed is treated as a plain link card. A missing thumbnail gives an empty
		// image string.
		card.type = Card.Type.LINK
		return card
	}

	private fun mapQuote(recordView: RecordView): Quote? {
		val record = recordView.record
		// Only a viewable record yields a quote. Every other variant returns null, and because the
		// callers assign the result, that clears any existing quote.
		if (record is RecordViewRecordUnion.ViewRecord) {
			val rec = record.value
			val quote = Quote()
			quote.state = Quote.State.ACCEPTED
			quote.quotedStatusId = rec.uri.atUri
			
			// Build the quoted status from the embedded record
			val quotedStatus = Status()
			quotedStatus.id = quote.quotedStatusId
			quotedStatus.uri = quote.quotedStatusId
			quotedStatus.cid = rec.cid.cid
			quotedStatus.account = mapAccount(rec.author)
			quotedStatus.visibility = StatusPrivacy.PUBLIC
			quotedStatus.spoilerText = ""
			quotedStatus.mediaAttachments = mutableListOf()
			quotedStatus.mentions = mutableListOf()
			quotedStatus.tags = mutableListOf()
			quotedStatus.emojis = emptyList()
			// createdAt here comes from indexedAt, not from the record's own createdAt as in
			// mapPost.
			quotedStatus.createdAt = Instant.ofEpochMilli(rec.indexedAt.toEpochMilliseconds())
			
			handleEmbed(quotedStatus, rec.embeds)
			val quotedPost = blueskyJson.decodeFromJsonElement<Post>(rec.value.value)
			processFacets(quotedStatus, quotedPost)

			quotedStatus.repliesCount = rec.replyCount ?: 0
			quotedStatus.reblogsCount = rec.repostCount ?: 0
			quotedStatus.quotesCount = rec.quoteCount ?: 0
			quotedStatus.favouritesCount = rec.likeCount ?: 0
			
			quote.quotedStatus = quotedStatus
			return quote
		}
		return null
	}

	private fun processFacets(status: Status, record: Post) {
		// Set first, so that the early returns for empty text or no facets keep the language.
		val hasLanguage = !record.langs.isNullOrEmpty()
		status.language = if (hasLanguage) {
			// Only the first language tag is used. With no tags, "en" is used.
			record.langs[0].tag
		} else {
			"en"
		}

		val text = record.text
		// Empty text gives empty content with empty mentions and tags, regardless of any facets.
		if (TextUtils.isEmpty(text)) {
			status.content = ""
			status.mentions = mutableListOf()
			status.tags = mutableListOf()
			status.emojis = emptyList()
			return
		}

		val mentions = mutableListOf<Mention>()
		val tags = mutableListOf<Hashtag>()
		val facets = record.facets
		if (facets.isEmpty()) {
			// Plain text is HTML-escaped, and its newlines become <br>. For example, "a<b\nc"
			// becomes "a&lt;b<br>c".
			status.content = TextUtils.htmlEncode(text).replace("\n", "<br>")
			status.mentions = mutableListOf()
			status.tags = mutableListOf()
			status.emojis = emptyList()

			return
		}

		// Facet indices are UTF-8 byte offsets
		val bytes = text.toByteArray()
		// lastBytePos marks the end of text already written to html. It starts at 0 and only moves
		// forward because the facets are sorted.
		val html = StringBuilder()
		var lastBytePos = 0

		val sortedFacets = facets.sortedBy { it.index.byteStart }

		for (facet in sortedFacets) {
			val start = facet.index.byteStart.toInt()
			val end = facet.index.byteEnd.toInt()
			// A facet that overlaps the one before it or runs outside the text, as some other
			// clients write, is skipped; its text still shows as plain text around the others.
			if (start < lastBytePos || end < start || end > bytes.size) continue

			if (start > lastBytePos) {
				// Newlines are turned into <br> only in the text between facets, not in a facet's
				// own text.
				html.append(TextUtils.htmlEncode(String(bytes, lastBytePos, start - lastBytePos)).replace("\n", "<br>"))
			}

			// Slicing bytes rather than chars keeps multi-byte text aligned. In "é @x", é takes
			// two bytes, so the mention starts at byte 3, not at char 2.
			val facetText = String(bytes, start, end - start)
			val facetHtml = TextUtils.htmlEncode(facetText)
			
			var handled = false
			// handled records whether any feature wrote an anchor. A facet carrying only unknown
			// features falls back to its escaped text.
			facet.features.forEach { feature ->
				when (feature) {
					is FacetFeatureUnion.Mention -> {
						val did = feature.value.did.did

						html.append("<a href=\"https://bsky.app/profile/$did\">$facetHtml</a>")
						val mention = Mention()
						mention.id = did
						// The leading @ is dropped, so the facet text "@bob.test" gives the
						// username "bob.test".
						mention.username = if (facetText.startsWith("@")) facetText.substring(1) else facetText
						mention.acct = mention.username
						mention.url = "https://bsky.app/profile/$did"
						mentions.add(mention)
						handled = true
					}
					is FacetFeatureUnion.Link -> {
						html.append("<a href=\"${TextUtils.htmlEncode(feature.value.uri.uri)}\">$facetHtml</a>")
						handled = true
					}
					is FacetFeatureUnion.Tag -> {
						val tag = feature.value.tag
						// The tag is escaped inside the href. The Hashtag model's url keeps the
						// raw tag.
						html.append("<a href=\"https://bsky.app/hashtag/${TextUtils.htmlEncode(tag)}\">$facetHtml</a>")
						val hashtag = Hashtag()
						hashtag.name = tag
						hashtag.url = "https://bsky.app/hashtag/$tag"
						tags.add(hashtag)
						handled = true
					}
					else -> {}
				}
			}

			if (!handled) {
				html.append(facetHtml)
			}

			lastBytePos = end
		}

		// Writes any text after the last facet, with the same escaping and <br> handling as the
		// gaps.
		if (lastBytePos < bytes.size) {
			html.append(TextUtils.htmlEncode(String(bytes, lastBytePos, bytes.size - lastBytePos)).replace("\n", "<br>"))
		}

		status.content = html.toString()
		status.mentions = mentions
		status.tags = tags
		status.emojis = emptyList()
	}

	@JvmStatic
	fun mapAccount(author: ProfileViewBasic?): Account {
		val account = Account()
		// A null author gives a placeholder account with the id "unknown", so callers always
		// receive a non-null Account.
		if (author == null) {
			account.id = "unknown"
			account.username = "unknown"
			account.acct = "unknown"
			account.displayName = "Unknown User"
			account.avatar = ""
			account.avatarStatic = ""
			account.header = ""
			account.headerStatic = ""
			account.note = ""
			account.url = ""
			account.createdAt = Instant.now()
			account.emojis = emptyList()
			account.fields = emptyList()
			return account
		}
		account.id = author.did.did
		account.username = author.handle.handle
		account.acct = account.username
		account.displayName = author.displayName ?: account.username
		account.avatar = author.avatar?.uri ?: ""
		account.avatarStatic = account.avatar
		account.header = ""
		account.headerStatic = ""
		account.note = ""
		account.url = "https://bsky.app/profile/" + account.username
		// A missing creation time becomes Instant.MIN rather than null.
		account.createdAt = author.createdAt?.let { Instant.ofEpochMilli(it.toEpochMilliseconds()) } ?: Instant.MIN
		account.emojis = emptyList()
		account.fields = emptyList()
		return account
	}

	@JvmStatic
	fun mapAccount(author: ProfileViewDetailed): Account {
		val account = mapAccountBasic(author.did.did, author.handle.handle, author.displayName, author.avatar?.uri)
		account.header = author.banner?.uri ?: ""
		account.headerStatic = account.header
		account.note = author.description ?: ""
		account.followersCount = author.followersCount ?: 0
		account.followingCount = author.followsCount ?: 0
		account.statusesCount = author.postsCount ?: 0
		account.createdAt = author.createdAt?.let { Instant.ofEpochMilli(it.toEpochMilliseconds()) } ?: Instant.MIN
		account.pinnedPostUri = author.pinnedPost?.uri?.atUri ?: ""
		return account
	}

	@JvmStatic
	fun mapAccount(author: ProfileView): Account {
		// A ProfileView carries no counts or banner, so those stay at their defaults and createdAt
		// is Instant.MIN.
		return mapAccountBasic(author.did.did, author.handle.handle, author.displayName, author.avatar?.uri)
	}

	private fun mapAccountBasic(did: String, handle: String, displayName: String?, avatar: String?): Account {
		val account = Account()
		account.id = did
		account.username = handle
		account.acct = handle
		account.displayName = displayName ?: handle
		account.avatar = avatar ?: ""
		account.avatarStatic = account.avatar
		account.header = ""
		account.headerStatic = ""
		account.note = ""
		// The profile URL is built from the handle, not the DID, so it changes if the handle
		// changes.
		account.url = "https://bsky.app/profile/" + handle
		account.createdAt = Instant.MIN
		account.emojis = emptyList()
		account.fields = emptyList()
		return account
	}

	@JvmStatic
	fun createStatusFromResponse(response: CreateRecordResponse, post: Post, self: Account): Status {
		val status = Status()
		status.id = response.uri.atUri
		status.uri = status.id
		status.cid = response.cid.cid
		
		val handle = self.username
		val rkey = status.uri.substring(status.uri.lastIndexOf("/") + 1)
		status.url = "https://bsky.app/profile/$handle/post/$rkey"
		
		status.account = self
		
		processFacets(status, post)
		
		status.createdAt = Instant.ofEpochMilli(post.createdAt.toEpochMilliseconds())
		status.visibility = StatusPrivacy.PUBLIC
		status.mediaAttachments = mutableListOf()
		status.emojis = emptyList()
		status.spoilerText = ""
		
		return status
	}

	@JvmStatic
	@JvmOverloads
	@Throws(InterruptedException::class)
	fun generateFacets(text: String, client: AuthenticatedXrpcBlueskyApi? = null): List<Facet> {
		val facets = mutableListOf<Facet>()
		if (TextUtils.isEmpty(text)) return facets

		// 1. Links
		val urlMatcher = HtmlParser.URL_PATTERN.matcher(text)
		while (urlMatcher.find()) {
			val prefix = text.take(urlMatcher.start())
			val start = prefix.toByteArray().size.toLong()
			val throughMatch = text.take(urlMatcher.end())
			val end = throughMatch.toByteArray().size.toLong()

			facets.add(
				Facet(
					index = FacetByteSlice(start, end),
					features = listOf(
						FacetFeatureUnion.Link(
							FacetLink(uri =
								Uri(
									urlMatcher.group()
								))
						)
					)
				)
			)
		}

		// 2. Tags
		val tagMatcher = Pattern.compile("#\\w+").matcher(text)
		while (tagMatcher.find()) {
			val prefix = text.take(tagMatcher.start())
			val start = prefix.toByteArray().size.toLong()
			val throughMatch = text.take(tagMatcher.end())
			val end = throughMatch.toByteArray().size.toLong()
			// A '#' inside a link (a URL's fragment) stays part of the link's facet.
			if (facets.any { start < it.index.byteEnd && end > it.index.byteStart }) continue
			val tag = tagMatcher.group().substring(1)
			facets.add(
				Facet(
					index = FacetByteSlice(start, end),
					features = listOf(
						FacetFeatureUnion.Tag(
							FacetTag(tag = tag)
						)
					)
				)
			)
		}

		// 3. Mentions
		// Mentions: basic regex for @handle.domain
		val mentionPattern = Pattern.compile("(?<!\\w)@([a-zA-Z0-9-]{1,63}(\\.[a-zA-Z0-9-]{1,63})*)")
		val mentionMatcher = mentionPattern.matcher(text)
		while (mentionMatcher.find()) {
			val handle = mentionMatcher.group(1) ?: continue
			// Without a client, no mention facets are produced at all. With one, each match,
			// duplicates included, makes one getProfile call that blocks the calling thread, and a
			// failed lookup adds no facet.
			if (client != null) {
				val profileResp: AtpResponse<ProfileViewDetailed> = runBlocking {
					client.getProfile(GetProfileQueryParams(actor =
						Handle(
							handle
						)))
				}
				if (profileResp is AtpResponse.Success) {
					val did = profileResp.response.did.did
					val prefix = text.take(mentionMatcher.start())
					val start = prefix.toByteArray().size.toLong()
					val throughMatch = text.take(mentionMatcher.end())
					val end = throughMatch.toByteArray().size.toLong()
					// An '@' inside a link (a URL's path) stays part of the link's facet.
					if (facets.any { start < it.index.byteEnd && end > it.index.byteStart }) continue
					facets.add(
						Facet(
							index = FacetByteSlice(start, end),
							features = listOf(
								FacetFeatureUnion.Mention(
									FacetMention(did =
										Did(
											did
										))
								)
							)
						)
					)
				}
			}
		}

		return facets
	}
}
