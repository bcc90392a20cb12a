/*
 * Serializable record tagging a slice of post text with a type and a value, deprecated in favour
 * of facets.
 */
package app.bsky.feed

import kotlinx.serialization.Serializable

@Deprecated(message = "Deprecated: use facets instead.")
@Serializable
public data class PostEntity(
  public val index: PostTextSlice,
  public val type: String,
  public val value: String,
)
