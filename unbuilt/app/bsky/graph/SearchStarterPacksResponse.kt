/*
 * Holds a starter pack search response for kotlinx.serialization.
 */
package app.bsky.graph

import kotlinx.serialization.Serializable

/**
 * Decoding requires starterPacks, while a missing cursor becomes null.
 */
@Serializable
data class SearchStarterPacksResponse(
	val cursor: String? = null,
	val starterPacks: List<StarterPackViewBasic>,
)
