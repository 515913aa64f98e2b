/*
 * Process-wide singleton that fills in a shared title bar. setTitleView binds a TitleView and
 * caches its resources. Each config method then switches the bar to its common layout, sets the
 * texts and images it is given, and shows or hides each of the left image, left text, right image
 * and right text slots. The overloads that take text ids look up the strings and delegate to the
 * String versions. Every method returns the same instance, so calls can be chained.
 */
package com.talnerex.licaifan.view.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.talnerex.licaifan.view.ui.TitleView;

public class TitleManager{
	/**
	 * The title bar that is currently driven. Each screen must bind its own view with setTitleView
	 * before configuring, because every config and listener call goes to whatever view was bound
	 * last.
	 */
	private TitleView view;
	private static TitleManager instance;
	/**
	 * Resources of the bound view's context, used by the int overloads to turn string ids into
	 * text. It is null until setTitleView runs.
	 */
	private Resources rs;

	private TitleManager() {
	}

	public static synchronized TitleManager getInstance() {
		if (instance == null) {
			instance = new TitleManager();
		}
		return instance;
	}

	/**
	 * Must run before any other instance method, otherwise view and rs are null. Example chain:
	 * getInstance().setTitleView(v).configM(id).pressLeftBack(act).
	 */
	public TitleManager setTitleView(TitleView view) {
		this.view = view;
		this.rs = view.getContext().getResources();
		return instance;
	}

	public TitleManager configLLMRm(int leftImgResId,
			String leftText, String midText, int rightImgResId) {
		view.showCommonTitle();
		view.setLeftImg(leftImgResId);
		view.setLeftText(leftText);
		view.setTitle(midText);
		view.setRightImg(rightImgResId);
		view.showLeftImg();
		view.showLeftTxt();
		view.showRightImg();
		// The right text is shown and then hidden, so the last call wins. Only the left image,
		// left text, title and right image stay visible.
		view.showRightTxt();
		view.hideRightTxt();
		return instance;
	}
	public TitleManager configLLMRm(int leftImgResId,
			int leftTextResId, int midTextResId, int rightImgResId) {
		String leftString = rs.getString(leftTextResId);
		String midString = rs.getString(midTextResId);
		return configLLMRm(leftImgResId, leftString, midString, rightImgResId);
	}

	public TitleManager configLLMRR(int leftImgResId,
			String leftText, String midText, int rightImgResId,
			String rightText) {
		view.showCommonTitle();
		view.setLeftImg(leftImgResId);
		view.setLeftText(leftText);
		view.setTitle(midText);
		view.setRightImg(rightImgResId);
		view.setRightText(rightText);
		view.showLeftImg();
		view.showLeftTxt();
		view.showRightImg();
		view.showRightTxt();
		return instance;
	}

	public TitleManager configLLMRR(int leftImgResId,
			int leftTextResId, int midTextResId, int rightImgResId,
			int rightTextResId) {
		String leftString = rs.getString(leftTextResId);
		String midString = rs.getString(midTextResId);
		String rightString = rs.getString(rightTextResId);
		return configLLMRR(leftImgResId, leftString, midString, rightImgResId,
				rightString);
	}

	public TitleManager configLLM(int leftImgResId, String leftText,
			String midText) {
		view.showCommonTitle();
		view.setLeftImg(leftImgResId);
		view.setLeftText(leftText);
		view.setTitle(midText);
		view.showLeftImg();
		view.showLeftTxt();
		view.hideRightImg();
		view.hideRightTxt();
		return instance;
	}

	public TitleManager configLLM(int leftImgResId, int leftTextResId,
			int midTextResId) {
		String leftString = rs.getString(leftTextResId);
		String midString = rs.getString(midTextResId);
		return configLLM(leftImgResId, leftString, midString);
	}

	public TitleManager configMRR(String midText, int rightImgResId,
			String rightText) {
		view.showCommonTitle();
		view.setTitle(midText);
		view.setRightImg(rightImgResId);
		view.setRightText(rightText);
		view.hideLeftImg();
		view.hideLeftTxt();
		view.showRightImg();
		view.showRightTxt();
		return instance;
	}

	public TitleManager configMRR(int midTextResId, int rightImgResId,
			int rightTextResId) {
		String midString = rs.getString(midTextResId);
		String rightString = rs.getString(rightTextResId);
		return configMRR(midString, rightImgResId, rightString);
	}
	
	/**
	 * Shows only the title and the right text; both left slots and the right image are hidden.
	 */
	public TitleManager configMRt(String midText,String rightText){
		view.showCommonTitle();
		view.setTitle(midText);
		view.setRightText(rightText);
		view.hideLeftImg();
		view.hideLeftTxt();
		view.hideRightImg();
		view.showRightTxt();
		return instance;
	}

