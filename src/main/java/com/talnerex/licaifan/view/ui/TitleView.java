/*
 * Builds a title bar. initView inflates one layout into this LinearLayout and caches its children.
 * The public methods then set text, images, visibility and click listeners on those cached views.
 * The layout holds a common bar and a login bar. showCommonTitle and showLoginTitle show one of
 * them and hide the other. Every method relies on initView, which each constructor calls, having
 * found each id in the layout; a missing id leaves that field null.
 */
package com.talnerex.licaifan.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;

public class TitleView extends LinearLayout {
	private TextView mTxtMiddle;
	private TextView mTxtLeft;
	private TextView mTxtRight;
	/**
	 * Public fields, so callers can change these images directly as well as through setLeftImg,
	 * hideLeftImg and getLeftImgView.
	 */
	public ImageView mImgLeft;
	public ImageView mImgRight;
	private ImageView sexIcon;
	private TextView helloText;
	private RelativeLayout commonTitle;
	private RelativeLayout loginTitle;
	private ImageView iv_center_more;
	private RelativeLayout rl_right_img;
	private RelativeLayout rl_center_right_img;
	private LinearLayout leftLayout;

	public TitleView(Context context) {
		super(context);
		initView(context);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setTitle(String text) {
		mTxtMiddle.setText(text);
	}

	/**
	 * The int is a string resource id, and TextView resolves it from resources instead of showing
	 * the number.
	 */
	public void setTitle(int resId) {
		mTxtMiddle.setText(resId);
	}

	public void setLeftText(String text) {
		mTxtLeft.setText(text);
	}

	public void setLeftText(int resId) {
		mTxtLeft.setText(resId);
	}

	public void setRightText(String text) {
		mTxtRight.setText(text);
	}

	/**
	 * As in setTitle(int), the int is a string resource id, not a number to display.
	 */
	public void setRightText(int text) {
		mTxtRight.setText(text);
	}

	public void setLeftImg(int resId) {
		mImgLeft.setImageResource(resId);
	}

	public void setRightImg(int resId) {
		mImgRight.setImageResource(resId);
	}
	
	/**
	 * Returns the RelativeLayout rl_right_img, not the ImageView mImgRight that setRightImg and
	 * setOnRightImgClickListener act on.
	 */
	public RelativeLayout getRightImgView(){
		return rl_right_img;
	}
	
	public ImageView getLeftImgView(){
		return mImgLeft;
	}
	
	/**
	 * Returns the same view that setCenterRightMoreClickListener attaches to.
	 */
	public ImageView getLoginRightImageView(){
		return iv_center_more;
	}
	
	public RelativeLayout getLoginRightView(){
		return rl_center_right_img;
	}

	public void setSexIcon(int sexIconResId) {
		sexIcon.setImageResource(sexIconResId);
	}

	public void setHelloText(String helloTextString) {
		helloText.setText(helloTextString);
	}

	/**
	 * GONE takes the image out of the layout, so neighbouring views can shift into its space;
	 * showLeftImg brings it back.
	 */
	public void hideLeftImg() {
		mImgLeft.setVisibility(View.GONE);
	}

	public void hideRightTxt() {
		mTxtRight.setVisibility(View.GONE);
	}

	public void hideRightImg() {
		mImgRight.setVisibility(View.GONE);
	}

	public void showRightTxt() {
		mTxtRight.setVisibility(View.VISIBLE);
	}
	
	public void hideLeftTxt(){
		mTxtLeft.setVisibility(View.GONE);
	}
	
	public void showLeftTxt(){
		mTxtLeft.setVisibility(View.VISIBLE);
	}
	
	public void showLeftImg(){
		mImgLeft.setVisibility(View.VISIBLE);
	}
	
	public void showRightImg(){
		mImgRight.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The hide and show methods for single items do not change which of the two bars is visible;
	 * only these two methods do.
	 */
	public void showCommonTitle(){
		commonTitle.setVisibility(View.VISIBLE);
		loginTitle.setVisibility(View.GONE);
	}
	
	public void setCommonTitleBackgroud(int resid){
		commonTitle.setBackgroundResource(resid);
	}
	
	public void showLoginTitle(){
		loginTitle.setVisibility(View.VISIBLE);
		commonTitle.setVisibility(View.GONE);
	}

	/**
	 * The left text, left image and left layout each hold their own listener, so setting one
	 * leaves the others as they were.
	 */
	public void setOnLeftTxtClickListener(OnClickListener listener) {
		mTxtLeft.setOnClickListener(listener);
	}

	public void setOnLeftImgClickListener(OnClickListener listener) {
		mImgLeft.setOnClickListener(listener);
	}
	

	public void setOnRightImgClickListener(OnClickListener listener) {
		mImgRight.setOnClickListener(listener);
	}

	public void setOnRightTxtClickListener(OnClickListener listener) {
		mTxtRight.setOnClickListener(listener);
	}
	
	public void setLeftLayoutClickListener(OnClickListener listener){
		leftLayout.setOnClickListener(listener);
	}
	
	public void setCenterRightMoreClickListener(OnClickListener listener){
		iv_center_more.setOnClickListener(listener);
	}
	
	/**
	 * Covers both left views together. Setting an OnClickListener makes a view clickable again, so
	 * call this after the listeners to keep them inactive.
	 */
	public void setLeftViewClickable(boolean isClickable){
		mTxtLeft.setClickable(isClickable);
		mImgLeft.setClickable(isClickable);
	}
	
	public void setRightViewClickable(boolean isClickable){
		mTxtRight.setClickable(isClickable);
		mImgRight.setClickable(isClickable);
	}

	/**
	 * The view uses the system inflater with this view as root, so frame_title's children attach
	 * directly under this LinearLayout, where the findViewById calls below search.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.frame_title, this);

		mTxtMiddle = (TextView) findViewById(R.id.frame_title_txt_title);
		mTxtLeft = (TextView) findViewById(R.id.frame_title_txt_left);
		mTxtRight = (TextView) findViewById(R.id.frame_title_txt_right);
		mImgLeft = (ImageView) findViewById(R.id.frame_title_img_left);
		mImgRight = (ImageView) findViewById(R.id.frame_title_img_right);
		sexIcon = (ImageView) findViewById(R.id.personal_detail_icon_sexy_male);
		helloText = (TextView) findViewById(R.id.personal_detail_hello_text);
		commonTitle = (RelativeLayout) findViewById(R.id.lcf_common_title);
		loginTitle = (RelativeLayout) findViewById(R.id.lcf_login_title);
		iv_center_more = (ImageView) findViewById(R.id.personal_detail_icon_more);
		rl_right_img = (RelativeLayout) findViewById(R.id.rl_right_img);
		rl_center_right_img = (RelativeLayout) findViewById(R.id.rl_center_right_img);
		leftLayout = (LinearLayout) findViewById(R.id.ll_left);
	}
}
