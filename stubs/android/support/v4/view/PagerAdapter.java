// Stand-in for support-v4's PagerAdapter: supplies the pages of a ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	ViewPager pager;

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	public Object instantiateItem(ViewGroup container, int position) {
		throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		throw new UnsupportedOperationException("Required method destroyItem was not overridden");
	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
	}

	public void startUpdate(ViewGroup container) {
	}

	public void finishUpdate(ViewGroup container) {
	}

	public CharSequence getPageTitle(int position) {
		return null;
	}

	public void notifyDataSetChanged() {
		// Repopulates the pager directly; the support adapter notifies observers and ViewPager
		// consults getItemPosition.
		if (pager != null) pager.populate(pager.getCurrentItem());
	}
}
