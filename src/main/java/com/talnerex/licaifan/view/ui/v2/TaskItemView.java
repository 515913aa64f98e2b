/*
 * Renders one task row, with a title, a subtitle, a remote icon and a status button, from a
 * BaoxTaskInfo, and acts on taps according to that task's status. setItemView stores the task and
 * styles the button, and click later reads the same stored task, so a row must be bound before it
 * is tapped. A tap on an unfinished task opens a screen chosen by the detail URL or the task type.
 * A tap on a claimable task requests the gift through DataEngine, marks the button as claimed and
 * shows a dialog whose confirm button posts a CommonEvent on the default EventBus.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.AccountRechargeActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.v2.BaseActivity;
import com.talnerex.licaifan.activity.v2.TaskInvestFirst_;
import com.talnerex.licaifan.activity.v2.webview.HTMLStringWebviewActivity_;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity_;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.BaoxGiftInfo;
import com.talnerex.licaifan.bean.vo.BaoxTaskInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.view.ui.DialogBaox;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalBitmap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import com.talnerex.licaifan.network.Api;

@EViewGroup(R.layout.task_baselist)
public class TaskItemView extends LinearLayout {



    @ViewById(R.id.task_baselist_title_tv)
    protected TextView title;

    @ViewById(R.id.task_baselist_button_tv)
    protected TextView bt;

    @ViewById(R.id.task_baselist_subtitle_tv)
    protected TextView subtitle;

    @ViewById(R.id.task_baselist_icon_iv)
    protected ImageView icon;

    Resources resources;

    private FinalBitmap fb;



    private BaoxTaskInfo info;
    /**
     * Used both to start activities and, cast to BaseActivity, to open web views, so those
     * branches need an activity context of that type or the cast throws.
     */
    private Context context;

    public TaskItemView(Context context) {
        super(context);
        this.context = context;
        // One FinalBitmap per row, created from the row's context; it loads the icon URL into the
        // ImageView.
        fb=FinalBitmap.create(context);
    }

    public void setItemView(BaoxTaskInfo info){
        // Kept so that click acts on the task last shown in this row.
        this.info=info;
        title.setText(info.getTitle());
        subtitle.setText(info.getSub_title());
        fb.display(icon,info.getIcon_url());
        // Status arrives as a string, and Integer.valueOf throws on null or non-numeric text.
        // Statuses 1 and 2 get the active shape and a clickable button; 0, 3 and 4 get the checked
        // shape and cannot be clicked. A value outside 0 to 4 leaves the button as the previous
        // bind left it.
        switch(Integer.valueOf(info.getStatus())){
            case 0:
                bt.setText("未开始");
                bt.setBackgroundResource(R.drawable.lcf_button_checked_shape);
                bt.setClickable(false);
                break;
            case 1:
                bt.setText("未完成");
                bt.setBackgroundResource(R.drawable.lcf_button_shape);
                bt.setClickable(true);
                break;
            case 2:
                bt.setText("待领取");
                bt.setBackgroundResource(R.drawable.lcf_button_shape);
                bt.setClickable(true);
                break;
            case 3:
                bt.setText("已领取");
                bt.setBackgroundResource(R.drawable.lcf_button_checked_shape);
                bt.setClickable(false);
                break;
            case 4:
                bt.setText("已结束");
                bt.setBackgroundResource(R.drawable.lcf_button_checked_shape);
                bt.setClickable(false);
                break;
        }
    }

    @Click(2131362755)
    void click(){
        // Only statuses 1 and 2 do anything; every other status falls through with no action.
        switch(Integer.valueOf(info.getStatus())){
            case 1:
                // An empty detail URL means the target is picked by task type: type 1 opens the
                // accountbank web page built on Api.BASE_URL, type 2 the recharge screen, and type
                // 3 TaskInvestFirst_. Any other type does nothing.
                if (info.getDetail_url().equals("")) {
                    switch (Integer.valueOf(info.getTask_type())) {
                        case 1:
                            Bundle bundle = new Bundle();
                            WebBundle webBundle = new WebBundle("银行卡", Api.BASE_URL + "appapi/accountbank");
                            bundle.putSerializable("web_bundle", webBundle);
                            ((BaseActivity) context).openActivity(HTMLStringWebviewActivity_.class, bundle, 0);
                            break;
                        case 2:
                            SharedFragmentActivity.startFragmentActivity(context, AccountRechargeActivity.class, null);
                            break;
                        case 3:
                            Intent intent_invest = new Intent(context, TaskInvestFirst_.class);
                            context.startActivity(intent_invest);
                            break;
                    }
                }else {
                    // A non-empty detail URL is opened directly in WebviewBaseActivity_, passed
                    // under the same "web_bundle" key the bank-card branch uses.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("web_bundle", new WebBundle("任务", info.getDetail_url(), "返回", false, 0));
                    ((BaseActivity)context).openActivity(WebviewBaseActivity_.class,bundle,0);
                }
                break;
            case 2:

                DataEngine engine=new DataEngine();
                // The claim request is keyed by the task id. Nothing in this block changes the
                // button unless the request reaches onSuccess.
                engine.getBaoxTaskGift(context, info.getTask_id(), new SimpleCallbackAdapter<ObjectBean<BaoxGiftInfo>>() {
                    @Override
                    public void onSuccess(final ObjectBean<BaoxGiftInfo> t) {
                        super.onSuccess(t);
                        // Gives the button the same look setItemView gives status 3, so the row
                        // reads as claimed without being bound again.
                        TaskItemView.this.bt.setText("已领取");
                        TaskItemView.this.bt.setBackgroundResource(R.drawable.lcf_button_checked_shape);
                        TaskItemView.this.bt.setClickable(false);
                        showTestLog("--------------success dialog!!!!--------------");
                        final DialogBaox dialog=new DialogBaox(TaskItemView.this.context,R.style.dialog);
                        dialog.setCanceledOnTouchOutside(false);
                        // Title and message come from the gift data in the response, so
                        // t.getData() must be non-null here.
                        dialog.setTitle(t.getData().getTitle());
                        dialog.setContent(t.getData().getMessage());
                        dialog.show();
                        dialog.setOnPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The event is posted only when the user confirms the dialog, not
                                // at the moment the claim succeeds.
                                EventBus.getDefault().post(new CommonEvent(new Message(4002, null)));
                                Log.i("test", "------------  task_finish post ------------");
                            }
                        });
                    }
                });
                break;
        }
    }

}
