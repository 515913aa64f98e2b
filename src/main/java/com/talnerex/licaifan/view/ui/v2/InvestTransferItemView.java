/*
 * Binds one UserTransferLog record into a list row. It loads the icon from a URL, shows the
 * project name and three amount strings, and picks the badge image and the amount text color from
 * the record's integer status. Every status branch, including the default, sets the badge
 * visibility and all three amount colors. So a reused row does not keep the previous record's
 * look, apart from the badge image itself, which is only replaced when it is shown.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserTransferLog;

import net.tsz.afinal.FinalBitmap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.mine_transfer_baselist)
public class InvestTransferItemView extends RelativeLayout {
    /**
     * The image loader is replaced with a new instance on every renderItemView call.
     */
    private FinalBitmap fb;
    @ViewById
    protected ImageView mine_transfer_name_iv, imageView;
    @ViewById
    protected TextView mine_transfer_base_tzje_tv, mine_transfer_base_ysje_tv, mine_transfer_base_dsje_tv, mine_transfer_fragment_name;
    Resources resources;
    private Context context;

    public InvestTransferItemView(Context context) {
        super(context);
        this.context = context;
        resources = context.getResources();
    }

    public void renderItemView(UserTransferLog info) {
        fb = FinalBitmap.create(context);
        // The icon is fetched from the record's URL through FinalBitmap and displayed in
        // mine_transfer_name_iv.
        fb.display(mine_transfer_name_iv, info.getIcon_url());
        mine_transfer_fragment_name.setText(info.getProject_name());
        // The amounts are shown exactly as the record's strings, with no number formatting
        // applied.
        mine_transfer_base_tzje_tv.setText(info.getAmount());
        mine_transfer_base_ysje_tv.setText(info.getPaid_amount());
        mine_transfer_base_dsje_tv.setText(info.getWait_amount());
        // Statuses 1 and 2 show a badge image, while 3, 4 and any other value hide it. Statuses 1,
        // 3 and any other value color the amounts red, and 2 and 4 color them deep gray.
        switch (info.getStatus()) {
            case 1:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(resources.getDrawable(R.drawable.icon_transfer_rgz));
                mine_transfer_base_tzje_tv.setTextColor(resources.getColor(R.color.lcf_huolifan_red));
                mine_transfer_base_ysje_tv.setTextColor(resources.getColor(R.color.lcf_huolifan_red));
                mine_transfer_base_dsje_tv.setTextColor(resources.getColor(R.color.lcf_huolifan_red));
                break;
            case 2:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(resources.getDrawable(R.drawable.icon_transfer_rgsb));
                mine_transfer_base_tzje_tv.setTextColor(resources.getColor(R.color.lcf_deepgray));
                mine_transfer_base_ysje_tv.setTextColor(resources.getColor(R.color.lcf_deepgray));
                mine_transfer_base_dsje_tv.setTextColor(resources.getColor(R.color.lcf_deepgray));
                break;
            case 3:
                imageView.setVisibility(View.GONE);
                mine_transfer_base_tzje_tv.setTextColor(resources.getColor(R.color.lcf_huolifan_red));
                mine_transfer_base_ysje_tv.setTextColor(resources.getColor(R.color.lcf_huolifan_red));
                mine_transfer_base_dsje_tv.setTextColor(resources.getColor(R.color.lcf_huolifan_red));
                break;
            case 4:
                imageView.setVisibility(View.GONE);
                mine_transfer_base_tzje_tv.setTextColor(resources.getColor(R.color.lcf_deepgray));
                mine_transfer_base_ysje_tv.setTextColor(resources.getColor(R.color.lcf_deepgray));
                mine_transfer_base_dsje_tv.setTextColor(resources.getColor(R.color.lcf_deepgray));
                break;
            // Any unlisted status gets the same look as status 3: no badge and red amounts.
            default:
                imageView.setVisibility(View.GONE);
                mine_transfer_base_tzje_tv.setTextColor(resources.getColor(R.color.lcf_huolifan_red));
                mine_transfer_base_ysje_tv.setTextColor(resources.getColor(R.color.lcf_huolifan_red));
                mine_transfer_base_dsje_tv.setTextColor(resources.getColor(R.color.lcf_huolifan_red));
                break;
        }
    }

}
