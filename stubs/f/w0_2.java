// Stand-in for the shrunk RecyclerView.Adapter: makes and binds item views; every change notice
// binds the list again.
package f;

import android.view.ViewGroup;

public abstract class w0_2<VH extends v1_2> {
	/**
	 * Told of every change; set by the list that shows this adapter.
	 */
	public Runnable observer;

	public abstract int getItemCount();

	public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindViewHolder(VH holder, int position);

	public int getItemViewType(int position) {
		return 0;
	}

	public final void notifyDataSetChanged() {
		if (observer != null) {
			observer.run();
		}
	}

	/**
	 * Range changed.
	 */
	public final void j(int positionStart, int itemCount) {
		// Like every range notice in this stub, this ignores its range and binds the whole list
		// again, whereas a RecyclerView adapter updates only the range it is given.
		notifyDataSetChanged();
	}

	/**
	 * Item moved.
	 */
	public final void l(int fromPosition, int toPosition) {
		notifyDataSetChanged();
	}

	/**
	 * Range inserted.
	 */
	public final void m(int positionStart, int itemCount) {
		notifyDataSetChanged();
	}

	/**
	 * Range removed.
	 */
	public final void n(int positionStart, int itemCount) {
		notifyDataSetChanged();
	}

	/**
	 * Item removed.
	 */
	public final void o(int position) {
		notifyDataSetChanged();
	}
}
