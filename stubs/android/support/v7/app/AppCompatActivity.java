// Stand-in for appcompat-v7's AppCompatActivity: a FragmentActivity whose support action bar is a Toolbar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
	private ActionBar mActionBar;

	/**
	 * Copies only the title; appcompat also shows the options menu on the toolbar.
	 */
	public void setSupportActionBar(Toolbar toolbar) {
		toolbar.setTitle(getTitle());
		mActionBar = new ActionBar(this, toolbar);
	}

	public ActionBar getSupportActionBar() {
		return mActionBar;
	}

	public boolean onSupportNavigateUp() {
		return onNavigateUp();
	}
}
