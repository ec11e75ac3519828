/*
 * Provides the settings screen: a list of rows that open other screens, a version check, cache
 * clearing, logout and an in-app APK update. On creation it looks up and wires the views, hides
 * rows for the "guest" user and quietly asks the settings logic for the version status. Replies
 * come back as messages in handleStateMessage, where versionCheckFlag separates that first quiet
 * reply from later replies that the user asked for. An update downloads through FileManager into a
 * dated file under the project folder, and that file is passed to the system installer only when
 * its package name and signatures match the running app.
 */
package com.solrifen.dgzyjsxy.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionAction;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.component.http.BasicHttpClient;
import com.solrifen.dgzyjsxy.component.http.FileManager;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.framework.ui.MCActivityManager;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.ISettingLogic;
import com.solrifen.dgzyjsxy.model.CheckVersionModel;
import com.solrifen.dgzyjsxy.util.MyConstant;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 设置页面
 */
public class SettingActivity extends BasicActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    
    private LinearLayout mainLayout;
    
    private ImageView headerIV;
    
    private LinearLayout persionLayout; // 个人信息
    
    private LinearLayout messageLayout; // 消息设置
    
    private LinearLayout setlangLayout; // 语言设置
    
    private LinearLayout shareLayout; // 分享设置
    
    private LinearLayout changebgLayout; // 更换背景图片
    
    private LinearLayout changestyleLayout; // 切换主题
    
    private LinearLayout checkVersionLayout; // 检查更新
    
    private LinearLayout aboutLayout; // 关于
    
    private LinearLayout clearLayout; // 清除缓存
    
    private LinearLayout setipLayout; // 设置ip
    
    private ISettingLogic iSettingLogic;
    
    private TextView mCheckVersionNew; // 检测到最新版本提示
    
    /**
     * 退出登录
     */
    private Button logoutBtn;
    
    /**
     * The download folder and file name are fixed when the activity is built, so every download
     * started from this instance writes to the same path, and installApk reads that same path
     * back.
     */
    private final String saveFilePath = MyConstant.PROGECT_HEAD_PATH + "/apk/";
    /**
     * This works in a field initializer because the static dateFormat is set when the class loads,
     * before any instance exists; the name becomes the current day in yyyy-MM-dd form followed by
     * "_update.apk".
     */
    private String mNowTime = getNowTime();
    private final String saveFileName = mNowTime + "_update.apk";
    
    /**
     * These are rebuilt on each updateDialog call, so they always point at the most recently shown
     * download dialog.
     */
    private Dialog mDialog;
    private Button mBCancel;
    private TextView mTVDownLoadProcess;
    private ProgressBar mPProcessBar;
    
    /**
     * The cancel button stops the FileManager download before closing the dialog, so the transfer
     * does not keep running once the dialog is gone.
     */
    private View.OnClickListener mBCancelOnClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            FileManager.getInstance().stop();
            mDialog.dismiss();
        }
    };
    /**
     * Day-only pattern, so two downloads on the same day share one file name.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    /**
     * Stays false until the first version reply or HTTP error arrives; that first reply only shows
     * or hides the "new version" badge, and later replies open dialogs.
     */
    private boolean versionCheckFlag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        
        findView();
        initView();
        
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity; the two calls must stay paired.
        registerReceiver(refreshHeaderImageBR, new IntentFilter("com.solrifen.dgzyjsxy.br.REFRESH_HEADERIMAGE_BR_ACTION"));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshHeaderImageBR);
    }

    /**
     * 接收刷新头像广播
     */
    private BroadcastReceiver refreshHeaderImageBR = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            
            // The shared header bitmap is set to null on logout, so the check keeps the current
            // image rather than clearing it.
            if(Utility.headerBitmap != null) {
                headerIV.setImageBitmap(Utility.headerBitmap);
            }
            
        }
    };
    
    private void findView() {
        initTitle(getString(R.string.setting_titlename));
        // Home style 1 hides the left title button and uses the alternate title-bar background;
        // the same style value also picks the page background below.
        if(ShareprefenceUtil.getHomeStyle(this) == 1){
            hindLeftBtn();
            mTitleLayout.setBackgroundResource(R.drawable.home02_bg_titlebar);
        }
        mainLayout = (LinearLayout)findViewById(R.id.setting_layout);
        headerIV = (ImageView) findViewById(R.id.setting_persion_headerimg);
        persionLayout = (LinearLayout)findViewById(R.id.setting_persion_layout);
        messageLayout = (LinearLayout)findViewById(R.id.setting_message_layout);
        setlangLayout = (LinearLayout)findViewById(R.id.setting_language_layout);
        shareLayout = (LinearLayout)findViewById(R.id.setting_share_layout);
        changebgLayout = (LinearLayout)findViewById(R.id.setting_changebg_layout);
        changestyleLayout = (LinearLayout) findViewById(R.id.setting_changestyle_layout);
        checkVersionLayout = (LinearLayout)findViewById(R.id.setting_checkversion_layout);
        aboutLayout = (LinearLayout)findViewById(R.id.setting_about_layout);
        clearLayout = (LinearLayout)findViewById(R.id.setting_clear_layout);
        setipLayout = (LinearLayout)findViewById(R.id.setting_httpset_layout);
        logoutBtn = (Button)findViewById(R.id.setting_logout);
        mCheckVersionNew = (TextView)findViewById(R.id.setting_checkversion_new);
        
        persionLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        setlangLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        changebgLayout.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        setipLayout.setOnClickListener(this);
        changestyleLayout.setOnClickListener(this);
        
        // The HTTP/IP row gets a click listener but is always hidden, so its dialog can only open
        // if this line changes.
        setipLayout.setVisibility(View.GONE);
        // Style 0 gets the solid page colour and style 1 the half-transparent one; any other value
        // keeps the layout's own background.
        if(ShareprefenceUtil.getHomeStyle(this) == 0){
            mainLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg1));
        }else if(1 == ShareprefenceUtil.getHomeStyle(this)){
            mainLayout.setBackgroundColor(getResources().getColor(R.color.half_translate));
        }
    }
      
    /**
     * Depends on iSettingLogic having been assigned in initLogic before this runs, because it ends
     * by requesting the version status.
     */
    private void initView() {
        String user = ShareprefenceUtil.getUser(this);
        // For a guest, the personal, message, share and logout entries are hidden, and the
        // language and background rows switch to the list_up drawable so the shortened list still
        // draws correctly.
        if("guest".equals(user)){
            persionLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.GONE);
            setlangLayout.setBackgroundResource(R.drawable.list_up);
            changebgLayout.setBackgroundResource(R.drawable.list_up);
        }else {
            if(Utility.headerBitmap != null) {
                headerIV.setImageBitmap(Utility.headerBitmap);
            }
        }
        
        String version = getAppVersionName(this);
        // Quiet check with no loading dialog; its reply only updates the badge because
        // versionCheckFlag is still false.
        iSettingLogic.getVersion(version);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()){
        case R.id.setting_persion_layout:
            // 个人信息
            intent = new Intent(FusionAction.PERSION_ACTION);
            startActivity(intent);
            break;
        case R.id.setting_message_layout:
            // 消息设置
            intent = new Intent(FusionAction.MESSAGE_SETTING_ACTION);
            startActivity(intent);
            break;
        case R.id.setting_language_layout:
            // 语言设置
            intent = new Intent(FusionAction.LANGUAGE_ACTION);
            startActivity(intent);
            break;
        case R.id.setting_share_layout:
            // 分享设置
            intent = new Intent(FusionAction.SHARE_ACTION);
            startActivity(intent);
            break;
        case R.id.setting_changebg_layout:
            // 更换背景图
            intent = new Intent(FusionAction.CHANGEBG_ACTION);
            startActivity(intent);
            break;
        case R.id.setting_changestyle_layout:
            //更换主题 
            intent = new Intent(FusionAction.CHANGESTYLE_ACTION);
            startActivity(intent);
            break;
        case R.id.setting_checkversion_layout:
            // 检查更新
            showLoadingDialog(getString(R.string.setting_get_version));
            final String version = getAppVersionName(this);
            Log.d("version", "version" + "  : " + version);
            // By now versionCheckFlag is normally true, so this reply leads to the update prompt,
            // the download dialog or a toast.
            iSettingLogic.getVersion(version);
            break;
        case R.id.setting_about_layout:
            // 关于
            intent = new Intent(FusionAction.ABOUT_ACTION);
            startActivity(intent);
            break;
        case R.id.setting_clear_layout:
            // 清除缓存
            showLoadingDialog(getString(R.string.setting_clear_cache));
            iSettingLogic.clearCache();
            break;
        case R.id.setting_httpset_layout:
            // http设置
            showChangeIPDialog(null);
            break;
        case R.id.setting_logout:
            // 退出登录
            showLogoutDialog();
            break;
            default:
                break;
        }
    }
    
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Called for every message, including the quiet version reply, so any loading dialog is
        // closed before the reply is handled.
        closeLoadingDialog();
        switch(msg.what) {
        case FusionMessageType.SettingMsgType.VERSION:
            // 检查版本更新
            CheckVersionModel checkVerionModel = (CheckVersionModel) msg.obj;
            String versionStatus = checkVerionModel.getStatus();
            String versionMsgStr = checkVerionModel.getMsg();
            String dataMsg = checkVerionModel.getDataMsg();
            // The server returns a relative APK path; it is joined to HttpHelper.HEAD_URL to make
            // the full download address.
            final String apkURL = HttpHelper.HEAD_URL
                    + checkVerionModel.getApkURL();

            // The first reply sets the badge and leaves the switch; for example, status "2" at
            // start-up shows the badge and opens no dialog.
            if (!versionCheckFlag) {
                versionCheckFlag = true;
                if (versionStatus.equals("1") || versionStatus.equals("2")) {
                    // 版本需要更新，显示标志
                    mCheckVersionNew.setVisibility(View.VISIBLE);
                } else {
                    // 版本无更新，隐藏标志
                    mCheckVersionNew.setVisibility(View.GONE);
                }
                break;
            }

            // Status "1" asks the user first and shows the server's note; status "2" opens the
            // download dialog straight away; any other status only shows the server message.
            if ("1".equals(versionStatus)) {
                // 弹出下载dialog
                updateSelectDialog(apkURL, dataMsg);
            } else if ("2".equals(versionStatus)) {
                updateDialog(apkURL);
            } else {
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null to showToast.
                showToast("" + versionMsgStr, 0);
            }
            break;
        case FusionMessageType.SETTING_HTTP_ONERROR:
            // 显示错误信息
            Utility.showToast(this, (String)msg.obj);
            // a failed silent check is over too: the next version reply answers a tap
            versionCheckFlag = true;
            break;
        case FusionMessageType.SettingMsgType.CLEARCACHE:
            // 缓存为空
            Utility.showToast(this, R.string.Setting_cache_empty);
            break;
        case FusionMessageType.SettingMsgType.LOGOUT:
            // 退出登录成功
            // 删除用户密码
            ShareprefenceUtil.setLoginPassword(this, null);
            // 设置用户为guest
            ShareprefenceUtil.setUserName(this, getResources().getString(R.string.Setting_guest));
            // 设置用户角色ID为空
            ShareprefenceUtil.setUserRoleid(this, "");
            // 释放bitmap资源
            if(Utility.headerBitmap != null) {
                // The bitmaps are recycled and then set to null, so later null checks, such as the
                // one in the receiver, skip the recycled objects.
                Utility.headerBitmap.recycle();
                Utility.headerBitmap = null;
            }
            if(Utility.headerBitmap_round != null) {
                Utility.headerBitmap_round.recycle();
                Utility.headerBitmap_round = null;
            }
            // 设置用户未登录
            ShareprefenceUtil.setUser(this, "guest");
            // 清除cookie
            BasicHttpClient.clearHttpClient();
            // 清除token
            ShareprefenceUtil.setToken(this, null);  
            ShareprefenceUtil.setCookie(this, null);
            
            // Share-account removal is wrapped on its own, so a ShareSDK failure is only printed
            // and the rest of logout still runs.
            try {
                // 清除分享信息
                AbstractWeibo.initSDK(this);
                AbstractWeibo[] allItem = AbstractWeibo.getWeiboList(this);
                if (allItem != null) {
                    for (AbstractWeibo item : allItem) {
                        item.removeAccount(); // 移除授权
                    }
                }
                AbstractWeibo.stopSDK(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Closes this screen and every tracked activity, then starts the home action with
            // CLEAR_TOP so the back stack holds no screens from the logged-in session.
            finish();
            MCActivityManager.getInstance().clearActivities();
            Intent intent = new Intent(FusionAction.ENTER_HOME_ACTION);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    /**
     * 软件更新dialog
     */
    private void updateSelectDialog(final String url, String msg) {
        // A missing note, or the literal text "null" from the server, becomes an empty string, so
        // the prompt shows just the upgrade question.
        if (msg == null || msg.equals("null")) {
            msg = "";
        }
        showCustomDialog(getResources().getString(R.string.Campusmap_prompt), getResources().getString(R.string.Home_is_upgrade) + "\n" + msg,
                getResources().getString(R.string.Home_upgrade), new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // The prompt is closed before updateDialog opens the separate download
                        // dialog.
                        closeCustomDialog();
                        updateDialog(url);
                    }
                });
    }
    
    /**
     * 退出登录dialog
     */
    private void showLogoutDialog() {
        // The loading dialog shown on confirm is closed by handleStateMessage once the LOGOUT
        // reply or an HTTP error arrives.
        showCustomDialog(getResources().getString(R.string.Campusmap_prompt), getResources().getString(R.string.Setting_sure_exit), new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                closeCustomDialog();
                // 提示退出登录ing
                showLoadingDialog(getResources().getString(R.string.Setting_exit_ing));
                // 退出登录
                iSettingLogic.logout();
                
            }
        });
    }
    
    @Override
    protected void initLogic(){
        super.initLogic();
        // The logic instance is looked up by interface from LogicBuilder; the rest of the screen
        // uses only this field to reach the settings logic.
        iSettingLogic = (ISettingLogic) LogicBuilder.getInstance(this).getLogicByInterface(ISettingLogic.class);
    }
    
    private void updateDialog(final String url) {
        mDialog = new Dialog(this, R.style.custom_dialog_style);
        mDialog.setContentView(R.layout.update_version);
        
        mBCancel = (Button) mDialog.findViewById(R.id.down_bt);
        mBCancel.setOnClickListener(mBCancelOnClick);
        mTVDownLoadProcess = (TextView) mDialog.findViewById(R.id.down_tv);
        mPProcessBar = (ProgressBar) mDialog.findViewById(R.id.down_pb);
        // The progress bar is set to determinate; it and the text view are handed to FileManager,
        // which receives them for showing download progress.
        mPProcessBar.setVisibility(View.VISIBLE);
        mPProcessBar.setIndeterminate(false);
        mDialog.show();
        
        // Only success is acted on: the downloading and error callbacks are empty, so after a
        // failed download the dialog stays open until the user cancels.
        FileManager.getInstance().downLoadFile(this, url, saveFilePath, saveFileName, mPProcessBar, mTVDownLoadProcess,new FileManager.downloadListener() {

            @Override
            public void downloading() {
            }

            @Override
            public void downloadSuccess(File file) {
                SettingActivity.this.installApk();
            }

            @Override
            public void downloadErr() {
            }
            
        });
    }
    
    /**
     * Reads the same path the download wrote to; if the file is missing or fails the signature
     * check, nothing happens and the user sees no message.
     */
    private void installApk() {
        
        File apkfile = new File(saveFilePath + saveFileName);
        if (apkfile.exists() && isSignedLikeThisApp(apkfile)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            startActivity(i);
            // The activity finishes once the installer intent has been sent.
            finish();
        }
    }
    
    /**
     * Returns true only when the archive can be parsed, has at least one signature, names this
     * app's package and carries the same signature array, in the same order, as the installed app.
     */
    private boolean isSignedLikeThisApp(File apkfile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Any missing piece counts as a mismatch; an empty archive signature array is rejected
            // so that it cannot match an installed app that has no signatures.
            if (archive == null || installed == null || archive.signatures == null
                    || installed.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            // Arrays.equals compares element by element with Signature.equals, so two lists
            // holding the same certificates in a different order do not match.
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Uses the shared static formatter and returns only the day in yyyy-MM-dd form, which becomes
     * the prefix of the update file name.
     */
    public static String getNowTime() {
        Date now = new Date();
        return dateFormat.format(now);
    }
}
