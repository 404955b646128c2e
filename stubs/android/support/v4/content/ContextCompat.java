// Stand-in for support-v4's ContextCompat: colour, drawable and permission look-ups through the framework.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

public class ContextCompat {

	public static int getColor(Context context, int id) {
		// This is an API 23 call. Support-v4 falls back below that level.
		return context.getColor(id);
	}

	public static Drawable getDrawable(Context context, int id) {
		return context.getDrawable(id);
	}

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
