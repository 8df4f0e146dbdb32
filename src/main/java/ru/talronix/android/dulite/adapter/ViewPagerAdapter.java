/*
 * Serves a fixed list of prebuilt views as ViewPager pages. A page is added to the pager when
 * instantiated and removed when destroyed, and the view itself is the key object checked by
 * isViewFromObject. Page state is not saved or restored.
 */
package ru.talronix.android.dulite.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<View> pages = null;

	public ViewPagerAdapter(List<View> pages) {
		this.pages = pages;
	}
	
	@Override
	public void startUpdate(View container) {}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View v = pages.get(position);
		((ViewPager)container).addView(v, 0);
		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

}
