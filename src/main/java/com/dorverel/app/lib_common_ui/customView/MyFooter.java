/*
 * SmartRefreshLayout footer made of a single centered TextView. State changes switch between the
 * pulling and loading texts. setNoMoreData pins the text to REFRESH_FOOTER_NOTHING until it is
 * cleared.
 */
package com.dorverel.app.lib_common_ui.customView;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The platform's pull-up footer: its pulling or loading text, or REFRESH_FOOTER_NOTHING when there
 * is no more data.
 */
public class MyFooter extends SimpleComponent implements RefreshFooter {
    /**
     * Static and shared by every footer, and read each time setNoMoreData(true) is called. With
     * the empty default, the footer shows blank text.
     */
    public static String REFRESH_FOOTER_NOTHING = "";
    private final TextView textView;
    private String pullingText = "上拉加载更多";
    private String loadingText = "正在加载...";
    /**
     * While true, onStateChanged leaves the text alone.
     */
    private boolean noMoreData;

    public MyFooter(Context context) {
        super(context, null, 0);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(pullingText);
        // A height of 50 dp, which is 100 px at density 2.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
    }

    public void setRefreshFooterPulling(String text) {
        pullingText = text;
        textView.setText(text);
    }

    /**
     * Only stored. It appears at the next Loading state.
     */
    public void setRefreshFooterLoading(String text) {
        loadingText = text;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            // Any state but Loading, including the end of loading, shows the pulling text.
            textView.setText(newState == RefreshState.Loading ? loadingText : pullingText);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        textView.setText(noMoreData ? REFRESH_FOOTER_NOTHING : pullingText);
        // Tells the layout the footer handled the no-more-data state.
        return true;
    }
}
