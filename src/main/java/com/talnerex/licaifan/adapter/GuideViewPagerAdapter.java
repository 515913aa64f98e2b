/*
 * Pages through three picture resources in order, each shown as a full-screen ImageView created
 * when the pager asks for it and removed when the pager drops it. Only the last page gets a click
 * listener. That listener clears the first-in flag, starts MainActivity_ and finishes the guide
 * activity.
 */
package com.talnerex.licaifan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.MainActivity_;
import com.talnerex.licaifan.tools.SPService;

/**
 * The first-run guide's pages, one full-screen picture each; a tap on the last one ends the
 * first run and opens the main screen.
 */
public class GuideViewPagerAdapter extends PagerAdapter {

	private static final int[] PAGES = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};
	private Activity activity;

	public GuideViewPagerAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned for each page is the ImageView itself, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(activity);
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		page.setImageResource(PAGES[position]);
		// The page fills the pager and FIT_XY stretches the picture to that size, ignoring its
		// aspect ratio.
		container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// With three pages this is position 2, the only page that reacts to a tap.
		if (position == PAGES.length - 1) {
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is written to SPService before leaving, so it is stored even though
					// the activity then finishes.
					new SPService(activity).setFirstIn(false);
					activity.startActivity(new Intent(activity, MainActivity_.class));
					// Finishing removes the guide from the back stack, so back from the main
					// screen does not return to it.
					activity.finish();
				}
			});
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
