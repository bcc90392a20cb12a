// Stand-in for the shrunk RecyclerView.ViewHolder: a list item's view and its position.
package f;

import android.view.View;

public abstract class v1_2 {
	/**
	 * The item's view.
	 */
	public final View a;
	public int position = -1;

	public v1_2(View itemView) {
		a = itemView;
	}

	/**
	 * The item's position in the adapter, or -1 when it is not bound.
	 */
	public final int i() {
		return position;
	}
}