	public TitleManager configMRt(int midTextResId,int rightTextResId) {
		String midString = rs.getString(midTextResId);
		String rightString = rs.getString(rightTextResId);
		return configMRt(midString, rightString);
	}
	
	public TitleManager configMRm(int midTextResId,int rightImgResId){
		view.showCommonTitle();
		// Unlike the String-based methods, configMRm and configM pass the title id straight to the
		// view instead of resolving it through rs.
		view.setTitle(midTextResId);
		view.setRightImg(rightImgResId);
		view.hideLeftImg();
		view.hideLeftTxt();
		view.showRightImg();
		view.hideRightTxt();
		return instance;
	}
	public TitleManager configM(int midTextResId){
		view.showCommonTitle();
		view.setTitle(midTextResId);
		view.hideLeftImg();
		view.hideLeftTxt();
		view.hideRightImg();
		view.hideRightTxt();
		return instance;
	}
	
	/**
	 * Passes the three text ids straight to the view, and no image slot is shown.
	 */
	public TitleManager configLtMRt(int leftTextResId, int midTextResId,int rightTextResId) {
		view.showCommonTitle();
		view.setLeftText(leftTextResId);
		view.setTitle(midTextResId);
		view.setRightText(rightTextResId);
		view.hideLeftImg();
		view.showLeftTxt();
		view.hideRightImg();
		view.showRightTxt();
		return instance;
	}

	/**
	 * These parameters carry the text itself, not ids; the layout is the same as in the id
	 * version.
	 */
	public TitleManager configLtMRt(String leftTextResId, String midTextResId,String rightTextResId) {
		view.showCommonTitle();
		view.setLeftText(leftTextResId);
		view.setTitle(midTextResId);
		view.setRightText(rightTextResId);
		view.hideLeftImg();
		view.showLeftTxt();
		view.hideRightImg();
		view.showRightTxt();
		return instance;
	}
	
	public TitleManager configLLMRt(int leftImgResId,int leftTextResId,int midTextResId,int rightTextResId){
		view.showCommonTitle();
		view.setLeftImg(leftImgResId);
		view.setLeftText(leftTextResId);
		view.setTitle(midTextResId);
		view.setRightText(rightTextResId);
		view.showLeftImg();
		view.showLeftTxt();
		view.hideRightImg();
		view.showRightTxt();
		return instance;
	}
	public TitleManager configLLMRt(int leftImgResId,String leftTextResId,String midTextResId,String rightTextResId){
		view.showCommonTitle();
		view.setLeftImg(leftImgResId);
		view.setLeftText(leftTextResId);
		view.setTitle(midTextResId);
		view.setRightText(rightTextResId);
		view.showLeftImg();
		view.showLeftTxt();
		view.hideRightImg();
		view.showRightTxt();
		return instance;
	}

	/**
	 * Switches the bar to its login layout instead of the common one and sets only the greeting
	 * and the icon. The four side slots are not touched here.
	 */
	public TitleManager configLoginTitle(String helloText, int sexIconResId) {
		view.showLoginTitle();
		view.setHelloText(helloText);
		view.setSexIcon(sexIconResId);
		return instance;
	}

	/**
	 * 控件的监听事件
	 * */
	public TitleManager pressLeftTxtListener(View.OnClickListener listener) {
		view.setOnLeftTxtClickListener(listener);
		return instance;
	}

	public TitleManager pressLeftImgListener(View.OnClickListener listener) {
		view.setOnLeftImgClickListener(listener);
		return instance;
	}

	public TitleManager pressRightTxtListener(View.OnClickListener listener) {
		view.setOnRightTxtClickListener(listener);
		return instance;
	}

	public TitleManager pressRightImgListener(View.OnClickListener listener) {
		view.setOnRightImgClickListener(listener);
		return instance;
	}

	public TitleManager pressCenterRightImgListener(View.OnClickListener listener) {
		view.setCenterRightMoreClickListener(listener);
		return instance;
	}

	/**
	 * Puts a click listener on the whole left layout that finishes the given activity, which acts
	 * as a back action. The listener keeps a reference to the activity for as long as the view
	 * holds it.
	 */
	public TitleManager pressLeftBack(final Activity act) {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.finish();
			}
		};
		view.setLeftLayoutClickListener(listener);
		return instance;
	}

	/**
	 * Passes the flag to the view; the left and right sides are toggled separately.
	 */
	public TitleManager setLeftClickable(boolean isClick) {
		view.setLeftViewClickable(isClick);
		return instance;
	}
	
	public TitleManager setRightClickable(boolean isClick) {
		view.setRightViewClickable(isClick);
		return instance;
	}
	
	/**
	 * Passes a resource id to the view to set the common title's background.
	 */
	public TitleManager setCommonTitleBackgroud(int resId){
		view.setCommonTitleBackgroud(resId);
		return instance;
	}
}
