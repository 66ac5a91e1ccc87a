package com.dorverel.app.yqjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorverel.app.lib_base.bean.DefaultConfigBean;
import com.dorverel.app.lib_base.config.GoodsPersonalizationConfigUtil;
import com.dorverel.app.lib_base.url.UrlConstants;
import com.dorverel.app.lib_base.util.DefaultConfigUtil;
import com.dorverel.app.lib_base.util.LogInConfigUtil;
import com.dorverel.app.lib_base.util.MmkvUtils;
import com.dorverel.app.lib_base.util.SharedPreferencesUtils;
import com.dorverel.app.lib_common_ui.customView.MyFooter;
import com.dorverel.app.lib_common_ui.customView.MyHeaderView;
import com.dorverel.app.lib_common_ui.dialog.CommonDialog;
import com.dorverel.app.lib_login.dialog.AgreenMentDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youquanyun.lib_component.activity.index.MainActivity;
import com.youquanyun.lib_component.activity.index.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

public class SplashActivityTest extends AppTestCase {
    /**
     * Matches the port that BackendServer.start is given, so picture URLs and tags compare equal
     * to HOST plus the /img/ path.
     */
    private static final String HOST = "http://127.0.0.1:18080";

    /** Reads the refresh creators SplashActivity sets. */
    static class RefreshLayout extends SmartRefreshLayout {
        RefreshLayout(Context context) {
            super(context);
        }

        /**
         * sHeaderCreator is SmartRefreshLayout's static creator, which the subclass can reach;
         * each call builds a new header, so tests can inspect it after SplashActivity has set the
         * creator.
         */
        View header() {
            return sHeaderCreator.createRefreshHeader(getContext(), this).getView();
        }

        View footer() {
            return sFooterCreator.createRefreshFooter(getContext(), this).getView();
        }
    }

    /**
     * setup() runs create, start and resume, so the start-up requests are already sent when this
     * returns.
     */
    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The last dialog of the type showing. */
    private Dialog waitForDialog(Class<? extends Dialog> type) {
        // A one-element array holds the match, because the lambda passed to waitFor cannot assign
        // a local variable.
        Dialog[] found = new Dialog[1];
        // reduce keeps the last matching dialog that is still showing, so a newer retry dialog
        // wins over an older dismissed one; the wait ends once it is non-null.
        waitFor(() -> (found[0] = ShadowDialog.getShownDialogs().stream().filter(dialog -> type.isInstance(dialog)
                && dialog.isShowing()).reduce((first, last) -> last).orElse(null)) != null);
        return found[0];
    }

    /** Runs the main looper for half a second, for picture loads that come late. */
    private void settle() {
        // 500_000_000 ns is half a second, measured from when settle is called.
        long end = System.nanoTime() + 500_000_000L;
        waitFor(() -> System.nanoTime() > end);
    }

