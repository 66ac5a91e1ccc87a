/*
 * Sets up app-wide libraries when the process starts. onCreate stores the singleton and reads the
 * APP_HAS_PERMISSION preference. It then always runs five setup steps: the business id from
 * manifest metadata, ARouter, the database, base URLs and MMKV. Only when that flag is true does
 * it go on to the identifier, push, share, message, collection and module services, two of which
 * are looked up through ARouter and so need it set up first. It also pins the font scale at 1.0 in
 * getResources and supplies the picture selector engine and CameraX configuration that those
 * libraries ask the Application for.
 */
package com.dorverel.app.yqjx;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bun.miitmdid.core.JLibrary;
import com.dorverel.app.BaseApplication;
import com.dorverel.app.lib_ad.ad.AdImpl;
import com.dorverel.app.lib_base.greendao.DbManager;
import com.dorverel.app.lib_base.hook.HookUtils;
import com.dorverel.app.lib_base.openservice.InitModulesService;
import com.dorverel.app.lib_base.openservice.MobPushService;
import com.dorverel.app.lib_base.url.UrlConstants;
import com.dorverel.app.lib_base.util.AppUtils;
import com.dorverel.app.lib_base.util.LogUtils;
import com.dorverel.app.lib_base.util.MmkvUtils;
import com.dorverel.app.lib_base.util.SharedPreferencesUtils;
import com.dorverel.app.lib_common_ui.pictureselector.PictureSelectorEngineImp;
import com.dorverel.app.lib_common_ui.systemset.SystemConfigBean;
import com.dorverel.app.lib_login.jpush.JpushLoginUtils;
import com.dorverel.app.lib_share.YMshare;
import com.dorverel.app.mall.base.collection.CollectionUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.mmkv.MMKV;
import com.youquanyun.lib_msg_notification.MsgUtils;
import com.youquanyun.lib_msg_notification.UrlMsgConstants;

/**
 * Acts as the IApp host for the picture selector library and as the CameraXConfig.Provider, so
 * both libraries get their engine and camera configuration by calling methods on this object.
 */
