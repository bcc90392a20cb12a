/*
 * Holds query parameters for a uri with optional cid, limit and cursor, and rejects an
 * out-of-range limit at construction.
 */
package app.bsky.feed

import kotlinx.serialization.Serializable
import sh.christian.ozone.api.AtUri
import sh.christian.ozone.api.Cid

@Serializable
public data class GetQuotesQueryParams(
  public val uri: AtUri,
  public val cid: Cid? = null,
  public val limit: Long? = 50,
  public val cursor: String? = null,
) {
  init {
    // A null limit skips the checks; otherwise 0 or 101 throws IllegalArgumentException.
    if (limit != null) {
      require(limit >= 1L) { "limit must be >= 1, but was $limit" }
      require(limit <= 100L) { "limit must be <= 100, but was $limit" }
    }
  }

  /**
   * Null fields stay as pairs, so all four names always appear in declaration order.
   */
  public fun asList(): List<Pair<String, Any?>> {
    return listOf(
      "uri" to uri,
      "cid" to cid,
      "limit" to limit,
      "cursor" to cursor,
    )
  }
}
