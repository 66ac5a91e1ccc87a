/*
 * Runs the app's startup screen. It first makes sure a SID is stored, then starts several config
 * requests at once and waits for the default config, the bottom tab config and a set of image
 * preloads before moving on. Each async callback bumps one of the counters (finishedSteps,
 * guideImageCount, defaultImageCount, activeImageCount) and calls gotoApp, which checks them all
 * and, once they are met, starts a short timer that picks the next screen. Copies cached in MMKV
 * can be applied and counted at once, while fresh responses are stored for the next launch. A
 * failed gating request shows one shared retry dialog, and when APP_IS_FIRST is set the stored
 * consent decides between the agreement dialog, the guide screen and the main screen.
 */
package com.dorverel.app.yqjx;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorverel.app.lib_base.bean.DefaultConfigBean;
import com.dorverel.app.lib_base.config.GoodsPersonalizationConfigUtil;
import com.dorverel.app.lib_base.util.DefaultConfigUtil;
import com.dorverel.app.lib_base.util.ImageSaveUtil;
import com.dorverel.app.lib_base.util.LogInConfigUtil;
import com.dorverel.app.lib_base.util.LogUtils;
import com.dorverel.app.lib_base.util.MmkvUtils;
import com.dorverel.app.lib_base.util.NetUtil;
import com.dorverel.app.lib_base.util.SharedPreferencesUtils;
import com.dorverel.app.lib_base.util.ToastUtils;
import com.dorverel.app.lib_common_ui.customView.MyFooter;
import com.dorverel.app.lib_common_ui.customView.MyHeaderView;
import com.dorverel.app.lib_common_ui.dialog.CommonDialog;
import com.dorverel.app.lib_guide.bean.LoginConfigBean;
import com.dorverel.app.lib_guide.net.GuideService;
import com.dorverel.app.lib_login.bean.AgreementBean;
import com.dorverel.app.lib_login.dialog.AgreenMentDialog;
import com.dorverel.app.lib_login.model.LoginService;
import com.dorverel.app.lib_network.OkHttpException;
import com.dorverel.app.lib_network.OnLoadListener;
import com.dorverel.app.lib_network.sid.GetSidBean;
import com.dorverel.app.lib_network.sid.GetSidService;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.youquanyun.lib_component.activity.index.MainActivity;
import com.youquanyun.lib_component.activity.index.MainFragment;
import com.youquanyun.lib_component.bean.CallBackBean;
import com.youquanyun.lib_component.bean.base.TemplateObject;
import com.youquanyun.lib_component.bean.template.BottomTabBean;
import com.youquanyun.lib_component.model.ComponentService;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashActivity  extends FragmentActivity {

    private ImageView welcome_img;
    /**
     * Header style handed to MyHeaderView; stays 1 unless a pull_refresh section in the default
     * config sets it in initDefaultConfig.
     */
    int refreshType = 1;
    Gson gson = new Gson();
    /**
     * Static, so the count outlives one instance; initView and the retry dialog set it back to 0
     * before new counts arrive, and gotoApp needs it at 2 or more.
     */
    private static int finishedSteps;
    /**
     * Raw tab maps from the bottom tab config, filled by preBottomIma; gotoApp does nothing while
     * it is null and compares both image counters with its size.
     */
    private ArrayList<LinkedTreeMap> tabs;
    /**
     * Finished default and active tab image preloads; preBottomIma explains how each reaches
     * tabs.size(), and neither is reset in this class.
     */
    int defaultImageCount = 0;
    int activeImageCount = 0;
    /**
     * Finished guide page preloads, counted on success and on failure alike.
     */
    private int guideImageCount;
    /**
     * Read once in initView; true when the flag has never been stored.
     */
    private boolean appIsFirst;
    /**
     * Data section of the last applied default config; null until initDefaultConfig runs, which
     * keeps gotoApp waiting.
     */
    private DefaultConfigBean.DataDTO defConfigData;
    /**
     * Kept so showFailDialog can tell whether a retry dialog is already on screen.
     */
    private CommonDialog failDialog;
    private Disposable countdownDisposable;
    /**
     * Set when gotoApp passes its gate; being non-null stops later callbacks from passing again,
     * and onDestroy disposes it.
     */
    private Disposable delaycountdownDisposable;

    /**
     * Runs only once a SID is stored, either straight from onCreate or after the SID request
     * succeeds. The gate is zeroed here, before getData starts any request that can count toward
     * it.
     */
    protected void initView() {
        appIsFirst = (boolean) SharedPreferencesUtils.get(this, "APP_IS_FIRST", true);
        finishedSteps = 0;
        getData();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set first; the stored SID then decides whether startup begins now
        // or waits for a new one.
        setStatusBar();
        super.onCreate(savedInstanceState);
        String sid = String.valueOf(SharedPreferencesUtils.get(this, "APP_SID", ""));
        // The SID is fetched only when none is stored. Startup goes on only after it is saved; a
        // failure offers the retry dialog, which then starts over here.
        if (TextUtils.isEmpty(sid)) {
            GetSidService.getInstance(this).getSid(new OnLoadListener<GetSidBean>() {
                @Override
                public void success(GetSidBean bean) {
                    // A null bean runs neither branch, so neither startup nor the retry dialog
                    // follows.
                    if (bean != null) {
                        if (bean.getCode() == 200 && bean.getData() != null) {
                            int t = bean.getData().getT();
                            // t is the server's time in seconds, and the difference is device
                            // seconds minus server seconds; a device at 1,000,100 and t of
                            // 1,000,000 give 100, stored as APP_SID_TIME_DIFF.
                            int timeDiff = (int) ((System.currentTimeMillis() / 1000) - t);
                            SharedPreferencesUtils.put(SplashActivity.this, "APP_SID", bean.getData().getSid());
                            SharedPreferencesUtils.put(SplashActivity.this, "APP_SID_TIME_DIFF", timeDiff);
                            initView();
                        } else {
                            // A non-200 code or missing data shows the server message and the
                            // retry dialog; since no SID was stored, the retry recreates the
                            // activity.
                            ToastUtils.showCenter(SplashActivity.this, bean.getMsg());
                            try {
                                showFailDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void fail(Object error) {
                    // fail expects an OkHttpException here; its message is shown before the retry
                    // dialog.
                    OkHttpException okHttpException = (OkHttpException) error;
                    ToastUtils.showCenter(SplashActivity.this, okHttpException.getEmsg());
                    try {
                        showFailDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            initView();
        }
    }

    /**
     * Draws the content under a transparent status bar on API 21 and up, or adds the translucent
     * status flag on API 19 and 20.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // setSystemUiVisibility replaces the flags set above, so on API 23 and up the layout is
        // fullscreen with dark status bar icons and without LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Starts the requests one after another without waiting between them; each answers on its own.
     * Only the default config and the bottom tab config count toward the gate in gotoApp, while
     * the login, home and mine configs are only stored.
     */
    private void getData() {
        getLoginPageConfig();
        getDefaultConfig();
        getBottomTabConfig();
        getHomeDataConfig();
        getMineCenterConfig();
        getIntelligentDialogConfig();
    }

    private void getIntelligentDialogConfig() {
    }

    public void initData() {

    }


    /**
     * Applies any cached default config at once, then fetches a fresh one. With no network the
     * retry dialog shows and the cache is not read at all.
     */
    private void getDefaultConfig() {
        if (NetUtil.isNetworkAvalible(this)) {
            DefaultConfigBean cachedBean = MmkvUtils.getInstance().decodeObject("getDefaultConfig", DefaultConfigBean.class);
            String cachedJson;
            if (cachedBean != null) {
                // Applying the cache here lets the gate count this config before the network
                // answers.
                initDefaultConfig(cachedBean);
                cachedJson = new Gson().toJson(cachedBean);
            } else {
                cachedJson = "";
            }
            GuideService.getGuideService(this).getDefaultConfig(new OnLoadListener<DefaultConfigBean>() {
                @Override
                public void success(DefaultConfigBean bean) {
                    if (bean != null) {
                        String json = new Gson().toJson(bean);
                        // Applying only when the fresh JSON differs skips a second pass for
                        // identical data. When a cache exists and differs, initDefaultConfig runs
                        // twice, and each pass adds its own count to finishedSteps and starts its
                        // own guide preloads.
                        if (!json.equals(cachedJson)) {
                            initDefaultConfig(bean);
                        }
                    }
                    String json = new Gson().toJson(bean);
                    // The fresh config is saved both as JSON in preferences and in MMKV, where the
                    // next launch reads it as the cache.
                    SharedPreferencesUtils.put(SplashActivity.this, "APP_DEFAULT_CONFIG_DATA", json);
                    MmkvUtils.getInstance().encode("getDefaultConfig", bean);
                }

                @Override
                public void fail(Object error) {
                    try {
                        showFailDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                showFailDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Spreads one default config over the app: it hands the JSON and the personalization text to
     * their config utils, records image URLs, preloads guide pages, registers refresh header and
     * footer creators, and finally either counts this config for the gate or blocks startup on a
     * closed platform.
     */
    private void initDefaultConfig(DefaultConfigBean bean) {
        String json = gson.toJson(bean);
        // The whole config goes to DefaultConfigUtil as JSON, even when its data section is null.
        DefaultConfigUtil.getDefaultConfigUtil().init(json);
        if (bean.getData() != null) {
            String personalization = bean.getData().getPersonalization();
            GoodsPersonalizationConfigUtil.getGoodsPersonalizationConfigUtil().init(personalization);
        }
        // Assigned even when getData() is null; then nothing below runs, no count is added and
        // gotoApp keeps waiting.
        defConfigData = bean.getData();
        if (defConfigData != null) {
            // Each image URL is handed to saveIma under its own preference key, which downloads
            // the picture only when the URL differs from the one already stored.
            String avatar = defConfigData.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                saveIma(avatar, "USER_AVATAR");
            }
            List<String> guide_page = defConfigData.getGuide_page();
            if (guide_page != null && guide_page.size() > 0) {
                for (String url : guide_page) {
                    Log.e("huancun==", url);
                    // DiskCacheStrategy.DATA keeps the original downloaded data in Glide's disk
                    // cache rather than a resized copy.
                    Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
                                      @Override
                                      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                          // Returning true tells Glide this listener handled the
                                          // result, and guideImageCount counts finished guide
                                          // preloads.
                                          guideImageCount++;
                                          gotoApp();
                                          return true;
                                      }

                                      @Override
                                      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                          // A failed picture is finished too, so it can't hold the
                                          // splash.
                                          guideImageCount++;
                                          gotoApp();
                                          return true;
                                      }
                                  }).preload();
                }
            }
            String goods_station_map_image = defConfigData.getGoods_station_map_image();
            if (!TextUtils.isEmpty(goods_station_map_image)) {
                saveIma(goods_station_map_image, "PLACE_4_3");
            }
            DefaultConfigBean.DataDTO.ScreenAdvDTO screen_adv = defConfigData.getScreen_adv();
            if (screen_adv != null) {
                String android_pic = screen_adv.getAndroid_pic();
                if (!TextUtils.isEmpty(android_pic)) {
                    saveIma(android_pic, "SPLASH");
                }
            }
            DefaultConfigBean.DataDTO.LoadingDTO loading = defConfigData.getLoading();
            if (loading != null) {
                String image = loading.getImage();
                if (!TextUtils.isEmpty(image)) {
                    saveIma(image, "DOWN_LOADING");
                }
            }
            // The six state images from here on go to saveIma without an empty check, so it
            // receives whatever getImage returns.
            DefaultConfigBean.DataDTO.PullRefreshDTO pull_refresh = defConfigData.getPull_refresh();
            if (pull_refresh != null) {
                String image = pull_refresh.getImage();
                saveIma(image, "REFRESH_LOADING");
            }
            DefaultConfigBean.DataDTO.PageNotFoundDTO page_not_found = defConfigData.getPage_not_found();
            if (page_not_found != null) {
                String image = page_not_found.getImage();
                saveIma(image, "IMAGE_404");
            }
            DefaultConfigBean.DataDTO.NoLoginPromptDTO no_login_prompt = defConfigData.getNo_login_prompt();
            if (no_login_prompt != null) {
                String image = no_login_prompt.getImage();
                saveIma(image, "IMAGE_NO_LOGIN");
            }
            DefaultConfigBean.DataDTO.ServerErrorDTO server_error = defConfigData.getServer_error();
            if (server_error != null) {
                String image = server_error.getImage();
                saveIma(image, "IMAGE_500");
            }
            DefaultConfigBean.DataDTO.EmptyListDTO empty_list = defConfigData.getEmpty_list();
            if (empty_list != null) {
                String image = empty_list.getImage();
                saveIma(image, "IMAGE_NO_DATA");
            }
            DefaultConfigBean.DataDTO.ForbiddenDTO forbidden = defConfigData.getForbidden();
            if (forbidden != null) {
                String image = forbidden.getImage();
                saveIma(image, "IMAGE_NO_PROMISSION");
            }
            DefaultConfigBean.DataDTO.NetworkFailedDTO network_failed = defConfigData.getNetwork_failed();
            if (network_failed != null) {
                String image = network_failed.getImage();
                saveIma(image, "IMAGE_NO_INTER");
            }
            if (pull_refresh != null) {
                String pull_text = pull_refresh.getPull_text();
                String refresh_text = pull_refresh.getRefresh_text();
                int type = pull_refresh.getType();
                String structure = pull_refresh.getStructure();
                DefaultConfigBean.DataDTO.PullRefreshDTO.ImageSizeDTO image_size = pull_refresh.getImage_size();
                // Type 3 is split by structure: type 3 with structure "1" gives style 3, type 3
                // with any other structure gives 4, and type 2 stays 2.
                if (type == 3) {
                    if (structure.equals("1")) {
                        refreshType = 3;
                    } else {
                        refreshType = 4;
                    }
                } else {
                    refreshType = type;
                }
                // The creator is registered for every SmartRefreshLayout and runs once per new
                // layout, so refreshType is read when each header is built; without an image_size
                // the header uses 44 by 44.
                SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                    @Override
                    public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                        MyHeaderView header = new MyHeaderView(context);
                        header.setRefreshIma(pull_refresh.getImage());
                        header.setRefreshHeaderPulling(pull_text);
                        header.setRefreshHeaderLoading(refresh_text);
                        header.setRefreshStyle(refreshType, image_size == null ? 44 : image_size.getWidth(), image_size == null ? 44 : image_size.getHeight());
                        layout.setPrimaryColorsId(R.color.transparent, android.R.color.darker_gray);
                        return header;
                    }
                });
            }
            DefaultConfigBean.DataDTO.PullUpLoadingDTO pull_up_loading = defConfigData.getPull_up_loading();
            if (pull_up_loading != null) {
                String loading_text = pull_up_loading.getLoading_text();
                String pull_up_text = pull_up_loading.getPull_up_text();
                // Each footer gets the configured texts, and the shared no-more text on MyFooter
                // is set again from resources on every creation.
                SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
                    @Override
                    public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                        layout.setPrimaryColorsId(R.color.white, android.R.color.darker_gray);
                        MyFooter footer = new MyFooter(context);
                        footer.setRefreshFooterPulling(pull_up_text);
                        footer.setRefreshFooterLoading(loading_text);
                        MyFooter.REFRESH_FOOTER_NOTHING = getResources().getString(R.string.footer_nomore);
                        return footer;
                    }
                });
            }
            String platform_status = defConfigData.getPlatform_status();
            if (!TextUtils.isEmpty(platform_status)) {
                // A status of "0" shows a dialog that cannot be cancelled and never increments
                // finishedSteps, so the splash cannot move on. Confirming ends the process.
                if (platform_status.equals("0")) {
                    CommonDialog commonDialog = new CommonDialog(this, R.style.dialog, defConfigData.getPlatform_close_tips(), new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                finish();
                                System.exit(0);
                            }
                        }
                    });
                    commonDialog.setNegativeButton("").setTitle("");
                    commonDialog.setPositiveButton("确定", "#FF0000");
                    commonDialog.setCancel(false);
                    commonDialog.show();
                } else {
                    // This is this config's single count toward the finishedSteps >= 2 gate.
                    finishedSteps++;
                    gotoApp();
                }
            } else {
                // A missing status is treated as open, the same as any value other than "0".
                finishedSteps++;
                gotoApp();
            }
        }
    }

    /**
     * The cached tab config is applied and counted right away. The network copy is counted only
     * when there was no cache; otherwise it just replaces the MMKV copy for the next launch while
     * MainFragment keeps the cached one.
     */
    private void getBottomTabConfig() {
        if (NetUtil.isNetworkAvalible(this)) {
            BottomTabBean bottomTabBean = MmkvUtils.getInstance().decodeObject("getBottomTabConfig", BottomTabBean.class);
            if (bottomTabBean != null) {
                preBottomIma(bottomTabBean);
                MainFragment.bottomTabBean = bottomTabBean;
                // The welcome drawable is handed to MainFragment only on this cached path.
                MainFragment.welcomeImg = getDrawable(R.drawable.welcome);
                finishedSteps++;
                gotoApp();
            }
            ComponentService.getInstance(this).getTempaterNav(new OnLoadListener<BottomTabBean>() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.P)
                public void success(BottomTabBean bean) {
                    try {
                        if (bean != null && bean.getData() != null) {
                            preBottomIma(bean);
                            if (bottomTabBean == null) {
                                MainFragment.bottomTabBean = bean;
                                // Without a cache, this is the bottom tab config's single count
                                // toward the gate.
                                finishedSteps++;
                                gotoApp();
                            }
                            // Stored whether or not it was counted, so the next launch can use the
                            // cached path.
                            MmkvUtils.getInstance().encode("getBottomTabConfig", bean);
                        } else {
                            // An empty response is handled as a failed one, with the retry dialog.
                            fail(bean);
                        }
                    } catch (Exception e) {
                        try {
                            // finishedSteps is lowered by one before the retry dialog; the
                            // dialog's retry sets it back to 0 anyway.
                            finishedSteps--;
                            showFailDialog();
                        } catch (Exception exception) {
                        }
                    }
                }

                @Override
                public void fail(Object error) {
                    try {
                        showFailDialog();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            try {
                showFailDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the tab list out of the global nav data, which arrives as a JSON string, and preloads
     * each image-based tab's two pictures. Gson turns untyped JSON objects into LinkedTreeMap,
     * hence the casts.
     */
    private void preBottomIma(BottomTabBean bean) {
        BottomTabBean.NavData data = new Gson().fromJson(bean.getData().getGlobal().getData(), BottomTabBean.NavData.class);
        tabs = (ArrayList<LinkedTreeMap>) data.getContent().get("content_arr");
        for (int i = 0; i < tabs.size(); i++) {
            LinkedTreeMap<String, Object> btn_type = (LinkedTreeMap<String, Object>) tabs.get(i).get("btn_type");
            // Gson reads untyped JSON numbers as Double, so the key comes out as 2.0; it is
            // printed as "2.0", parsed and cast, giving 2.
            int type = (int) Double.parseDouble(String.valueOf(btn_type.get("key")));
            // Key 2 marks a tab drawn from images. Both its default and its active image are
            // preloaded, and each finished load adds to its own counter.
            if (type == 2) {
                LinkedTreeMap default_image = (LinkedTreeMap) btn_type.get("default_image");
                String default_url = String.valueOf(default_image.get("url"));
                LinkedTreeMap active_image = (LinkedTreeMap) btn_type.get("active_image");
                String active_url = String.valueOf(active_image.get("url"));

                Glide.with(this).load(default_url).diskCacheStrategy(DiskCacheStrategy.DATA)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                defaultImageCount++;
                                gotoApp();
                                // Returning false lets Glide go on with its own handling of the
                                // preload.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                defaultImageCount++;
                                gotoApp();
                                return false;
                            }
                        })
                        .preload();
                Glide.with(this).load(active_url).diskCacheStrategy(DiskCacheStrategy.DATA)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                activeImageCount++;
                                gotoApp();
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                activeImageCount++;
                                gotoApp();
                                return false;
                            }
                        })
                        .preload();
            } else {
                // Any tab whose key is not 2 sets both counters straight to tabs.size(), which
                // already meets the gate; with 4 tabs where only the first uses images, the
                // counters become 4 as the second tab is read, and the first tab's loads add to
                // that.
                defaultImageCount = tabs.size();
                activeImageCount = tabs.size();
            }
        }
    }

    /**
     * Fetches template "1" and stores its data under HOME_PAGE_CONFIG; a failure is ignored and
     * does not hold the splash.
     */
    private void getHomeDataConfig() {
        ComponentService.getInstance(this).getTemplateInfo("1", "", new OnLoadListener<CallBackBean>() {
            @Override
            public void success(CallBackBean bean) {
                if (bean != null) {
                    TemplateObject data = bean.getData();
                    if (data != null) {
                        MmkvUtils.getInstance().encode("HOME_PAGE_CONFIG", data);
                    }
                }
            }

            @Override
            public void fail(Object error) {

            }
        });
    }

    /**
     * Same as the home request but for template "2", stored under MINE_PAGE_CONFIG.
     */
    private void getMineCenterConfig() {
        ComponentService.getInstance(this).getTemplateInfo("2", "", new OnLoadListener<CallBackBean>() {
            @Override
            public void success(CallBackBean bean) {
                if (bean != null && bean.getData() != null) {
                    TemplateObject data = bean.getData();
                    MmkvUtils.getInstance().encode("MINE_PAGE_CONFIG", data);
                }
            }

            @Override
            public void fail(Object error) {

            }
        });
    }

    /**
     * Hands the login page config as JSON to LogInConfigUtil; a failure only logs and does not
     * hold the splash.
     */
    private void getLoginPageConfig() {
        GuideService.getGuideService(this).getLogInConfig(new OnLoadListener<LoginConfigBean>() {
            @Override
            public void success(LoginConfigBean bean) {
                if (bean != null) {
                    String json = gson.toJson(bean);
                    LogInConfigUtil.getLogInConfigUtil().init(json);
                }
            }

            @Override
            public void fail(Object error) {
                Log.i("getLoginPageConfig", "");
            }
        });
    }

    /**
     * Declares Exception, so every caller wraps it in try. A new dialog is built only when none is
     * showing, so the default and tab requests failing together show a single dialog.
     */
    private void showFailDialog() throws Exception {
        if (failDialog == null || !failDialog.isShowing()) {
            failDialog = new CommonDialog(this, R.style.dialog, "很抱歉，启动过程中请求内容失败，请刷新重试！", new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                        // Without a stored SID, retrying starts the splash over to fetch one.
                        if (TextUtils.isEmpty(String.valueOf(SharedPreferencesUtils.get(SplashActivity.this, "APP_SID", "")))) {
                            recreate();
                            return;
                        }
                        // Otherwise it resets the gate and refetches only the two configs that feed
                        // it. The image counters keep their values.
                        finishedSteps = 0;
                        // Both requests take their cache paths again, so cached data is applied
                        // and counted anew after the reset.
                        getDefaultConfig();
                        getBottomTabConfig();
                    }
                }
            });
            failDialog.setNegativeButton("").setTitle("");
            failDialog.setPositiveButton("刷新", "#FF0000");
            failDialog.setCancel(false);
            failDialog.show();
        }
    }

    // Leaves the splash only once both configs are in and all guide and tab image preloads are done
    private void gotoApp() {
        // Returns until the default config has been applied and the tab list read, since the gate
        // below depends on them, and once it has passed, so the splash moves on only once.
        if (defConfigData == null || tabs == null || delaycountdownDisposable != null) {
            return;
        }
        List<String> guide_page = defConfigData.getGuide_page();
        // finishedSteps reaches 2 once the default config has been applied with an open platform
        // and the bottom tab config has been counted. Each of those paths calls gotoApp, so
        // whichever finishes last passes this check.
        if (finishedSteps >= 2) {
            // guideImageCount grows as each guide image finishes loading; a config without guide
            // pages has none to wait for.
            if (guide_page == null || guideImageCount >= guide_page.size()) {
                if (activeImageCount >= tabs.size()) {
                    if (defaultImageCount >= tabs.size()) {
                        // intervalRange emits 30 values, the first at once and the rest 1 ms
                        // apart, so completion comes after about 29 ms on the main thread; only
                        // doOnComplete does any work.
                        delaycountdownDisposable = Flowable.intervalRange(0, 30, 0, 1, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long s) {
                                    }
                                }).doOnComplete(new Action() {
                                    @Override
                                    public void run() {
                                        // Only first launches look at consent; on later ones the
                                        // main screen opens straight away.
                                        if (appIsFirst) {
                                            // With no answer stored the value is "2", which, like
                                            // a refusal "0", leads to the agreement dialog; "1"
                                            // goes on to the guide check.
                                            String isAgree = String.valueOf(SharedPreferencesUtils.get(SplashActivity.this, "isAgree", "2"));
                                            if ("2".equals(isAgree) || "0".equals(isAgree)) {
                                                requestAgreementTipsData();
                                            } else {
                                                // The guide screen opens only when the config lists
                                                // guide pages; else the main screen does.
                                                if (guide_page != null && guide_page.size() > 0) {
                                                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    gotoMainActivity();
                                                }
                                            }
                                        } else {
                                            gotoMainActivity();
                                        }
                                    }
                                }).subscribe();
                    }
                }
            }
        }
    }

    /**
     * Every way out of the splash ends here, with no closing animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Downloads only on a new URL: with "A" stored under SPLASH, "A" again does nothing, while "B"
     * saves the picture and stores "B".
     */
    private void saveIma(String url, String key) {
        String saveIma = (String) SharedPreferencesUtils.get(this, key, "");
        if (TextUtils.isEmpty(saveIma) || !saveIma.equals(url)) {
            ImageSaveUtil.saveImageToLocal(this, url);
            SharedPreferencesUtils.put(this, key, url);
        }
    }

    /**
     * Stores up to three guide URLs under GUIDE_FIRST, GUIDE_SECOND and GUIDE_THIRD by position,
     * downloading each that changed; a list of 2 fills the first two keys, and sizes other than 1
     * to 3 do nothing.
     */
    private void saveGuide(List<String> guide_page) {
        switch (guide_page.size()) {
            case 3:
                String guide_first = (String) SharedPreferencesUtils.get(this, "GUIDE_FIRST", "");
                if (TextUtils.isEmpty(guide_first) || !guide_first.equals(guide_page.get(0))) {
                    ImageSaveUtil.saveImageToLocal(this, guide_page.get(0));
                    SharedPreferencesUtils.put(this, "GUIDE_FIRST", guide_page.get(0));
                }
                String guide_second = (String) SharedPreferencesUtils.get(this, "GUIDE_SECOND", "");
                if (TextUtils.isEmpty(guide_second) || !guide_second.equals(guide_page.get(1))) {
                    ImageSaveUtil.saveImageToLocal(this, guide_page.get(1));
                    SharedPreferencesUtils.put(this, "GUIDE_SECOND", guide_page.get(1));
                }
                String guide_third = (String) SharedPreferencesUtils.get(this, "GUIDE_THIRD", "");
                if (TextUtils.isEmpty(guide_third) || !guide_third.equals(guide_page.get(2))) {
                    ImageSaveUtil.saveImageToLocal(this, guide_page.get(2));
                    SharedPreferencesUtils.put(this, "GUIDE_THIRD", guide_page.get(2));
                }
                break;
            case 2:
                String guide_first1 = (String) SharedPreferencesUtils.get(this, "GUIDE_FIRST", "");
                if (TextUtils.isEmpty(guide_first1) || !guide_first1.equals(guide_page.get(0))) {
                    ImageSaveUtil.saveImageToLocal(this, guide_page.get(0));
                    SharedPreferencesUtils.put(this, "GUIDE_FIRST", guide_page.get(0));
                }
                String guide_second1 = (String) SharedPreferencesUtils.get(this, "GUIDE_SECOND", "");
                if (TextUtils.isEmpty(guide_second1) || !guide_second1.equals(guide_page.get(1))) {
                    ImageSaveUtil.saveImageToLocal(this, guide_page.get(1));
                    SharedPreferencesUtils.put(this, "GUIDE_SECOND", guide_page.get(1));
                }
                break;
            case 1:
                String guide_first2 = (String) SharedPreferencesUtils.get(this, "GUIDE_FIRST", "");
                if (TextUtils.isEmpty(guide_first2) || !guide_first2.equals(guide_page.get(0))) {
                    ImageSaveUtil.saveImageToLocal(this, guide_page.get(0));
                    SharedPreferencesUtils.put(this, "GUIDE_FIRST", guide_page.get(0));
                }
                break;
        }
    }

    /**
     * Fetches the "reminder" agreement text and shows it in a dialog. Missing data or a failed
     * request opens the main screen with isAgree left as it was, so a later first-run launch asks
     * again.
     */
    private void requestAgreementTipsData() {
        try {
            LoginService.getInstance(this).getAgrement("reminder", new OnLoadListener<AgreementBean>() {
                @Override
                public void success(AgreementBean bean) {
                    if (bean != null && bean.getData() != null) {
                        AgreementBean.DataDTO data = bean.getData();
                        // Agreeing always opens GuideActivity here, whether or not the config
                        // lists guide pages.
                        new AgreenMentDialog(SplashActivity.this, 0, data.getUser_title(), data.getUser_key(), data.getPrivacy_title(), data.getPrivacy_key(), data.getContent(), new AgreenMentDialog.OnJumpListener() {
                            @Override
                            public void onClick(boolean isfore) {
                                // Agreeing stores "1" and the consent MyApplication reads, and opens
                                // the guide. Refusing stores "0" and closes the splash, so the next
                                // launch asks again.
                                if (isfore) {
                                    SharedPreferencesUtils.put(SplashActivity.this, "isAgree", "1");
                                    SharedPreferencesUtils.put(SplashActivity.this, "APP_HAS_PERMISSION", true);
                                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    SharedPreferencesUtils.put(SplashActivity.this, "isAgree", "0");
                                    finish();
                                }
                            }
                        }).show();
                    } else {
                        gotoMainActivity();
                    }
                }

                @Override
                public void fail(Object error) {
                    gotoMainActivity();
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here; the callbacks run
            // later.
            e.printStackTrace();
        }
    }

    /**
     * Opens the main screen without a transition and closes the splash.
     */
    private void gotoMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Disposing the delay timer before it completes stops the pending navigation when the splash
     * is destroyed within those few milliseconds.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        if (delaycountdownDisposable != null && !delaycountdownDisposable.isDisposed()) {
            delaycountdownDisposable.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs the override above, so leaving by Back has no closing animation either.
        super.onBackPressed();
        finish();
    }

    /**
     * Adds 0 through 19 and logs the total, 190.
     */
    public static void setefafasrew() {
        int sum = 0;
        for (int i = 0; i < 20; i++) {
            sum = sum + i;
        }
        LogUtils.i("last all num sum is " + sum);
    }

    /**
     * Builds a Date at a fixed offset and a current Date, then calls after and clone on the
     * current one; nothing is returned.
     */
    public void conutwetime(String timer) {
        Date aa = new Date();
        aa.setTime(121222222);
        Date afdf = new Date();
        afdf.after(aa);
        afdf.clone();
    }

    /**
     * Same sum as setefafasrew: 0 through 19 gives 190, which is logged.
     */
    public static void seeterew() {
        int sum = 0;
        for (int i = 0; i < 20; i++) {
            sum = sum + i;
        }
        LogUtils.i("last all num sum is " + sum);
    }

    /**
     * Same steps as conutwetime.
     */
    public void rhcronutrhrtime(String timer) {
        Date aa = new Date();
        aa.setTime(121222222);
        Date afdf = new Date();
        afdf.after(aa);
        afdf.clone();
    }

    /**
     * Logs the same total of 190 from adding 0 through 19.
     */
    public static void ykjyseterew() {
        int sum = 0;
        for (int i = 0; i < 20; i++) {
            sum = sum + i;
        }
        LogUtils.i("last all num sum is " + sum);
    }

    /**
     * Same steps as conutwetime.
     */
    public void fbconuttime(String timer) {
        Date aa = new Date();
        aa.setTime(121222222);
        Date afdf = new Date();
        afdf.after(aa);
        afdf.clone();
    }

    /**
     * Logs 190, the sum of 0 through 19.
     */
    public static void awrseterew() {
        int sum = 0;
        for (int i = 0; i < 20; i++) {
            sum = sum + i;
        }
        LogUtils.i("last all num sum is " + sum);
    }

    /**
     * Same steps as conutwetime.
     */
    public void zczxcconuttime(String timer) {
        Date aa = new Date();
        aa.setTime(121222222);
        Date afdf = new Date();
        afdf.after(aa);
        afdf.clone();
    }

    /**
     * Logs 190, the sum of 0 through 19.
     */
    public static void rtryseterew() {
        int sum = 0;
        for (int i = 0; i < 20; i++) {
            sum = sum + i;
        }
        LogUtils.i("last all num sum is " + sum);
    }

    /**
     * Same steps as conutwetime.
     */
    public void vxvxconuttime(String timer) {
        Date aa = new Date();
        aa.setTime(121222222);
        Date afdf = new Date();
        afdf.after(aa);
        afdf.clone();
    }
}
