/*
 * Holds an optional cursor for paging through chat logs.
 */
package chat.bsky.convo

import kotlinx.serialization.Serializable

/** Get chat logs */
@Serializable
public data class GetLogQueryParams(
    val cursor: String? = null,
) {
    /**
     * The cursor pair stays in the list even when its value is null.
     */
    public fun asList(): List<Pair<String, Any?>> = listOf(
        "cursor" to this.cursor,
    )
}
