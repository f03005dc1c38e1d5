/*
 * Builds a modal dialog from one inflated layout holding a title, a content area and up to three
 * buttons, sized to four fifths of the screen width. Each public showX method sets button colors
 * and backgrounds in fields and then calls the private show, which fills the views, decides from
 * the empty strings which views stay visible, and displays the dialog only while the activity is
 * running. The color fields and the listener persist on the instance between calls, so one dialog
 * can be reused for different layouts. Button clicks go to the current listener, and none of them
 * dismisses the dialog.
 */
package com.base.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.BaseData;
import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.interfaces.OnRecyclerViewItemClickListener;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.MenuActionHelper;
import com.base.utils.SizeUtils;

/** 自定义Dialog */
@SuppressLint("InflateParams")
public class CustomDialog extends Dialog {
	
	/**
	 * Supplies color lookups through getResColor and is checked with isActivityRunning before the
	 * dialog is shown.
	 */
	private final BaseFrameActivity activity;
	
	/**
	 * After each show this holds either dialog_tv_content or the caller's view, never both.
	 */
	private final LinearLayout		dialog_layout_content;
	private final TextView			dialog_tv_title;
	private final TextView			dialog_tv_content;
	
	private final View				dialog_layout_space_top;
	private final View				dialog_layout_action;
	private final View				dialog_layout_line_left_center;
	private final View				dialog_layout_line_right_center;
	
	private final Button			dialog_btn_left;
	private final Button			dialog_btn_center;
	private final Button			dialog_btn_right;
	
	/**
	 * Color resource ids applied by show; each showX overwrites only some of them, and the rest
	 * keep the values from earlier calls on this instance.
	 */
	private int						dialog_left_text_color		=	R.color.main_font;
	private int						dialog_center_text_color	=	R.color.main_font;
	private int						dialog_right_text_color		=	R.color.main_font;
	
	/**
	 * Background resource ids, either plain color resources or drawables; setBackgroundResource
	 * accepts both.
	 */
	private int						dialog_left_bg				=	R.color.white;
	private int						dialog_center_bg			=	R.color.white;
	private int						dialog_right_bg				=	R.color.white;
	
	/**
	 * Replaced on every show; the click handlers read it at click time, so they always reach the
	 * latest one, and a null listener makes clicks do nothing.
	 */
	private OnDialogButtonClickListener		listener;
	
