// Stand-in for the shrunk RecyclerView ItemTouchHelper.RecoverAnimation: how far (m, 0..1) a
// swiped or dragged item has moved back.
package f;

public class d0 {
	public float m;
}
