package com.talnerex.licaifan.listener;

import android.text.TextWatcher;

/**
 * 金额输入框的文字监听，DIYSlideEditView 把它的输入变化交给它
 */
public interface CustomerAmountTextWatcher extends TextWatcher {
}
