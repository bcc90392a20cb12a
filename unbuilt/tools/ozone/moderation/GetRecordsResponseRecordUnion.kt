/*
 * Models one record entry as a sealed union of wrappers: record detail, not-found result, or raw
 * JSON. kotlinx.serialization tells the named variants apart by the type names given in their
 * SerialName annotations.
 */
package tools.ozone.moderation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import sh.christian.ozone.api.model.JsonContent
import sh.christian.ozone.api.runtime.JsonContentSerializer
import kotlin.jvm.JvmInline

@Serializable
public sealed interface GetRecordsResponseRecordUnion {
  @JvmInline
  @Serializable
  @SerialName("tools.ozone.moderation.defs#recordViewDetail")
  public value class Detail(
    public val `value`: RecordViewDetail,
  ) : GetRecordsResponseRecordUnion

  @JvmInline
  @Serializable
  @SerialName("tools.ozone.moderation.defs#recordViewNotFound")
  public value class NotFound(
    public val `value`: RecordViewNotFound,
  ) : GetRecordsResponseRecordUnion

  /**
   * Has no SerialName, unlike the other two variants, and holds untyped JSON content through
   * JsonContentSerializer.
   */
  @JvmInline
  @Serializable
  public value class Unknown(
    @Serializable(with = JsonContentSerializer::class)
    public val `value`: JsonContent,
  ) : GetRecordsResponseRecordUnion
}
