/*
 * Represents one account history event's details as a closed set of variants, each wrapping a
 * typed record under a serial name that kotlinx.serialization uses to pick the variant.
 */
package tools.ozone.hosting

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import sh.christian.ozone.api.model.JsonContent
import sh.christian.ozone.api.runtime.JsonContentSerializer

/**
 * Sealing the interface lets the serialization plugin build the polymorphic serializer from these
 * subtypes without runtime registration.
 */
@Serializable
public sealed interface GetAccountHistoryEventDetailsUnion {
  /**
   * The SerialName string must match the incoming type name exactly for this variant to be chosen.
   */
  @JvmInline
  @Serializable
  @SerialName("tools.ozone.hosting.getAccountHistory#emailUpdated")
  public value class EmailUpdated(
    public val `value`: GetAccountHistoryEmailUpdated,
  ) : GetAccountHistoryEventDetailsUnion

  @JvmInline
  @Serializable
  @SerialName("tools.ozone.hosting.getAccountHistory#handleUpdated")
  public value class HandleUpdated(
    public val `value`: GetAccountHistoryHandleUpdated,
  ) : GetAccountHistoryEventDetailsUnion

  @JvmInline
  @Serializable
  @SerialName("tools.ozone.hosting.getAccountHistory#emailConfirmed")
  public value class EmailConfirmed(
    public val `value`: GetAccountHistoryEmailConfirmed,
  ) : GetAccountHistoryEventDetailsUnion

  @JvmInline
  @Serializable
  @SerialName("tools.ozone.hosting.getAccountHistory#passwordUpdated")
  public value class PasswordUpdated(
    public val `value`: GetAccountHistoryPasswordUpdated,
  ) : GetAccountHistoryEventDetailsUnion

  @JvmInline
  @Serializable
  @SerialName("tools.ozone.hosting.getAccountHistory#accountCreated")
  public value class AccountCreated(
    public val `value`: GetAccountHistoryAccountCreated,
  ) : GetAccountHistoryEventDetailsUnion

  /**
   * With no SerialName, this variant's serial name defaults to its qualified class name, and it
   * keeps the details as untyped JSON.
   */
  @JvmInline
  @Serializable
  public value class Unknown(
    @Serializable(with = JsonContentSerializer::class)
    public val `value`: JsonContent,
  ) : GetAccountHistoryEventDetailsUnion
}
