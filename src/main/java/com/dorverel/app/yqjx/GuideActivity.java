/*
 * Steps through the guide picture URLs from the default config, moving one page per tap on the
 * next button, then marks the first launch as done and opens MainActivity. index starts at 0 and
 * only grows. showPage loads the current URL with Glide and labels the button by whether another
 * page follows. With a null or empty list the layout is never set and the activity hands over at
 * once.
 */
package com.dorverel.app.yqjx;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorverel.app.lib_base.activity.BaseActivity;
import com.dorverel.app.lib_base.util.DefaultConfigUtil;
import com.dorverel.app.lib_base.util.SharedPreferencesUtils;
import com.youquanyun.lib_component.activity.index.MainActivity;

import java.util.List;

/**
 * Shows the configured guide pictures one after another. From the last one, or at once when there
 * are none, the first launch is over and the main screen opens.
 */
public class GuideActivity extends BaseActivity {
    private List<String> guidePage;
    private int index;
    private ImageView imageView;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guidePage = DefaultConfigUtil.getDefaultConfigUtil().getConfig().getData().getGuide_page();
        if (guidePage == null || guidePage.isEmpty()) {
            gotoMainActivity();
            return;
        }
        setContentView(R.layout.activity_guide);
        imageView = findViewById(R.id.iv_guide);
        next = findViewById(R.id.btn_next);
        next.setOnClickListener(v -> {
            // With three pages, index goes 0, 1, 2; at 2, 2 + 1 is not less than 3, so that tap
            // leaves for the main screen.
            if (index + 1 < guidePage.size()) {
                index++;
                showPage();
            } else {
                gotoMainActivity();
            }
        });
        showPage();
    }

    private void showPage() {
        imageView.setTag(guidePage.get(index));
        Glide.with(this).load(guidePage.get(index)).into(imageView);
        // Every page but the last gets the next label, and the last one gets the start label.
        next.setText(index + 1 < guidePage.size() ? "下一步" : "立即体验");
    }

    private void gotoMainActivity() {
        // Both exits pass through here, so the flag is always written before the main screen
        // starts and this activity finishes.
        SharedPreferencesUtils.put(this, "APP_IS_FIRST", false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
