/*
 * A horizontal LinearLayout holding a single-line EditText that fills the remaining width,
 * followed by a 24 dp clear icon. init reads standard text attributes from the XML tag and applies
 * them to the inner EditText, and the delegating methods forward to it. The icon shows only while
 * the field has focus and text, and it is refreshed on every text change and focus change. Tapping
 * it empties the field, which triggers a refresh that hides it. When disabled, the layout
 * intercepts all touches so they reach its own handlers rather than its children.
 */
package com.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带清除按钮的输入框：内含一个EditText，输入操作都转给它
 */
public class CleanEditText extends LinearLayout {

    /**
     * TypedArray reads below use positions in this array, so reordering entries means updating
     * every index passed to a.
     */
    private static final int[] ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.textColorHint,
            android.R.attr.hint,
            android.R.attr.maxLength,
            android.R.attr.inputType,
            android.R.attr.imeOptions,
    };

    private EditText editText;
    private ImageView img_clean;

    public CleanEditText(Context context) {
        this(context, null);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new AppCompatEditText(context);
        // Removes the EditText's default background so only the outer layout's background shows.
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setPadding(0, 0, 0, 0);
        editText.setGravity(Gravity.CENTER_VERTICAL);

        // 属性须按 ATTRS 中 id 的升序读取
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        if (a.hasValue(0)) {
            // The size is read as pixels and applied with COMPLEX_UNIT_PX, so sp or dp units from
            // XML are converted only once.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
        }
        ColorStateList textColor = a.getColorStateList(1);
        if (textColor != null) {
            editText.setTextColor(textColor);
        }
        ColorStateList hintColor = a.getColorStateList(2);
        if (hintColor != null) {
            editText.setHintTextColor(hintColor);
        }
        // getText returns null when no hint is given, which leaves the field with no hint.
        editText.setHint(a.getText(3));
        if (a.hasValue(4)) {
            // Replaces any existing filters with one length filter; a later setFilters call
            // replaces this limit.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(a.getInt(4, 0))});
        }
        if (a.hasValue(5)) {
            editText.setInputType(a.getInt(5, 0));
        }
        if (a.hasValue(6)) {
            editText.setImeOptions(a.getInt(6, 0));
        }
        a.recycle();

        // Width 0 with weight 1 makes the EditText take all space the icon leaves.
        addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        img_clean = new AppCompatImageView(context);
        img_clean.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        img_clean.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 24 dp in pixels, for example 72 at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(img_clean, new LayoutParams(size, size));
        img_clean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, whose refresh hides the icon.
                editText.setText(null);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshClean();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refreshClean();
            }
        });
        // Sets the starting state: at construction the field has no focus, so the icon starts
        // hidden.
        refreshClean();
    }

    /**
     * 有焦点且有内容时显示清除按钮
     */
    private void refreshClean() {
        // INVISIBLE rather than GONE keeps the 24 dp slot reserved, so the text area does not
        // resize when the icon appears.
        img_clean.setVisibility(editText.hasFocus() && editText.length() > 0 ? VISIBLE : INVISIBLE);
    }

    public EditText getEditText() {
        return editText;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public int length() {
        return editText.length();
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    /**
     * Replaces the maxLength filter applied from XML.
     */
    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * 禁用时内部输入框也禁用，触摸交给外层处理（如点击后跳转搜索页）
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        img_clean.setEnabled(enabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while disabled stops every touch from reaching the children; when enabled
        // the default decision applies.
        return !isEnabled() || super.onInterceptTouchEvent(ev);
    }
}
