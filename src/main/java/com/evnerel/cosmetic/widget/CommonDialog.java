/*
 * A two-button confirm dialog: content text plus a left and a right button. Each button click
 * first dismisses the dialog and then calls an optional caller listener. The nested Builder
 * collects the text, listeners and cancelable flag. create builds a new CommonDialog and applies
 * them, and show reuses the dialog from an earlier create or show, so one Builder displays one
 * instance.
 */
package com.evnerel.cosmetic.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.R;

import java.util.Objects;

/**
 * @ClassName CommonDialog
 * @Description 通用Dialog
 */
public class CommonDialog extends Dialog {

    private TextView contentText;
    private TextView leftButton;
    private TextView rightButton;

    public CommonDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_common);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentText = findViewById(R.id.tv_common_dialog_content);
        leftButton = findViewById(R.id.tv_common_dialog_left);
        rightButton = findViewById(R.id.tv_common_dialog_right);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setLeftButton(String text, final View.OnClickListener listener) {
        leftButton.setText(text);
        // Each call replaces the earlier click handler. The dialog closes before the caller's
        // listener runs, and a null listener just closes it.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setRightButton(String text, final View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Stores values until create; nothing touches a dialog before then.
     */
    public static class Builder {

        private Context context;

        private String content;
        private String leftText;
        private String rightText;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;
        /**
         * Defaults to false, so a built dialog ignores the back key and outside touches unless
         * setCancelable(true) is called.
         */
        private boolean cancelable;

        private CommonDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * The int overloads take string resource ids and resolve them through the Builder's
         * context.
         */
        public Builder setContent(int content) {
            return setContent(context.getString(content));
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftButton(int leftText, View.OnClickListener listener) {
            return setLeftButton(context.getString(leftText), listener);
        }

        public Builder setLeftButton(String leftText, View.OnClickListener listener) {
            this.leftText = leftText;
            this.leftListener = listener;
            return this;
        }

        public Builder setRightButton(int rightText, View.OnClickListener listener) {
            return setRightButton(context.getString(rightText), listener);
        }

        public Builder setRightButton(String rightText, View.OnClickListener listener) {
            this.rightText = rightText;
            this.rightListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialog create() {
            // Each create makes a new dialog and replaces the stored one, so settings changed
            // after create reach the dialog only through another create.
            dialog = new CommonDialog(context);
            // Values that were never set are passed as null, which leaves that text empty.
            dialog.setContent(content);
            dialog.setLeftButton(leftText, leftListener);
            dialog.setRightButton(rightText, rightListener);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public void show() {
            // The first show builds the dialog, and later calls show the same instance again.
            if (dialog == null) {
                create().show();
            } else {
                dialog.show();
            }
        }

    }
}
