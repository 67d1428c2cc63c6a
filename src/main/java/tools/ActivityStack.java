package tools;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, so a flow can finish the screens it leaves.
 */
public class ActivityStack {

	private static final ActivityStack instance = new ActivityStack();

	private final Stack<Activity> activities = new Stack<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void push(Activity activity) {
		activities.push(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes the activity and removes it from the stack. */
	public void finishActivity(Activity activity) {
		activity.finish();
		activities.remove(activity);
	}
}
