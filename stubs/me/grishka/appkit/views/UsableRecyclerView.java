// Stand-in for the UI kit's list view over the shrunk RecyclerView: a vertical layout with a
// child view per item, all bound at once.
package me.grishka.appkit.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import f.v1_2;
import f.w0_2;

public class UsableRecyclerView extends LinearLayout {
	private w0_2 adapter;
	private final ArrayList<v1_2> holders = new ArrayList<>();

	public UsableRecyclerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setAdapter(w0_2 adapter) {
		this.adapter = adapter;
		adapter.observer = this::bindAll;
		bindAll();
	}

	public w0_2 getAdapter() {
		return adapter;
	}

	/**
	 * Every item gets a fresh view on each bind, and all of them are kept as children. A
	 * RecyclerView makes views only for the items on screen and reuses them.
	 */
	private void bindAll() {
		removeAllViews();
		holders.clear();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			v1_2 holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
			holder.position = i;
			adapter.onBindViewHolder(holder, i);
			holders.add(holder);
			addView(holder.a);
		}
	}

	/**
	 * The holder of a child view.
	 */
	public v1_2 I(View child) {
		for (v1_2 holder : holders) {
			if (holder.a == child) {
				return holder;
			}
		}
		return null;
	}

	/**
	 * The holder at an adapter position, or null.
	 */
	public v1_2 D(int position) {
		return position >= 0 && position < holders.size() ? holders.get(position) : null;
	}

	/**
	 * Scrolls so the item at this position is at the top.
	 */
	public void d0(int position) {
		scrollTo(0, position < getChildCount() ? getChildAt(position).getTop() : 0);
	}

	/**
	 * Lays the items out and draws them again.
	 */
	public void j0() {
		requestLayout();
		invalidate();
	}
}
