/*
 * Wraps a Collection for display, keeping it fixed from construction; the nested Collection holds
 * the collection's id, its owning account's id and its url.
 */
package org.ralvatia.android.model.viewmodel;

/**
 * A collection as its row shows it.
 */
public class CollectionViewModel {
	public final Collection collection;

	public CollectionViewModel(Collection collection) {
		this.collection = collection;
	}

	/**
	 * An account's collection of posts, reachable at its url.
	 */
	public static class Collection {
		public String id;
		public String accountId;
		public String url;
	}
}
