// Stand-in for the shrunk Parceler converter interface (ParcelConverter): only toParcel, as b,
// since nothing here reads a value back.
package r2;

import android.os.Parcel;

public interface i1 {
	void b(Object value, Parcel parcel);
}
