/*
 * Shows one help answer as HTML in a WebView. The markup comes from the intent extra "answer", and
 * the toolbar gets the help-center title.
 */
package com.evnerel.cosmetic.feature.mine.helpcenter.answer;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;

public class AnswerActivity extends AppBaseActivity {

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this)
                .setTitleRes(R.string.help_center)
                .build();

        Intent intent = getIntent();

        String answer = intent.getStringExtra("answer");
        WebView webView = (WebView) findViewById(R.id.webView_answer);

        // The answer is rendered as text/html in UTF-8. "about:blank" is the URL recorded in the
        // WebView's history for this page.
        webView.loadDataWithBaseURL("", answer, "text/html", "UTF-8", "about:blank");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer;
    }
}
