/*
 * Represents a subject as one of three typed references or as raw JSON content, each variant being
 * a value class around one value.
 */
package com.lormerel.admin

import com.lormerel.repo.StrongRef
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import sh.christian.ozone.api.model.JsonContent
import sh.christian.ozone.api.runtime.JsonContentSerializer
import kotlin.jvm.JvmInline

@Serializable
public sealed interface GetSubjectStatusResponseSubjectUnion {
  /**
   * Serial names are the type tags that pick a variant during polymorphic decoding.
   */
  @SerialName("com.lormerel.admin.defs#repoRef")
  @Serializable
  @JvmInline
  public value class AdminRepoRef(
    public val `value`: RepoRef,
  ) : GetSubjectStatusResponseSubjectUnion

  @SerialName("com.lormerel.admin.defs#repoBlobRef")
  @Serializable
  @JvmInline
  public value class AdminRepoBlobRef(
    public val `value`: RepoBlobRef,
  ) : GetSubjectStatusResponseSubjectUnion

  @SerialName("com.lormerel.repo.strongRef")
  @Serializable
  @JvmInline
  public value class RepoStrongRef(
    public val `value`: StrongRef,
  ) : GetSubjectStatusResponseSubjectUnion

  /**
   * This variant has no serial name, so its tag defaults to the qualified class name, and its
   * value stays as raw JSON.
   */
  @Serializable
  @JvmInline
  public value class Unknown(
    @Serializable(JsonContentSerializer::class)
    public val `value`: JsonContent,
  ) : GetSubjectStatusResponseSubjectUnion
}
