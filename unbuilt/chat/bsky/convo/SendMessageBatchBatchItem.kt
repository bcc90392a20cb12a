/*
 * Serializable batch entry pairing a conversation id with the MessageInput to send there.
 */
package chat.bsky.convo

import kotlinx.serialization.Serializable

@Serializable
public data class SendMessageBatchBatchItem(
    val convoId: String,
    val message: MessageInput,
)
