/*
 * Shows the task list fetched through DataEngine.getBaoxTask in a plain ListView, without paging
 * or pull-to-refresh. initView loads once after the views are bound, and onResume loads again on
 * each resume. Every successful, non-empty response replaces the rows, because onSuccess sets
 * isRefresh just before calling getResult. Offline, only a toast is shown.
 */
package com.talnerex.licaifan.fragment.v2;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.TaskListBaseAdapter;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.BaoxTaskInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.L;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.task)
public class TaskFragment extends BaseFragment {
    /**
     * Set by onSuccess right before getResult, so each non-empty response clears the adapter and
     * listsModles first.
     */
    private boolean isRefresh = false;

    protected List<BaoxTaskInfo> listsModles;

    @ViewById(R.id.task)
    protected ListView mListView;//task

    @Bean
    protected TaskListBaseAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @AfterInject
    protected void init() {
        listsModles = new ArrayList<BaoxTaskInfo>();
    }

    @AfterViews
    protected void initView() {

        this.adapter.clear();
        mListView.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        if (getMyActivity().hasNetWork()) {
            loadProjectList();
        } else {
            // This screen has no loading indicator, so offline handling is just the toast.
            getMyActivity().showShortToast(getString(R.string.not_network));
        }
    }

    @ItemClick(R.id.task)
    protected void onItemClick(BaoxTaskInfo listModle) {
        if (listModle != null) {
            TextUtils.isEmpty(listModle.getTask_id());
        }
    }

    void loadProjectList() {
        // Only success is handled; a null or empty list leaves the current rows in place.
        new DataEngine().getBaoxTask(getMyActivity(), new SimpleCallbackAdapter<ListBean<BaoxTaskInfo>>() {

            @Override
            public void onSuccess(ListBean<BaoxTaskInfo> response) {
                super.onSuccess(response);
                List<BaoxTaskInfo> lists = response.getData();//todo 是否针对8,9,10,11做不同显示！？？？？？？？8,9,10,11
                if (lists != null && lists.size() > 0) {
                    isRefresh = true;
                    getResult(lists);
                }
            }
        });
    }

    /**
     * Receives only non-null, non-empty lists from onSuccess; the adapter and listsModles get the
     * same rows in the same order.
     */
    public void getResult(List<BaoxTaskInfo> list) {
        if (this.isRefresh) {
            this.isRefresh = false;
            this.adapter.clear();
            this.listsModles.clear();
        }
        L.w("test", "taskListBaseAdapter:" + (adapter==null));
        adapter.appendList(list);
        listsModles.addAll(list);//todo null前面加判断
    }

    //友盟统计有关
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TaskFragmentFragment");
        // Reloads on each resume; because onSuccess sets isRefresh, the response replaces the rows
        // rather than appending to them.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TaskFragmentFragment");
    }
}
