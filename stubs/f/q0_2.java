// Stand-in for the shrunk RecyclerView ListUpdateCallback: told of the changes of a list, to pass
// on to its adapter.
package f;

public interface q0_2 {
	/**
	 * Range removed.
	 */
	void f(int positionStart, int itemCount);

	/**
	 * Range changed.
	 */
	void h(int positionStart, int itemCount);

	/**
	 * Item moved.
	 */
	void q(int fromPosition, int toPosition);

	/**
	 * Range inserted.
	 */
	void s(int positionStart, int itemCount);
}
