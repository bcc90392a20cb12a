/*
 * Serializable response holding one MessageView, the message returned for the removal.
 */
package chat.bsky.convo

import kotlinx.serialization.Serializable

@Serializable
public data class RemoveReactionResponse(
    val message: MessageView,
)