    /**
     * Accepts either a Dialog or a View, such as an activity's decor view, and casts the found
     * view to TextView, so the id must name a text view.
     */
    private static String text(Object window, int id) {
        View view = window instanceof Dialog ? ((Dialog) window).findViewById(id) : ((View) window).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void fetchesAndStoresTheSessionIdThenGoesOn() {
        launch();
        // Waits for the sid request to answer and be stored before checking its time difference.
        waitFor(() -> !"".equals(pref("APP_SID", "")));
        // The backend's t is its own clock on this machine, so the stored difference stays within
        // a couple of seconds; -99 as the default would fail the check if nothing was stored.
        assertTrue(Math.abs((Integer) pref("APP_SID_TIME_DIFF", -99)) <= 2);
        // the config requests that follow carry the sid and time the backend checks
        waitFor(() -> DefaultConfigUtil.getDefaultConfigUtil().getConfig() != null);
        assertNotNull(DefaultConfigUtil.getDefaultConfigUtil().getConfig().getData());
    }

    @Test
    public void aSessionIdAnswerOtherThan200ShowsItsMessage() {
        // With this base URL the sid request goes to /unknown/api/sid; the backend strips "/api/"
        // only at the start of the path, so the name stays "/unknown/api/sid", fails the \w+ check
        // and answers code 404 with that name in its message.
        UrlConstants.getInstance().init(10086, HOST + "/unknown/", "");
        launch();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未找到：/unknown/api/sid", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        // The failed answer must leave the session id unset, and the start-up must still offer its
        // retry dialog.
        assertEquals("", pref("APP_SID", ""));
        waitForDialog(CommonDialog.class);
    }

    @Test
    public void anUnreachableBackendShowsTheRequestErrorAndRetriesFromTheSessionId() throws Exception {
        // With the server stopped the sid request cannot connect, which gives the
        // connection-failure toast instead of a coded answer.
        stopBackend();
        launch();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        Dialog retry = waitForDialog(CommonDialog.class);
        // Restarts the backend on the same port before the retry, so the click refetches from the
        // session id onward and reaches the agreement dialog.
        backend = BackendServer.start(18080, BackendServer.DATA);
        retry.findViewById(R.id.btn_positive).performClick();
        waitForDialog(AgreenMentDialog.class);
    }

    @Test
    public void appliesAndCachesThePlatformConfig() {
        SplashActivity splash = launch();
        // Waits for every cache this test reads and for a dialog, so the assertions below see a
        // start-up that has finished.
        waitFor(() -> MmkvUtils.getInstance().decodeObject("HOME_PAGE_CONFIG", JsonObject.class) != null
                && MmkvUtils.getInstance().decodeObject("MINE_PAGE_CONFIG", JsonObject.class) != null
                && LogInConfigUtil.getLogInConfigUtil().getConfig() != null
                && new File(app.getFilesDir(), "images/refresh.png").exists()
                && ShadowDialog.getLatestDialog() != null);
        assertEquals("1", MmkvUtils.getInstance().decodeObject("HOME_PAGE_CONFIG", JsonObject.class).get("id").getAsString());
        assertEquals("2", MmkvUtils.getInstance().decodeObject("MINE_PAGE_CONFIG", JsonObject.class).get("id").getAsString());
        assertEquals("欢迎登录", LogInConfigUtil.getLogInConfigUtil().getConfig().getAsJsonObject("data").get("title").getAsString());
        assertEquals("#FF4A3D", GoodsPersonalizationConfigUtil.getGoodsPersonalizationConfigUtil().getConfig().get("price_color").getAsString());
        assertEquals(HOST + "/img/picture.png", pref("IMAGE_NO_INTER", ""));
        waitFor(() -> new File(app.getFilesDir(), "images/picture.png").exists());
        assertTrue(((String) pref("APP_DEFAULT_CONFIG_DATA", "")).contains("guide1.png"));
        assertNotNull(MmkvUtils.getInstance().decodeObject("getBottomTabConfig", Object.class));
        assertNotNull(MainFragment.bottomTabBean);
        // 3 is the refresh type this data's config produces; refreshTypeThreeIsSplitByStructure
        // shows that structure "2" turns it into 4.
        assertEquals(3, splash.refreshType);
        // Builds a layout only to read the header and footer creators that SplashActivity
        // installed.
        RefreshLayout layout = new RefreshLayout(splash);
        assertTrue(layout.header() instanceof MyHeaderView);
        assertTrue(layout.footer() instanceof MyFooter);
        assertEquals("没有更多数据了", MyFooter.REFRESH_FOOTER_NOTHING);
    }

    @Test
    public void aSecondLaunchStartsFromTheCacheBeforeTheNetworkAnswers() {
        launch();
        waitForDialog(AgreenMentDialog.class);
        // Marks the first run as done and clears the static tab data, so the assertions below can
        // only pass from what the second launch loads from the cache.
        SharedPreferencesUtils.put(app, "APP_IS_FIRST", false);
        MainFragment.bottomTabBean = null;
        // The backend is down for the second launch, so reaching MainActivity proves it starts
        // from the cache.
        stopBackend();
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(MainFragment.bottomTabBean);
        assertNotNull(MainFragment.welcomeImg);
    }

    @Test
    public void aChangedConfigOverACachedOneStillWaitsForTheTabs() throws Exception {
        // Seeds a cached default config with empty data, so this launch has a cached config that
        // differs from the backend's.
        MmkvUtils.getInstance().encode("getDefaultConfig", new Gson().fromJson("{\"data\": {}}", DefaultConfigBean.class));
        // Turning the opening key into "{{" makes nav.json fail to parse, so the server drops the
        // exchange without an answer.
        backendWith("nav.json", "{\"global\"", "{{"); // the tab request fails
        launch();
        waitForDialog(CommonDialog.class);
        // Waits half a second so that a late start of the next activity would be seen by the check
        // below.
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTabAnswerWithoutDataOffersTheRetry() throws Exception {
        // The whole of nav.json is replaced by "null", so its answer carries code 200 with a null
        // data field.
        backendWith("nav.json", Files.readString(new File(BackendServer.DATA, "nav.json").toPath()), "null");
        launch();
        assertEquals("很抱歉，启动过程中请求内容失败，请刷新重试！", text(waitForDialog(CommonDialog.class), R.id.tv_content));
    }

    @Test
    public void aPictureThatFailsToLoadDoesNotHoldTheSplash() throws Exception {
        // guide3.png now points to a picture the server answers with 404, and the start-up still
        // reaches the agreement dialog.
        backendWith("default_config.json", "guide3.png", "missing.png");
        launch();
        waitForDialog(AgreenMentDialog.class);
    }

    @Test
    public void refreshTypeThreeIsSplitByStructure() throws Exception {
        backendWith("default_config.json", "\"structure\": \"1\"", "\"structure\": \"2\"");
        SplashActivity splash = launch();
        // Waits until the config has changed the refresh type from 1.
        waitFor(() -> splash.refreshType != 1);
        assertEquals(4, splash.refreshType);
        MyHeaderView header = (MyHeaderView) new RefreshLayout(splash).header();
        // With structure "2" the header's first child is laid out vertically.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) header.getChildAt(0)).getOrientation());
    }

    @Test
    public void aClosedPlatformShowsItsTipsAndNeverMovesOn() throws Exception {
        backendWith("default_config.json", "\"platform_status\": \"1\"", "\"platform_status\": \"0\"");
        launch();
        Dialog dialog = waitForDialog(CommonDialog.class);
        assertEquals("平台维护中，请稍后再来", text(dialog, R.id.tv_content));
        // The maintenance tips dialog hides its title and negative button and cannot be cancelled,
        // so the user cannot get past it.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_negative).getVisibility());
        TextView confirm = dialog.findViewById(R.id.btn_positive);
        assertEquals("确定", confirm.getText().toString());
        assertEquals(Color.RED, confirm.getCurrentTextColor());
        assertFalse(shadowOf(dialog).isCancelable());
        // Waits until the tab config is cached, so the check below comes after the start-up
        // requests, and still no activity has been started.
        waitFor(() -> MmkvUtils.getInstance().decodeObject("getBottomTabConfig", Object.class) != null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkOneRetryDialogRefetchesAndGoesOn() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Clears the active network; the original info is kept so it can be restored before the
        // retry.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch();
        Dialog dialog = waitForDialog(CommonDialog.class);
        // Only one retry dialog is shown for the whole start-up, not one per failed request.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("很抱歉，启动过程中请求内容失败，请刷新重试！", text(dialog, R.id.tv_content));
        assertEquals("刷新", text(dialog, R.id.btn_positive));
        shadowOf(manager).setActiveNetworkInfo(network);
        // With the network back, the refresh button refetches and the flow reaches the agreement
        // dialog.
        dialog.findViewById(R.id.btn_positive).performClick();
        waitForDialog(AgreenMentDialog.class);
    }

    @Test
    public void aFirstLaunchAgreesThenGoesThroughTheGuideToTheTabs() {
        launch();
        Dialog agreement = waitForDialog(AgreenMentDialog.class);
        assertTrue(text(agreement, R.id.tv_content).startsWith("欢迎使用本商城"));
        assertEquals("《隐私政策》", text(agreement, R.id.tv_privacy));
        // Opening the user agreement shows a CommonDialog on top while the agreement dialog stays
        // open for the agree click.
        agreement.findViewById(R.id.tv_user).performClick();
        Dialog userAgreement = waitForDialog(CommonDialog.class);
        assertEquals("用户协议", text(userAgreement, R.id.tv_title));
        assertTrue(text(userAgreement, R.id.tv_content).startsWith("用户协议："));
        agreement.findViewById(R.id.btn_agree).performClick();
        assertEquals("1", pref("isAgree", ""));
        assertTrue((Boolean) pref("APP_HAS_PERMISSION", false));

        // Builds the guide from the intent the agreement started; each page's ImageView carries
        // its picture URL as its tag.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, nextStarted()).setup().get();
        for (int page = 1; page <= 3; page++) {
            assertEquals(HOST + "/img/guide" + page + ".png", guide.findViewById(R.id.iv_guide).getTag());
            // Pages 1 and 2 label the button with the next-step text, and page 3 with the start
            // text; clicking on page 3 ends the guide.
            assertEquals(page < 3 ? "下一步" : "立即体验", text(guide.getWindow().getDecorView(), R.id.btn_next));
            guide.findViewById(R.id.btn_next).performClick();
        }
        assertFalse((Boolean) pref("APP_IS_FIRST", true));

        // The last guide click started MainActivity, which builds three tabs: the first has its
        // selected icon and title, and the second has a single child.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        LinearLayout tabs = main.findViewById(R.id.ll_tabs);
        assertEquals(3, tabs.getChildCount());
        LinearLayout home = (LinearLayout) tabs.getChildAt(0);
        assertEquals(HOST + "/img/tab_home_on.png", home.getChildAt(0).getTag());
        assertEquals("首页", ((TextView) home.getChildAt(1)).getText().toString());
        assertEquals(1, ((LinearLayout) tabs.getChildAt(1)).getChildCount());
        assertEquals(HOST + "/img/tab_mine.png", ((LinearLayout) tabs.getChildAt(2)).getChildAt(0).getTag());
    }

    @Test
    public void refusingClosesTheApp() {
        SplashActivity splash = launch();
        // Refusing stores "0", finishes the splash and starts no other activity.
        waitForDialog(AgreenMentDialog.class).findViewById(R.id.btn_refuse).performClick();
        assertEquals("0", pref("isAgree", ""));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anAgreedFirstLaunchWithoutGuidePagesGoesToTheMainScreen() throws Exception {
        // Renaming the guide_page key leaves guide_page null; with isAgree already "1" the launch
        // skips both the agreement and the guide.
        backendWith("default_config.json", "\"guide_page\": [", "\"guide_page\": null, \"old_guide_page\": [");
        SharedPreferencesUtils.put(app, "isAgree", "1");
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMissingAgreementGoesStraightToTheMainScreen() throws Exception {
        // Renaming the reminder key leaves the agreement without its text, so no agreement is
        // shown and isAgree stays unset.
        backendWith("agreement.json", "\"reminder\"", "\"old_reminder\"");
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", pref("isAgree", ""));
    }

    @Test
    public void aReturningUserGoesStraightToTheMainScreen() {
        SharedPreferencesUtils.put(app, "APP_IS_FIRST", false);
        launch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        // A returning user goes straight to MainActivity with its three tabs, and no dialog is
        // ever shown.
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.ll_tabs)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
        // Waits half a second, so that a late second start would be caught.
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
