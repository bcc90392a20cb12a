/*
 * Holds a serializable view of a starter pack, keeping its record as raw JSON content. The init
 * block checks size and sign limits whenever an instance is built, including by decoding, so
 * out-of-range data throws IllegalArgumentException rather than producing an object.
 */
package app.bsky.graph

import app.bsky.actor.ProfileViewBasic
import app.bsky.feed.GeneratorView
import com.lormerel.label.Label
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import sh.christian.ozone.api.AtUri
import sh.christian.ozone.api.Cid
import sh.christian.ozone.api.model.JsonContent
import sh.christian.ozone.api.runtime.JsonContentSerializer
import sh.christian.ozone.api.runtime.LenientInstantIso8601Serializer

@Serializable
public data class StarterPackView(
  public val uri: AtUri,
  public val cid: Cid,
  @Serializable(with = JsonContentSerializer::class)
  public val record: JsonContent,
  public val creator: ProfileViewBasic,
  public val list: ListViewBasic? = null,
  public val listItemsSample: List<ListItemView> = emptyList(),
  public val feeds: List<GeneratorView> = emptyList(),
  public val joinedWeekCount: Long? = null,
  public val joinedAllTimeCount: Long? = null,
  public val labels: List<Label> = emptyList(),
  @Serializable(with = LenientInstantIso8601Serializer::class)
  public val indexedAt: Instant,
) {
  init {
    // An omitted field defaults to an empty list and passes. A 13-item sample throws.
    require(listItemsSample.count() <= 12) {
      "listItemsSample.count() must be <= 12, but was ${listItemsSample.count()}"
    }
    require(feeds.count() <= 3) {
      "feeds.count() must be <= 3, but was ${feeds.count()}"
    }
    // Null passes as an absent count. Zero is allowed, and only negatives such as -1 fail.
    require(joinedWeekCount == null || joinedWeekCount >= 0L) {
      "joinedWeekCount must be >= 0, but was $joinedWeekCount"
    }
    require(joinedAllTimeCount == null || joinedAllTimeCount >= 0L) {
      "joinedAllTimeCount must be >= 0, but was $joinedAllTimeCount"
    }
  }
}
