/*
 * Single callback that is handed the ViewPager that changed.
 */
package app.accessibility;

import androidx.viewpager.widget.ViewPager;

public interface ViewPagerListener {

	void onPagerChanged(ViewPager pager);

}
