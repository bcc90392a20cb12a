/*
 * Serializable wrapper for the list of skeleton trends a query returns.
 */
package app.bsky.unspecced

import kotlinx.serialization.Serializable

@Serializable
public data class GetTrendsSkeletonResponse(
  public val trends: List<SkeletonTrend>,
)
