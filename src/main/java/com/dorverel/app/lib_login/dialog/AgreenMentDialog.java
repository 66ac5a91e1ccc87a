/*
 * Shows the consent dialog and reports the user's choice. The constructor stores the texts and the
 * listener and makes the dialog uncancellable, so the agree and refuse buttons are the only ways
 * to close it; each one dismisses the dialog and then calls OnJumpListener with true or false.
 * Tapping either agreement title asks LoginService for that agreement's text by its key. On
 * success it opens a CommonDialog with the content on top, while this dialog stays open
 * underneath.
 */
package com.dorverel.app.lib_login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dorverel.app.lib_base.util.ToastUtils;
import com.dorverel.app.lib_common_ui.dialog.CommonDialog;
import com.dorverel.app.lib_login.R;
import com.dorverel.app.lib_login.bean.AgreementBean;
import com.dorverel.app.lib_login.model.LoginService;
import com.dorverel.app.lib_network.OkHttpException;
import com.dorverel.app.lib_network.OnLoadListener;

/**
 * The privacy reminder shown before first use: its content, the two agreements to read, and agree
 * or refuse. It can't be cancelled.
 */
public class AgreenMentDialog extends Dialog {
    /**
     * The titles label the two links, and the matching keys are what getAgrement sends to the
     * server to pick the agreement text.
     */
    private final String userTitle;
    private final String userKey;
    private final String privacyTitle;
    private final String privacyKey;
    private final String content;
    private final OnJumpListener listener;

    public AgreenMentDialog(Context context, int theme, String userTitle, String userKey, String privacyTitle,
                            String privacyKey, String content, OnJumpListener listener) {
        super(context, theme);
        this.userTitle = userTitle;
        this.userKey = userKey;
        this.privacyTitle = privacyTitle;
        this.privacyKey = privacyKey;
        this.content = content;
        this.listener = listener;
        // The back key and taps outside the window are ignored, so the two buttons are the only
        // way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView user = findViewById(R.id.tv_user);
        // Wraps the title in book-title marks, so a title X is shown as 《X》.
        user.setText("《" + userTitle + "》");
        user.setOnClickListener(v -> showAgreement(userTitle, userKey));
        TextView privacy = findViewById(R.id.tv_privacy);
        privacy.setText("《" + privacyTitle + "》");
        privacy.setOnClickListener(v -> showAgreement(privacyTitle, privacyKey));
        findViewById(R.id.btn_agree).setOnClickListener(v -> close(true));
        findViewById(R.id.btn_refuse).setOnClickListener(v -> close(false));
    }

    /**
     * Dismisses first, so the dialog is already gone by the time the listener runs.
     */
    private void close(boolean agree) {
        dismiss();
        listener.onClick(agree);
    }

    /**
     * The request is asynchronous, and its listener runs on the main thread, where showing a
     * dialog is allowed. A null bean or null data shows a toast instead of an empty dialog, and a
     * failure shows the OkHttpException's message.
     */
    private void showAgreement(String title, String key) {
        LoginService.getInstance(getContext()).getAgrement(key, new OnLoadListener<AgreementBean>() {
            @Override
            public void success(AgreementBean bean) {
                if (bean == null || bean.getData() == null) {
                    ToastUtils.showCenter(getContext(), "协议内容获取失败");
                    return;
                }
                CommonDialog dialog = new CommonDialog(getContext(), R.style.dialog,
                        bean.getData().getContent(), (d, confirm) -> d.dismiss());
                // The callback passed in above only dismisses the agreement dialog and ignores
                // which button was pressed.
                dialog.setNegativeButton("").setTitle(title);
                dialog.setPositiveButton("我知道了", "");
                dialog.show();
            }

            @Override
            public void fail(Object error) {
                ToastUtils.showCenter(getContext(), ((OkHttpException) error).getEmsg());
            }
        });
    }

    /**
     * Receives true after agree and false after refuse.
     */
    public interface OnJumpListener {
        void onClick(boolean isfore);
    }
}
