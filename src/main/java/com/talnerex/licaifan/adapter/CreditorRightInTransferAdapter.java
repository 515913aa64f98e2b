/*
 * Lists items page by page, optionally under divider rows keyed by CommonTools.subTimerString of
 * each item's addtime, and drops an item when its cancel succeeds. appendList adds each page to
 * lists and to renderList, the shown rows. A divider is a TransferZRZInfo with only addtime set to
 * its key, told apart by an empty invest_id. Each item view gets the same listener through
 * renderItemView, and both cancelSuccess and deleteItem shrink renderList without touching lists.
 * tagList keeps the keys already given a divider until clear.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.TransferZRZInfo;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.view.CreditorRightInTransferItemView;

import java.util.ArrayList;
import java.util.List;

public class CreditorRightInTransferAdapter extends BaseAdapter{
    public List<TransferZRZInfo> lists = new ArrayList<TransferZRZInfo>();
    public List<TransferZRZInfo> renderList = new ArrayList<TransferZRZInfo>();
    Context context;

    private String currentItem;
    private boolean needSection = false;
    /**
     * Holds divider keys in first-seen order, kept across pages so a key gets one divider per
     * clear.
     */
    private List<String> tagList = new ArrayList<String>();

    /**
     * Shared by every item view. A successful cancel removes the item from renderList only,
     * leaving lists as it is, and also removes a divider row left with no items beneath it.
     */
    private CancelTransferListener listener = new CancelTransferListener() {

        // index is taken before removal, so afterwards it points at the row that followed the
        // item; the divider above is dropped when that row is past the end or is another divider.
        // Rows D1, x, D2, y with x cancelled leave D1, D2, y, and then D1 is removed, giving D2,
        // y. An info not in renderList gives -1, so the only effect is a refresh.
        @Override
        public void cancelSuccess(TransferZRZInfo info) {
            LogUtils.d("test", "success.");
            int index = renderList.indexOf(info);
            renderList.remove(info);
            if(needSection && index > 0 && TextUtils.isEmpty(renderList.get(index - 1).getInvest_id())
                    && (index == renderList.size() || TextUtils.isEmpty(renderList.get(index).getInvest_id()))){
                renderList.remove(index - 1);
            }
            notifyDataSetChanged();
        }
    };

    public CreditorRightInTransferAdapter(Context context){
        this.context = context;
    }

    /**
     * The page is skipped when it is null, empty or already wholly in lists; needSection from the
     * last call applies to every row.
     */
    public void appendList(List<TransferZRZInfo> list, boolean needSection){
        this.needSection = needSection;
        if(list != null && list.size() >0 && !lists.containsAll(list)){
            lists.addAll(list);

            if(needSection) {
                renderList.addAll(addSectionList(list));
            }else{
                renderList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike cancelSuccess, this leaves any divider above the item in place.
     */
    public void deleteItem(TransferZRZInfo info){
        if(renderList.contains(info)){
            renderList.remove(info);
        }
        notifyDataSetChanged();
    }

    public void clear(){
        lists.clear();
        renderList.clear();
        tagList.clear();
        notifyDataSetChanged();
    }

    public void currentItem(String item){
        currentItem = item;
    }

    @Override
    public int getCount() {
        return renderList.size();
    }

    @Override
    public Object getItem(int position) {
        return renderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TransferZRZInfo info = renderList.get(position);
        View view = null;
        if(needSection){
            if(TextUtils.isEmpty(info.getInvest_id())){
                // Dividers are inflated anew and never taken from convertView.
                view = View.inflate(context, R.layout.item_time_diliver, null);
                TextView tv_time = (TextView) view.findViewById(R.id.tv_time_diliver);
                tv_time.setText(info.getAddtime());
            }else{
                CreditorRightInTransferItemView itemView = null;
                // A recycled view is reused only when it is an item view, since it may be a
                // divider.
                if(convertView!= null && convertView instanceof CreditorRightInTransferItemView){
                    itemView = (CreditorRightInTransferItemView)convertView;
                    view = itemView;
                }else{
                    itemView= new CreditorRightInTransferItemView(context);
                    view = itemView;
                }
                // position is passed along with the shared listener, and closeBottomBar follows
                // every render, whether the view is new or recycled.
                itemView.renderItemView(info, position, listener);
                itemView.closeBottomBar();
            }
        }else{
            CreditorRightInTransferItemView itemView = null;
            if(convertView!= null && convertView instanceof CreditorRightInTransferItemView){
                itemView = (CreditorRightInTransferItemView)convertView;
                view = itemView;
            }else{
                itemView= new CreditorRightInTransferItemView(context);
                view = itemView;
            }
            itemView.renderItemView(info, position, listener);
            itemView.closeBottomBar();
        }

        return view;
    }

    /**
     * Rows come in tagList order, each page item under its key, with a divider only before keys
     * this page adds. A first page with keys A, B, A gives divider A, the two A items, divider B,
     * then the B item; a later page with B and C gives its B item, divider C, then its C item.
     */
    private List<TransferZRZInfo> addSectionList(List<TransferZRZInfo> list){
        List<String> lastTagList = new ArrayList<String>();

        lastTagList.addAll(tagList);

        List<TransferZRZInfo> newList = new ArrayList<TransferZRZInfo>();

        for(TransferZRZInfo info : list){
            String time = info.getAddtime();
            String divi_time = CommonTools.subTimerString(time);
            if(!tagList.contains(divi_time)){
                tagList.add(divi_time);
            }
        }

        for(String tag : tagList) {
            if(!lastTagList.contains(tag)){
                TransferZRZInfo item = new TransferZRZInfo();
                item.setAddtime(tag);
                newList.add(item);
                for(TransferZRZInfo info : list){
                    String time = info.getAddtime();
                    String divi_time  = CommonTools.subTimerString(time);
                    if (divi_time.equals(tag)) {
                        newList.add(info);
                    }
                }
            }else{
                for(TransferZRZInfo info : list){
                    String time = info.getAddtime();
                    String divi_time  = CommonTools.subTimerString(time);
                    if (divi_time.equals(tag)) {
                        newList.add(info);
                    }
                }
            }
        }

        return newList;
    }

    /**
     * Handed to each item view through renderItemView; cancelSuccess takes the item that was
     * cancelled.
     */
    public interface CancelTransferListener{
        public void cancelSuccess(TransferZRZInfo info);
    }
}
