/*
 * Builds a six-digit payment password box from an inflated layout. One EditText takes the typed
 * text, while six TextViews show one dot per entered character, so the digits themselves never
 * appear. After each edit the text watcher stores the text, hides the cursor once anything is
 * typed, notifies the optional listener and redraws the six slots. Gaining focus opens the soft
 * keyboard, so requestInputFocus also brings up the keyboard, and clearInput resets everything
 * through the same watcher path.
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
import com.evnerel.cosmetic.utils.SoftKeyboardUtils;

public class PayPasswordInputView extends RelativeLayout {

    /**
     * Holds exactly six slots, where index i shows the mask for character i of the text; the
     * redraw loop depends on this length.
     */
    private TextView[] digitViews;
    private EditText passwordEditText;
    private InputCompleteListener inputCompleteListener;
    /**
     * Holds the last text seen by the watcher; it stays null until the first edit, so
     * getEditContent returns null before any input.
     */
    private String editContent;

    public PayPasswordInputView(Context context) {
        this(context, null);
    }

    public PayPasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_pay_password_input, this);
        digitViews = new TextView[6];
        digitViews[0] = findViewById(R.id.tv_0);
        digitViews[1] = findViewById(R.id.tv_1);
        digitViews[2] = findViewById(R.id.tv_2);
        digitViews[3] = findViewById(R.id.tv_3);
        digitViews[4] = findViewById(R.id.tv_4);
        digitViews[5] = findViewById(R.id.tv_5);
        passwordEditText = findViewById(R.id.et_pay_password_input);
        initListeners();
    }

    private void initListeners() {
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refreshed before the listener runs, so a listener calling getEditContent already
                // sees the new text.
                editContent = passwordEditText.getText().toString();
                if (editable.length() > 0) {
                    passwordEditText.setCursorVisible(false);
                } else {
                    passwordEditText.setCursorVisible(true);
                }
                if (inputCompleteListener != null) {
                    // Fires on every edit that leaves six or more characters, not just once, so
                    // typing a seventh character fires it again; it always runs before
                    // onInputLengthChanged.
                    if (editContent.length() >= 6) {
                        inputCompleteListener.onInputComplete();
                    }
                    inputCompleteListener.onInputLengthChanged(editContent.length());
                }
                // Masks slot by slot: with text "123", slots 0 to 2 show a dot and slots 3 to 5
                // are cleared, and any character past the sixth has no slot.
                for (int i = 0; i < 6; i++) {
                    if (i < editContent.length()) {
                        digitViews[i].setText("·");
                    } else {
                        digitViews[i].setText("");
                    }
                }

            }
        });
        passwordEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // 选中密码输入框时，弹出软键盘
                if (b) {
                    SoftKeyboardUtils.showSoftKeyboard(getContext(), passwordEditText);
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener l) {
        inputCompleteListener = l;
    }

    public void clearInput() {
        // The empty text passes through the watcher, which clears all slots, shows the cursor
        // again and reports length 0 to the listener.
        passwordEditText.setText("");
    }

    public void requestInputFocus() {
        passwordEditText.requestFocus();
    }

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputLengthChanged(int length);
    }

    public String getEditContent() {
        return editContent;
    }
}