public class MyApplication extends BaseApplication implements IApp, CameraXConfig.Provider {
    /**
     * Set from the WX_APPID manifest metadata in inUmengInfo, which runs only inside the
     * consent-gated block; both WX entry activities read this field when they create their IWXAPI.
     */
    public static String wxAppId;
    /**
     * Holds the APP_HAS_PERMISSION preference as read once in onCreate; both inAppUtil and
     * onCreate's gated block test it.
     */
    private boolean hasPermission;
    /**
     * Assigned at the start of onCreate, so getInstance returns null if called before that point.
     */
    private static MyApplication mApplication = null;
    public static final boolean ISSELECT_SYSTEM = true;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Registered from a static initializer, so it is in place once the class is
                // loaded; the header and the footer use the same white and dark gray color pair.
                layout.setPrimaryColorsId(R.color.white, android.R.color.darker_gray);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                layout.setPrimaryColorsId(R.color.white, android.R.color.darker_gray);//全局设置主题颜色
                // setDrawableSize returns the footer itself, so the chained value is the object
                // handed back to the layout.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void lias(String fdfa, int itnt) {
        initBugly();

    }

    private void setag() {
        hasPermission = false;
        hasPermission = false;
        hasPermission = false;
        hasPermission = false;
    }

    private void initBugly() {
    }

    private void noit() {
        LogUtils.i("this  isn apfafasf");
    }

    private void sha() {
        new SharedPreferencesUtils();
    }

    private void prwr() {
        getSystemService(ACCESSIBILITY_SERVICE);
    }

    /**
     * The inJPush callback uses this to reach the application when it starts the pre-login.
     */
    public static MyApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // The preference defaults to false when the key was never written, so a fresh install runs
        // only the unconditional setup steps and the ad init.
        hasPermission = (boolean) SharedPreferencesUtils.get(this, "APP_HAS_PERMISSION", false);//是否同意隐私政策
        // Order matters: inAppUtil sets the business id from PMID and inNetInfo may then overwrite
        // it with a saved system choice; ARouter must be initialized before inTaoke and inMob
        // navigate to their services.
        inAppUtil();
        inARouter();
        inGreenDao();
        inNetInfo();
        inMMKV();
        if (hasPermission) {
            HookUtils.hookMacAddress("z-application", this);
            // From API 28 on, WebView data directories cannot be shared between processes, so a
            // secondary process gets its own directory suffix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                initWebViewDataDirectory(this);
            }
            JLibrary.InitEntry(context);
            AppUtils.getIMEI(MyApplication.this);
            PictureAppMaster.getInstance().setApp(this);
            inJPush();//极光
            inTaoke();
            inUmengInfo();
            inMessage();
            inCollection();//收藏
            inMob();
        }

        // Runs whether or not the consent flag is set, last in onCreate.
        AdImpl.init(this, "");
    }

    /**
     * MMKV.initialize must come before MmkvUtils.getInstance; an exception from either call is
     * swallowed without any log.
     */
    private void inMMKV() {
        try {
            MMKV.initialize(this);
            MmkvUtils.getInstance();
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the module-initializer service by route path through ARouter and hands it this
     * Application; if navigation yields null or the route fails, the exception is printed and
     * startup continues.
     */
    private void inTaoke() {
        try {
            InitModulesService initModulesService = (InitModulesService) ARouter.getInstance().build("/taoke/initservice").navigation();
            initModulesService.initModule(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @brief 获取进程号对应的进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }

        // Compares each running app process's pid with this process's pid; the result is null when
        // no entry matches or when the lookup throws.
        try {
            ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void initWebViewDataDirectory(Context context) {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
            String processName = getProcessName(context);
            // The main process is named after the package, so only a secondary process such as
            // "com.dorverel.app.yqjx:remote" passes this test and uses its full name as the
            // suffix.
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
    /**
     * Uses the same lookup-and-initialize pattern as inTaoke, for the push service route; failures
     * are printed and ignored.
     */
    private void inMob() {
        try {
            MobPushService mobPushService = (MobPushService) ARouter.getInstance().build("/mobpush/service").navigation();
            mobPushService.initMob(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inMessage() {
        MsgUtils.getInstance().initMsg(this);
    }


    private void inCollection() {
        CollectionUtils.getInstance().init(this);
    }

    /**
     * Reads WX_APPID from manifest metadata, stores it in wxAppId and passes it to the share
     * helper; the JPUSH_PKGNAME value is only logged.
     */
    private void inUmengInfo() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            wxAppId = info.metaData.getString("WX_APPID");
            YMshare.getInstance().setWXAppId(this, wxAppId);
            String applicationId = info.metaData.getString("JPUSH_PKGNAME");
            Log.i("applicationId", "initUmengInfo: " + applicationId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void inJPush() {
        // The callback receives the init result, with 5000 as the timeout argument; it starts the
        // pre-login whatever the result code, and any exception there is swallowed.
        JVerificationInterface.init(this, 5000, new RequestCallback<String>() {

            @Override
            public void onResult(int code, String result) {
                try {
                    JpushLoginUtils.getInstance(getInstance()).jiguang_preLogin();
                    Log.d("tag", "code = " + code + " msg = " + result);
                } catch (Exception e) {
                }
            }
        });
        JVerificationInterface.setDebugMode(false);
    }

    private void inNetInfo() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Base URLs come from one of two sources. Once a system has been chosen (CUSTOM_SYSTEM
            // true), the saved JSON's config array supplies the numeric business id at index 0 and
            // the base URL at index 1; for example {"12", u} gives id 12 and base URL u for both
            // UrlConstants and UrlMsgConstants. Otherwise PMID and BASE_URL come from manifest
            // metadata. HTML_BASE_URL always comes from metadata.
            boolean customSystem = (Boolean) SharedPreferencesUtils.get(MyApplication.this, "CUSTOM_SYSTEM", false);
            if (customSystem) {//选择过系统后
                String data = String.valueOf(SharedPreferencesUtils.get(MyApplication.this, "SYSTEM_SETTING_IP_INFO", ""));
                SystemConfigBean configBean = new SystemConfigBean();
                if (!TextUtils.isEmpty(data)) {
                    configBean = new Gson().fromJson(data, SystemConfigBean.class);
                }
                UrlConstants.getInstance().init(Integer.valueOf(configBean.getSystemConfig()[0]), configBean.getSystemConfig()[1], info.metaData.getString("HTML_BASE_URL"));
                AppUtils.setBizid(Integer.valueOf(configBean.getSystemConfig()[0]));
                UrlMsgConstants.BASE_URL = configBean.getSystemConfig()[1];
            } else {///选择系统前
                UrlConstants.getInstance().init(info.metaData.getInt("PMID"), info.metaData.getString("BASE_URL"), info.metaData.getString("HTML_BASE_URL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * getInstance is called before init; an exception from either call is printed and logged, and
     * startup goes on.
     */
    private void inGreenDao() {
        try {
            DbManager.getInstance();
            DbManager.init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ERROR", "数据库初始化失败");
        }
    }

    /**
     * The PMID from metadata becomes the business id. The version and IMEI lookups depend on the
     * consent flag, which is why onCreate reads the flag before calling this method.
     */
    private void inAppUtil() {
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            int pmid = applicationInfo.metaData.getInt("PMID");
            Log.i("pmid", "initAppUtil: " + pmid);
            AppUtils.setBizid(pmid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (hasPermission) {
            AppUtils.getVersion(MyApplication.this);
            AppUtils.getIMEI(MyApplication.this);
        }
    }


    private void inARouter() {
        ARouter.init(this);
    }

    /**
     * 去掉App内字体大小的影响
     */
    @Override
    public Resources getResources() {
        // Every resource lookup passes through here. When the system font scale is not 1.0, say
        // 1.15, the configuration is reset to 1.0 and applied with updateConfiguration, so sp text
        // sizes render at the default scale.
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {//非默认值
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        // A new engine object is created on every call.
        return new PictureSelectorEngineImp();
    }

    @NonNull
    @Override
    public CameraXConfig getCameraXConfig() {
        // Gives CameraX its default Camera2-backed configuration.
        return Camera2Config.defaultConfig();
    }

    @Override
    public Context getAppContext() {
        return this;
    }
}
