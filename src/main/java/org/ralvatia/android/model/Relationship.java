/*
 * Holds the flags and note that describe how the session's account relates to the account with
 * this id, parcelable through Parceler.
 */
package org.ralvatia.android.model;

import org.parceler.Parcel;

/**
 * How the session's own account relates to another account.
 */
@Parcel
public class Relationship {
	public String id;
	public boolean following;
	public boolean requested;
	public boolean followedBy;
	public boolean blocking;
	public boolean muting;
	public boolean domainBlocking;
	public boolean showingReblogs;
	public boolean notifying;
	public boolean endorsed;
	public String note;
}
