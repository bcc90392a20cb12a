/*
 * Holds a filter's id and phrase, parcelable through Parceler's @Parcel.
 */
package org.ralvatia.android.model;

import org.parceler.Parcel;

/**
 * A keyword filter of the account's timelines.
 */
@Parcel
public class Filter {
	public String id;
	public String phrase;
}
