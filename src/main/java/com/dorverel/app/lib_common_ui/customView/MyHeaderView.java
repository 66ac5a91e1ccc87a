/*
 * SmartRefreshLayout header made of a centered LinearLayout that holds a picture and a text, 60 dp
 * high. The setters store the texts and picture. onStateChanged swaps the texts as the refresh
 * state changes, and setRefreshStyle sizes the picture and chooses which views show and how they
 * line up.
 */
package com.dorverel.app.lib_common_ui.customView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The platform's pull-down header: its picture and texts, laid out by the configured style.
 * Style 1 shows the picture, 2 the text, 3 the picture beside the text and 4 the picture above it.
 */
public class MyHeaderView extends SimpleComponent implements RefreshHeader {
    private final LinearLayout content;
    private final ImageView imageView;
    private final TextView textView;
    private String pullingText = "下拉刷新";
    private String loadingText = "正在刷新...";

    public MyHeaderView(Context context) {
        super(context, null, 0);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        content.addView(imageView);
        content.addView(textView);
        // 60 dp, which is 165 px at density 2.75.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * getResources().getDisplayMetrics().density)));
    }

    public void setRefreshIma(String url) {
        // Glide loads the picture asynchronously, so it can appear after the header is shown.
        Glide.with(getContext()).load(url).into(imageView);
    }

    public void setRefreshHeaderPulling(String text) {
        pullingText = text;
        // The pulling text shows at once. The loading text waits for the Refreshing state.
        textView.setText(text);
    }

    public void setRefreshHeaderLoading(String text) {
        loadingText = text;
    }

    /**
     * Width and height are in dp, and casting to int truncates: 40 at density 2.75 gives 110 px.
     * Type 2 hides the picture, type 1 hides the text and type 4 stacks them vertically. Any other
     * value, such as 0 or 3, shows both side by side.
     */
    public void setRefreshStyle(int type, int width, int height) {
        float density = getResources().getDisplayMetrics().density;
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (width * density), (int) (height * density)));
        imageView.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        textView.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        content.setOrientation(type == 4 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Every state other than Refreshing, including the end of a refresh, shows the pulling
        // text.
        textView.setText(newState == RefreshState.Refreshing ? loadingText : pullingText);
    }
}
