/*
 * Acts as the process-wide entry point of the game SDK: one instance, created by getInstance2 with
 * the application context, holds the device, channel, game and user state that the login,
 * registration, payment and exit flows read. Startup runs as a chain. init resolves the channel
 * number and reads manifest and ShouMengSDK values, then initialize gets a device ID from
 * preferences or from the init request. The device step then sends activation, and the activation
 * callback stores server URLs and payment settings, sets initialized and notifies the game. Login,
 * register and pay refuse to run until that flag is set, and pay also needs a stored user whose
 * result is 1. Server results reach the game through the stored login and pay listeners by way of
 * the notify methods.
 */
package com.veldezo.shoumeng.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.crypto.DefaultCipher;
import com.veldezo.shoumeng.sdk.game.activity.LoginActivity;
import com.veldezo.shoumeng.sdk.game.activity.SMContainerActivity;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoadingView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoginFormView;
import com.veldezo.shoumeng.sdk.game.callback.ActivateCallback;
import com.veldezo.shoumeng.sdk.game.callback.DataCallback;
import com.veldezo.shoumeng.sdk.game.callback.InfoCallback;
import com.veldezo.shoumeng.sdk.game.dialog.ExitDialog;
import com.veldezo.shoumeng.sdk.game.floatbox.FloatBoxManager;
import com.veldezo.shoumeng.sdk.game.model.DeviceInfo;
import com.veldezo.shoumeng.sdk.game.model.ExitResult;
import com.veldezo.shoumeng.sdk.game.model.GameConfig;
import com.veldezo.shoumeng.sdk.game.model.parser.ActivateParser;
import com.veldezo.shoumeng.sdk.game.model.parser.DeviceParser;
import com.veldezo.shoumeng.sdk.game.model.parser.ExitParser;
import com.veldezo.shoumeng.sdk.game.model.parser.UserInfoParser;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.payment.PayActivity;
import com.veldezo.shoumeng.sdk.game.payment.PayCallback;
import com.veldezo.shoumeng.sdk.game.payment.view.PaywayInfo;
import com.veldezo.shoumeng.sdk.net.BitmapLoadTask;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.service.NotificationService;
import com.veldezo.shoumeng.sdk.util.DebugConfig;
import com.veldezo.shoumeng.sdk.util.GameIdUtil;
import com.veldezo.shoumeng.sdk.util.LocalDataUtil;
import com.veldezo.shoumeng.sdk.util.ChannelInfoManager;
import com.veldezo.shoumeng.sdk.util.PrefsHelper;
import com.veldezo.shoumeng.sdk.util.RequestParams;
import com.veldezo.shoumeng.sdk.util.RequestParamsFactory;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mobi.shoumeng.sdk.ShouMengSDK;
import mobi.shoumeng.sdk.app.AppInfo;
import mobi.shoumeng.sdk.util.Hash;
import mobi.shoumeng.sdk.util.MetaDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataCallback and ActivateCallback itself, so the startup chain passes this as the
 * callback. One onFailure method serves both interfaces, so a failed device request and a failed
 * activation reach the game the same way.
 */
public class GameSDK implements ActivateCallback, DataCallback {

    // 单例对象
    private static GameSDK instance;

    // 获取单例的锁
    private static final Lock instanceLock = new ReentrantLock();

    /**
     * Given to init; it hears of success after activation and of any startup failure.
     */
    private InitCallback initListener;

    /**
     * Replaced by every openLogin call, including the one made by switchAccount, so only the most
     * recent login caller is notified.
     */
    private LoginCallback loginListener;

    /**
     * Replaced on each accepted pay call; the notifyPay methods report to whichever listener the
     * last pay stored.
     */
    private PayCallback paymentListener;

    private SdkCallback switchAccountListener;

