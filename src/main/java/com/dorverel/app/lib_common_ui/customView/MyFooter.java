package com.dorverel.app.lib_common_ui.customView;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The platform's pull-up footer: its text, or REFRESH_FOOTER_NOTHING when there is no more data.
 */
public class MyFooter extends SimpleComponent implements RefreshFooter {
    public static String REFRESH_FOOTER_NOTHING = "";
    private final TextView textView;
    private String pullingText = "上拉加载更多";

    public MyFooter(Context context) {
        super(context, null, 0);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(pullingText);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
    }

    public void setRefreshFooterPulling(String text) {
        pullingText = text;
        textView.setText(text);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        textView.setText(noMoreData ? REFRESH_FOOTER_NOTHING : pullingText);
        return true;
    }
}
