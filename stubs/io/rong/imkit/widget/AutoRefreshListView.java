// Stand-in for RongCloud IMKit's AutoRefreshListView: the chat's message list (all history is shown, nothing to refresh).
package io.rong.imkit.widget;

import android.content.Context;
import android.widget.ListView;

public class AutoRefreshListView extends ListView {

	public AutoRefreshListView(Context context) {
		super(context);
	}
}
