/*
 * Wraps models for Bundles through the Parceler library.
 */
package app.parcel;

import android.os.Parcelable;

import org.parceler.Parcels;

public class ParcelableHelper {
	/**
	 * Wraps a @Parcel model so that a Bundle can hold it.
	 */
	public static Parcelable wrap(Object model) {
		return Parcels.wrap(model);
	}
}
