package org.ralvatia.android;

import android.app.Application;
import android.content.Context;

import imageloader.ImageCacheStore;

import org.ralvatia.android.api.session.AccountSessionManager;

public class BackendApp extends Application {
	/**
	 * The application context, for the code that runs outside any screen.
	 */
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		AccountSessionManager.init(this);
		ImageCacheStore.init(this);
	}
}
