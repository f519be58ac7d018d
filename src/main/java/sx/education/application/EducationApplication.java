/*
 * Sets up app-wide services when the process starts and keeps a list of live BaseActivity
 * instances so they can all be finished at once. onCreate runs its steps in a fixed order: the
 * shared OkHttp client, the VodSite player, the two download services, StrictMode and analytics,
 * push registration, and then NIMClient.init with a saved login and options built by
 * buildSdkOptions. buildLoginInfo and buildStatusBarConfig also pass the account and the
 * notification config to ImOnlineHelper, and both run before ImOnlineHelper.init. Android runs
 * onCreate in every process of the app, so UI kit setup and message notifications are gated on
 * isMainProcess.
 */
package sx.education.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.gensee.vod.VodSite;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.custom.DefaultUserInfoProvider;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFile;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderTip;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import sx.education.R;
import sx.education.activity.BaseActivity;
import sx.education.activity.MainActivity;
import sx.education.im_online.ImOnlineHelper;
import sx.education.im_online.OnlineStateProvider;
import sx.education.im_online.ImOnlineManager;
import sx.education.service.DownloadPPtService;
import sx.education.service.DownloadVodService;
import sx.education.utils.PrefsUtils;

public class EducationApplication extends Application {
    /**
     * Filled by addActivity and emptied only by removeActivity. Duplicates are allowed: adding the
     * same activity twice stores it twice, and one remove drops only one copy.
     */
    private List<BaseActivity> activities = new ArrayList<>();


