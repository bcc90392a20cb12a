/*
 * Holds one account history entry: its event details, who created it, and when, with the timestamp
 * read through a lenient ISO 8601 serializer.
 */
package tools.ozone.hosting

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import sh.christian.ozone.api.runtime.LenientInstantIso8601Serializer

@Serializable
public data class GetAccountHistoryEvent(
  public val details: GetAccountHistoryEventDetailsUnion,
  public val createdBy: String,
  @Serializable(with = LenientInstantIso8601Serializer::class)
  public val createdAt: Instant,
)
