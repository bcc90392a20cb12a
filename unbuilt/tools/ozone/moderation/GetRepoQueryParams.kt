/*
 * Carries one did query parameter and renders it as name-value pairs.
 */
package tools.ozone.moderation

import kotlinx.serialization.Serializable
import sh.christian.ozone.api.Did

@Serializable
public data class GetRepoQueryParams(
  public val did: Did,
) {
  /**
   * Always yields exactly one pair, keyed by the literal name did.
   */
  public fun asList(): List<Pair<String, Any?>> = buildList {
    this += "did" to did
  }
}
