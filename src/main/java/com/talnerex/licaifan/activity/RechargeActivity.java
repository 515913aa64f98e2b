/*
 * Shows the user's balance and award fetched from the server, lists their bound bank cards for
 * selection, and checks a typed amount before opening a web page that carries out the recharge.
 * onCreate binds the views and listeners, then starts an asynchronous user-info request. Its
 * callback fills in the balance fields and the card list, or, when there are no cards, shows a
 * dialog offering to bind one. Tapping a row swaps the check icon from the previous row to the
 * tapped one. The confirm button stays disabled while the recharge page is open; onActivityResult
 * re-enables it, clears the amount and fetches the balance again.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.RechargeAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.PersonalBankInfo;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.ToastUtils;

import java.util.List;

public class RechargeActivity extends UmengAnalysisActivity {

    /**
     * Request code matched in onActivityResult to know that the recharge page has closed.
     */
    private static final int REQUEST_CODE_RECHARGE = 0x00;

    private String amount;
    private TextView balance_tv;
    private TextView award_tv;
    private EditText recharge_et;
    private ListView mlist;
    private Button bt;
    private Toolbar toolbar;

    Resources resources;

    /**
     * Being static, this value is kept across instances of this activity; each row click
     * overwrites it.
     */
    private static int POSITION = 0;// 选中的item
    private boolean PRESSED = false; // ImageView是否被点击过

    /**
     * Check icon of the most recently clicked row; recharge() treats null here as no card chosen.
     */
    private ImageView press_iv;
    /**
     * Icon checked before the current click, reset to the normal drawable on the next click.
     */
    private ImageView last_iv;


    private UserInfo userInfo;
    private List<PersonalBankInfo> list;
    private RechargeAdapter madapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // bindView must run before bindListener because the listeners attach to the views it
        // finds.
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        balance_tv = (TextView) findViewById(R.id.account_recharge_balance_tv);
        award_tv = (TextView) findViewById(R.id.account_recharge_award_tv);
        recharge_et = (EditText) findViewById(R.id.account_recharge_rechargevalue_et);
        mlist = (ListView)findViewById(R.id.account_recharge_list_tv);
        bt = (Button) findViewById(R.id.confirm_investing_bt);
    }


    private void bindListener() {
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });

        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reset the previous row's icon first, so that at most one row shows the checked
                // drawable.
                if(PRESSED && last_iv != null){
                    last_iv.setImageDrawable(resources.getDrawable(R.drawable.ic_select_normal));
                }
                // The view can be null when performItemClick is given getChildAt(0) and the list
                // has no child yet; press_iv then keeps its earlier value.
                if(view!=null){
                    press_iv = (ImageView)view.findViewById(R.id.account_recharge_baselist_checkicon_iv);
                    press_iv.setImageDrawable(resources.getDrawable(R.drawable.ic_select_checked));
                }
                last_iv = press_iv;
                PRESSED =true;
                POSITION = position;
            }
        });
    }

    private void initData() {
        // Assigned here because the row click listener draws icons through this field.
        resources = getResources();
        ApiEngine.getInstance().getUserInfo(this, new UserInfoCallback() {
            @Override
            public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                super.onSuccess(userInfoSingleResultResponse);
                userInfo = userInfoSingleResultResponse.getData();
                updateUi();
                // checkBankCard reads this field, so it must be set before the check.
                list = userInfo.getAccount_banks();
                if (checkBankCard()) {
                    madapter = new RechargeAdapter(RechargeActivity.this, list);
                    mlist.setAdapter(madapter);
                    if (list.size() > 0) {
                        // Posted so the ListView has laid out its rows before getChildAt(0) is
                        // used to pre-select the first card.
                        mlist.post(new Runnable() {
                            @Override
                            public void run() {
                            mlist.performItemClick(mlist.getChildAt(0), 0, madapter.getItemId(0));
                            }
                        });
                    }
                }
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("充值");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void updateUi() {
        balance_tv.setText(userInfo.getBalance());
        award_tv.setText(userInfo.getAward());
    }

    /**
     * Returns true when at least one card is bound. Otherwise it shows a dialog that an outside
     * touch cannot dismiss, and returns false so no adapter is set. The positive button opens the
     * card-binding page.
     */
    private boolean checkBankCard() {
        if (list == null || list.size() == 0) {
            new MaterialDialog.Builder(this)
                    .title("银行卡状态提示：")
                    .content("为了您的账户安全，请您绑定唯一银行卡！")
                    .widgetColor(getResources().getColor(R.color.accent))
                    .positiveText("去绑定")
                    .positiveColor(getResources().getColor(R.color.accent))
                    .negativeText("取消")
                    .negativeColor(getResources().getColor(R.color.accent))
                    .canceledOnTouchOutside(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            goToBindBankCardActivity();
                        }
                    }).show();

            return false;
        }
        return true;
    }

    /**
     * The checks run in order: a card was chosen, the amount is not empty, it parses as a double,
     * and it is not zero. For example, " 50 " is trimmed to "50" and passes, while "0.00" parses
     * to 0.0 and is rejected.
     */
    private void recharge() {
        if(press_iv==null){
            ToastUtils.s("请选择银行卡号");
        }else{
            amount = recharge_et.getText().toString().trim();
            if (amount.length() == 0) {
                ToastUtils.s("请输入充值金额");
            } else if (!isNumber(amount)) {
                ToastUtils.s("请输入正确的充值金额");
            } else if (Double.parseDouble(amount) == 0) {
                ToastUtils.s("充值金额不能为0");
            } else {
                Intent intent = new Intent(this, WebSignActivity.class);
                Bundle bundle = new Bundle();
                // Passes the amount as a string extra under "amount", next to the page description
                // under "web_bundle".
                bundle.putString("amount", amount);

                bundle.putSerializable("web_bundle", new WebBundle("充值",
                        Api.BASE_URL + "appapi/recharge",false ,0 ));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_RECHARGE);
                // Disabled so a second recharge cannot start before this page returns;
                // onActivityResult turns it back on.
                bt.setEnabled(false);
            }
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts; for example "1e3" parses to 1000.0 and returns
     * true.
     */
    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void goToBindBankCardActivity(){
        Bundle bundle = new Bundle();
        WebBundle webBundle = new WebBundle("银行卡",
                Api.BASE_URL + "appapi/accountbank");
        bundle.putSerializable("web_bundle", webBundle);
        Intent intent = new Intent(this, WebSignActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the recharge page, whether finished or
        // backed out of, refreshes the balance and resets the form.
        switch (requestCode) {
            case REQUEST_CODE_RECHARGE:
                refreshUserInfo();
                bt.setEnabled(true);
                recharge_et.setText("");
                break;
        }
    }

    /**
     * Only the balance and award labels are updated; the card list and its adapter stay as they
     * were.
     */
    private void refreshUserInfo() {
        ApiEngine.getInstance().getUserInfo(this, new UserInfoCallback() {
            @Override
            public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                super.onSuccess(userInfoSingleResultResponse);
                userInfo = userInfoSingleResultResponse.getData();
                updateUi();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_withdraw_cash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume = false;
        switch (item.getItemId()) {
            case R.id.action_declaration:
                showRechargeDeclarationPage();
                isConsume = true;
                break;
        }
        // Only the declaration item is consumed here; every other item, the up button included,
        // goes to the superclass.
        return isConsume ? true : super.onOptionsItemSelected(item);
    }

    private void showRechargeDeclarationPage() {
        Bundle bundle = new Bundle();
        WebBundle webBundle = new WebBundle("充值说明",
                Api.BASE_URL + "appapi/guide?type=recharge");
        bundle.putSerializable("web_bundle", webBundle);
        Intent intent = new Intent(this, WebSignActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "RechargeActivity";
    }
}
