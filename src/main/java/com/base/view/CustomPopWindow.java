/*
 * Wraps a PopupWindow that either shows a caller's view directly or places it inside a shared
 * frame with a title and cancel and confirm controls. build must run first to attach the content
 * and the dismiss handler. show or showAsDropDown then turns on the activity's background overlay,
 * notifies the listener and displays the window, and dismissal turns the overlay off again. All
 * show and dismiss entry points do nothing while the activity is not running.
 */
package com.base.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnPopActionListener;
import com.base.utils.BaseUtils;

/** 自定义PopWindow */
public class CustomPopWindow extends PopupWindow {
	
	/** 背景是否透明  -  默认true*/
	private boolean							isShowBgTran = true;
	
	/**
	 * Frame views are inflated on the first build that asks for them and reused afterwards.
	 */
	private View							pop_layout_root;
	private View							pop_layout_cancel;
	private View							pop_layout_sure;
	private TextView						pop_tv_title;
	private FrameLayout						pop_layout_content;
	
	/**
	 * Set only by show; showAsDropDown keeps whichever listener an earlier show stored, or none.
	 */
	private OnPopActionListener				onPopActionListener;
	
	public CustomPopWindow(){
		// -1 and -2 are the MATCH_PARENT width and the WRAP_CONTENT height.
		super(-1, -2);
		
		// 0x000000 has a zero alpha byte, so the background is fully transparent.
		setBackgroundDrawable(new ColorDrawable(0x000000));
		setFocusable(true);
		setAnimationStyle(R.style.PopWindow_Anim_Alpha);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		update();
		
		setTouchInterceptor( new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// When outside touches are disabled, every event is forwarded to the content view
				// and consumed, so a tap outside cannot dismiss the window; when they are enabled,
				// false is returned and PopupWindow's own handling runs, including outside
				// dismissal.
				if(!isOutsideTouchable()){
					View mView = getContentView();
					if( mView != null )
						mView.dispatchTouchEvent(event);
				}
				return isFocusable() && !isOutsideTouchable();
			}
		});
	}
	
	/**
	 * 创建
	 * @param activity
	 * @param contentView
	 * @param outsideTouchable
	 * @param isNeedSelectView
	 * @param title
	 */
	public void build(final BaseFrameActivity activity,
			View contentView,
			boolean outsideTouchable, boolean isNeedSelectView,
			String title){
		
		setOutsideTouchable(outsideTouchable);
		if(isNeedSelectView){
			if(pop_layout_root == null){
				pop_layout_root = View.inflate(activity, R.layout.layout_pop_root, null);
				pop_layout_cancel = pop_layout_root.findViewById(R.id.layout_cancel);
				pop_layout_sure = pop_layout_root.findViewById(R.id.layout_sure);
				pop_tv_title = (TextView) pop_layout_root.findViewById(R.id.tv_title);
				pop_layout_content = (FrameLayout) pop_layout_root.findViewById(R.id.layout_content);
			}
			
			pop_tv_title.setText(title);
			
			// Set again on each build, but they read onPopActionListener when clicked, so they
			// follow whatever the latest show stored.
			pop_layout_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onPopActionListener != null) onPopActionListener.onCancelClick();
				}
			});
			pop_layout_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onPopActionListener != null) onPopActionListener.onSureClick();
				}
			});
			
			// The shared frame is emptied first so that a view from an earlier build is detached
			// before the new one is added.
			pop_layout_content.removeAllViews();
			if(contentView != null) pop_layout_content.addView(contentView);
			setContentView(pop_layout_root);
		}else{
			// With a null view the window keeps whatever content it had before.
			if(contentView != null) setContentView(contentView);
		}
		
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// The overlay is always hidden on dismiss, even when isShowBgTran kept it from
				// being shown.
				activity.setBgTranVisibility(false);
				
				if(onPopActionListener != null) onPopActionListener.onDismiss();
			}
		});
	}
	
	/** 设置是否显示背景 */
	public void setShowBgTran(boolean isShowBgTran){
		this.isShowBgTran = isShowBgTran;
	}
	
	public void show(final BaseFrameActivity activity,
			View parent, int gravity, int x, int y,
			OnPopActionListener onPopActionListener){
		
		if(!BaseUtils.isActivityRunning(activity)) return;
		
		this.onPopActionListener = onPopActionListener;
		
		// The overlay and onShow both come before the window appears.
		if(isShowBgTran)activity.setBgTranVisibility(true);
		if(onPopActionListener != null) onPopActionListener.onShow();
		
		showAtLocation(parent, gravity, x, y);
	}
	
	public void showAsDropDown(final BaseFrameActivity activity, final View anchor){
		
		if(!BaseUtils.isActivityRunning(activity)) return;
		
		if(isShowBgTran) activity.setBgTranVisibility(true);
		if(onPopActionListener != null) onPopActionListener.onShow();
		
		showAsDropDown(anchor);
	}
	
	public void dismiss(final BaseFrameActivity activity){
		if(!BaseUtils.isActivityRunning(activity)) return;
		
		dismiss();
	}
}
