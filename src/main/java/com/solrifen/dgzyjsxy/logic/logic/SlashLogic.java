/*
 * Carries out the splash screen's startup work: automatic login, fetching and caching the splash
 * background, unpacking a downloaded script archive, copying bundled script folders from assets to
 * storage, and seeding the wallpaper database. Each task runs off the calling thread, either in an
 * HttpTask callback followed by a new Thread or in a Thread of its own. Results go back through
 * BaseLogic's sendMessage or sendEmptyMessage, under SlashMsgType codes or generic error codes.
 * Shared preferences hold the state that lets some steps run once or survive restarts: the
 * scripts-copied flag and the background's time and file path. The wallpaper rows in the database
 * play that role for initWallpaper.
 */
package com.solrifen.dgzyjsxy.logic.logic;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionCode;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.component.http.FileManager;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;
import com.solrifen.dgzyjsxy.framework.logic.BaseLogic;
import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.logic.json.ParseJson;
import com.solrifen.dgzyjsxy.logic.logic.itf.ISlashLogic;
import com.solrifen.dgzyjsxy.model.LoginEntity;
import com.solrifen.dgzyjsxy.model.SlashBgEntity;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.util.MyConstant;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 *
 * 开屏页逻辑
 *
 */
public class SlashLogic extends BaseLogic implements ISlashLogic {

    /**
     * Used for asset access, preferences, resources and request objects across all tasks.
     */
    private Context mContext;

    private String TAG = "SlashLogic";

