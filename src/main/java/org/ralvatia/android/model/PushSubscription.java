/*
 * Holds the push policy of an account, which starts as ALL until set otherwise.
 */
package org.ralvatia.android.model;

/**
 * The push notifications an account gets.
 */
public class PushSubscription {
	public Policy policy = Policy.ALL;

	/**
	 * From whom notifications are pushed; a picker lists them in this order.
	 */
	public enum Policy {
		ALL, FOLLOWED, FOLLOWER, NONE
	}
}
