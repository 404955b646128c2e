// Stand-in for support-v4's FragmentTransaction: wraps the framework's android.app.FragmentTransaction.
package android.support.v4.app;

/**
 * Only add, show, hide, commit; the support class has more.
 */
public class FragmentTransaction {
	private final android.app.FragmentTransaction ft;

	FragmentTransaction(android.app.FragmentTransaction ft) {
		this.ft = ft;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment) {
		ft.add(containerViewId, fragment);
		return this;
	}

	public FragmentTransaction show(Fragment fragment) {
		ft.show(fragment);
		return this;
	}

	public FragmentTransaction hide(Fragment fragment) {
		ft.hide(fragment);
		return this;
	}

	public int commit() {
		return ft.commit();
	}
}