    /**
     * Static shortcut that throws through getSharedInstance when the singleton does not exist yet.
     */
    public static boolean isLandscape() {
        return getSharedInstance().landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Defaults to landscape; setLandscape and setLandscapeMode both write it.
     */
    private boolean landscape = true;

    /**
     * Loaded from the last-login record at init. Index 0 is the account fallback and index 1 the
     * password fallback, so both getDefault methods need two entries.
     */
    private String[] defaultAccounts;

    /**
     * Minimum payment amount from the activation response, copied into each payment request.
     */
    private int minAmount;

    /**
     * Comes from the stored preference or the init response. It is also the cipher key for the
     * saved account and password, so those values decrypt only while it stays the same.
     */
    private String deviceId;

    public String getSmsRegister() {
        return smsRegister;
    }

    private String smsRegister;

    /**
     * Channel number chosen by resolvePacketId; it also decides whether refer info is read.
     */
    private int packetId;
    private String channel;

    private int gameId;
    private int packet;

    public String getDeviceId() {
        return deviceId;
    }


    private Context context;

    private boolean initialized;

    /**
     * Overwritten by each accepted pay call with the caller's choice.
     */
    private boolean isAmountSelectable = true;

    public boolean isAmountSelectable() {
        return isAmountSelectable;
    }

    public void setAmountSelectable(boolean amountSelectable) {
        isAmountSelectable = amountSelectable;
    }
    /**
     * Current user, set by a successful login or register response and by verifyLogin. pay
     * requires it to be non-null with result 1.
     */
    private UserInfo userInfo;

    private com.veldezo.shoumeng.sdk.game.listener.IndexListener floatPaymentListener;
    private com.veldezo.shoumeng.sdk.game.listener.ActionListener logoutListener;

    private String gameName;

    private List<PaywayInfo> paywayInfoList;
    /**
     * Customer service contacts, static so they can be read without the instance; filled from the
     * activation response and null until then.
     */
    public static String serviceQq;
    public static String servicePhone;
    public static String serviceEmail;
    public static String serviceTime;
    public static String serviceWechat;

    /**
     * Turned on or off by setFloatPaymentListener, depending on whether a listener was given.
     */
    private boolean floatPaymentEnabled = false;
    /**
     * Set to true by a non-null switch listener; a later null listener leaves it true.
     */
    private boolean switchAccountEnabled = false;

    public boolean isFloatPaymentEnabled() {
        return floatPaymentEnabled;
    }
    public boolean isSwitchAccountEnabled() {
        return switchAccountEnabled;
    }
    // 登陆验证密钥
    private String loginKey = "";

    /**
     * Verification code patterns copied from the activation response.
     */
    public String verifyCodePattern1;

    public String verifyCodePattern2;
    // 登录URL
    private String loginUrl;
    // 注册URL
    private String registerUrl;

    private String channelType1;

    private String channelType2;

    private int packetFlag;


    public static String[] serverUrls;

    private String signature;

    /**
     * Built by requestDeviceInfo from the game, package and channel values; null until initialize
     * has run.
     */
    private RequestParams requestParams;

    /**
     * ShouMengSDK channel ID and its four parameters. Each is stored as an empty string when the
     * SDK gives null, so request bodies never carry null for them.
     */
    private String channelIdentifier;

    private String channelParam1;

    private String channelParam2;

    private String channelParam3;

    private String channelParam4;

    private int sdkVersionCode;

    public void setLandscapeMode(boolean landscape) {
        this.landscape = landscape;
    }

    public void setFloatPaymentListener(com.veldezo.shoumeng.sdk.game.listener.IndexListener listener) {
        this.floatPaymentEnabled = listener != null;
        this.floatPaymentListener = listener;
    }

    public com.veldezo.shoumeng.sdk.game.listener.IndexListener getFloatPaymentListener() {
        return floatPaymentListener;
    }
    public void setLogoutListener(com.veldezo.shoumeng.sdk.game.listener.ActionListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public com.veldezo.shoumeng.sdk.game.listener.ActionListener getLogoutListener() {
        return logoutListener;
    }

    public void setSwitchAccountListener(SdkCallback listener) {
        if (listener != null)
            this.switchAccountEnabled = true;
        this.switchAccountListener = listener;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Uses the listener saved by setSwitchAccountListener; with none saved, the toast is shown and
     * nothing opens.
     */
    public void switchAccount(Context context) {
        switchAccount(context, instance.switchAccountListener);
    }

    /**
     * Reopens the login screen with a wrapper callback. Success hands the new user to
     * listener.onReceived, cancel calls onCancel, and failure is ignored. Because openLogin stores
     * the wrapper as the login listener, the game's earlier login listener stops receiving events.
     */
    public void switchAccount(final Context context, SdkCallback listener) {

        if (listener == null) {
            instance.makeToast("注销回调不能为null");
            return;
        }

        GameSDK.getSharedInstance().openLogin(context,
                new LoginCallback() {

                    @Override
                    public void onLoginFailed() {
                    }

                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        if (listener != null) {
                            listener.onReceived(userInfo);
                        }
                    }

                    @Override
                    public void onLoginCancelled() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }

                });
    }

    /**
     * 构造函数
     */
    private GameSDK(Context context) {
        // Private so that getInstance2 is the only way to create the singleton. The given context
        // is kept for toasts, preferences and requests.
        this.context = context;
    }

    /**
     * Needs getInstance2 first, since every value is written through instance. Reads the channel,
     * game ID and login key from manifest meta-data and the channel fields from ShouMengSDK, then
     * starts initialize. Completion arrives later through initListener.
     */
    public void init(Context context, String channelIdentifier, InitCallback initListener) {

        if( null == initListener) {
            throw new IllegalArgumentException("GameSDKInitListener can not be null!");
        }
        instance.initListener = initListener;

        ShouMengSDK sdk = ShouMengSDK.getInstance(context);
        AppInfo appInfo = sdk.getAppInfo();

        instance.packetId = resolvePacketId(context, channelIdentifier);

        SdkLog.debugLog("渠道号：" + instance.packetId);

        instance.channel = MetaDataUtil.getString(context, "SHOUMENG_PACKET_CHANNEL", null);
        instance.channelType1 = "1000";
        instance.channelType2 = "1001";
        instance.packet = 0;
        instance.defaultAccounts = LocalDataUtil.readLastLogin(context);
        // Game ID from manifest meta-data, 1 when absent.
        instance.gameId = MetaDataUtil.getInt(context, "SHOUMENG_GAME_ID", 1);

        // Key mixed into the MD5 that verifyLogin checks; empty when the manifest does not set it.
        instance.loginKey = MetaDataUtil.getString(context,
                "SHOUMENG_LOGIN_KEY", "");

        instance.channelIdentifier = appInfo.getChannelId() != null
                ? appInfo.getChannelId() : "";

        instance.channelParam1 = appInfo.getChannelParam1() != null
                ? appInfo.getChannelParam1() : "";

        instance.channelParam2 = appInfo.getChannelParam2() != null
                ? appInfo.getChannelParam2() : "";

        instance.channelParam3 = appInfo.getChannelParam3() != null
                ? appInfo.getChannelParam3() : "";

        instance.channelParam4 = appInfo.getChannelParam4() != null
                ? appInfo.getChannelParam4() : "";

        GameIdUtil.saveGameId(context, gameId);

        // Starts the device and activation chain; initialized stays false until activation
        // succeeds.
        instance.initialize();
    }

    // 依次从本地存储、ShouMengSDK、meta-data和调用参数中取渠道号
    private int resolvePacketId(Context context, String channelIdentifier) {
        // A value of 0 from any source means none was found, and the next source is tried. For
        // example, with nothing stored locally, no ShouMengSDK package ID and meta-data 5, the
        // result is 5 and "5" is saved locally.
        int pacid = SdkStringUtil.toInt(LocalDataUtil.readChannel(context));
        if (pacid != 0) {
            SdkLog.debugLog("本地sd卡获取渠道信息");
            return pacid;
        }

        ShouMengSDK sdk = ShouMengSDK.getInstance(context);
        AppInfo appInfo = sdk.getAppInfo();
        pacid = appInfo.getPackageId() != null ? SdkStringUtil.toInt(appInfo.getPackageId()) : 0;
        if (pacid != 0) {
            SdkLog.debugLog("ShouMengSDK获取渠道信息");
            // Values from ShouMengSDK and meta-data are written to local storage so later launches
            // take the first branch. The caller's argument is never saved.
            saveChannel(context, pacid + "");
            return pacid;
        }
        pacid = MetaDataUtil.getInt(context, "SHOUMENG_PACKET_ID", 0);
        if (pacid != 0) {
            SdkLog.debugLog("Meta-data获取渠道信息");
            saveChannel(context, pacid + "");
            return pacid;
        }
        pacid = SdkStringUtil.toInt(channelIdentifier);
        if (pacid != 0) {
            SdkLog.debugLog("程序指定渠道信息");
            return pacid;
        }
        // 0 when all four sources give nothing.
        return 0;


    }

    private void saveChannel(Context context, String pacid) {
        LocalDataUtil.saveChannel(context, pacid);
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static GameSDK getInstance2(Context context) {
        // The lock makes creation happen once even if threads race. The application context is
        // kept so the singleton does not hold on to an Activity.
        try {
            instanceLock.lock();
            if (instance == null) {
                instance = new GameSDK(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    /**
     * Reads the field without the lock and throws instead of creating, so getInstance2 must run
     * first, and again after destroy.
     */
    public static GameSDK getSharedInstance() {
        if (instance == null) {
            throw new IllegalArgumentException(
                    "You should use getInstance(Context context) to initialize sdk.");
        }
        return instance;
    }

    /**
     * 是否完成初始化
     *
     * @return
     */
    public boolean isInitialized() {
        return initialized;
    }


    /**
     * 初始化SDK
     */
    public void initialize() {
        // Refer info must be set first because requestDeviceInfo signs it into the request
        // parameters and requestActivate sends it.
        setReferUrlFromDevice();
        requestDeviceInfo(this);
    }

    private String referUrl = "";

    public String getReferUrl() {
        return referUrl;
    }

    // 渠道号以"39"结尾时才读取refer信息
    private void setReferUrlFromDevice() {
        // For example, packet ID 1239 becomes "1239" and reads the channel info, while 1230 keeps
        // referUrl empty.
        String str = packetId + "";
        if (str.endsWith("39")) {
            referUrl = ChannelInfoManager.getChannelInfo();
        }
    }

    public int getGameId() {
        return gameId;
    }

    /**
     * 发送初始化请求，获取设备ID等信息
     */
    private void requestDeviceInfo(final DataCallback initializeCallback) {
        Log.e("渠道号:", "");
        PrefsHelper storage = PrefsHelper.getInstance(context);
        // Device ID saved from an init response on an earlier run.
        String deviceCode = storage.getString("device_id");

        // The parameters are built on both paths, so getRequestParams and signature are filled
        // even when the network request is skipped.
        requestParams = RequestParamsFactory.create(context);
        requestParams.setGameId(gameId);
        requestParams.setPackageId(packetId);
        requestParams.setChannelId(channelIdentifier);
        requestParams.setChannelParam1(channelParam1);
        requestParams.setChannelParam2(channelParam2);
        requestParams.setChannelParam3(channelParam3);
        requestParams.setChannelParam4(channelParam4);
        instance.signature = requestParams.sign(referUrl);

        // 如果本地没有保存设备ID，发送初始化请求获取设备ID；否则直接返回设备ID
        if (SdkStringUtil.isEmpty(deviceCode)) {

            String url = String.format("https://www.gamesdk.example/api/v1/%s", "init");

            // The result goes through InitResultCallback, which saves the new device ID before
            // passing it on.
            RequestTask<DeviceInfo> task = new RequestTask<>(context,
                    new LoadingView(context), new DeviceParser(),
                    new InitResultCallback(initializeCallback));

            task.execute(url, requestParams.sign(referUrl));

        } else {

            // On the cached path the callback runs before this method returns, with a result built
            // from the stored ID.
            DeviceInfo result = new DeviceInfo(deviceCode);
            initializeCallback.onSuccess(result);
        }
    }

    /**
     * Runs only after deviceId is known. Posts a JSON body with device, SDK version, game, packet,
     * channel and refer values, and the response, parsed into GameConfig, reaches activateCallback
     * through ActivateResultCallback.
     */
    private void requestActivate(final ActivateCallback activateCallback) {
        RequestTask<GameConfig> task = new RequestTask<>(context,
                new LoadingView(context), new ActivateParser(),
                new ActivateResultCallback(activateCallback));
        JSONObject o = new JSONObject();
        try {
            o.put("device_id", deviceId);
            o.put("sdk_version", "1.9");
            o.put("sdk_version_name", "2.5.3");
            o.put("game_id", gameId);
            o.put("packet_id", packetId);
            o.put("channelId", channelIdentifier);
            o.put("channelParam1", channelParam1);
            o.put("channelParam2", channelParam2);
            o.put("channelParam3", channelParam3);
            o.put("channelParam4", channelParam4);
            o.put("refer", referUrl);

        } catch (JSONException e) {
            // If a put throws, the keys added before it are still sent.
            e.printStackTrace();
        }

        task.execute("https://www.gamesdk.example/api/sdk/activate", o.toString());
    }

    /**
     * 打开登录界面
     *
     * @param context
     * @param loginListener
     */
    public void openLogin(Context context, LoginCallback loginListener) {
        // A null listener is rejected at once; any other listener is stored even when
        // initialization is not complete.
        if( null == loginListener) {
            throw new IllegalArgumentException("GameSDKLoginListener can not be null!");
        }

        instance.loginListener = loginListener;

        // The login screen starts only after activation succeeded; before that a toast is shown
        // and the stored listener gets no call.
        if( instance.initialized ) {
            Intent i = new Intent(context, LoginActivity.class);
            context.startActivity(i);
        } else {
            getSharedInstance().makeToast("初始化未完成,初始化后再进行登录");
        }
    }

    public void setFloatVisible(boolean visible) {
        FloatBoxManager.getInstance().setVisible(visible);
    }

    /**
     * Failures while setting up the float box are swallowed and printed only when debug output is
     * on.
     */
    public void initFloatBox(Context context) {
        try {
            FloatBoxManager.init(context);
        } catch (Exception e) {
            if( DebugConfig.ENABLE ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录
     *
     * @param username
     * @param password
     * @param loginCallback
     */
    public void login(String username, String password,
                      InfoCallback loginCallback) {
        // Needs activation to have completed, which also set loginUrl. The body carries device,
        // packet, game, credentials and refer, and LoginResultCallback turns a result of 1 into
        // the current user.
        if (!initialized) {
            makeToast("初始化失败，请退出程序后再试！");
            return;
        }

        try {
            JSONObject o = new JSONObject();
            o.put("device_id", deviceId);
            o.put("packet_id", packetId);
            o.put("game_id", gameId);
            o.put("login_account", username);
            o.put("password", password);
            o.put("refer", referUrl);

            RequestTask<UserInfo> task = new RequestTask<>(context,
                    new LoadingView(context), new UserInfoParser(),
                    new LoginResultCallback(loginCallback));

            task.execute(loginUrl, o.toString());
        } catch (Exception e) {
            e.printStackTrace();
            makeToast("登录失败，请稍后再试！");
        }
    }

    /**
     * 获取用户上次登录的用户名
     *
     * @return
     */
    public String getDefaultAccount() {

        // Decrypts the saved account with deviceId as key. An empty result or any exception falls
        // back to the account read from the last-login record at init.
        String account = "";
        PrefsHelper storage = PrefsHelper.getInstance(context);
        try {
            account = "";
            com.veldezo.shoumeng.sdk.crypto.Cipher cipher = new DefaultCipher();
            account = cipher
                    .decrypt(deviceId, storage.getString("login_account",
                            ""));
            if (account.equals("")) {
                return instance.defaultAccounts[0];
            } else {
                return account;
            }
        } catch (Exception e) {
            return instance.defaultAccounts[0];
        }

    }

    /**
     * 保存上次登录用户名
     *
     * @param username
     */
    public void rememberAccount(String username, String password) {
        // Writes to four stores: encrypted preferences for name and password, the last-login
        // record and the per-device user list. All four share one try, so an exception in one step
        // skips the steps after it and is ignored.
        try {
            saveLoginAccount(username);
            savePassword(password);
            saveLoginInfo(context, username, password);

            LocalDataUtil.saveUser(username, password, getDeviceId());
        } catch( Exception e ) {

        }

    }

    public void removeAccount(String username) {
        LocalDataUtil.removeUser(username, getDeviceId());
    }

    public void updatePassword(String username, String password) {
        // Only users already in the per-device list are saved again; each entry is expected to
        // carry a name key.
        for (Map<String, String> account : getAccountList()) {
            if (account.get("name").equals(username)) {
                LocalDataUtil.saveUser(username, password, getDeviceId());
            }
        }
    }

    public List<Map<String, String>> getAccountList() {
        return LocalDataUtil.loadUsers(getDeviceId());
    }

    public void savePassword(String password) {
        // Encrypts with deviceId as key, so getDefaultPassword can read it back only with the same
        // device ID; errors are ignored.
        PrefsHelper storage = PrefsHelper.getInstance(context);
        try {
            com.veldezo.shoumeng.sdk.crypto.Cipher cipher = new DefaultCipher();
            storage.putString("password",
                    cipher.encrypt(deviceId, password));
        } catch( Exception e ) {

        }

    }

    public void saveAccountName(String username) {
        saveLoginAccount(username);
    }

    public void saveLoginAccount(String username) {
        // Same scheme as savePassword under the login_account key, which getDefaultAccount reads.
        PrefsHelper storage = PrefsHelper.getInstance(context);
        try {

        com.veldezo.shoumeng.sdk.crypto.Cipher cipher = new DefaultCipher();
        storage.putString("login_account",
                cipher.encrypt(deviceId, username));
        } catch( Exception e ) {

        }

    }

    public String getDefaultPassword() {
        // Counterpart of getDefaultAccount for the password key, falling back to index 1 of the
        // last-login record.
        String password = "";

        PrefsHelper storage = PrefsHelper.getInstance(context);
        try {
            password = "";
            com.veldezo.shoumeng.sdk.crypto.Cipher cipher = new DefaultCipher();
            password = cipher.decrypt(deviceId, storage.getString("password",
                    ""));
            if (password.equals("")) {
                return instance.defaultAccounts[1];
            } else {
                return password;
            }
        } catch (Exception e) {
            return instance.defaultAccounts[1];
        }

    }

    public void saveLoginInfo(Context context, String la, String lp) {
        try {
            // Both parts are encoded separately and then joined with a semicolon.
            String lastLoginInfo = SdkStringUtil.encode(la) + ";"
                    + SdkStringUtil.encode(lp);

            LocalDataUtil.saveLastLogin(context, lastLoginInfo);
        } catch( Exception e ) {
            if( DebugConfig.ENABLE ) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 注册
     *
     * @param username
     * @param password
     * @param registerCallback
     */
    public void register(String username, String password,
                         InfoCallback registerCallback) {
        // Same preconditions and body as login, sent to registerUrl from activation;
        // RegisterResultCallback stores the returned user on result 1.
        if (!initialized) {
            makeToast("初始化失败，请退出程序后再试！");
            return;
        }

        try {
            JSONObject o = new JSONObject();
            o.put("device_id", deviceId);
            o.put("packet_id", packetId);
            o.put("game_id", gameId);
            o.put("login_account", username);
            o.put("password", password);
            o.put("refer", referUrl);

            RequestTask<UserInfo> task = new RequestTask<>(context,
                    new LoadingView(context), new UserInfoParser(),
                    new RegisterResultCallback(registerCallback));

            task.execute(registerUrl, o.toString());
        } catch (Exception e) {
            makeToast("注册失败，请稍后再试！");
        }
    }

    /**
     * 计费
     *
     * @param activity
     * @params
     */
    public void pay(Activity activity, String serverId, String cpOrderId,
                    int amount, int ratio, String unitName, boolean isAmountSelectable, PayCallback paymentListener) {
        // Checks run in this order: activation done, a user with result 1, and a non-negative
        // amount, where zero passes. Only then are the listener and the selectable flag stored, so
        // a rejected call keeps the previous listener.
        if (!instance.initialized) {
            instance.makeToast("初始化失败，请退出程序后再试！");
            return;
        }

        if (instance.userInfo == null || instance.userInfo.getResult() != 1) {
            instance.makeToast("用户未登录");
            return;
        }

        if (amount < 0) {
            getSharedInstance().makeToast("充值金额异常");
            return;
        }

        instance.paymentListener = paymentListener;
        instance.setAmountSelectable(isAmountSelectable);

        Intent i = new Intent(activity, PayActivity.class);

        // Everything the payment screen needs travels in the extra, with device, package, minimum
        // amount, game name and pay ways taken from init and activation. putExtra accepts it, so
        // PaymentRequest is Serializable or Parcelable.
        PaymentRequest info = new PaymentRequest();
        info.setDeviceId(instance.deviceId);
        info.setPackageId(instance.packetId);
        info.setMinAmount(instance.minAmount);
        info.setGameId(instance.gameId);
        info.setGameName(instance.gameName);
        info.setServerId(serverId);
        info.setCpOrderId(cpOrderId);
        info.setRequestAmount(amount);
        info.setRatio(ratio);
        info.setCoinName(unitName);
        info.setUserInfo(instance.userInfo);
        info.setAmountSelectable(isAmountSelectable);
        info.setPaywayInfoList(paywayInfoList);
        i.putExtra("payment_info", info);
        activity.startActivity(i);

    }

    /**
     * Uses the stored application context, which destroy sets to null.
     */
    public void makeToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public LoginFormView createLoginView(Activity activity) {
        return new LoginFormView(activity, "", "");
    }

    @Override
    public void onSuccess(DeviceInfo initializeResult) {
        // Device step of startup. On the network path InitResultCallback has already set deviceId;
        // on the cached path it is set here. Activation is then requested with this as its
        // callback.
        deviceId = initializeResult.deviceId;
        requestActivate(this);
    }

    @Override
    public void onSuccess(GameConfig activateResult) {
        // Activation step: stores server URLs, payment limits and pay ways, verification patterns
        // and service contacts. initialized is set before the game is told, so login, register and
        // pay already work inside the game's onSuccess.
        registerUrl = activateResult.getRegisterUrl();
        loginUrl = activateResult.getLoginUrl();
        minAmount = activateResult.getMinAmount();
        gameName = activateResult.getGameName();
        verifyCodePattern1 = activateResult.getVerifyCodePattern1();
        verifyCodePattern2 = activateResult.getVerifyCodePattern2();
        smsRegister = activateResult.getSmsRegister();

        paywayInfoList = activateResult.getPaywayInfoList();
        serviceQq = activateResult.getServiceQq();
        servicePhone = activateResult.getServicePhone();
        serviceEmail = activateResult.getServiceEmail();
        serviceTime = activateResult.getServiceTime();
        serviceWechat = activateResult.getServiceWechat();

        this.initialized = true;
        if (null != instance.initListener) {
            initListener.onSuccess();
        }

    }

    @Override
    public void onFailure(int resultCode, String description) {
        // Shared by the device and activation steps, so either failure shows a toast, leaves
        // initialized false and forwards the prefixed message to initListener.
        makeToast("系统错误：" + description);
        if (null != instance.initListener) {
            initListener.onFailure(resultCode, "系统错误：" + description);
        }

    }

    /**
     * Adapts the init request's network result to a DataCallback. Saving device_id here is what
     * lets later launches skip the request.
     */
    private class InitResultCallback implements
            ResultCallback<DeviceInfo> {

        private InitResultCallback(DataCallback initializeCallback) {
            callback = initializeCallback;
        }

        private DataCallback callback;

        @Override
        public void onSuccess(DeviceInfo object) {
            deviceId = object.getDeviceId();
            PrefsHelper storage = PrefsHelper.getInstance(context);
            storage.putString("device_id", object.getDeviceId());
            callback.onSuccess(object);
        }

        @Override
        public void onFailure(int resultCode, String description) {
            callback.onFailure(resultCode, description);
        }

    }

    /**
     * Forwards activation results. On success it calls back first, so initialized is true and the
     * game is told before the logo request starts.
     */
    private class ActivateResultCallback implements
            ResultCallback<GameConfig> {

        private ActivateCallback callback;

        private ActivateResultCallback(ActivateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(GameConfig object) {
            callback.onSuccess(object);

            fetchLogoInfo();
        }

        @Override
        public void onFailure(int resultCode, String description) {
            callback.onFailure(resultCode, description);
        }

    }

    /**
     * Accepts a response only when its result is 1; any other result goes to onFailure with the
     * server's code and message.
     */
    private class LoginResultCallback implements
            ResultCallback<UserInfo> {

        private InfoCallback loginCallback;

        private LoginResultCallback(InfoCallback callback) {
            this.loginCallback = callback;
        }

        @Override
        public void onSuccess(UserInfo object) {
            if (object.getResult() == 1) {
                // The current user is a copy holding the listed fields, while the caller receives
                // the parsed object itself.
                UserInfo userInfo = new UserInfo();
                userInfo.setResult(object.getResult());
                userInfo.setMessage(object.getMessage());
                userInfo.setUserId(object.getUserId());
                userInfo.setLoginAccount(object.getLoginAccount());
                userInfo.setSessionId(object.getSessionId());
                userInfo.setTimeStamp(object.getTimeStamp());
                userInfo.setSign(object.getSign());
                userInfo.setExtraInfo(object.getExtraInfo());
                userInfo.setPhone(object.getPhone());
                userInfo.setEmail(object.getEmail());
                GameSDK.this.userInfo = userInfo;
                loginCallback.onSuccess(object);
            } else {
                loginCallback.onFailure(object.getResult(), object.getMessage());
            }
        }

        @Override
        public void onFailure(int resultCode, String description) {
            loginCallback.onFailure(resultCode, description);
        }

    }

    /**
     * Like LoginResultCallback, but stores the parsed object itself as the current user.
     */
    private class RegisterResultCallback implements
            ResultCallback<UserInfo> {

        private InfoCallback registerCallback;

        private RegisterResultCallback(InfoCallback callback) {
            this.registerCallback = callback;
        }

        @Override
        public void onSuccess(UserInfo object) {
            if (object.getResult() == 1) {
                GameSDK.this.userInfo = object;
                registerCallback.onSuccess(object);
            } else {
                registerCallback.onFailure(object.getResult(), object.getMessage());
            }
        }

        @Override
        public void onFailure(int resultCode, String description) {
            registerCallback.onFailure(resultCode,
                    description);
        }

    }

    //清除服务数据
    public void destroy() {
        // Stops the notification service, then drops the context and the singleton. After this,
        // getSharedInstance throws until getInstance2 creates a new instance, which must be
        // initialized again.
        Intent intent = new Intent(this.context, NotificationService.class);
        this.context.stopService(intent);
        this.context = null;
        instance = null;

    }

    public int getPacketId() {
        return packetId;
    }

    public static void showToast(Context context, String msg) {

        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void exit(Activity activity, final ExitCallback exitCallback) {

        // Refreshes the logo data from the server, then shows the exit dialog with the game's
        // callback.
        fetchLogoInfo();
        ExitDialog ex = new ExitDialog(activity, exitCallback);

        ex.show();

    }

    public void saveNoticeSetting(int userId, boolean isNotice) {
        // Stored under the user ID as a string key. verifyLogin reads the same key with true as
        // the default, so the bind-phone screen keeps appearing until false is saved here.
        SharedPreferences sp = context.getSharedPreferences("notNotice", Context.MODE_PRIVATE);
        sp.edit().putBoolean(userId + "", isNotice).commit();
        if (!isNotice) {
            makeToast("已设置不再提醒，可进入用户中心进行手机绑定");
        }
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void verifyLogin(UserInfo info) {
        userInfo = info;
        // Expects the MD5 of the lowercased account, the timestamp text and loginKey, compared
        // ignoring case. For example, account Abc, timestamp 123 and key k hash "abc123k". A
        // matching user with no phone and no saved opt-out gets the bind-phone screen; any other
        // matching user goes straight to notifyLoginSuccess.
        String timeStamp = String.valueOf(userInfo.getTimeStamp());
        String account = userInfo.getLoginAccount().toLowerCase();
        String serverSign = userInfo.getSign();
        String expectedSign = Hash.MD5(account + timeStamp + loginKey);
        if( expectedSign.equalsIgnoreCase(serverSign)  ) {
            // 未绑定手机且未设置不再提示：先弹出绑定手机，弹窗结束时再通知游戏
            if( SdkStringUtil.isEmpty(userInfo.getPhone()) && context.getSharedPreferences("notNotice",
                    Context.MODE_PRIVATE).getBoolean(userInfo.getUserId() + "", true) ) {
                Intent intent = new Intent(context, SMContainerActivity.class);
                intent.putExtra("intent_type", UserCenterMenu.BIND_PHONE_KEY);
                // The stored context is the application context, and starting an activity from it
                // needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                notifyLoginSuccess(userInfo);
            }

        } else {
            makeToast("登录验证失败");
            // On a signature mismatch the game hears onLoginFailed only if a login listener is
            // stored.
            if( loginListener != null ) {
                loginListener.onLoginFailed();
            }
        }

    }

    public void notifyLoginSuccess(UserInfo userInfo) {
        // 后台统计和邮箱检测要用登录的帐号，登录成功后才开始
        new StatsUploader().scheduleUploads(context);
        if( loginListener != null ) {
            loginListener.onLoginSuccess(userInfo);
        }
    }

    public void notifyLoginCancelled() {
        if( loginListener != null ) {
            loginListener.onLoginCancelled();
        }
    }

    /**
     * Each notifyPay method does nothing until pay has stored a listener.
     */
    public void notifyPaySucceeded() {
        if( paymentListener != null ) {
            paymentListener.onPaySuccess();
        }
    }

    public void notifyPayCancelled() {
        if( paymentListener != null ) {
            paymentListener.onPayCancelled();
        }
    }

    public void notifyPayFailed(int code, String message) {
        if( paymentListener != null ) {
            paymentListener.onPayFailed(code, message);
        }
    }

    /**
     * Filled by loadLogo after fetchLogoInfo succeeds; null until then.
     */
    public Bitmap logoBitmap = null;
    /**
     * Default link, replaced by the link in a successful logo response.
     */
    public String logoUrl = "http://w.portal.example/";

    /**
     * Posts account, package, game and device to the image endpoint without a loading view. On
     * success it keeps the link and loads the image; failures are ignored, so the logo fields keep
     * their earlier values.
     */
    private void fetchLogoInfo() {


        RequestTask<ExitResult> task = new RequestTask<ExitResult>(
                context, null, new ExitParser(),
                new ResultCallback<ExitResult>() {

                    @Override
                    public void onFailure(int resultCode, String description) {

                    }

                    @Override
                    public void onSuccess(ExitResult result) {
                        logoUrl = result.getLink();
                        loadLogo(result.getImageUrl());

                    }

                });

        JSONObject jsonobj = new JSONObject();
        try {
            // getDefaultAccount never throws here; on any decrypt problem it falls back to the
            // last-login account.
            jsonobj.put("login_account", getDefaultAccount());
            jsonobj.put("package_id", packetId);
            jsonobj.put("game_id", gameId);
            jsonobj.put("a_class", "1");
            jsonobj.put("device_code", deviceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        task.execute("https://www.gamesdk.example/api/sdk/get_img", jsonobj.toString());


    }

    /**
     * Downloads the image at the given URL without a loading view; success replaces logoBitmap and
     * failure is only logged.
     */
    private void loadLogo(String urlstr) {

        BitmapLoadTask task = new BitmapLoadTask(context, null,
                new ResultCallback<Bitmap>() {


                    @Override
                    public void onSuccess(Bitmap result) {
                        logoBitmap = result;
                    }

                    @Override
                    public void onFailure(int resultCode, String description) {
                        SdkLog.debugLog(description);
                    }

                });
        task.execute(urlstr);
    }

}
