/*
 * A loading dialog that appears only if it is still wanted 100 ms after show is called, so a
 * dismiss within that delay keeps it from ever appearing. The private constructor forces creation
 * through createProgressDialog, which sets the layout and centers the window.
 */
package com.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.base.R;

/** 自定义ProgressDialog */
public class SFProgressDialog extends Dialog {
	
	/**
	 * Bound to the looper of the thread that constructs the dialog, so the delayed show runs on
	 * that thread.
	 */
	private final Handler	handler	= new Handler();
	/** 执行显示 */
	private boolean isNeedShow;
	/** 延迟显示时间 */
	private static final long WAIT_TIME = 100;
	
	private SFProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static SFProgressDialog createProgressDialog(final Context context) {
        final SFProgressDialog dialog = new SFProgressDialog(context, R.style.SF_DialogCustom);
        dialog.setContentView(R.layout.sf_view_custom_progress_dialog);
        
        final Window window = dialog.getWindow();
        if (window != null) {
        	window.getAttributes().gravity = Gravity.CENTER;
        }
        
        return dialog;
    }
	
	public void setMessage(final String msg) {
		// Looks up the label in the layout set by createProgressDialog, and does nothing when the
		// view is not found.
		final TextView tv_loading = (TextView) findViewById(R.id.tv_loading);
		if(tv_loading != null){
			tv_loading.setText(msg);
		}
	}
	
	@Override
	public void show() {
		
		isNeedShow = true;
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The posted task is never removed; this flag alone cancels it once dismiss has
				// cleared it.
				if(isNeedShow){
					SFProgressDialog.super.show();
				}
			}
		}, WAIT_TIME);
	}
	
	@Override
	public void dismiss() {
		
		isNeedShow = false;
		super.dismiss();
	}
}
