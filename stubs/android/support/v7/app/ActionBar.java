// Stand-in for appcompat-v7's ActionBar, backed by the activity's Toolbar.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBar {
	private final AppCompatActivity mActivity;
	private final Toolbar mToolbar;

	ActionBar(AppCompatActivity activity, Toolbar toolbar) {
		mActivity = activity;
		mToolbar = toolbar;
	}

	/**
	 * Sets only the click handler, drawing no up arrow, unlike appcompat.
	 */
	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		mToolbar.setNavigationOnClickListener(showHomeAsUp ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onSupportNavigateUp();
			}
		} : null);
	}

	public void setDisplayShowTitleEnabled(boolean showTitle) {
		mToolbar.setTitle(showTitle ? mActivity.getTitle() : null);
	}
}
