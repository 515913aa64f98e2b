/*
 * Binds each item of the given list to a card with a network image and a title. Tapping a card
 * whose item has a url opens WebActivity with a WebBundle built from that title and url. Cards
 * without an image url have their image cleared.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.WebActivity;
import com.talnerex.licaifan.bean.DiscoverAboutUsInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.utils.PicassoUtils;

import java.util.List;

/**
 * 发现页“关于我们”横向列表：每项一张图片和标题，点击打开对应网页
 */
public class DiscoveryAboutUsAdapter extends RecyclerView.Adapter<DiscoveryAboutUsAdapter.ViewHolder> {

    private Context mContext;
    private List<DiscoverAboutUsInfo> mData;

    public DiscoveryAboutUsAdapter(Context context, List<DiscoverAboutUsInfo> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_about_us, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DiscoverAboutUsInfo info = mData.get(position);
        holder.tvTitle.setText(info.getTitle());
        // Clearing the image on the else branch matters because holders are reused: a recycled
        // card would otherwise keep the picture of an earlier item.
        if (!TextUtils.isEmpty(info.getImgurl())) {
            PicassoUtils.loadNetImageWithOkHttp(mContext, info.getImgurl(), holder.ivImage);
        } else {
            holder.ivImage.setImageDrawable(null);
        }
        // A new listener is set on every bind, replacing the one from the item this holder showed
        // before, so a tap always acts on this position's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item without a link does nothing.
                if (!TextUtils.isEmpty(info.getUrl())) {
                    Bundle bundle = new Bundle();
                    // The title and url travel together as one serializable WebBundle under the
                    // "web_bundle" key.
                    bundle.putSerializable("web_bundle", new WebBundle(info.getTitle(), info.getUrl()));
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            // The two views are looked up once per holder, not on every bind.
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
