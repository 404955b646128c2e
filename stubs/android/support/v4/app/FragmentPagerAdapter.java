// Stand-in for support-v4's FragmentPagerAdapter: one fragment per page, attached to the pager through the framework's FragmentManager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
	private final android.app.FragmentManager fm;
	private android.app.FragmentTransaction cur;
	private android.app.Fragment primary;

	public FragmentPagerAdapter(FragmentManager fm) {
		this.fm = fm.fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (cur == null) cur = fm.beginTransaction();
		// The tag uses the position; the support adapter builds it from getItemId, which this stub
		// lacks.
		String tag = "android:switcher:" + container.getId() + ":" + position;
		android.app.Fragment f = fm.findFragmentByTag(tag);
		if (f != null) {
			cur.attach(f);
		} else {
			f = getItem(position);
			cur.add(container.getId(), f, tag);
		}
		if (f != primary) f.setUserVisibleHint(false);
		return f;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (cur == null) cur = fm.beginTransaction();
		cur.detach((android.app.Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (object != primary) {
			if (primary != null) primary.setUserVisibleHint(false);
			((android.app.Fragment) object).setUserVisibleHint(true);
			primary = (android.app.Fragment) object;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (cur != null) {
			cur.commitNowAllowingStateLoss();
			cur = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((android.app.Fragment) object).getView() == view;
	}
}
