/*
 * Models one entry of a chat conversation log as a closed set of alternatives, each wrapping one
 * log record type in a single-field value class. Serialization is polymorphic over the sealed
 * interface: each variant's SerialName string tells kotlinx.serialization which wrapper to build.
 * Callers match on the subtype with a when expression to reach the wrapped record.
 */
package chat.bsky.convo

import kotlin.jvm.JvmInline
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import sh.christian.ozone.api.model.JsonContent
import sh.christian.ozone.api.runtime.JsonContentSerializer

/**
 * Because the interface is sealed, a when over its subtypes can be exhaustive without an else
 * branch, and adding a variant makes every such when fail to compile until it handles the new
 * case.
 */
@Serializable
public sealed interface GetLogResponseLogUnion {
    /**
     * The SerialName string must match the incoming type tag exactly, or this variant is never
     * chosen.
     */
    @JvmInline
    @Serializable
    @SerialName("chat.bsky.convo.defs#logAddReaction")
    public value class AddReaction(public val `value`: LogAddReaction) : GetLogResponseLogUnion

    @JvmInline
    @Serializable
    @SerialName("chat.bsky.convo.defs#logRemoveReaction")
    public value class RemoveReaction(
        public val `value`: LogRemoveReaction,
    ) : GetLogResponseLogUnion

    @JvmInline
    @Serializable
    @SerialName("chat.bsky.convo.defs#logCreateMessage")
    public value class CreateMessage(
        public val `value`: LogCreateMessage,
    ) : GetLogResponseLogUnion

    @JvmInline
    @Serializable
    @SerialName("chat.bsky.convo.defs#logDeleteMessage")
    public value class DeleteMessage(
        public val `value`: LogDeleteMessage,
    ) : GetLogResponseLogUnion

    @JvmInline
    @Serializable
    @SerialName("chat.bsky.convo.defs#logReadMessage")
    public value class ReadMessage(
        public val `value`: LogReadMessage,
    ) : GetLogResponseLogUnion

    @JvmInline
    @Serializable
    @SerialName("chat.bsky.convo.defs#logAcceptConvo")
    public value class AcceptConvo(
        public val `value`: LogAcceptConvo,
    ) : GetLogResponseLogUnion

    @JvmInline
    @Serializable
    @SerialName("chat.bsky.convo.defs#logBeginConvo")
    public value class BeginConvo(
        public val `value`: LogBeginConvo,
    ) : GetLogResponseLogUnion

    @JvmInline
    @Serializable
    @SerialName("chat.bsky.convo.defs#logLeaveConvo")
    public value class LeaveConvo(
        public val `value`: LogLeaveConvo,
    ) : GetLogResponseLogUnion

    @JvmInline
    @Serializable
    @SerialName("chat.bsky.convo.defs#logMuteConvo")
    public value class MuteConvo(
        public val `value`: LogMuteConvo,
    ) : GetLogResponseLogUnion

    @JvmInline
    @Serializable
    @SerialName("chat.bsky.convo.defs#logUnmuteConvo")
    public value class UnmuteConvo(
        public val `value`: LogUnmuteConvo,
    ) : GetLogResponseLogUnion

    /**
     * Unknown holds raw JSON through JsonContentSerializer instead of a typed record. With no
     * SerialName, its serial name defaults to the class's qualified name, so it cannot clash with
     * the log-entry tags above.
     */
    @JvmInline
    @Serializable
    public value class Unknown(
        @Serializable(with = JsonContentSerializer::class)
        public val `value`: JsonContent,
    ) : GetLogResponseLogUnion
}
