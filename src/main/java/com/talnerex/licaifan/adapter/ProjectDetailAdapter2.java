/*
 * Binds a list of ProjectDetail entries into rows of two kinds: an entry with an empty project id
 * becomes a section header whose text comes from its status, and any other entry fills a project
 * card. A card reuses a recycled FrameLayout with the ViewHolder kept in its tag, or inflates a
 * new one and looks up its child views once. Each card is then bound in a fixed series of switches
 * on amount size, status, period unit, gain type and project type, which set texts, colors,
 * backgrounds and which panels show. The resources and the rate formatter built in the constructor
 * are shared by every getView call, as are the progress fields overwritten on each card bind.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.view.ui.CircleProgressBar;
import com.talnerex.licaifan.utils.CommonTools;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 投资中心数据适配器
 *
 */
public class ProjectDetailAdapter2 extends BaseAdapter {
    
    private LayoutInflater inflater;
    private Context context;
    private List<ProjectDetail> data;
    /**
     * Points at the progress bar of the card most recently bound; it is reassigned on every card
     * bind and carries nothing from one row to the next.
     */
    private CircleProgressBar ProgressBar;

    Resources resources;
    /**
     * Shared "#0.##" formatter for the rate texts: at most two decimals, trailing zeros dropped
     * and half-even rounding, so 8.0 shows as "8" and 8.125 as "8.12".
     */
    private DecimalFormat df;
    private String set_publish_time;
    private int  progress = 0;
    /**
     * Whole-percent progress of the last card bound; written just before the bar is updated and
     * read only right after.
     */
    private int pro ;

    /**
     * 数组适配器的构造函数
     */
    public ProjectDetailAdapter2(Context context, List<ProjectDetail> data) {

        this.context = context;
        this.data = data;
        // Resources are fetched once here and reused for every string, color and drawable lookup
        // in getView.
        resources = this.context.getResources();
        inflater = LayoutInflater.from(context);
        // getView applies this to (apr − subsidy_apr) × 100 for the base rate and to subsidy_apr ×
        // 100 for the bonus, so apr 0.1 with subsidy 0.02 shows "8" and "+2"; the bonus text stays
        // empty when the subsidy is exactly 0.
        df = new DecimalFormat("#0.##");
    }
    
