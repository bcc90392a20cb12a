/*
 * Adapts GetAccountHistoryEvents to kotlinx.serialization by forwarding deserialize, serialize and
 * descriptor to a single StringEnumSerializer. That serializer is built from the class's simple
 * name and safeValueOf.
 */
package tools.ozone.hosting

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import sh.christian.ozone.api.runtime.StringEnumSerializer

public class GetAccountHistoryEventsSerializer : KSerializer<GetAccountHistoryEvents> {
  /**
   * A named class always has a simple name, so the !! holds here, and the safeValueOf parser maps
   * unknown strings to Unknown.
   */
  private val delegate: KSerializer<GetAccountHistoryEvents> =
      StringEnumSerializer<GetAccountHistoryEvents>(
      GetAccountHistoryEvents::class.simpleName!!,
      GetAccountHistoryEvents.Companion::safeValueOf)

  public override fun deserialize(decoder: Decoder): GetAccountHistoryEvents =
      delegate.deserialize(decoder)

  public override fun serialize(encoder: Encoder, `value`: GetAccountHistoryEvents) {
    delegate.serialize(encoder, value)
  }

  public override val descriptor: SerialDescriptor
    get() = delegate.descriptor
}
