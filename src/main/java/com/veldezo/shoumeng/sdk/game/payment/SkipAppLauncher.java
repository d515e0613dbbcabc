/*
 * Opens screens of a companion app through explicit action intents, passing the logged-in user's
 * account, session key and user id as one encrypted JSON string extra. Each static opener first
 * calls isWanjingyouInstalled. When the package is missing, that method shows an install notice
 * and returns false, and the opener stops. The coin, score store, user task and gift openers wrap
 * payload building and the launch in one try, so any exception ends in a toast. The main gift and
 * main propose openers launch even if building the payload fails, only without USER_INFO, and show
 * the toast only on ActivityNotFoundException.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.crypto.Cipher;
import com.veldezo.shoumeng.sdk.crypto.DefaultCipher;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.dialog.InstallNoticeDialog;
import com.veldezo.shoumeng.sdk.util.DebugConfig;
import com.veldezo.shoumeng.sdk.util.PackageUtil;

import org.json.JSONObject;

public class SkipAppLauncher {
    private Context context;
    
    public SkipAppLauncher(Context context){
        this.context = context;
    }
    
    /**
     * Returns true when the package is installed. Otherwise it shows the install notice dialog
     * before returning false, so calling it has a visible side effect whenever the app is absent.
     */
    public static boolean isWanjingyouInstalled(Context context){
        if(PackageUtil.isAppInstalled(context, "mobi.shoumeng.wanjingyou")){
            return true;
        }else{
         // 未安装万精游客户端，弹出提示框
            InstallNoticeDialog noticeDialog = new InstallNoticeDialog(context);
            noticeDialog.show();
            return false;
        }
    }
    
    /**
     * Builds the user payload, encrypts it with DefaultCipher and starts the coin screen.
     * setPackage limits which activity can resolve the intent to the companion package.
     */
    public static void openCoinSkip(Context context) {
        
        if (!SkipAppLauncher.isWanjingyouInstalled(context)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // Each value is read through GameSDK.getSharedInstance().getUserInfo(). If that
            // returns null, the NullPointerException is caught by the Exception handler below and
            // ends in the toast.
            jsonObject.put("LOGIN_ACCOUNT", GameSDK.getSharedInstance().getUserInfo().getLoginAccount());
            jsonObject.put("SESSION_KEY", GameSDK.getSharedInstance().getUserInfo().getSessionId());
            jsonObject.put("USER_ID", GameSDK.getSharedInstance().getUserInfo().getUserId());
            
            // The three keys are serialised into one JSON string, and that string is what gets
            // encrypted, not each value on its own.
            String content = jsonObject.toString();

            Cipher crypto = new DefaultCipher();
            String enContent = crypto.encrypt("YOUR_SECRET_KEY", content);

            Intent intent = new Intent("mobi.shoumeng.wanjingyou.SkipForCoin");
            intent.putExtra("USER_INFO", enContent);
            intent.setPackage("mobi.shoumeng.wanjingyou");
            context.startActivity(intent);
        } catch (Exception e) {
            // The stack trace is printed only when DebugConfig.ENABLE is set. The toast always
            // shows, whether the failure came from building the payload or from startActivity when
            // no matching activity exists.
            if (DebugConfig.ENABLE) {
                e.printStackTrace();
            }
            Toast.makeText(context, "发生异常，请使用最新版本的万精游。", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    
    /**
     * Same flow as openCoinSkip, but with the score store action.
     */
    public static void openScoreStoreSkip(Context context) {
        if (!SkipAppLauncher.isWanjingyouInstalled(context)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LOGIN_ACCOUNT", GameSDK.getSharedInstance().getUserInfo().getLoginAccount());
            jsonObject.put("SESSION_KEY", GameSDK.getSharedInstance().getUserInfo().getSessionId());
            jsonObject.put("USER_ID", GameSDK.getSharedInstance().getUserInfo().getUserId());
            
            String content = jsonObject.toString();

            Cipher crypto = new DefaultCipher();
            String enContent = crypto.encrypt("YOUR_SECRET_KEY", content);
            
            Intent intent = new Intent("mobi.shoumeng.wanjingyou.SkipForScoreStore");
            intent.putExtra("USER_INFO", enContent);
            intent.setPackage("mobi.shoumeng.wanjingyou");
            context.startActivity(intent);
        } catch (Exception e) {
            if (DebugConfig.ENABLE) {
                e.printStackTrace();
            }
            Toast.makeText(context, "发生异常，请使用最新版本的万精游。", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    
    /**
     * Same flow as openCoinSkip, but with the user task action.
     */
    public static void openUserTaskSkip(Context context) {
        if (!SkipAppLauncher.isWanjingyouInstalled(context)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LOGIN_ACCOUNT", GameSDK.getSharedInstance().getUserInfo().getLoginAccount());
            jsonObject.put("SESSION_KEY", GameSDK.getSharedInstance().getUserInfo().getSessionId());
            jsonObject.put("USER_ID", GameSDK.getSharedInstance().getUserInfo().getUserId());
            
            String content = jsonObject.toString();

            Cipher crypto = new DefaultCipher();
            String enContent = crypto.encrypt("YOUR_SECRET_KEY", content);
            
            Intent intent = new Intent("mobi.shoumeng.wanjingyou.SkipForUserTask");
            intent.putExtra("USER_INFO", enContent);
            intent.setPackage("mobi.shoumeng.wanjingyou");
            context.startActivity(intent);
        } catch (Exception e) {
            if (DebugConfig.ENABLE) {
                e.printStackTrace();
            }
            Toast.makeText(context, "发生异常，请使用最新版本的万精游。", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    
    /**
     * Same flow as openCoinSkip, with the gift action. giftId is also put as the separate int
     * extra GIFT_ID, outside the encrypted USER_INFO payload. The id is logged only after the
     * install check passes.
     */
    public static void openGiftSkip(Context context,int giftId) {
        if (!SkipAppLauncher.isWanjingyouInstalled(context)) {
            return;
        }
        SdkLog.debugLog("giftId->"+giftId);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LOGIN_ACCOUNT", GameSDK.getSharedInstance().getUserInfo().getLoginAccount());
            jsonObject.put("SESSION_KEY", GameSDK.getSharedInstance().getUserInfo().getSessionId());
            jsonObject.put("USER_ID", GameSDK.getSharedInstance().getUserInfo().getUserId());
            
            String content = jsonObject.toString();

            Cipher crypto = new DefaultCipher();
            String enContent = crypto.encrypt("YOUR_SECRET_KEY", content);
            
            Intent intent = new Intent("mobi.shoumeng.wanjingyou.SkipForGift");
            intent.putExtra("USER_INFO", enContent);
            intent.putExtra("GIFT_ID", giftId);
            intent.setPackage("mobi.shoumeng.wanjingyou");
            context.startActivity(intent);
        } catch (Exception e) {
            if (DebugConfig.ENABLE) {
                e.printStackTrace();
            }
            Toast.makeText(context, "发生异常，请使用最新版本的万精游。", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    
    /**
     * Unlike the openers above, this one creates the intent before the try. A failure while
     * building or encrypting the payload is only printed, and the screen still opens without
     * USER_INFO.
     */
    public static void openMainGiftSkip(Context context) {
        if (!SkipAppLauncher.isWanjingyouInstalled(context)) {
            return;
        }
        Intent intent = new Intent(
                "mobi.shoumeng.wanjingyou.SkipForMainGift");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LOGIN_ACCOUNT", GameSDK.getSharedInstance().getUserInfo().getLoginAccount());
            jsonObject.put("SESSION_KEY", GameSDK.getSharedInstance().getUserInfo().getSessionId());
            jsonObject.put("USER_ID", GameSDK.getSharedInstance().getUserInfo().getUserId());
            
            String content = jsonObject.toString();
            

            Cipher crypto = new DefaultCipher();
            String enContent = crypto.encrypt("YOUR_SECRET_KEY", content);
            
            intent.putExtra("USER_INFO",
                    enContent);
        } catch (Exception e) {
            // This trace is printed whether or not DebugConfig.ENABLE is set.
            e.printStackTrace();
        }

        intent.setPackage("mobi.shoumeng.wanjingyou");
        // Only ActivityNotFoundException is caught here. Any other exception from startActivity
        // propagates to the caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "发生异常，请使用最新版本的万精游。", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    
    /**
     * Same flow as openMainGiftSkip, but with the main propose action.
     */
    public static void openMainProposeSkip(Context context) {
        if (!SkipAppLauncher.isWanjingyouInstalled(context)) {
            return;
        }
        Intent intent = new Intent(
                "mobi.shoumeng.wanjingyou.SkipForMainPropose");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LOGIN_ACCOUNT", GameSDK.getSharedInstance().getUserInfo().getLoginAccount());
            jsonObject.put("SESSION_KEY", GameSDK.getSharedInstance().getUserInfo().getSessionId());
            jsonObject.put("USER_ID", GameSDK.getSharedInstance().getUserInfo().getUserId());
            
            String content = jsonObject.toString();
            

            Cipher crypto = new DefaultCipher();
            String enContent = crypto.encrypt("YOUR_SECRET_KEY", content);
            
            intent.putExtra("USER_INFO",
                    enContent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.setPackage("mobi.shoumeng.wanjingyou");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "发生异常，请使用最新版本的万精游。", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
