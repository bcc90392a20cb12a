/*
 * Wraps one ConvoView as a serializable response body.
 */
package chat.bsky.convo

import kotlinx.serialization.Serializable

@Serializable
public data class GetConvoResponse(
    val convo: ConvoView,
)
