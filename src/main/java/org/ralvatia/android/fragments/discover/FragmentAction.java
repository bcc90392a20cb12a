/*
 * Runs a screen's follow-up step chosen by kind; only kind 11 does anything, and it needs target
 * to be a Fragment that has an activity.
 */
package org.ralvatia.android.fragments.discover;

import android.app.Fragment;

import app.listeners.ServerLinks;

/**
 * What a screen does once its task ended; kind 11: the account was logged out, so start anew.
 */
public class FragmentAction implements Runnable {
	public final int kind;
	public final Object target;

	public FragmentAction(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void run() {
		switch (kind) {
			case 11:
				ServerLinks.restart(((Fragment) target).getActivity());
				break;
		}
	}
}
