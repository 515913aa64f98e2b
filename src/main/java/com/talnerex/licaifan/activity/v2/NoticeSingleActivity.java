/*
 * Shows one notice. The UserMessage passed in the intent extra "message" is drawn at once, then
 * the message is fetched again by its msg_id and redrawn from the answer. init, renderView and the
 * callback share the field message. Because init runs before the views are set up, the first draw
 * can use the passed copy before any request returns.
 */
package com.talnerex.licaifan.activity.v2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.UserMessage;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_single_notice)
public class NoticeSingleActivity extends BaseActivity {

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;

    @ViewById(R.id.top_head)
    protected ImageView top_head;
    
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    
    @ViewById(R.id.title_recent)
    protected TextView title_recent;

    @ViewById(R.id.tv_message)
    protected TextView tv_message;
    
    @ViewById(R.id.tv_title)
    protected TextView tv_title;
    
    @ViewById(R.id.tv_time)
    protected TextView tv_time;
    
    private UserMessage message;
    
    @AfterInject
    void init() {
        // This is null when the caller passed no "message" extra. renderView and loadData then do
        // nothing, and only the title bar is set.
        message = (UserMessage) getIntent().getSerializableExtra("message");
    }
    
    @AfterViews
    void initViews() {
        initTitleBar();
        renderView();
        loadData();
    }
    
    private void renderView() {
        if(message != null) {
            tv_message.setText(message.getContent());
            tv_title.setText(message.getTitle());
            tv_time.setText(message.getAt());
        }
    }
    
    void loadData() {
        if (message == null) return;
        // The message is reloaded by id so the screen shows the server's copy. The answer replaces
        // the field before the screen is redrawn.
        new DataEngine().getUserMessageItem(NoticeSingleActivity.this, message.getMsg_id(), new SimpleCallbackAdapter<ObjectBean<UserMessage>>() {
            @Override
            public void onSuccess(ObjectBean<UserMessage> t) {
                super.onSuccess(t);
                // If the answer carries no data, renderView skips drawing and the texts from the
                // passed copy stay.
                message = t.getData();
                renderView();
            }
            @Override
            public void log(String log) {
                super.log(log);
                showTestLog(log);
            }
        });
    }
    
    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("返回");
        title_recent.setText("消息详情");
    }
    
    @Click(R.id.top_head_container)
    void back() {
        finish();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The analytics page name is "SingleNoticeActivity", not the class name. onPause must end
        // that same name.
        MobclickAgent.onPageStart("SingleNoticeActivity");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SingleNoticeActivity");
    }
}
