/*
 * A FrameLayout whose Context is the TransitionHost activity, kept in host.
 */
package app.ui.callbacks;

import android.widget.FrameLayout;

/**
 * The container view of one fragment in a TransitionHost.
 */
public class LayoutHolder extends FrameLayout {
	public final TransitionHost host;

	public LayoutHolder(TransitionHost host) {
		super(host);
		this.host = host;
	}
}
