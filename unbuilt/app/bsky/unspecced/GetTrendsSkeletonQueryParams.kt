/*
 * Carries a trends skeleton query's viewer and limit, checks the limit on construction and
 * flattens both into name-value pairs.
 */
package app.bsky.unspecced

import kotlinx.serialization.Serializable
import sh.christian.ozone.api.Did

@Serializable
public data class GetTrendsSkeletonQueryParams(
  public val viewer: Did? = null,
  public val limit: Long? = 10L,
) {
  /**
   * A null limit passes both checks, while a limit of 0 or 26 throws IllegalArgumentException.
   */
  init {
    require(limit == null || limit >= 1L) { "limit must be >= 1, but was $limit" }
    require(limit == null || limit <= 25L) { "limit must be <= 25, but was $limit" }
  }

  public fun asList(): List<Pair<String, Any?>> = buildList {
    add("viewer" to viewer)
    add("limit" to limit)
  }
}
