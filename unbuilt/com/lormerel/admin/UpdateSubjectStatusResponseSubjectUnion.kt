/*
 * Models the subject of a status-update response as one of several reference kinds, each wrapped
 * in an inline value class, so kotlinx.serialization picks the subtype by its serial name.
 */
package com.lormerel.admin

import com.lormerel.repo.StrongRef
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import sh.christian.ozone.api.model.JsonContent
import sh.christian.ozone.api.runtime.JsonContentSerializer

@Serializable
public sealed interface UpdateSubjectStatusResponseSubjectUnion {
  @JvmInline
  @Serializable
  public value class Unknown(
    @Serializable(JsonContentSerializer::class)
    public val `value`: JsonContent,
  ) : UpdateSubjectStatusResponseSubjectUnion

  /**
   * Selected when the type discriminator equals this repoRef serial name.
   */
  @JvmInline
  @SerialName("com.lormerel.admin.defs#repoRef")
  @Serializable
  public value class AdminRepoRef(
    public val `value`: RepoRef,
  ) : UpdateSubjectStatusResponseSubjectUnion

  @JvmInline
  @SerialName("com.lormerel.admin.defs#repoBlobRef")
  @Serializable
  public value class AdminRepoBlobRef(
    public val `value`: RepoBlobRef,
  ) : UpdateSubjectStatusResponseSubjectUnion

  /**
   * This discriminator sits in the repo namespace, unlike the admin ones above.
   */
  @JvmInline
  @SerialName("com.lormerel.repo.strongRef")
  @Serializable
  public value class RepoStrongRef(
    public val `value`: StrongRef,
  ) : UpdateSubjectStatusResponseSubjectUnion
}