	public CustomDialog(BaseFrameActivity activity){
		super(activity);
		
		this.activity = activity;
		
		View dialogView = View.inflate(activity, R.layout.layout_dialog, null);
		dialog_layout_content = (LinearLayout) dialogView.findViewById(R.id.layout_content);
		dialog_tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
		dialog_tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
		
		dialog_layout_space_top = dialogView.findViewById(R.id.layout_space_top);
		dialog_layout_action = dialogView.findViewById(R.id.layout_action);
		dialog_layout_line_left_center = dialogView.findViewById(R.id.layout_line_left_center);
		dialog_layout_line_right_center = dialogView.findViewById(R.id.layout_line_right_center);
		
		dialog_btn_left = (Button) dialogView.findViewById(R.id.btn_left);
		dialog_btn_center = (Button) dialogView.findViewById(R.id.btn_center);
		dialog_btn_right = (Button) dialogView.findViewById(R.id.btn_right);
		
		// Clicks do not dismiss the dialog; the listener has to call dismiss itself.
		dialog_btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) listener.onLeftButtonClick(v);
			}
		});
		
		dialog_btn_center.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				if(listener != null) listener.onCenterButtonClick(v);
			}
		});
		
		dialog_btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) listener.onRightButtonClick(v);
			}
		});
		
		Window window = getWindow();
		if(window != null){
			// A transparent window background means only the layout's own backgrounds, such as the
			// button corner shapes, are drawn.
			window.setBackgroundDrawableResource(R.color.transparent);
		}
		
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Integer division comes first: a 1080 px screen gives 1080 / 5 * 4 = 864, and a 1079 px
		// screen gives 215 * 4 = 860.
		int dialogWidth = SizeUtils.getScreenWidth() / 5 * 4;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(dialogView, layoutParams);
	}
	
	/** 列表 */
	public void showMenuList(
			BaseFrameActivity activity, String titleStr,
			String[] strArr,
			boolean isCancelable,
			OnRecyclerViewItemClickListener onListItemClickListener){
		
		// The helper's list view takes the place of the text content; with every button string
		// null, show hides the whole action row, and the color fields stay as the last showX left
		// them.
		View layout_root_action = MenuActionHelper.getInstance().getDialogView(activity, strArr, onListItemClickListener);
		
		show(titleStr, null,
				layout_root_action,
				null, null, null,
				isCancelable, null);
	}
	
	/** 1个按钮 */
	public void showOneButton(String titleStr, String contentStr,
			View contentView, String leftStr,
			boolean isCancelable,
			OnDialogButtonClickListener listener){
		
		// A single full-width button takes the main color and the drawable that rounds both bottom
		// corners.
		dialog_left_text_color = R.color.main;
		dialog_left_bg = R.drawable.shape_corners_bottom_bg_white;
		
		show(titleStr, contentStr,
				contentView, leftStr, null, null,
				isCancelable,
				listener);
	}
	
	/** 2个按钮 */
	public void showTwoButton(String titleStr, String contentStr,
			View contentView, String leftStr, String rightStr,
			boolean isButtonSameBg,
			boolean isCancelable,
			OnDialogButtonClickListener listener){
		
		dialog_left_text_color = R.color.main_font_lv_1;
		dialog_left_bg = R.drawable.shape_corners_bottomleft_bg_white;
		
		// Both branches use the same bottom-right drawable; the flag only changes the right text
		// color, main_font_lv_1 when true and main when false.
		if(isButtonSameBg){
			dialog_right_text_color = R.color.main_font_lv_1;
			dialog_right_bg = R.drawable.shape_corners_bottomright_bg_white;
		}else{
			dialog_right_text_color = R.color.main;
			dialog_right_bg = R.drawable.shape_corners_bottomright_bg_white;
		}
		
		show(titleStr, contentStr,
				contentView, leftStr, null, rightStr,
				isCancelable,
				listener);
	}
	
	/** 3个按钮 */
	public void showThreeButton(String titleStr, String contentStr,
			View contentView, String leftStr, String centerStr, String rightStr,
			boolean isCancelable,
			OnDialogButtonClickListener listener){
		
		dialog_left_text_color = R.color.main_font_lv_1;
		dialog_left_bg = R.drawable.shape_corners_bottomleft_bg_white;
		
		// The middle button gets a plain white color resource rather than a corner drawable.
		dialog_center_text_color = R.color.main_font_lv_1;
		dialog_center_bg = R.color.white;
		
		dialog_right_text_color = R.color.main_font_lv_1;
		dialog_right_bg = R.drawable.shape_corners_bottomright_bg_white;
		
		show(titleStr, contentStr,
				contentView, leftStr, centerStr, rightStr,
				isCancelable,
				listener);
	}
	
	private void show(String titleStr, String contentStr,
			View contentView, String leftStr, String centerStr, String rightStr,
			boolean isCancelable,
			OnDialogButtonClickListener listener){
		
		this.listener = listener;
		
		setCancelable(isCancelable);
		
		// Views must be removed first: dialog_tv_content is re-added on every call, and addView
		// throws IllegalStateException for a view that still has a parent.
		dialog_layout_content.removeAllViews();
		if(contentView == null){
			dialog_layout_content.addView(dialog_tv_content);
		}else{
			dialog_layout_content.addView(contentView);
		}
		
		dialog_tv_title.setText(titleStr);
		dialog_tv_content.setText(contentStr);
		
		dialog_btn_left.setText(leftStr);
		dialog_btn_left.setBackgroundResource(dialog_left_bg);
		dialog_btn_left.setTextColor(activity.getResColor(dialog_left_text_color));
		
		dialog_btn_center.setText(centerStr);
		dialog_btn_center.setBackgroundResource(dialog_center_bg);
		dialog_btn_center.setTextColor(activity.getResColor(dialog_center_text_color));
		
		dialog_btn_right.setText(rightStr);
		dialog_btn_right.setBackgroundResource(dialog_right_bg);
		dialog_btn_right.setTextColor(activity.getResColor(dialog_right_text_color));
		
		//初始显示
		dialog_tv_title.setVisibility(View.VISIBLE);
		// Everything is reset to visible first because the dialog is reused, and a previous call
		// may have hidden any of these views.
		dialog_tv_content.setVisibility(View.VISIBLE);
		dialog_btn_left.setVisibility(View.VISIBLE);
		dialog_btn_center.setVisibility(View.VISIBLE);
		dialog_btn_right.setVisibility(View.VISIBLE);
		
		dialog_layout_space_top.setVisibility(View.VISIBLE);
		dialog_layout_action.setVisibility(View.VISIBLE);
		
		dialog_layout_line_left_center.setVisibility(View.VISIBLE);
		dialog_layout_line_right_center.setVisibility(View.VISIBLE);
		
		//处理不需要显示的
		//标题
		if(BaseUtils.isEmpty(titleStr)){
			dialog_tv_title.setVisibility(View.GONE);
		}
		//内容
		if(BaseUtils.isEmpty(contentStr)){
			dialog_tv_content.setVisibility(View.GONE);
		}
		//标题和内容为空时
		if(BaseUtils.isEmpty(titleStr) && BaseUtils.isEmpty(contentStr)){
			// The top spacer is hidden only when both title and content are empty, for example a
			// showMenuList call with a null title.
			dialog_layout_space_top.setVisibility(View.GONE);
		}
		//按钮为空
		if(BaseUtils.isEmpty(leftStr) && BaseUtils.isEmpty(centerStr) && BaseUtils.isEmpty(rightStr)){
			// With no button text at all, the whole action row is hidden, whatever button
			// visibilities are set next.
			dialog_layout_action.setVisibility(View.GONE);
		}
		//1个按钮 -  只有左侧按钮可以是1个
		if(!BaseUtils.isEmpty(leftStr) && BaseUtils.isEmpty(centerStr) && BaseUtils.isEmpty(rightStr)){
			// Left-only case: both divider lines go. No other single-button case is handled, so
			// center-only or right-only strings keep all three buttons and both lines visible, as
			// the three-button case does.
			dialog_btn_left.setVisibility(View.VISIBLE);
			dialog_btn_center.setVisibility(View.GONE);
			dialog_btn_right.setVisibility(View.GONE);
			
			dialog_layout_line_left_center.setVisibility(View.GONE);
			dialog_layout_line_right_center.setVisibility(View.GONE);
		}
		//2个按钮 - 左右按钮
		if(!BaseUtils.isEmpty(leftStr) && BaseUtils.isEmpty(centerStr) && !BaseUtils.isEmpty(rightStr)){
			// Left and right only: the left divider stays between them, and the right divider is
			// hidden along with the center button.
			dialog_btn_left.setVisibility(View.VISIBLE);
			dialog_btn_center.setVisibility(View.GONE);
			dialog_btn_right.setVisibility(View.VISIBLE);
			
			dialog_layout_line_left_center.setVisibility(View.VISIBLE);
			dialog_layout_line_right_center.setVisibility(View.GONE);
		}
		
		// Exceptions from show, such as a window token error, are swallowed and printed only when
		// BaseData.IS_DEBUG is true; if the activity is not running, the dialog is simply not
		// shown.
		try {
			if(BaseUtils.isActivityRunning(activity)){
				LogUtil.i("Dialog Show");
				show();
			}else{
				LogUtil.e("ActivityRunningError");
			}
		} catch (Exception e) {
			if(BaseData.IS_DEBUG) e.printStackTrace();
		}
	}
	
	/**
	 * The activity parameter serves only the log check; dismiss runs in every case.
	 */
	public void dismiss(final BaseFrameActivity activity){
		// A dialog of a finishing activity is dismissed as well, so its window is released.
		if(!BaseUtils.isActivityRunning(activity)) LogUtil.i("Dialog dismiss while activity finishing");
		
		dismiss();
	}
}
