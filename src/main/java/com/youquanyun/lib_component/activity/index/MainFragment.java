/*
 * Builds the bottom tab bar by hand from the static BottomTabBean and shows the static welcome
 * drawable; both are set from outside before the fragment is created. The nav is a JSON string
 * that is decoded into NavData, and its content_arr list becomes the tabs. showTabs rebuilds every
 * tab view from scratch. A tap only stores its index in selected and calls showTabs again.
 */
package com.youquanyun.lib_component.activity.index;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.youquanyun.lib_component.R;
import com.youquanyun.lib_component.bean.template.BottomTabBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The bottom tabs handed over by the splash, and the welcome picture above them. A tab of key 2
 * shows its default picture, or its active one while selected.
 */
public class MainFragment extends Fragment {
    /**
     * These static fields outlive the fragment and its activity, and they keep their values until
     * something reassigns them.
     */
    public static BottomTabBean bottomTabBean;
    public static Drawable welcomeImg;
    /**
     * Empty by default, so without a bottomTabBean the bar is drawn with no tabs.
     */
    private List<Map<String, Object>> tabs = new ArrayList<>();
    private LinearLayout tabBar;
    private int selected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        if (welcomeImg != null) {
            ((ImageView) view.findViewById(R.id.iv_welcome)).setImageDrawable(welcomeImg);
        }
        if (bottomTabBean != null) {
            BottomTabBean.NavData nav = new Gson().fromJson(bottomTabBean.getData().getGlobal().getData(), BottomTabBean.NavData.class);
            tabs = (List<Map<String, Object>>) nav.getContent().get("content_arr");
        }
        tabBar = view.findViewById(R.id.ll_tabs);
        showTabs();
        return view;
    }

    private void showTabs() {
        tabBar.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            Map<String, Object> btnType = (Map<String, Object>) tabs.get(i).get("btn_type");
            // Gson stores JSON numbers in untyped maps as Double, so a key of 2 arrives as 2.0.
            // Going through String and parseDouble and then casting to int handles that, and it
            // also accepts the key written as the string "2".
            if ((int) Double.parseDouble(String.valueOf(btnType.get("key"))) == 2) {
                // The selected tab reads active_image and the others read default_image; each is a
                // map whose url entry is loaded.
                Map<String, Object> image = (Map<String, Object>) btnType.get(i == selected ? "active_image" : "default_image");
                ImageView icon = new ImageView(getContext());
                icon.setTag(image.get("url"));
                Glide.with(this).load(String.valueOf(image.get("url"))).into(icon);
                // 24 dp converted to pixels; at density 2 this gives 48.
                int size = (int) (24 * getResources().getDisplayMetrics().density);
                tab.addView(icon, new LinearLayout.LayoutParams(size, size));
            }
            TextView title = new TextView(getContext());
            title.setText(String.valueOf(tabs.get(i).get("title")));
            title.setGravity(Gravity.CENTER);
            title.setTextColor(getResources().getColor(i == selected ? R.color.accent : R.color.text, null));
            tab.addView(title);
            // A copy of i for the click lambda, which can only capture effectively final locals.
            int index = i;
            tab.setOnClickListener(v -> {
                selected = index;
                showTabs();
            });
            // Zero width with weight 1 splits the bar evenly; for example, four tabs each take a
            // quarter.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
