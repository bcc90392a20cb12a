/*
 * Declares an empty public class with no members, state or behavior.
 */
package tools.ozone.moderation

public class GetRepoKt
