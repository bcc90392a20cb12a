// Stand-in for the UI kit's shrunk error base (an API error that can show itself to the user).
package f0;

import android.content.Context;

public abstract class c_2 {
	/**
	 * Shows the error to the user.
	 */
	public abstract void a(Context context);
}
