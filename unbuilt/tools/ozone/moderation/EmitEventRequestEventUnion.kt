/*
 * Models the event carried by a moderation emit-event request as a closed set of alternatives, so
 * a caller picks one event kind by choosing its wrapper. Each wrapper holds a single event object
 * and is tagged with a SerialName string, which kotlinx.serialization writes as the type
 * discriminator and matches when decoding. Because the interface is sealed and serializable, the
 * serialization plugin knows every subclass at compile time and builds the polymorphic serializer
 * from them. Unknown differs from the rest: it has no SerialName and holds raw JSON content
 * through JsonContentSerializer.
 */
package tools.ozone.moderation

import kotlin.jvm.JvmInline
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import sh.christian.ozone.api.model.JsonContent
import sh.christian.ozone.api.runtime.JsonContentSerializer

/**
 * Sealed, so a when over these cases can be exhaustive without an else branch, and adding a case
 * makes such whens stop compiling until they handle it.
 */
@Serializable
sealed interface EmitEventRequestEventUnion {
  /**
   * Without a SerialName, its discriminator defaults to the class's fully qualified name, so it
   * matches none of the tagged strings below, and its content stays as unparsed JsonContent.
   */
  @Serializable
  @JvmInline
  value class Unknown(
    @Serializable(with = JsonContentSerializer::class)
    val value: JsonContent,
  ) : EmitEventRequestEventUnion

  /**
   * The SerialName string is the wire tag for this case, so renaming it changes what is written
   * and stops previously written events with the old tag from decoding to this class.
   */
  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventAcknowledge")
  value class ModEventAcknowledge(
    val value: tools.ozone.moderation.ModEventAcknowledge,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventTakedown")
  value class ModEventTakedown(
    val value: tools.ozone.moderation.ModEventTakedown,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventEscalate")
  value class ModEventEscalate(
    val value: tools.ozone.moderation.ModEventEscalate,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventComment")
  value class ModEventComment(
    val value: tools.ozone.moderation.ModEventComment,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventLabel")
  value class ModEventLabel(
    val value: tools.ozone.moderation.ModEventLabel,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventReport")
  value class ModEventReport(
    val value: tools.ozone.moderation.ModEventReport,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventMute")
  value class ModEventMute(
    val value: tools.ozone.moderation.ModEventMute,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventUnmute")
  value class ModEventUnmute(
    val value: tools.ozone.moderation.ModEventUnmute,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventReverseTakedown")
  value class ModEventReverseTakedown(
    val value: tools.ozone.moderation.ModEventReverseTakedown,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventResolveAppeal")
  value class ModEventResolveAppeal(
    val value: tools.ozone.moderation.ModEventResolveAppeal,
  ) : EmitEventRequestEventUnion

  /**
   * Where a wrapper is used as the interface type, as in this union, it is boxed, so JvmInline
   * saves the extra object only where the concrete wrapper type is used directly.
   */
  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventEmail")
  value class ModEventEmail(
    val value: tools.ozone.moderation.ModEventEmail,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventTag")
  value class ModEventTag(
    val value: tools.ozone.moderation.ModEventTag,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventDivert")
  value class ModEventDivert(
    val value: tools.ozone.moderation.ModEventDivert,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#accountEvent")
  value class AccountEvent(
    val value: tools.ozone.moderation.AccountEvent,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#identityEvent")
  value class IdentityEvent(
    val value: tools.ozone.moderation.IdentityEvent,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#recordEvent")
  value class RecordEvent(
    val value: tools.ozone.moderation.RecordEvent,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventPriorityScore")
  value class ModEventPriorityScore(
    val value: tools.ozone.moderation.ModEventPriorityScore,
  ) : EmitEventRequestEventUnion

  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventMuteReporter")
  value class ModEventMuteReporter(
    val value: tools.ozone.moderation.ModEventMuteReporter,
  ) : EmitEventRequestEventUnion

  /**
   * A new event kind needs its own wrapper with a distinct SerialName, because the sealed
   * serializer rejects two subclasses that share a serial name.
   */
  @Serializable
  @JvmInline
  @SerialName("tools.ozone.moderation.defs#modEventUnmuteReporter")
  value class ModEventUnmuteReporter(
    val value: tools.ozone.moderation.ModEventUnmuteReporter,
  ) : EmitEventRequestEventUnion
}
