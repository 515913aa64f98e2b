/*
 * Shows a two-page summary in a ViewSwitcher. One page holds yesterday's income, balance and total
 * paid; the other splits holdings into cash, Huolifan, outstanding capital and outstanding
 * interest, with amounts, percentages and a ring chart. init prepares the animations and number
 * format before the views exist, and initView selects page 0 once they are bound.
 * setUpMineSwitcherView turns the four amounts into percentage shares and calls startRing.
 * startRing runs a background task that grows the ring one segment at a time. The four percent
 * fields are written by setUpMineSwitcherView and read by that task. isDisplay keeps the replay to
 * one task at a time.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserInfo;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 我的主界面的viewSwitcher
 */
@EViewGroup(R.layout.v2_mine_switcher_view)
public class MineSwitcherView extends RelativeLayout{
    public MineSwitcherView(Context context) {
        super(context);
    }
    
    /**
     * goRight pairs the right-in and left-out animations; goLeft pairs the two left/right platform
     * animations. All four are loaded once in init.
     */
    private Animation slide_in_left; 
    private Animation slide_out_right;
    private Animation slide_in_right;
    private Animation slide_out_left;
    /**
     * Pattern "#0.0" gives one decimal place with at least one integer digit, e.g. 33.333 ->
     * "33.3" and 0.25 -> "0.3".
     */
    private DecimalFormat format;
    @ViewById(R.id.switcher)
    protected ViewSwitcher switcher;
    
    @ViewById(R.id.tv_yesterday_income)
    protected TextView yesterday_income;
    @ViewById(R.id.tv_balance)
    protected TextView balance;
    @ViewById(R.id.tv_all_paid)
    protected TextView all_paid;
    @ViewById(R.id.circle_view)
    protected MineCircleView circle_view;
    
    @ViewById(R.id.cash_amount)
    protected TextView cash_amount;
    
    @ViewById(R.id.hlf_amount)
    protected TextView hlf_amount;
    
    @ViewById(R.id.capital_amount)
    protected TextView capital_amount;
    
    @ViewById(R.id.interest_amount)
    protected TextView interest_amount;
    @ViewById(R.id.cash_percent)
    protected TextView cash_percent;
    @ViewById(R.id.hlf_percent)
    protected TextView hlf_percent;
    @ViewById(R.id.capital_percent)
    protected TextView capital_percent;
    @ViewById(R.id.interest_percent)
    protected TextView interest_percent;
    /**
     * Start as four equal quarters. The ring uses these if it is played before
     * setUpMineSwitcherView has computed shares from a nonzero total.
     */
    private float orangePercent = 25F;
    private float greenPercent = 25F;
    private float redPercent = 25F;
    private float yellowPercent = 25F;
    /**
     * Runs inside the subclass constructor, before inflation, so it may only prepare non-view
     * state.
     */
    @AfterInject
    void init(){
        format  = new DecimalFormat("#0.0");
        slide_in_left = AnimationUtils
                .loadAnimation(getContext(), android.R.anim.slide_in_left);
        slide_out_right = AnimationUtils
                .loadAnimation(getContext(), android.R.anim.slide_out_right);
        slide_in_right = AnimationUtils
                .loadAnimation(getContext(), R.anim.v2_slide_in_right);
        slide_out_left = AnimationUtils
                .loadAnimation(getContext(), R.anim.v2_slide_out_left);
    }
    
    /**
     * Runs at the end of view binding, when switcher is no longer null.
     */
    @AfterViews
    void initView(){
        switcher.setDisplayedChild(0);
    }
    
    /**
     * 显示右边列表
     */
    @Click(R.id.go_right)
    void goRight(View v) {
       // showNext wraps around in ViewAnimator, so on the last page it returns to page 0. The ring
       // replays on either move.
       switcher.setInAnimation(slide_in_right);
       switcher.setOutAnimation(slide_out_left);
       // Every move to the next page replays the ring from zero unless an animation is
       // already running.
       switcher.showNext();
       //显示图标
       startRing();
    }
    
    /**
     * 显示左边图标
     */
    @Click(R.id.go_left)
    void goLeft(View v) {
        // Moving back only slides the pages; it does not replay the ring.
        switcher.setInAnimation(slide_in_left);
        switcher.setOutAnimation(slide_out_right);
        switcher.showPrevious();
    }
    /**
     * 测试用
     */
    @Click(R.id.ll_list)
    void test(View v){
    }
    
