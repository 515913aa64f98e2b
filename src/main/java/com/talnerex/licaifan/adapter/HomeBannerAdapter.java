/*
 * Supplies the home page banner pages for a ViewPager, one page per carousel entry. Each page is
 * inflated, added to the container and returned as its own key, so isViewFromObject compares by
 * identity. The page image is loaded from the entry's image URL. Tapping the image opens the web
 * page fragment with the entry's URL and title.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.bean.vo.CarouselInfo;
import com.talnerex.licaifan.fragment.LCFWebPageFragment;
import com.talnerex.licaifan.tools.L;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HomeBannerAdapter extends PagerAdapter {

	private FinalBitmap fb;
	private List<CarouselInfo> caros;
	private Context ctx;

	public HomeBannerAdapter(Context ctx, List<CarouselInfo> caros) {

		this.ctx = ctx;
		this.caros = caros;
		// One FinalBitmap is made per adapter and shared by every page it builds.
		fb = FinalBitmap.create(ctx);
	}

	@Override
	public int getCount() {
		return caros.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		final CarouselInfo info = caros.get(position);

		View view=View.inflate(ctx, R.layout.home_banner_item_view, null);
		
		ImageView iv_banner=(ImageView) view.findViewById(R.id.iv_banner);
		
		// A tap on the page itself only logs its position. Taps on the image are handled by the
		// image's own listener below.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				L.i("test", "click :"+position);
				
			}
		});

		iv_banner.setScaleType(ImageView.ScaleType.CENTER_CROP);

		 // The banner_default bitmap is decoded twice and passed for both bitmap arguments, so it
		 // shows while loading and if loading fails.
		 fb.display(iv_banner, info.getImg(),BitmapFactory.decodeResource(ctx.getResources(),
				 R.drawable.banner_default), BitmapFactory.decodeResource(ctx.getResources(), R.drawable.banner_default));

		
		// Opens the web page fragment with protocol_type 5, the entry's url and its title as
		// titleString.
		iv_banner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				bundle.putInt("protocol_type", 5);
				bundle.putString("url", info.getUrl());
				bundle.putString("titleString", info.getTitle());

				SharedFragmentActivity.startFragmentActivity(ctx,LCFWebPageFragment.class, bundle);

			}
		});

		// The page must be added to the container before it is returned as the key.
		container.addView(view);
		
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView) object);
	}
}