    @Override
    public int getCount() {
        
        // Section markers and projects come from the same list, so both count as rows.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        
        // The position doubles as the id, so ids follow list order rather than the project.
        return position;
    }
    /**
     * 获取元素
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProjectDetail entity = data.get(position);
        View view;
        ViewHolder holder;
        // An entry without a project id is a section marker: its header view is inflated on every
        // call, never gets a ViewHolder and never uses convertView.
        if (TextUtils.isEmpty(entity.getProject_id())) {
            view = View.inflate(context, R.layout.project_list_section, null);
            TextView section = (TextView) view.findViewById(R.id.project_list_section_id_tv);


            // Header text follows the marker's status 0 to 3, and status 1 uses a different string
            // from the card's status label; any other status leaves the layout's own text.
            switch (entity.getStatus()) {
                case 0:// 即将上线
                    section.setText(resources.getText(R.string.lcf_project_status_jjsx));
                    break;
                case 1:// 招标中
                    section.setText(resources.getText(R.string.lcf_project_status_zzrz));
                    break;
                case 2:// 融资完成
                    section.setText(resources.getText(R.string.lcf_project_status_rzwc));
                    break;
                case 3:// 还款完成
                    section.setText(resources.getText(R.string.lcf_project_status_hkwc));
                    break;
            }
            

        } else {
            // A recycled view is reused with its tagged holder only when it is a FrameLayout;
            // otherwise a new card is inflated below.
            if (convertView!= null && convertView instanceof FrameLayout) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
    
            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.project_list_fragment_baselist2, null);
                // These visibility changes run only when the card is inflated, so they hold for
                // every later reuse of it.
                view.findViewById(R.id.project_list_project_status).setVisibility(View.VISIBLE);
                view.findViewById(R.id.project_list_transfer_status_bt).setVisibility(View.GONE);
                
                //投资类型
                view.findViewById(R.id.project_list_fragment_gaintype)
                .setVisibility(View.VISIBLE);
                holder.name = (TextView)view.findViewById(R.id.project_list_fragment_name);
                holder.status = (TextView)view.findViewById(R.id.project_list_fragment_status); 
                holder.apr = (TextView)view.findViewById(R.id.project_list_fragment_apr);
                holder.subApr = (TextView)view.findViewById(R.id.project_list_fragment_sub_apr);
                holder.persent = (TextView)view.findViewById(R.id.project_list_fragment_percent);
                holder.period = (TextView)view.findViewById(R.id.project_list_fragment_period);
                holder.period_unit = (TextView)view.findViewById(R.id.project_list_fragment_period_unit);
                holder.amount = (TextView)view.findViewById(R.id.project_list_fragment_amount);
                holder.publish_time = (TextView)view.findViewById(R.id.project_list_fragment_publish_time);
                holder.amount_unit = (TextView)view.findViewById(R.id.project_list_fragment_amount_unit);
                holder.gaintype = (ImageView)view.findViewById(R.id.project_list_fragment_gaintype);
                holder.vouch_name = (TextView)view.findViewById(R.id.project_list_fragment_vouch_name);
                holder.progress = (TextView)view.findViewById(R.id.project_list_fragment_progress);
                holder.type = (ImageView)view.findViewById(R.id.project_list_fragment_type);
                holder.pay_status = (TextView)view.findViewById(R.id.project_list_fragment_pay_status);
                holder.mCircleProgressBar = (CircleProgressBar)view.findViewById(R.id.project_list_ProgressBar2);
                holder.progress_persent = (TextView)view.findViewById(R.id.project_list_fragment_progress_persent);
                holder.fengge = view.findViewById(R.id.project_list_fenge);
                holder.ll = (LinearLayout)view.findViewById(R.id.project_list_ll);
                holder.unsucc_rl = (RelativeLayout)view.findViewById(R.id.project_list_fragment_status_rl);
                holder.succ_rl = (RelativeLayout)view.findViewById(R.id.project_list_fragment_statussuccess_rl);
                holder.succ_tv = (TextView)view.findViewById(R.id.project_list_fragment_statussuccess_tv);
                holder.jjks_ll = (LinearLayout)view.findViewById(R.id.project_list_fragment_status_jjks_ll);
                holder.jjks_tv = (TextView)view.findViewById(R.id.project_list_fragment_status_jjks_tv);
                holder.time_icon = (ImageView)view.findViewById(R.id.project_list_fragment_timeicon);
                holder.iv = (ImageView)view.findViewById(R.id.project_list_circle_point_img2);
                holder.tv1 = (TextView)view.findViewById(R.id.homepage_tv1_tv);
                holder.tv2 = (TextView)view.findViewById(R.id.homepage_tv2_tv);
                holder.tv3 = (TextView)view.findViewById(R.id.homepage_tv3_tv);

                // Storing the holder in the tag lets a later call that passes this view back as
                // convertView skip all the lookups above.
                view.setTag(holder);
            }
            
     // 项目名称
            holder.name.setText(entity.getName());
            // 基础利率
            holder.apr.setText(df.format((entity.getApr()-entity.getSubsidy_apr()) * 100));
            // 奖励利率
            holder.subApr.setText(entity.getSubsidy_apr() ==0 ? "" : "+" +df.format((entity.getSubsidy_apr()) * 100));
            // 融资期限
            holder.period.setText(String.valueOf(entity.getPeriod()));
            // 项目担保机构
            holder.vouch_name.setText(entity.getVouch_name());

            // The label takes the same whole percent as the bar below.
            holder.progress.setText(String.valueOf(CommonTools.wholePercent(entity.getProgress())));
            // The three caption labels are reset on every bind; their colors are set later by
            // status.
            holder.tv1.setText(resources.getText(R.string.lcf_nianhuashouyi));
            holder.tv2.setText(resources.getText(R.string.lcf_rongzijine));
            holder.tv3.setText(resources.getText(R.string.lcf_rongziqixian));
            //自定义进度条
            pro  = CommonTools.wholePercent(entity.getProgress());
            // The shared field is pointed at this card's bar, which then receives the same whole
            // percent twice: through setProgressView together with this card's indicator image,
            // and through setProgress.
            ProgressBar = holder.mCircleProgressBar;
            ProgressBar.setProgressView(pro,holder.iv);
            ProgressBar.setProgress(pro); // 初始进度值
            
            //项目融资金额
            double amount = entity.getAmount();
            // Picks the amount format through ChechAmount: 8500 gives case 0 and "8500" yuan,
            // 25000 gives case 1 and "2.5" wan, 30000 gives case 2 and "3" wan; a NaN amount
            // returns -1, which no case handles, so a recycled card keeps its old amount text.
            switch (ChechAmount(amount)) {
            case 0:
                DecimalFormat df_0 = new DecimalFormat("##");
                holder.amount.setText(df_0.format(amount));
                holder.amount_unit.setText(resources.getText(R.string.lcf_yuan));
                break;
            case 1:
                // One decimal with half-even rounding, so 12500 shows as "1.2" and 12600 as "1.3".
                DecimalFormat df_1 = new DecimalFormat("##0.0");
                holder.amount.setText(df_1.format(amount/10000));
                holder.amount_unit.setText(resources.getText(R.string.lcf_wan));
                break;
            case 2:
                // Reached only for exact multiples of 10000, so the division leaves no fraction to
                // drop.
                DecimalFormat df_2 = new DecimalFormat("##");
                holder.amount.setText(df_2.format(amount/10000));
                holder.amount_unit.setText(resources.getText(R.string.lcf_wan));
                break;
        }
            
            // 项目状态
            switch (entity.getStatus()) {
            // Sets the status label and the action text per status; statuses 1 and 2 share the
            // same action text. A status outside 0–3 sets nothing here or in the two switches
            // after, so a recycled card keeps its earlier values.
            case 0:// 即将上线
                holder.status.setText(resources.getText(R.string.lcf_project_status_jjsx));
                holder.pay_status.setText(resources.getText(R.string.lcf_project_status_begin));
                break;
            case 1:// 招标中
                holder.status.setText(resources.getText(R.string.lcf_project_status_rzz));
                holder.pay_status.setText(resources.getText(R.string.lcf_project_status_pay));
                break;
            case 2:// 融资完成
                holder.status.setText(resources.getText(R.string.lcf_project_status_rzwc));
                holder.pay_status.setText(resources.getText(R.string.lcf_project_status_pay));
                break;
            case 3:// 还款完成
                holder.status.setText(resources.getText(R.string.lcf_project_status_hkwc));
            	holder.pay_status.setText(resources.getText(R.string.project_list_success));
                break;
            }
            
            
            // 各状态下的字体颜色
            switch (entity.getStatus()) {
                // Statuses 0 and 1 use white values with 90%-alpha white captions; 2 and 3 use the
                // lcf_touzijine value color with deep gray captions and a gray divider.
                case 0:// 即将上线
                case 1:// 招标中
                    holder.apr.setTextColor(resources.getColor(R.color.lcf_white));
                    holder.subApr.setTextColor(resources.getColor(R.color.lcf_white));
                    holder.persent.setTextColor(resources.getColor(R.color.lcf_white));
                    holder.amount.setTextColor(resources.getColor(R.color.lcf_white));
                    holder.amount_unit.setTextColor(resources.getColor(R.color.lcf_white));
                    holder.period.setTextColor(resources.getColor(R.color.lcf_white));
                    holder.period_unit.setTextColor(resources.getColor(R.color.lcf_white));
                    holder.vouch_name.setTextColor(resources.getColor(R.color.lcf_white));
                    holder.period_unit.setTextColor(resources.getColor(R.color.lcf_white));
                    holder.progress.setTextColor(resources.getColor(R.color.lcf_white));
                    holder.progress_persent.setTextColor(resources.getColor(R.color.lcf_white));

                    holder.tv1.setTextColor(resources.getColor(R.color.lcf_white_90alpha));
                    holder.tv2.setTextColor(resources.getColor(R.color.lcf_white_90alpha));
                    holder.tv3.setTextColor(resources.getColor(R.color.lcf_white_90alpha));
                    holder.status.setTextColor(resources.getColor(R.color.lcf_white_90alpha));
                    holder.pay_status.setTextColor(resources.getColor(R.color.lcf_white_90alpha));
                    // This second color for vouch_name replaces the one set a few lines above, so
                    // the 90%-alpha color is the one that stays.
                    holder.vouch_name.setTextColor(resources.getColor(R.color.lcf_white_90alpha));
                    holder.publish_time.setTextColor(resources.getColor(R.color.lcf_white_90alpha));
                    // The divider is a plain view, so it takes a background color rather than a
                    // text color.
                    holder.fengge.setBackgroundColor(resources.getColor(R.color.lcf_white_70alpha));
                    
                    break;
                case 2:// 融资完成
                case 3:// 还款完成
                    holder.apr.setTextColor(resources.getColor(R.color.lcf_touzijine));
                    holder.subApr.setTextColor(resources.getColor(R.color.lcf_touzijine));
                    holder.persent.setTextColor(resources.getColor(R.color.lcf_touzijine));
                    holder.amount.setTextColor(resources.getColor(R.color.lcf_touzijine));
                    holder.amount_unit.setTextColor(resources.getColor(R.color.lcf_touzijine));
                    holder.period.setTextColor(resources.getColor(R.color.lcf_touzijine));
                    holder.period_unit.setTextColor(resources.getColor(R.color.lcf_touzijine));
                    holder.vouch_name.setTextColor(resources.getColor(R.color.lcf_touzijine));
                    holder.period_unit.setTextColor(resources.getColor(R.color.lcf_touzijine));
                    holder.progress.setTextColor(resources.getColor(R.color.lcf_touzijine));
                    holder.progress_persent.setTextColor(resources.getColor(R.color.lcf_touzijine));
                    
                    holder.tv1.setTextColor(resources.getColor(R.color.lcf_deepgray_90alpha));
                    holder.tv2.setTextColor(resources.getColor(R.color.lcf_deepgray_90alpha));
                    holder.tv3.setTextColor(resources.getColor(R.color.lcf_deepgray_90alpha));
                    holder.status.setTextColor(resources.getColor(R.color.lcf_deepgray_90alpha));
                    holder.pay_status.setTextColor(resources.getColor(R.color.lcf_deepgray_90alpha));
                    holder.vouch_name.setTextColor(resources.getColor(R.color.lcf_deepgray_90alpha));
                    holder.publish_time.setTextColor(resources.getColor(R.color.lcf_deepgray_90alpha));
                    // Same role as the divider color in the branch above, with the gray line color
                    // instead.
                    holder.fengge.setBackgroundColor(resources.getColor(R.color.lcf_grayline));
                    break;
        }
            
            
            // Keeps the entry's publish time in a field shared across binds; the time shown on the
            // card comes from time_end instead.
            set_publish_time = entity.getPublish_time();
            

            
         // 项目状态 
                switch (entity.getStatus()) {
                // Statuses 0 and 1 both show unsucc_rl and hide succ_rl; they differ in the
                // background and in whether jjks_ll with the status label or jjks_tv is visible.
                case 0:// 即将上线
                    holder.publish_time.setVisibility(View.VISIBLE);
                    holder.ll.setBackgroundDrawable(resources.getDrawable(R.drawable.home_project_begin_bg_));
                    holder.time_icon.setImageDrawable(resources.getDrawable(R.drawable.home_project_timeicon));
                    holder.succ_rl.setVisibility(View.GONE);
                    holder.unsucc_rl.setVisibility(View.VISIBLE);
                    holder.jjks_ll.setVisibility(View.GONE);
                    holder.status.setVisibility(View.GONE);
                    holder.jjks_tv.setVisibility(View.VISIBLE);
                    holder.publish_time.setText(entity.getTime_end());//显示结束时间

                    break;

                case 1:// 招标中
                    holder.publish_time.setVisibility(View.VISIBLE);
                    holder.ll.setBackgroundDrawable(resources.getDrawable(R.drawable.home_project_invest_bg_));
                    holder.time_icon.setImageDrawable(resources.getDrawable(R.drawable.home_project_timeicon));
                    holder.succ_rl.setVisibility(View.GONE);
                    holder.unsucc_rl.setVisibility(View.VISIBLE);
                    holder.jjks_ll.setVisibility(View.VISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.jjks_tv.setVisibility(View.GONE);
                    holder.publish_time.setText(entity.getTime_end());//显示结束时间

                    break;

                // Statuses 2 and 3 switch to the success panel and set its caption; they leave
                // jjks_ll, jjks_tv and status visibility as the last binding set them.
                case 2:// 融资完成
                	holder.publish_time.setVisibility(View.VISIBLE);
                    holder.ll.setBackgroundDrawable(resources.getDrawable(R.drawable.home_project_success_bg_));
                    holder.time_icon.setImageDrawable(resources.getDrawable(R.drawable.home_project_successtimeicon));
                    holder.succ_rl.setVisibility(View.VISIBLE);
                    holder.unsucc_rl.setVisibility(View.GONE);
                    holder.succ_tv.setText(resources.getText(R.string.project_list_rzme));
                    holder.publish_time.setText(entity.getTime_end());//显示结束时间
                    
                    break;
                    
                case 3:// 还款完成
                    // Only status 3 hides the time row, and every other status makes it visible
                    // again, which recycled cards depend on.
                    holder.publish_time.setVisibility(View.GONE);
                    holder.ll.setBackgroundDrawable(resources.getDrawable(R.drawable.home_project_success_bg_));
                    holder.time_icon.setImageDrawable(resources.getDrawable(R.drawable.home_project_successtimeicon));
                    holder.succ_rl.setVisibility(View.VISIBLE);
                    holder.unsucc_rl.setVisibility(View.GONE);
                    holder.succ_tv.setText(resources.getText(R.string.project_list_hkwc));
                    holder.publish_time.setText("");//隐藏时间

                    break;
                }
                
            
            
            // 融资期限单位
            switch (Integer.valueOf(entity.getPeriod_unit())) {
            // Period unit 1 shows months and 2 shows days; any other value leaves the label as the
            // last binding set it.
            case 1:// 个月
                holder.period_unit.setText(resources.getText(R.string.lcf_geyue));
                break;
            case 2:// 天
                holder.period_unit.setText(resources.getText(R.string.time_day));
                break;
            }
            
            // 收益方式 1=利息＋本金，一次性还本；2=等额本息
            switch (entity.getGaintype()) {
            // Gain type 1 (interest then principal) and 2 (equal installments) each pick an icon;
            // other values keep the previous icon.
            case 1:// 利息＋本金
                holder.gaintype.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_interestthanprincipal));
                break;
            case 2:// 等额本息
                holder.gaintype.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_equalinterest));
                break;
            }
            // 1=担保；2=消费金融；3=融资租赁；4= 企业贷款
            switch (entity.getType()) {
            // Project types 1 to 4 each map to one icon; other values keep the previous icon.
            case 1:// 担保
                holder.type.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_guarantee_project));
                break;
            case 2:// 消费金融
                holder.type.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_consumer_finance));
                break;
            case 3:// 融资租赁
                holder.type.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_financaillease));
                break;
            case 4: // 企业贷款
                holder.type.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_business_loan));
                break;
        }


            // The row root gets a plain white background on every bind; the status backgrounds
            // above go on the inner ll layout.
            view.setBackgroundResource(R.color.lcf_white);
        }
        
        
        // Either the freshly inflated section header or the bound card.
        return view;
    }
    /**
     * 判断金额大小
     */
    private int ChechAmount(double amount){
    	// Returns 0 below 10000 (negatives included), 1 for 10000 or more with a remainder, and 2
    	// for exact multiples of 10000; -1 remains only for NaN, since every comparison with NaN
    	// is false.
    	int amountcase = -1;
		double amount_wan = amount/10000.0;
		if(amount_wan<1.0) {// [0,10000)
			amountcase = 0;
		} 
		if(amount_wan >= 1.0) {// [10000,正无穷)
			// The remainder test uses the raw amount, so 10000.5 leaves 0.5 and goes to case 1.
			if ((amount%10000.0)!= 0.0) {// 非整数
				amountcase = 1;
			} else { // 整数
				amountcase = 2;
			}
		}
		return amountcase;
    }  
    
