/*
 * Displays one record row in the trade-record list for investments and transfers. renderItemView
 * fills the icon (loaded from a URL through afinal's FinalBitmap), the project name and three
 * amounts. It shows a transfer badge when istransfer is "1" and colours the amounts by status. The
 * subclass MineProjectInvestLogItemView_ inflates the layout and fills the @ViewById fields, so
 * renderItemView must be called on an instance obtained from its build method.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserInvestLog;

import net.tsz.afinal.FinalBitmap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 交易记录模块下  投资和转让列表的itemView样式
 */
@EViewGroup(R.layout.mine_project_baselist)
public class MineProjectInvestLogItemView extends FrameLayout{

    /**************************** 标题和金额控件 ************************************************/ 
    // 一排的标题
    @ViewById
    protected TextView project_list_fragment_name;
    
    // 标题图标
    @ViewById
    protected ImageView project_list_fragment_name_iv;
    
    // 投资金额
    @ViewById
    protected TextView mine_project_base_tzje_tv;
    
    // 已收金额
    @ViewById
    protected TextView mine_project_base_ysje_tv;
  
    // 待收金额
    @ViewById
    protected TextView mine_project_base_dsje_tv;
    
    // 债权转让标识
    @ViewById
    protected ImageView imageView;
    
    /**
     * Keeps the record and list position from the most recent renderItemView call.
     */
    private UserInvestLog info;
    
    private int position;
    
    /**
     * Replaced with a new FinalBitmap on every render rather than created once.
     */
    private FinalBitmap fb;
    
    private Context context;
    
    /**
     * Cached from the constructor context and used for the badge drawable and the amount colours.
     */
    private Resources resources;
    public MineProjectInvestLogItemView(Context context) {
        super(context);
        this.context = context;
        this.resources = context.getResources();
    }

    /**
     * 初始化ItemView
     */
    public void renderItemView(UserInvestLog info,int position) {
        this.info = info;
        this.position = position;  
        
        // Creates a fresh loader each time, then display loads the icon URL into the title image
        // view.
        fb = FinalBitmap.create(context);
        //设置图标       
        fb.display(project_list_fragment_name_iv, info.getIcon_url()); 
        
        //名称
        project_list_fragment_name.setText(info.getProject_name()); 
        
        //投资金额
        mine_project_base_tzje_tv.setText(info.getInvest_amount());
        //已收金额
        mine_project_base_ysje_tv.setText(info.getPaid_gain());
        //待收金额
        mine_project_base_dsje_tv.setText(info.getWait_gain());
        
        //判断是否是可转让项目
        if(info.getIstransfer().equals("1")){
            // Both branches set visibility explicitly, so a view rendered twice never keeps the
            // badge state of an earlier record. GONE also frees the badge's space.
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(resources.getDrawable(R.drawable.icon_transfer_zqzr));
        }else{
            imageView.setVisibility(View.GONE);
        }
        
        
        // Only status 1 colours all three amounts red. Any other value, for example 0 or 2, turns
        // them deep gray.
        if (info.getStatus() == 1) {
            mine_project_base_tzje_tv.setTextColor(resources.getColor(R.color.lcf_huolifan_red));
            mine_project_base_ysje_tv.setTextColor(resources.getColor(R.color.lcf_huolifan_red));
            mine_project_base_dsje_tv.setTextColor(resources.getColor(R.color.lcf_huolifan_red));
        }else{
            mine_project_base_tzje_tv.setTextColor(resources.getColor(R.color.lcf_deepgray));
            mine_project_base_ysje_tv.setTextColor(resources.getColor(R.color.lcf_deepgray));
            mine_project_base_dsje_tv.setTextColor(resources.getColor(R.color.lcf_deepgray));
        }
    }

}
