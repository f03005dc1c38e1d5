/*
 * Editor for short text that a caller opens for a result. The caller passes a title, starting
 * text, hint, length cap, an optional keyboard input type and whether an empty save is allowed,
 * packed in a nested Bundle under "Bundle". initData applies these to a CleanEditText, and a text
 * watcher then marks edits and enables or disables Save on each change. Unlike the long editor,
 * this screen shows no character counter. Save returns the text with RESULT_OK in the same nested
 * Bundle shape, while Back hands the edited flag to the base class's finishEdit.
 */
package com.vallavia.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.base.utils.BaseUtils;
import com.base.view.CleanEditText;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;

public class TextEditShortActivity extends BaseActivity {

    private static final int MAX_LENGTH_DEFAULT = 20;

    /**
     * An inputType of -1 means the layout's own input type is kept, because initData skips
     * setInputType for that value.
     */
    public static void startActivity(BaseActivity activity, String title, String content, String hint, int maxLength) {
        startActivity(activity, title, content, hint, maxLength, -1);
    }

    public static void startActivity(BaseActivity activity, String title, String content, String hint, int maxLength, int inputType) {
        startActivity(activity, title, content, hint, maxLength, inputType, false);
    }

    /**
     * The default request code 10004 differs from the long editor's 10005, so a caller that opens
     * both can tell the results apart by code.
     */
    public static void startActivity(BaseActivity activity, String title, String content, String hint, int maxLength, int inputType, boolean canSaveNullData) {
        startActivity(activity, title, content, hint, maxLength, inputType, canSaveNullData, 10004);
    }

    /**
     * Takes an explicit request code but always disallows empty saves. Both trailing parameters
     * are ints, so inputType must come before requestCode.
     */
    public static void startActivity(BaseActivity activity, String title, String content, String hint, int maxLength, int inputType, int requestCode) {
        startActivity(activity, title, content, hint, maxLength, inputType, false, requestCode);
    }

    public static void startActivity(BaseActivity activity, String title, String content, String hint, int maxLength, int inputType, boolean canSaveNullData, int requestCode) {
        Intent intent = new Intent(activity, TextEditShortActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putString("Content", content);
        bundle.putString("Hint", hint);
        bundle.putInt("MaxLength", maxLength);
        bundle.putInt("InputType", inputType);
        bundle.putBoolean("CanSaveNullData", canSaveNullData);
        intent.putExtra("Bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.edt_input)
    CleanEditText edt_input;

    private TextView right_1;

    private boolean isEdit;
    /**
     * Read once in initData and consulted by refreshViewEnable on every text change.
     */
    private boolean canSaveNullData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Filling the field in initData happens before the watcher is attached, so isEdit stays
        // false until the user types.
        setListener();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_text_edit_short;
    }

    @Override
    public void onBackPressed() {
        finishEdit(isEdit);
    }

    @Override
    public void initView() {
        right_1 = getRight1();
        right_1.setText(R.string.save);
        right_1.setVisibility(View.VISIBLE);

        // The keyboard is requested for the EditText inside the CleanEditText, not for the wrapper
        // view itself.
        showKeyboard(edt_input.getEditText());
    }

    private void setListener() {
        edt_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEdit = true;
                refreshViewEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        right_1.setOnClickListener(v -> doFinishResultOK());
    }

    private void initData() {
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        String title = null;
        String content = null;
        String hint = null;
        int maxLength = MAX_LENGTH_DEFAULT;
        int inputType = -1;
        if (bundle != null) {
            // A null or missing title falls back to the default title string; with no bundle at
            // all, the title stays null.
            title = bundle.getString("Title", getString(R.string.title_activity_text_edit_short));
            content = bundle.getString("Content");
            hint = bundle.getString("Hint");
            // Kept as a local because nothing after setup reads it. For example, a caller passing
            // 11 allows at most 11 characters to be typed.
            maxLength = bundle.getInt("MaxLength", MAX_LENGTH_DEFAULT);
            inputType = bundle.getInt("InputType", -1);
            canSaveNullData = bundle.getBoolean("CanSaveNullData", false);
        }
        super.setTitleText(title);
        edt_input.setText(content);
        edt_input.setHint(hint);
        edt_input.setSelection(edt_input.length());

        // The filter is set after the content, so it limits only later input, not the starting
        // text.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};//限制输入框字数
        edt_input.setFilters(filters);

        // Only a caller-supplied type replaces the keyboard type; the -1 sentinel leaves it
        // unchanged.
        if(inputType != -1){
            edt_input.setInputType(inputType);
        }

        refreshViewEnable();
    }

    private void refreshViewEnable() {
        boolean isEnable = true;
        // Save is disabled only for an empty field when empty saves are not allowed.
        if (BaseUtils.isEmpty(edt_input.getText()) && !canSaveNullData) {
            isEnable = false;
        }
        right_1.setEnabled(isEnable);
    }

    private void doFinishResultOK() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // An empty field is returned as an empty string under "Content", nested under "Bundle"
        // like the launch extras.
        bundle.putString("Content", edt_input.getText().toString());
        intent.putExtra("Bundle", bundle);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
