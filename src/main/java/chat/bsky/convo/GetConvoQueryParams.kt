/*
 * Holds the required conversation ID and turns it into name-value query pairs.
 */
package chat.bsky.convo

import kotlinx.serialization.Serializable

/** Get a conversation by ID */
@Serializable
public data class GetConvoQueryParams(
    val convoId: String,
) {
    public fun asList(): List<Pair<String, Any>> = listOf(
        "convoId" to this.convoId,
    )
}