    /**
     * Returns the text before the first space, e.g. "yyyy-mm-dd" from "yyyy-mm-dd hh:mm:ss", and
     * "" for null or empty input; the loop stores s[0] on every pass, so its count does not change
     * the result.
     */
    private String ChechTime(String time){
    	if (time == null || time == ""){
    	time = "";
    	}else{
    	String s []=	time.split(" ");
    	for (int i = 0;i<s.length;i++){
    		time = s[0];//表示yyyy-mm-dd
    		}
    	}
		return time; 	
		
    }
    
    /**
     * Turns "yyyy-mm-dd hh:mm:ss" into "mm-dd hh:mm" by splitting on the space, then the date on
     * '-' and the time on ':'; null returns "". The input needs a space, at least three date
     * fields and two time fields, or an index read throws ArrayIndexOutOfBoundsException.
     */
    private String ChechBeginTime(String time){
    	
    	StringBuffer sb = new StringBuffer();
    	String month = "";
    	String day = "";
    	String hour = "";
    	String minute = "";
    	if (time == null || time == ""){
    	time = "";
    	}else{
    	String s []=	time.split(" ");
    	for (int i = 0;i<s.length;i++){
    		String time1 = s[0];//表示yyyy-mm-dd
    		String time2 = s[1];//表示hh:mm:ss
    		if (time != null && time1 != ""){
    	    	String s1 []=	time1.split("-");
    	    	for(int j = 0;j<s1.length;j++){
    	    		month = s1[1];
    	    		day = s1[2];
    	    	  }
    			 }
    		if (time != null && time2 != ""){
    	    	String s2 []=	time2.split(":");
    	    	for(int j = 0;j<s2.length;j++){
    	    		hour = s2[0];
    	    		minute = s2[1];
    	    	  }
    			 }
    		}
    	 	// The pieces join as month-day hour:minute, dropping the year and the seconds.
    	 	sb.append(month);
    	    sb.append("-");
    	    sb.append(day);
    	    sb.append(" ");
    	    sb.append(hour);
    	    sb.append(":");
    	    sb.append(minute);
    	    return sb.toString(); 
    	}
		// Reached only through the first branch, where no time was split.
		return "";
 	
    }

    /** 界面元素的类 */
    static class ViewHolder {
        /**
         * Each field holds one child view found once at inflate time, so binding a recycled card
         * needs no further lookups.
         */
        private TextView name;
        private  ImageView type;
        private TextView status;
        private TextView vouch_name;
        private TextView apr;
        private TextView subApr;
        private TextView period;
        private TextView period_unit;
        private TextView amount;
        private TextView publish_time;
        private TextView amount_unit;
        private ImageView gaintype;
        private TextView persent;
        private TextView progress;
        private TextView pay_status;
        private CircleProgressBar mCircleProgressBar ;
        private TextView progress_persent;
        private View fengge;
        private LinearLayout ll ;
        private RelativeLayout unsucc_rl;
        private RelativeLayout succ_rl;
        private TextView succ_tv;
        private LinearLayout jjks_ll;
        private TextView jjks_tv;
        private ImageView time_icon;
        private ImageView iv;
        /**
         * Caption labels for the rate, amount and period; text is set on each bind and color
         * follows the status.
         */
        private TextView tv1,tv2,tv3;
    }
}
