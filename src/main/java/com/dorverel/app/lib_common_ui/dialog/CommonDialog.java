/*
 * Dialog set up with chainable setters before it is shown. onCreate reads the fields once, at the
 * first show, so later calls to the setters change nothing on screen. Both buttons report to the
 * listener with true for the positive button, and the listener decides whether to dismiss.
 */
package com.dorverel.app.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorverel.app.lib_common_ui.R;

/**
 * A message with an optional title and one or two buttons. An empty title or negative text hides
 * it.
 */
public class CommonDialog extends Dialog {
    private final String content;
    private final OnCloseListener listener;
    /**
     * Empty by default, so the title stays hidden unless it is set.
     */
    private String title = "";
    private String negativeText = "取消";
    private String positiveText = "确定";
    /**
     * Null by default, which keeps the layout's own color.
     */
    private String positiveColor;

    public CommonDialog(Context context, int theme, String content, OnCloseListener listener) {
        super(context, theme);
        this.content = content;
        this.listener = listener;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setNegativeButton(String text) {
        this.negativeText = text;
        return this;
    }

    public CommonDialog setPositiveButton(String text, String color) {
        this.positiveText = text;
        this.positiveColor = color;
        return this;
    }

    /**
     * Controls both the back key and touches outside the dialog.
     */
    public void setCancel(boolean cancel) {
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        show(R.id.tv_title, title);
        show(R.id.tv_content, content);
        // Passing an empty text to setNegativeButton hides this button and leaves a single-button
        // dialog.
        show(R.id.btn_negative, negativeText).setOnClickListener(v -> listener.onClick(this, false));
        TextView positive = show(R.id.btn_positive, positiveText);
        positive.setOnClickListener(v -> listener.onClick(this, true));
        if (!TextUtils.isEmpty(positiveColor)) {
            // Color.parseColor accepts forms such as "#FF5500" or "#80FF5500" and throws
            // IllegalArgumentException for other text.
            positive.setTextColor(Color.parseColor(positiveColor));
        }
    }

    /**
     * Sets the text and hides the view when the text is null or empty. The content text follows
     * the same rule.
     */
    private TextView show(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
