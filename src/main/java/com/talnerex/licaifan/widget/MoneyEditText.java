/*
 * Restricts an EditText to a signed decimal with at most two digits after the point. A single
 * TextWatcher rewrites the Editable in afterTextChanged by applying each rule in turn. Each edit
 * made there triggers the watcher again, so the text is re-checked until no rule changes it.
 */
package com.talnerex.licaifan.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 *@brief 用来限制输入的钱数 保留小数点最后两位
 */
public class MoneyEditText extends EditText {
    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoneyEditText(Context context) {
        super(context);
        init();
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The number-with-decimal input type is applied only when no input type is already set.
        if (getInputType() == EditorInfo.TYPE_NULL) {
            setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        }
        addTextChangedListener(new TextWatcher() {
            private boolean isDeletedAction = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The edit counts as a deletion when more characters were replaced than inserted.
                // The leading-minus rule below uses this flag.
                isDeletedAction = before > count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a minus at index 0 is kept. Typing "12-" becomes "12".
                int lastPositionForMinusSybol = s.toString().lastIndexOf("-");

                if (lastPositionForMinusSybol > 0) { // 处理输入第二个负号
                    s.delete(lastPositionForMinusSybol, lastPositionForMinusSybol + 1);
                }

                // A lone "-" becomes "-0" when typed. It is cleared when a deletion leaves it
                // behind, e.g. backspacing "-0".
                if (lastPositionForMinusSybol == 0 && s.length() == 1) { // 处理输入负号>它的后一位置0

                    if (isDeletedAction) { // 如果是删除的化，就干掉这字符串
                        s.clear();
                    } else { // 如果不是删除的化，就补上这个0
                        s.insert(1, "0");
                    }

                }

                int firstPositionForDotSybol = s.toString().indexOf(".");
                int lastPositionForDotSybol = s.toString().lastIndexOf(".");

                // Everything from the last dot onward is dropped. Typing "." after "1.25" gives
                // back "1.25".
                if (firstPositionForDotSybol != lastPositionForDotSybol) { // 处理输入第二个小数点
                    s.delete(lastPositionForDotSybol, s.length());
                }

                // "." becomes "0.".
                if (s.length() == 1) {
                    if (s.toString().equals(".")) { //处理输入.
                        s.insert(0, "0");
                    }
                }

                if (s.length() == 2) {
                    // "-." becomes "-0.".
                    if (s.toString().equals("-.")) { //处理输入-.
                        s.insert(1, "0");
                    }
                }

                // A leading zero followed by a non-dot is removed, so "05" becomes "5" and "00"
                // becomes "0". "0." is kept.
                if (s.length() == 2) { //处理输入0 再输入一位非. ，就删除0
                    if (s.toString().indexOf("0") == 0 && !s.toString().equals("0.")) {
                        s.delete(0, 1);
                    }
                }

                // "-05" becomes "-5". "-0." is kept.
                if (s.length() == 3) { //处理输入-0  输入一位非.  ，就删除0
                    if (s.toString().indexOf("-") == 0 && s.toString().indexOf("0") == 1 && !s.toString().equals("-0.")) {
                        s.delete(1, 2);
                    }
                }

                // This uses the dot position found before the earlier deletions. For "3.145", the
                // dot is at 1 and the length is 5; since 1 < 2, everything from index 4 is cut,
                // giving "3.14".
                if (firstPositionForDotSybol != -1) { //如果有输入小数点的情况，tag！=-1
                    if (firstPositionForDotSybol < s.length() - 3)  //小数点后超过两位，就删除多余的
                        s.delete(firstPositionForDotSybol + 3, s.length());
                }
            }
        });
    }
}
