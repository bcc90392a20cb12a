/*
 * Serializable request naming a conversation, a message and the reaction value to remove.
 */
package chat.bsky.convo

import kotlinx.serialization.Serializable

@Serializable
public data class RemoveReactionRequest(
    val convoId: String,
    val messageId: String,
    val `value`: String,
) {
    /**
     * Construction throws IllegalArgumentException unless value has 1 to 64 UTF-16 chars.
     */
    init {
        require(`value`.count() >= 1) { "value.count() must be >= 1, but was ${`value`.count()}" }
        require(`value`.count() <= 64) { "value.count() must be <= 64, but was ${`value`.count()}" }
    }
}