    public SlashLogic(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void autoLogin(String user, String password, String token, String operator, String resolution,
                          String numVersion, String net, String userAgent) {
        String loginURL = "";
        if (user != null && password != null && !"".equals(user) && !"".equals(password)) {
            // Only user and password pass through encodeParam. Token, operator, resolution and the
            // remaining values are appended as given, so reserved characters in them are not
            // escaped.
            loginURL = HttpHelper.LOGIN_URL + "?user=" + encodeParam(user) + "&psw=" + encodeParam(password) + "&token=" + token
                    + "&operator=" + operator + "&resolution=" + resolution + "&numVersion=" + numVersion
                    + "&net=" + net + "&userAgent=" + userAgent + "&device="
                    + Utility.getDeviceModel() + "&returnType=android&clientId=" + ShareprefenceUtil.getGexin_clientId(mContext);
        }
        // 登录地址中含有密码，只记录基础地址
        Log.d(TAG, HttpHelper.LOGIN_URL);
        RequestObject requestObject = new RequestObject(mContext, loginURL, null);
        HttpTask task = new HttpTask();
        task.start(requestObject, FusionCode.REQUEST_LOGIN, HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {

            @Override
            public void onError(String errString) {
                // The error message is sent from a separate thread after a 3-second sleep (1000 *
                // 3 ms). It therefore arrives no sooner than 3 seconds after the failure, and the
                // callback thread is not blocked.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(1000 * 3);
                            sendMessage(FusionMessageType.SLASH_HTTP_ONERROR, errString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

            @Override
            public void doHttpResponse(final String result) {
                new Thread() {
                    public void run() {
                        // Parse errors are ignored, so AUTOLOGIN_SUC is sent even when loginEntity
                        // is null, and the receiver has to check the entity.
                        LoginEntity loginEntity = ParseJson.parseLoginJson(mContext, result, new ParseJson.ParseJsonListener() {
                            @Override
                            public void parseJsonErr(String errMessage) {
                            }
                        });
                        sendMessage(FusionMessageType.SlashMsgType.AUTOLOGIN_SUC, loginEntity);

                    }
                }.start();
            }
        });
    }

    /**
     * Percent-encodes the value in UTF-8; for example "a b&c" becomes "a+b%26c". The fallback to
     * the raw value only covers the checked exception the API declares.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void getBackground(final ImageLoader imgLoader, final String time_server) {
        // time_server is appended as it is. Network errors are ignored, which leaves the saved
        // background untouched.
        String urlSlashBG = HttpHelper.SLASH_BG_URL + time_server;
        Log.d(TAG, urlSlashBG);
        RequestObject requestObject = new RequestObject(mContext, urlSlashBG, null);
        HttpTask task = new HttpTask();
        task.start(requestObject, FusionCode.REQUEST_SLASH_GETBG, HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {

            @Override
            public void onError(String errString) {
            }

            @Override
            public void doHttpResponse(final String result) {

                Log.d(TAG, result);
                new Thread() {
                    public void run() {
                        Looper.prepare();
                        SlashBgEntity bgEntity = ParseJson.parseSlashBg(result, new ParseJson.ParseJsonListener() {
                            @Override
                            public void parseJsonErr(String errMessage) {

                            }
                        });

                        // A null entity changes nothing in preferences, so the previously cached
                        // background stays in use.
                        if (bgEntity != null) {
                            final String time = bgEntity.getTime();
                            final String picUrl = bgEntity.getImgSRC();
                            // Both the image path and its time are required. If either is null or
                            // empty, the else branch drops the cached background entirely.
                            if (picUrl != null && !picUrl.equals("") && time != null && !time.equals("")) {
                                String imgUrl = HttpHelper.HEAD_URL + picUrl;
                                Log.d(TAG, imgUrl);
                                // This call always writes to the same file name, so each new
                                // background replaces the previous file.
                                FileManager.getInstance().downLoadFile(mContext, imgUrl, MyConstant.SLASH_BG_PATH,
                                        "slash_bg.png", new FileManager.downloadListener() {
                                            @Override
                                            public void downloading() {
                                            }

                                            @Override
                                            public void downloadSuccess(File file) {
                                                Log.d(TAG, "downloadSuccess");
                                                // 下载成功后异步更新获取到的时间、文件路径
                                                ShareprefenceUtil.setSlashBgTime(mContext, time);
                                                ShareprefenceUtil.setSlashBgPath(mContext, MyConstant.SLASH_BG_PATH + "/" + "slash_bg.png");
                                            }

                                            @Override
                                            public void downloadErr() {
                                                // On a failed download the preferences are left as
                                                // they were, and the old time and path stay stored.
                                                Log.d(TAG, "downloadErr");
                                            }
                                        });
                            } else {
                                // 清除已保存的背景时间和路径
                                ShareprefenceUtil.setSlashBgTime(mContext, null);
                                ShareprefenceUtil.setSlashBgPath(mContext, null);
                            }
                        }

                        Looper.myLooper().quitSafely();
                        Looper.loop();

                    }

                    ;
                }.start();
            }
        });

    }

    @Override
    public void downLoadFile(ProgressBar mProgressBar, TextView mProgressTV) {
    }

    @Override
    public void unZip() {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    // The archive is read from JS_ZIP_PATH/jsDownloadFile.zip and extracted into
                    // that same folder.
                    String JsFilePath = MyConstant.JS_ZIP_PATH + "/" + "jsDownloadFile" + ".zip";
                    FileManager.getInstance().unZipFolder(JsFilePath, MyConstant.JS_ZIP_PATH);
                    sendEmptyMessage(FusionMessageType.SlashMsgType.UNRAR_SUC);
                } catch (Exception ex) {
                    // A failure carries the exception's message as its payload, while success is
                    // sent as an empty message.
                    sendMessage(FusionMessageType.SlashMsgType.UNRAR_FAIL, ex.getMessage());
                    ex.printStackTrace();
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    @Override
    public void copyJsToSD() {
        new Thread() {

            @Override
            public void run() {
                // 判断是否复制
                boolean isCopyed = ShareprefenceUtil.getJSStatus(mContext);
                Log.d(TAG, "isCopyed: " + isCopyed);
                // When the flag is already set nothing is sent, so callers hear neither
                // COPY_JS_TO_SD_SUC nor COPY_JS_TO_SD_FAIL on later runs.
                if (!isCopyed) {
                    try {
                        for (int i = 0; i < arrAssetPath.length; i++) {
                            // Folders are copied in the order listed. An exception in any of them
                            // stops the loop and skips the rest.
                            deepFile(arrAssetPath[i]);
                        }
                        // The success message goes out before the flag is saved. If copying
                        // throws, the flag stays false and the next call copies everything again.
                        sendEmptyMessage(FusionMessageType.SlashMsgType.COPY_JS_TO_SD_SUC);
                        // 保存状态
                        ShareprefenceUtil.setJSStatus(mContext, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendEmptyMessage(FusionMessageType.SlashMsgType.COPY_JS_TO_SD_FAIL);

                    }
                }
            }

        }

                .start();

    }

    // 需要复制的js目录在assets中的路径
    private static final String[] arrAssetPath = {"common", "jquery.mobile",
            "plugin.apis"};

    /**
     * Copies one asset path into JS_ROOT_PATH and keeps its relative path. AssetManager.list
     * returns an empty array for a plain file, so a non-empty listing is treated as a folder and
     * an empty one as a file to copy.
     */
    public void deepFile(String input) {
        try {
            String[] strings = mContext.getAssets().list(input);
            if (strings.length > 0) {
                // The target folder mirrors the asset path; for example, asset "common/sub"
                // becomes JS_ROOT_PATH/common/sub and is created before any of its files are
                // written.
                File file = new File(MyConstant.JS_ROOT_PATH + "/" + input);
                if (!file.exists())
                    file.mkdirs();
                for (String string : strings) {
                    // input is extended by one segment for the recursive call and then cut back at
                    // the last '/'. For example, "common" becomes "common/a.js" and returns to
                    // "common" before the next child.
                    input += "/" + string;
                    deepFile(input);
                    input = input.substring(0, input.lastIndexOf('/'));

                }
            } else {
                // Copies in 1024-byte chunks until read returns -1. Try-with-resources closes both
                // streams even when a write fails.
                try (InputStream is = mContext.getAssets().open(input);
                        FileOutputStream fos = new FileOutputStream(new File(MyConstant.JS_ROOT_PATH + "/" + input))) {
                    byte[] buff = new byte[1024];
                    while (true) {
                        int tag = is.read(buff);
                        if (tag == -1)
                            break;
                        fos.write(buff, 0, tag);
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            // copyJsToSD must hear of it, so that the scripts are not marked as copied
            throw new IllegalStateException(e);
        }
    }

    //初始化壁纸
    @Override
    public void initWallpaper() {
        //入库，只入一次
        ArrayList<WallpaperEntity> list = WallpaperDBManager.getInstance(mContext).getWallpaperList(false);

        // Seeding happens only when the table returns no rows, so the assets are inserted once.
        // The check runs on the caller's thread and the inserts run on a new one.
        if (list == null || list.size() == 0) {

            // 利用线程设置壁纸
            new Thread() {
                @Override
                public void run() {
                    try {
                        long start = System.currentTimeMillis();

                        // All four listings are read before any insert, so a failing list call
                        // stops seeding before any row is written.
                        AssetManager assManager = mContext.getAssets();
                        String[] strAryFiles = assManager.list("wallpaper/big");// 获取/assets/wallpaper/big目录下面文件名
                        String[] strAryFileIcon = assManager.list("wallpaper/icon");// 获取/assets/wallpaper/icon目录下面文件名

                        String[] def_strAryFiles = assManager.list("wallpaper/default/big");// 获取/assets/wallpaper/default/big目录下面文件名
                        String[] def_strAryFileIcon = assManager.list("wallpaper/default/icon");// 获取/assets/wallpaper/default/icon目录下面文件名

                        //入库默认自带的壁纸
                        if (def_strAryFiles != null && def_strAryFileIcon != null && def_strAryFiles.length == def_strAryFileIcon.length) {
                            for (int i = 0, iLen = def_strAryFiles.length; i < iLen; i++) {
                                WallpaperEntity wallPaperDef = new WallpaperEntity();
                                wallPaperDef.setSmallImgSRC("assets/wallpaper/default/icon/" + def_strAryFileIcon[i]);
                                wallPaperDef.setPath("assets/wallpaper/default/big/" + def_strAryFiles[i]);
                                // Every default wallpaper gets the same display name from
                                // resources; only its id and home style differ.
                                wallPaperDef.setName(mContext.getResources().getString(R.string.wallpaper_default));
                                wallPaperDef.setFromHttp(false);
                                // For i = 0 the id is "assets--1" with home style 0, and for i = 1
                                // it is "assets--2" with style 1. This keeps default ids apart
                                // from the regular "assets-0", "assets-1" series below.
                                wallPaperDef.setIdFile("assets-" + (0 - i - 1)); // default从-1开始,自定义的均是assets-index
                                wallPaperDef.setHomeStyle(i);
                                WallpaperDBManager.getInstance(mContext).insertWallpaper(wallPaperDef);
                            }

                        }

                        //入库普通壁纸
                        if (strAryFiles != null && strAryFileIcon != null && strAryFiles.length == strAryFileIcon.length) {
                            for (int i = 0, iLen = strAryFiles.length; i < iLen; i++) {
                                WallpaperEntity wallPaper = new WallpaperEntity();
                                wallPaper.setPath("assets/wallpaper/big/" + strAryFiles[i]);
                                // Regular wallpapers are named with the resource string plus a
                                // 1-based number, so the first gets suffix 1. All of them share
                                // home style -1.
                                wallPaper.setName(mContext.getResources().getString(R.string.wallpaper) + (i + 1));
                                wallPaper.setFromHttp(false);
                                wallPaper.setIdFile("assets-" + i);
                                wallPaper.setSmallImgSRC("assets/wallpaper/icon/" + strAryFileIcon[i]);
                                wallPaper.setHomeStyle(-1);
                                WallpaperDBManager.getInstance(mContext).insertWallpaper(wallPaper);
                            }

                        }

                        long end = System.currentTimeMillis();
                        // The elapsed time covers the listings and all inserts of both groups.
                        Log.e(TAG, "slash wallpaper used time --> " + (end - start));

                    } catch (Exception e) {
                        // Errors are only logged, and rows inserted before the failure remain.
                        // Since the table is then non-empty, seeding is not retried.
                        Log.e(TAG, "initWallpaper e---> " + e.getMessage());

                    }

                }
            }.start();
        }
    }
}
