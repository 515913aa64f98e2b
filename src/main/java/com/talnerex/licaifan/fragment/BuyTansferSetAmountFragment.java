/*
 * Lets the user choose how much of a debt transfer to buy. The transfer comes from the intent
 * extra "transfer_info", and initConfig immediately calls engine.buyTransferInfo for the whole
 * available amount; the successful ConfirBuyTransferEvent then supplies the investment base. As
 * the amount changes, the watcher recomputes the discount share, the expected gain and the sum to
 * pay. Submit checks the amount, may round it up to a multiple of the base, and then opens
 * BuyTransferFragment with the transfer and the chosen amount.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.bean.vo.TransferInfo;
import com.talnerex.licaifan.engine.TransferInfoEngin;
import com.talnerex.licaifan.event.ConfirBuyTransferEvent;
import com.talnerex.licaifan.event.FinishFragmentEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.CustomSlideEditView;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;

public class BuyTansferSetAmountFragment extends BaseFragment{
    private TransferInfo info;
    private CustomSlideEditView cse;
    private Button btn_submit;
    private TextView tv_apr,tv_actual_gain,tv_discount,tv_pay,tv_amount,tv_repay,tv_stat;
    private DecimalFormat df;
    private TitleView title;
    private TransferInfoEngin engine;
    /**
     * Stays zero until a successful ConfirBuyTransferEvent arrives. While it is zero, submit skips
     * the rounding step.
     */
    private int base_amount;
    /**
     * The amount last accepted or corrected by submit, passed on as "buy_amount".
     */
    private double etAmount;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_buy_transfer_set_amount);
    }

    @Override
    protected void initConfig() {
        info=(TransferInfo)getActivity().getIntent().getExtras().getSerializable("transfer_info");
        // Always shows two decimals, so 300 prints as "300.00".
        df=new DecimalFormat("######0.00");
        engine=BeanFactory.getImpl(TransferInfoEngin.class);
        // The available amount is sent as a string.
        engine.buyTransferInfo(getActivity(), info.getTransfer_id(), info.getAvailable_amount()+"");
    }

    @Override
    protected void findViewById() {
        title = (TitleView) parentView.findViewById(R.id.titleview);
        tv_apr=(TextView)parentView.findViewById(R.id.tv_apr);
        tv_actual_gain=(TextView)parentView.findViewById(R.id.tv_actual_gain);
        tv_discount=(TextView)parentView.findViewById(R.id.tv_discount);
        tv_pay=(TextView)parentView.findViewById(R.id.tv_pay);
        tv_amount=(TextView)parentView.findViewById(R.id.tv_amount);
        tv_repay=(TextView)parentView.findViewById(R.id.tv_repay);
        tv_stat=(TextView)parentView.findViewById(R.id.tv_stat);
        cse=(CustomSlideEditView)parentView.findViewById(R.id.cse);
        btn_submit=(Button)parentView.findViewById(R.id.btn_submit);
        
    }

    @Override
    protected void setListener() {
        cse.addTextChangedListener(new CustomSlideTextWatcher());
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        TitleManager.getInstance().setTitleView(title).configLLM(R.drawable.lcf_icon_backicon, "返回", "认购债权").pressLeftBack(getActivity());
        tv_apr.setText(df.format(info.getApr()*100));
        // A negative discount means the buyer pays more than face value, so the label reads
        // "您需多付"; zero or a positive discount reads "您可少付".
        if(Double.parseDouble(info.getDiscount())<0){
            tv_stat.setText("您需多付：");
        }else{
            tv_stat.setText("您可少付：");
        }
        // Number input only, without a decimal point.
        cse.setInputType(InputType.TYPE_CLASS_NUMBER);
        L.i("test", "info.getAmount():"+info.getAmount());
        // The slider's total matches the upper bound that submit checks.
        cse.setTotalAmount(info.getAvailable_amount());
    }

    @Override
    protected void processLogic() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_submit:
    
            if(cse.getText().toString().length()==0){
                Toas.showShortToast(getActivity(), "输入金额为空");
                break;
            }else{
                // Parsing the field text here fails with NumberFormatException for text that is
                // not a number.
                etAmount=Double.parseDouble(cse.getText().toString());
                if(etAmount==0){
                    Toas.showShortToast(getActivity(),"输入金额为空.");
                    break;
                }
                // The upper bound is the available amount, which is also the slider's total.
                if(etAmount>info.getAvailable_amount()){
                    Toas.showShortToast(getActivity(),"输入金额不可大于可转让金额.");
                    break;
                }
                // Rounds up to the next multiple of the base. For example, 250 with a base of 100
                // becomes (2+1)*100 = 300. The button becomes "下一步", and a second press then sends
                // the corrected amount on. The whole available amount is taken as it is.
                if(base_amount>0&&etAmount%base_amount!=0&&etAmount!=info.getAvailable_amount()){
                    // Setting the corrected text fires the watcher, so the displayed figures
                    // follow the new amount.
                    cse.setText(df.format(((int)(etAmount/base_amount)+1)*base_amount));
                    Toas.showShortToast(getActivity(),"金额自动修正为"+base_amount+"的整数倍");
                    etAmount=Double.parseDouble(((int)(etAmount/base_amount)+1)*base_amount+"");
                    L.i("test", "amount:"+this.etAmount);
                    this.btn_submit.setText("下一步");
                    break;
                }
                L.i("test", "submit.");
                // Uses the same keys, "transfer_info" and "buy_amount", that
                // BuyTransferCInvestInfoFragment reads from its intent extras.
                Bundle bundle=new Bundle();
                bundle.putSerializable("transfer_info", info);
                bundle.putDouble("buy_amount", etAmount);
                SharedFragmentActivity.startFragmentActivity(getActivity(), BuyTransferFragment.class, bundle);
            }
            break;

        default:
            break;
        }
    }
    /**
     * Acts only on events naming this class. It then asks "LCFWebPageFragment" to finish and
     * closes its own activity, so a later screen can close this whole chain.
     */
    public void onEventMainThread(FinishFragmentEvent event){
        if(BuyTansferSetAmountFragment.class.getSimpleName().equals(event.getFragmentName())){
            EventBus.getDefault().post(new FinishFragmentEvent("LCFWebPageFragment"));
            getActivity().finish();
        }
    }
    public void onEventMainThread(ConfirBuyTransferEvent event){
        L.i("test", "event in buy view:");
        if(event.getMsg().isSuccess()){
            // Only a successful response sets the base; on failure the base stays at its previous
            // value, zero at first.
            base_amount=Integer.valueOf(event.getRsp().getInvest_amount_base());
            L.i("test", "base_amount------------------:"+base_amount);
            if(event.getRsp().getFuture_gain()!=null){
                event.getRsp().getFuture_gain().size();
            }
        }
    }
    /**
     * Simple interest until a date given as "yyyy-MM-dd". The month is reduced by one because
     * GregorianCalendar counts months from zero, and the day count comes from
     * CommonTools.daysBetween. For example, 0.1 × 10000 × 73 / 365 gives 200.
     */
    private double getActualGain(double apr,double amount,String date){
        String[] s=date.split("-");
        GregorianCalendar pFurtherDay=new GregorianCalendar(Integer.parseInt(s[0]),Integer.parseInt(s[1])-1,Integer.parseInt(s[2]));
        int days=CommonTools.daysBetween(pFurtherDay);
        return apr*amount*days/365;
    }
    private class CustomSlideTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A lone minus sign is treated as empty, so nothing is parsed or updated.
            if("-".equals(s.toString())){
                s="";
            }
            if(s.toString().length()!=0){
                Double setAmount = Double.parseDouble(s.toString());//输入的金额
                // The buyer gets a share of the whole discount in proportion to the amount bought.
                // Buying 2500 of 10000 with a discount of 200 gives 50, so 2450 is to pay.
                Double pDiscount=setAmount/info.getAmount()*Double.parseDouble(info.getDiscount());//折价
                
                // The gain uses the project's rate string and the transfer's end date, not the
                // transfer rate shown at the top.
                double actualGain=getActualGain(Double.parseDouble(info.getProject_apr()), setAmount, info.getTime_end());//应得收益
                // The expected gain is shown negated, and the net figure below is the discount
                // share minus that gain.
                BuyTansferSetAmountFragment.this.tv_repay.setText(df.format(-actualGain));
                tv_actual_gain.setText(df.format(pDiscount-actualGain));
                tv_pay.setText(df.format(setAmount-pDiscount)+"元");
                tv_amount.setText(""+setAmount);
                tv_discount.setText(df.format(Math.abs(pDiscount))+"元");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
        
    }
}