    /**
     * startRing sets this before it starts a CircleViewTask, and the task clears it when it ends,
     * so no second ring thread starts while one runs.
     */
    private volatile boolean isDisplay = false;

    /**
     * Replays the ring from zero unless an animation is already running.
     */
    private void startRing(){
        if(!isDisplay){
            isDisplay = true;
            new Thread(new CircleViewTask()).start();
        }
    }

    /**
     * Runs on its own thread and calls circle_view.setPercent from there, once every 20 ms.
     */
    private class CircleViewTask implements Runnable {
        
    
        @Override
        public void run() {
            // Each counter grows one unit per tick, and segments fill in order: orange, green,
            // red, yellow. Earlier segments are held at their full share while the next one grows.
            // Example with 50/30/20/0: orange 0..50 (51 ticks), green 0..30 (31), red 0..20 (21),
            // yellow 0..0 (1). That is 104 ticks, about 2.1 s, before the loop breaks. An int
            // counter against a float share such as 33.3 stops at 33, and the next segment's calls
            // then use the full 33.3.
            int count1 = 0;
            int count2 = 0;
            int count3 = 0;
            int count4 = 0;
            while(true){
                SystemClock.sleep(20);
                if(count1 <= orangePercent){
                   circle_view.setPercent(count1, 0,0, 0);
                   count1++;
                }else if(count2 <= greenPercent){
                    circle_view.setPercent(orangePercent, count2, 0, 0);
                    count2++;
                }else if(count3 <= redPercent){
                    circle_view.setPercent(orangePercent, greenPercent, count3, 0);
                    count3++;
                }else if(count4 <= yellowPercent){
                    circle_view.setPercent(orangePercent, greenPercent, redPercent, count4);
                    count4++;
                }else{
                    break;
                }
            }
            // Clears the guard so the next startRing call can start a new task.
            isDisplay = false;
        }
        
    }
    
    /**
     * 我的主界面的switcherView
     * @param info
     */
    public void setUpMineSwitcherView(UserInfo info){
        // These strings go onto the labels unchanged and are parsed below. Double.parseDouble
        // throws on null or non-numeric text, so all four amounts must be numeric strings.
        String yesterday_interest = info.getYesterday_interest();
        String balanceStr = info.getBalance();
        String paid_interest = info.getPaid_interest();
        String huolifan_amount = info.getHuolifan_amount();
        String unpaid_capital = info.getUnpaid_capital();
        String unpaid_interest = info.getUnpaid_interest();
        yesterday_income.setText(yesterday_interest);
        balance.setText(balanceStr);
        all_paid.setText(paid_interest);
        
        cash_amount.setText(balanceStr + "元");
        hlf_amount.setText(huolifan_amount + "元");
        capital_amount.setText(unpaid_capital + "元");
        interest_amount.setText(unpaid_interest + "元");
        //可用金额
        double dBalance = Double.parseDouble(balanceStr);
        //获利返金额
        double dHlf = Double.parseDouble(huolifan_amount);
        //在投本金
        double dCapital = Double.parseDouble(unpaid_capital);
        //在投利息
        double dInterest = Double.parseDouble(unpaid_interest);
        //总和
        double all = dBalance + dHlf + dCapital + dInterest;
        
        //获取百分比
        if(all != 0){
            // Each share is its amount over the total, times 100. Example: balance 100, Huolifan
            // 0, capital 300, interest 100 give a total of 500, so the shares are 20, 0, 60 and
            // 20, shown as "20.0%", "0.0%", "60.0%" and "20.0%".
            orangePercent = (float) ((dBalance/all) * 100);
            greenPercent = (float) ((dHlf/all) * 100);
            redPercent = (float) ((dCapital/all) * 100);
            yellowPercent = (float) ((dInterest/all) * 100);
            
            cash_percent.setText(format.format(orangePercent) + "%");
            hlf_percent.setText(format.format(greenPercent) + "%");
            capital_percent.setText(format.format(redPercent) + "%");
            interest_percent.setText(format.format(yellowPercent) + "%");
        }else{
            // With a zero total every label reads "0%" with no decimal, and the percent fields
            // keep whatever values they already held.
            cash_percent.setText(0+ "%");
            hlf_percent.setText(0 + "%");
            capital_percent.setText(0 + "%");
            interest_percent.setText(0 + "%");
        }
       
        
        //加载动画圈
        startRing();
    }
}
