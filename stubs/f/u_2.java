// Stand-in for the shrunk RecyclerView FastScroller: its thumb (c) and track (d) drawables and the
// list (s) they are drawn over.
package f;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class u_2 {
	public final StateListDrawable c;
	public final Drawable d;
	public final View s;

	public u_2(View list, StateListDrawable thumb, Drawable track) {
		s = list;
		c = thumb;
		d = track;
	}
}
