/*
 * Models a post's labels as a sealed serializable union with two variants: one wrapping typed
 * self-labels and one holding raw JSON content.
 */
package app.bsky.feed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline
import sh.christian.ozone.api.model.JsonContent
import sh.christian.ozone.api.runtime.JsonContentSerializer

@Serializable
public sealed interface PostLabelsUnion {
  /**
   * This string is the type discriminator that serialized data must carry to map onto this
   * variant.
   */
  @SerialName(value = "com.lormerel.label.defs#selfLabels")
  @Serializable
  @JvmInline
  public value class SelfLabels(
    public val `value`: com.lormerel.label.SelfLabels,
  ) : PostLabelsUnion

  /**
   * Keeps its payload as untyped JSON through JsonContentSerializer rather than a typed model.
   */
  @Serializable
  @JvmInline
  public value class Unknown(
    @Serializable(with = JsonContentSerializer::class)
    public val `value`: JsonContent,
  ) : PostLabelsUnion
}
