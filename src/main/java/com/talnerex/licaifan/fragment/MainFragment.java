/*
 * Home screen fragment that hosts two child fragments, a banner and a recommended-project list,
 * and acts on app-update check results. Its root view is inflated once and reused across
 * onCreateView calls. initView swaps fresh child fragments into their containers, and onResume and
 * onPause mark the page for Umeng analytics. onEventMainThread turns an UpdateVersionEvent into
 * either a toast or an update dialog.
 */
package com.talnerex.licaifan.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UpdateVersionRsp;
import com.talnerex.licaifan.event.UpdateVersionEvent;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.view.ui.Toas;

public class MainFragment extends BaseFragment {

    private HomeBannerFragment bannerFrg;
    private HomeRecProLstFragmentBak2 recFragment;



    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainFragmentScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 查看是否已建立
        if (parentView == null) {
            // parentView is kept after the first inflation, so later calls reuse it rather than
            // inflating again.
            parentView = createView(inflater, container, savedInstanceState,R.layout.main_fragment);
        }
        // 缓存的一个根View需要判断父对象
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            // A View can have only one parent; detaching the cached root from its old container
            // avoids the IllegalStateException the framework throws when it adds the view again.
            parent.removeView(parentView);
        }
        return parentView;
    }

    @Override
    protected void initConfig() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainFragmentScreen"); // 统计页面
    }

    @Override
    protected void initView() {
        bannerFrg = new HomeBannerFragment();
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of losing it on restore.
        getFragmentManager().beginTransaction().replace(R.id.home_banner_fragment,bannerFrg).commitAllowingStateLoss();
        recFragment = new HomeRecProLstFragmentBak2();
        getFragmentManager().beginTransaction().replace(R.id.rec_pro_lst_fragment,recFragment).commitAllowingStateLoss();
    }


    public void onEventMainThread(UpdateVersionEvent event) {
        // Only a successful check is acted on: available "0" means up to date, "1" offers the
        // update, and any other value does nothing.
        if (event.getMsg().isSuccess()) {
            final UpdateVersionRsp rsp = event.getRsp();
            if ("0".equals(rsp.getAvailable())) {
                // 已经是最新版本
                Toas.showShortToast(getActivity(), "当前已是最新版本》");
            } else if ("1".equals(rsp.getAvailable())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity(), R.style.dialog)
                        .setTitle("发现新版本:" + rsp.getDetail().getVer())
                        .setMessage(rsp.getDetail().getInfo())
                        .setNegativeButton("取消", null)
                        .setPositiveButton("更新",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The dialog closes first, then CommonTools starts the
                                        // download with its progress in the notification bar.
                                        dialog.dismiss();
                                        // 下载时，使用通知栏显示进度
                                        Toas.showShortToast(getActivity(), "正在更新...");
                                        CommonTools.showDownloadNotification(
                                                getActivity(), rsp);
                                    }
                                });
                AlertDialog dialog = builder.create();
                // Touching outside doesn't close the dialog, so the user must choose 取消 or 更新.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

    }

}