    public void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        activities.remove(activity);
        if (activities.isEmpty()) {
        }
    }

    /**
     * Calls finish on each activity still in the list but does not clear the list, so entries
     * leave it only through removeActivity.
     */
    public void finishAllActivities() {
        if (activities != null) {
            for (BaseActivity activity : activities) {
                activity.finish();
            }
        }
    }

    /**
     * Hold the intents that started the two download services; both are assigned in
     * startDownloadServices.
     */
    private Intent pptIntent;
    private Intent vodIntent;

    /**
     * Handed to the SDK through buildSdkOptions as its messageNotifierCustomization.
     */
    private MessageNotifierCustomization notifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String s, IMMessage imMessage) {
            return null; // 采用SDK默认文案
        }

        @Override
        public String makeTicker(String s, IMMessage imMessage) {
            return null; // 采用SDK默认文案
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the time any initialisation code uses them.
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The HTTP client is set up first, so any later step that sends requests through
        // OkHttpUtils gets the configured cookies, timeouts and optional redirect.
        initHttpClient();
        initVodSite();
        // The download services are started in every process that runs onCreate, not only the main
        // one.
        startDownloadServices();
        // 设置不带检测项的VmPolicy
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        MobclickAgent.setDebugMode(true);
        // 普通统计场景类型(是用户使用的一般App，包括Android和iPhone所有类型应用)
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        // 配置小米推送
        NIMPushClient.registerMiPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        //小米推送必须在主进程注册
        if (isMainProcessCheck()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        // Runs in every process. buildLoginInfo and buildSdkOptions hand the account and the
        // status bar config to ImOnlineHelper as they run, so both are already set when
        // ImOnlineHelper.init runs on the next line.
        NIMClient.init(this, buildLoginInfo(), buildSdkOptions());

        ImOnlineHelper.init(this);
        // 以下逻辑只在主进程初始化时执行
        if (isMainProcess()) {
            initUiKit();
            ImOnlineManager.init();
            // 开启消息提醒
            NIMClient.toggleNotification(true);
        }
    }

    /**
     * 启动下载服务
     */
    private void startDownloadServices() {
        pptIntent=new Intent(this, DownloadPPtService.class);
        startService(pptIntent);
        vodIntent=new Intent(this, DownloadVodService.class);
        startService(vodIntent);
    }

    /**
     * 云课堂视频播放
     */
    private void initVodSite() {
        VodSite.init(this,null);
    }

    /**
     * Builds one OkHttpClient with cookies from a PersistentCookieStore on the application context
     * and 10 s connect and read timeouts (10000 ms each), then installs it as the client that
     * OkHttpUtils uses.
     */
    private void initHttpClient() {
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS);
        // Setting sx.api.base sends every request to that server, keeping path and query.
        final HttpUrl apiBase = HttpUrl.parse(System.getProperty("sx.api.base", ""));
        // The interceptor is added only when the property parses as an HttpUrl; otherwise each
        // request keeps its own host.
        if (apiBase != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Only the scheme, host and port are taken from the base, so any path in the
                    // property is ignored. For example, a base with scheme https, host h and port
                    // 8443 turns an http request to host a for /list?p=2 into an https request to
                    // h:8443 for /list?p=2.
                    HttpUrl url = chain.request().url().newBuilder().scheme(apiBase.scheme())
                            .host(apiBase.host()).port(apiBase.port()).build();
                    // The original request is rebuilt with only the URL replaced, so its method,
                    // headers and body carry over.
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                }
            });
        }
        OkHttpClient okHttpClient = builder.build();

        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Reads the saved account and token from preferences under imaccid and imtoken. Only when both
     * are non-empty does it register the account with ImOnlineHelper and NimUIKit and return a
     * LoginInfo. Otherwise it sets neither and returns null, so NIMClient.init gets no saved
     * login.
     */
    private LoginInfo buildLoginInfo() {
        String account = (String) PrefsUtils.get(this, "imaccid", "");
        String token = (String) PrefsUtils.get(this, "imtoken", "");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            ImOnlineHelper.setAccount(account);
            NimUIKit.setAccount(account);
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * Collects the NIM options: the status bar config, preloaded attachments, a thumbnail size
     * equal to MsgViewHolderThumbBase's maximum image edge, a DefaultUserInfoProvider, the
     * notifier customization field and read acknowledgements for sessions.
     */
    private SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();
        configureStatusBar(options);
        options.databaseEncryptKey = "NETEASE";
        options.preloadAttach = true;
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        options.userInfoProvider = new DefaultUserInfoProvider(this);
        options.messageNotifierCustomization = notifierCustomization;
        options.sessionReadAck = true;
        return options;
    }

    private void configureStatusBar(SDKOptions options) {
        options.statusBarNotificationConfig = buildStatusBarConfig();
    }

    /**
     * Shares this config object with ImOnlineHelper before returning it, so ImOnlineHelper and the
     * SDK options hold the same settings. The sound is the raw resource named msg in this package.
     * The LED blinks green, 1000 ms on and 1500 ms off, which makes a 2.5 s cycle.
     */
    private StatusBarNotificationConfig buildStatusBarConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class;
        config.notificationSmallIconId = R.mipmap.ic_launcher;
        config.notificationColor = getResources().getColor(R.color.tabSelect);
        config.notificationSound = "android.resource://" + getPackageName() + "/raw/msg";
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        ImOnlineHelper.setNotificationConfig(config);
        return config;
    }

    /**
     * Called only from the main-process branch of onCreate, after NIMClient.init. Registers the
     * view holders for file and tip messages and sets an OnlineStateProvider.
     */
    private void initUiKit() {
        NimUIKit.init(getApplicationContext());
        // 注册文件消息的ViewHolder
        NimUIKit.registerMsgItemViewHolder(FileAttachment.class, MsgViewHolderFile.class);
        // 注册Tip消息的ViewHolder
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
        NimUIKit.setOnlineStateContentProvider(new OnlineStateProvider());
    }

    /**
     * 判断当前是否运行在主进程
     */
    public boolean isMainProcess() {
        android.app.ActivityManager am = ((android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (android.app.ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 小米推送必须在主进程注册
     */
    private boolean isMainProcessCheck() {
        android.app.ActivityManager am = ((android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (android.app.ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
