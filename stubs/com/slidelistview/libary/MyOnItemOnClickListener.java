// Stand-in for slidelistview's MyOnItemOnClickListener: a row tap (position counts the list's header row).
package com.slidelistview.libary;

import android.view.View;

public interface MyOnItemOnClickListener {
	void onMyItemClick(View view, int position);
}
