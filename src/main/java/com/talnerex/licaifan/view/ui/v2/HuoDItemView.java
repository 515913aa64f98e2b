/*
 * A list item that shows one image, loading the image URL of a BaoxActiveInfo into iv with
 * Universal Image Loader.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.BaoxActiveInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.huod_fragment_baselist)
public class HuoDItemView extends LinearLayout {
	private Context context;
	@ViewById(R.id.huod_fragment_baselist_iv)
	protected
	ImageView iv;
	
	public HuoDItemView(Context context) {
		super(context);
		this.context = context;
	}

	public void setUpItemView(BaoxActiveInfo info){
		// displayImage loads in the background and needs ImageLoader to have been set up with init
		// beforehand.
		ImageLoader.getInstance().displayImage(info.getImage_url(), iv);
	}
	
}
