package screens;

import android.app.Activity;

public class FinishableActivity {
	public Activity activity;
}
