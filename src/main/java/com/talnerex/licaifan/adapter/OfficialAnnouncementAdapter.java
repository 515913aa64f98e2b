/*
 * Backs a list of announcements kept in an internal list that only grows through appendList and
 * empties through clear, and each of those calls notifyDataSetChanged so the list view binds
 * again. getView inflates the row layout only when no recycled view is given and caches the row's
 * three child views in a ViewHolder stored as the view's tag. It then fills in title and summary,
 * and either hides the image or loads it from its URL through PicassoUtils.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.DiscoverGonggaoListInfo;
import com.talnerex.licaifan.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台公告列表：标题、摘要，有图片时显示图片
 */
public class OfficialAnnouncementAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter. appendList copies the caller's elements in, so later adds or removes
     * on the caller's list do not show here.
     */
    private List<DiscoverGonggaoListInfo> lists = new ArrayList<DiscoverGonggaoListInfo>();

    public OfficialAnnouncementAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list adds nothing but still notifies. Items are appended without a duplicate check,
     * so handing in the same page twice shows its rows twice.
     */
    public void appendList(List<DiscoverGonggaoListInfo> list) {
        if (list != null) {
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        lists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and given a holder. A recycled view already carries its
        // holder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_official_announcement, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.instr = (TextView) convertView.findViewById(R.id.tv_instr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiscoverGonggaoListInfo info = lists.get(position);
        holder.title.setText(info.getTitle());
        holder.instr.setText(info.getInstr());
        // A notice without an image shows text only.
        if (TextUtils.isEmpty(info.getImgurl())) {
            holder.image.setVisibility(View.GONE);
        } else {
            // Visibility is set on both branches because a recycled row may have been hidden while
            // it showed an earlier notice that had no image.
            holder.image.setVisibility(View.VISIBLE);
            PicassoUtils.loadNetImageWithOkHttp(context, info.getImgurl(), holder.image);
        }
        return convertView;
    }

    /**
     * Per-row cache of the child views, so findViewById runs once for each inflated row and not on
     * every bind.
     */
    private static class ViewHolder {
        ImageView image;
        TextView title;
        TextView instr;
    }
}
