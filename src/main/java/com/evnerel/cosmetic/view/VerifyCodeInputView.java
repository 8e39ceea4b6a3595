/*
 * Builds a six-character verification code box from an inflated layout. One EditText holds the
 * text, while six TextViews each show one of its characters. After each edit the text watcher
 * stores the text, hides the cursor once anything is entered, notifies the optional listener and
 * redraws the slots. setVerifyCode fills the box through the same watcher path, so the display and
 * the listener calls are the same as for typed input.
 */
package com.evnerel.cosmetic.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.cosmetic.R;

public class VerifyCodeInputView extends RelativeLayout {

    /**
     * Holds exactly six slots, where index i shows character i of the text; the redraw loop
     * depends on this length.
     */
    private TextView[] codeViews;
    private EditText codeEditText;
    private InputCompleteListener inputCompleteListener;
    /**
     * Holds the last text seen by the watcher; it stays null until the first edit, so
     * getEditContent can return null before that.
     */
    private String editContent;

    public VerifyCodeInputView(Context context) {
        this(context, null);
    }

    public VerifyCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_verify_code_input, this);
        codeViews = new TextView[6];
        codeViews[0] = findViewById(R.id.tv_0);
        codeViews[1] = findViewById(R.id.tv_1);
        codeViews[2] = findViewById(R.id.tv_2);
        codeViews[3] = findViewById(R.id.tv_3);
        codeViews[4] = findViewById(R.id.tv_4);
        codeViews[5] = findViewById(R.id.tv_5);
        codeEditText = findViewById(R.id.et_verify_code_input);
        initListeners();
    }

    private void initListeners() {
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refreshed before the listener runs, so a listener reading getEditContent gets
                // the new text.
                editContent = codeEditText.getText().toString();
                if (editable.length() > 0) {
                    codeEditText.setCursorVisible(false);
                } else {
                    codeEditText.setCursorVisible(true);
                }
                if (inputCompleteListener != null) {
                    // Fires on every edit that leaves six or more characters, so a longer code
                    // triggers it again; it runs before onInputLengthChanged.
                    if (editContent.length() >= 6) {
                        inputCompleteListener.onInputComplete();
                    }
                    inputCompleteListener.onInputLengthChanged(editContent.length());
                }
                // Shows each character in its own slot: with text "4821", slots 0 to 3 show 4, 8,
                // 2 and 1 and slots 4 and 5 are cleared, and characters past the sixth are not
                // shown.
                for (int i = 0; i < 6; i++) {
                    if (i < editContent.length()) {
                        codeViews[i].setText(String.valueOf(editContent.charAt(i)));
                    } else {
                        codeViews[i].setText("");
                    }
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener l) {
        inputCompleteListener = l;
    }

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputLengthChanged(int length);
    }

    public String getEditContent() {
        return editContent;
    }

    public void setVerifyCode(String code) {
        // Goes through the watcher like typed input; a code longer than six characters still fires
        // onInputComplete but only its first six characters are displayed.
        codeEditText.setText(code);
    }
}
