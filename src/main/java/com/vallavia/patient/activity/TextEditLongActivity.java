/*
 * Editor for a long block of text that a caller opens for a result. The caller passes a title,
 * starting text, hint, length cap and whether an empty save is allowed, all packed in a nested
 * Bundle under the key "Bundle". initData reads these back, fills the field, caps its length and
 * sets the character counter and the Save button state. A text watcher then marks the text as
 * edited and refreshes both on every change. Save returns the text in the same nested Bundle shape
 * with RESULT_OK, while Back hands the edited flag to the base class's finishEdit.
 */
package com.vallavia.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.base.utils.BaseUtils;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;

public class TextEditLongActivity extends BaseActivity {

    private static final int MAX_LENGTH_DEFAULT = 2000;

    /**
     * Delegates to the overload that disallows empty saves, which in turn uses request code 10005;
     * callers must match that code in onActivityResult.
     */
    public static void startActivity(BaseActivity activity, String title, String content, String hint, int maxLength) {
        startActivity(activity, title, content, hint, maxLength, false);
    }

    public static void startActivity(BaseActivity activity, String title, String content, String hint, int maxLength, boolean canSaveNullData) {
        startActivity(activity, title, content, hint, maxLength, canSaveNullData, 10005);
    }

    /**
     * The keys written here are exactly those initData reads; if a name differs on either side,
     * that setting silently falls back to its default.
     */
    public static void startActivity(BaseActivity activity, String title, String content, String hint, int maxLength, boolean canSaveNullData, int requestCode) {
        Intent intent = new Intent(activity, TextEditLongActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putString("Content", content);
        bundle.putString("Hint", hint);
        bundle.putInt("MaxLength", maxLength);
        bundle.putBoolean("CanSaveNullData", canSaveNullData);
        intent.putExtra("Bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.edt_input)
    EditText edt_input;
    @BindView(R.id.tv_limit)
    TextView tv_limit;

    private TextView right_1;

    /**
     * Stays false until the user changes the text, because the watcher is attached only after
     * initData has filled the field.
     */
    private boolean isEdit;
    private int maxLength = MAX_LENGTH_DEFAULT;
    private boolean canSaveNullData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before setListener, so filling the field with the passed content does not
        // fire the watcher. Both methods use right_1, which initView assigns.
        initData();
        setListener();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_text_edit_long;
    }

    @Override
    public void onBackPressed() {
        // Passes whether the text was changed to the base class's finishEdit; no result is set on
        // this path.
        finishEdit(isEdit);
    }

    @Override
    public void initView() {
        right_1 = getRight1();
        right_1.setText(R.string.save);
        right_1.setVisibility(View.VISIBLE);

        showKeyboard(edt_input);
    }

    private void setListener() {
        edt_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEdit = true;
                refreshView();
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
        if (bundle != null) {
            // getString with a default returns that default when the key is absent or holds null.
            // A null title from the caller therefore becomes the default title. Without any bundle
            // at all, the title stays null.
            title = bundle.getString("Title", getString(R.string.title_activity_text_edit_long));
            content = bundle.getString("Content");
            hint = bundle.getString("Hint");
            // startActivity always writes this key, so the 2000 default applies only when the
            // screen is opened without the bundle.
            maxLength = bundle.getInt("MaxLength", MAX_LENGTH_DEFAULT);
            canSaveNullData = bundle.getBoolean("CanSaveNullData", false);
        }
        super.setTitleText(title);
        edt_input.setText(content);
        edt_input.setHint(hint);
        // Places the cursor after the prefilled text so typing continues at the end.
        edt_input.setSelection(edt_input.length());

        // The filter is installed after setText, so it limits later typing and pasting; starting
        // content longer than maxLength is not cut.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};//限制输入框字数
        edt_input.setFilters(filters);

        refreshView();
        refreshViewEnable();
    }

    private void refreshView() {
        // Fills the two arguments of tips_limit with the current length and the cap, e.g. "12" and
        // "2000" after 12 characters are typed.
        tv_limit.setText(getString(R.string.tips_limit, String.valueOf(edt_input.length()), String.valueOf(maxLength)));
    }

    private void refreshViewEnable() {
        boolean isEnable = true;
        // Save is disabled only when the field is empty and empty saves are not allowed. With
        // canSaveNullData true, an empty string can be returned.
        if (BaseUtils.isEmpty(edt_input.getText()) && !canSaveNullData) {
            isEnable = false;
        }
        right_1.setEnabled(isEnable);
    }

    private void doFinishResultOK() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The text is returned under "Content" inside a Bundle under "Bundle", mirroring the
        // launch extras. An empty field yields an empty string rather than null.
        bundle.putString("Content", edt_input.getText().toString());
        intent.putExtra("Bundle", bundle);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
