/*
 * Models the account history event kinds as a sealed string enum, with one object per known wire
 * value and an Unknown case that carries any other string. safeValueOf maps a raw string to its
 * case. The class-level serializer builds its string-enum delegate around safeValueOf, so decoding
 * goes through the same mapping.
 */
package tools.ozone.hosting

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import sh.christian.ozone.api.model.AtpEnum

@Serializable(with = GetAccountHistoryEventsSerializer::class)
public sealed class GetAccountHistoryEvents(
  public override val `value`: String,
) : AtpEnum() {
  // Each object keeps AtpEnum's string form instead of the generated object name.
  public data object PasswordUpdated : GetAccountHistoryEvents("passwordUpdated") {
    override fun toString(): String = super.toString()
  }

  public data object EmailUpdated : GetAccountHistoryEvents("emailUpdated") {
    override fun toString(): String = super.toString()
  }

  public data object EmailConfirmed : GetAccountHistoryEvents("emailConfirmed") {
    override fun toString(): String = super.toString()
  }

  public data object HandleUpdated : GetAccountHistoryEvents("handleUpdated") {
    override fun toString(): String = super.toString()
  }

  public data object AccountCreated : GetAccountHistoryEvents("accountCreated") {
    override fun toString(): String = super.toString()
  }

  /**
   * Holds any string outside the five known values and passes it up as value, so value still
   * reports the raw string.
   */
  public data class Unknown(
    public val rawValue: String,
  ) : GetAccountHistoryEvents(rawValue)

  public companion object {
    public fun serializer(): KSerializer<GetAccountHistoryEvents> =
        GetAccountHistoryEventsSerializer()

    /**
     * Matching is exact and case-sensitive: "passwordUpdated" gives PasswordUpdated, while
     * "PasswordUpdated" gives Unknown("PasswordUpdated").
     */
    public fun safeValueOf(`value`: String): GetAccountHistoryEvents = when (value) {
      "passwordUpdated" -> PasswordUpdated
      "emailUpdated" -> EmailUpdated
      "emailConfirmed" -> EmailConfirmed
      "handleUpdated" -> HandleUpdated
      "accountCreated" -> AccountCreated
      else -> Unknown(value)
    }
  }
}
