// Stand-in for the design library's TabLayout: a row of text tabs that follows a ViewPager (titles from its adapter).
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs here are plain TextViews that are selected and made bold, without the indicator or Tab API
 * of the design library's TabLayout.
 */
public class TabLayout extends LinearLayout {
	public static final int MODE_FIXED = 1;
	private final List<Tab> mTabs = new ArrayList<>();
	private ViewPager mPager;

	public class Tab {
		final TextView view;
		final int position;

		Tab(TextView view, int position) {
			this.view = view;
			this.position = position;
		}

		public void select() {
			for (Tab t : mTabs) {
				t.view.setSelected(t == this);
				t.view.setTypeface(null, t == this ? Typeface.BOLD : Typeface.NORMAL);
			}
			if (mPager != null) mPager.setCurrentItem(position);
		}
	}

	public TabLayout(Context context) {
		super(context);
	}

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null pager or a pager without an adapter throws here, while the design library's
	 * setupWithViewPager accepts both.
	 */
	public void setupWithViewPager(ViewPager viewPager) {
		mPager = viewPager;
		removeAllViews();
		mTabs.clear();
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(viewPager.getAdapter().getPageTitle(i));
			tv.setGravity(Gravity.CENTER);
			final Tab tab = new Tab(tv, i);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tab.select();
				}
			});
			mTabs.add(tab);
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				mTabs.get(position).select();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		if (!mTabs.isEmpty()) mTabs.get(viewPager.getCurrentItem()).select();
	}

	/**
	 * Ignores the mode, unlike the design library, which switches between fixed and scrollable
	 * tabs.
	 */
	public void setTabMode(int mode) {
	}

	public Tab getTabAt(int index) {
		return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
	}
}
