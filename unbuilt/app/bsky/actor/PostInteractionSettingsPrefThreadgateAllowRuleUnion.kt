/*
 * Models one allowed-reply rule in a post interaction preference as a closed set of wrappers, one
 * per threadgate rule kind plus a raw JSON fallback, so that kotlinx.serialization can tag each
 * wrapped rule with its type name.
 */
package app.bsky.actor

import app.bsky.feed.ThreadgateFollowerRule
import app.bsky.feed.ThreadgateFollowingRule
import app.bsky.feed.ThreadgateListRule
import app.bsky.feed.ThreadgateMentionRule
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import sh.christian.ozone.api.model.JsonContent
import sh.christian.ozone.api.runtime.JsonContentSerializer

@Serializable
public sealed interface PostInteractionSettingsPrefThreadgateAllowRuleUnion {
  /**
   * This string must match the JSON type tag exactly, and the same holds for each named rule
   * below.
   */
  @Serializable
  @SerialName("app.bsky.feed.threadgate#followerRule")
  @kotlin.jvm.JvmInline
  public value class FollowerRule(
    public val `value`: ThreadgateFollowerRule,
  ) : PostInteractionSettingsPrefThreadgateAllowRuleUnion

  @Serializable
  @SerialName("app.bsky.feed.threadgate#followingRule")
  @kotlin.jvm.JvmInline
  public value class FollowingRule(
    public val `value`: ThreadgateFollowingRule,
  ) : PostInteractionSettingsPrefThreadgateAllowRuleUnion

  @Serializable
  @SerialName("app.bsky.feed.threadgate#listRule")
  @kotlin.jvm.JvmInline
  public value class ListRule(
    public val `value`: ThreadgateListRule,
  ) : PostInteractionSettingsPrefThreadgateAllowRuleUnion

  @Serializable
  @SerialName("app.bsky.feed.threadgate#mentionRule")
  @kotlin.jvm.JvmInline
  public value class MentionRule(
    public val `value`: ThreadgateMentionRule,
  ) : PostInteractionSettingsPrefThreadgateAllowRuleUnion

  @Serializable
  @kotlin.jvm.JvmInline
  public value class Unknown(
    @Serializable(JsonContentSerializer::class)
    public val `value`: JsonContent,
  ) : PostInteractionSettingsPrefThreadgateAllowRuleUnion
}
