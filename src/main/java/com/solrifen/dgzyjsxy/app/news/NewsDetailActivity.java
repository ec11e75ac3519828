/*
 * Shows one news article whose address comes in the launching intent, and lets a logged-in user
 * share it to social platforms from a sliding drawer. onCreate reads the intent extras.
 * getNewsDetail then either requests the article over HTTP or, when offline, reads the cached
 * copy. Every outcome is posted as a Message to the shared handler, which closes the loading
 * dialog and shows either the article or the retry layout. Sharing runs in stages: the title's
 * share button opens the drawer and asks issLogic for share info; handleStateMessage answers
 * GET_SHARE_SUC by building the platform objects and button listeners; an unbound platform is
 * authorized through ShareSDK before its session is committed back through issLogic.
 */
package com.solrifen.dgzyjsxy.app.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.campusmap.widget.SemiClosedSlidingDrawer;
import com.solrifen.dgzyjsxy.app.news.common.NewsContent;
import com.solrifen.dgzyjsxy.app.news.db.NewsDetailDBManager;
import com.solrifen.dgzyjsxy.app.news.domain.NewsDetailEntity;
import com.solrifen.dgzyjsxy.app.news.json.ParseNewsJson;
import com.solrifen.dgzyjsxy.common.FusionMessageType.ShareSendMsgType;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.IShareSendLogic;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailActivity extends BasicActivity {

    /**
     * Article last delivered to the handler; setContentView() renders from it and does nothing
     * while it is null.
     */
    private NewsDetailEntity newsDetailEntity;

    private WebView webView;

    private TextView titileTV, fromTV, timeTV;

    private SemiClosedSlidingDrawer viewpagerSlidingDrawer;

    private TextView weixinBt;

    private TextView xinlangBt;

    private TextView txBt;

    private TextView renrenBt;

    private TextView shareCancle;

    /**
     * Platform objects stay null until initWeiboView runs after the share-info reply, so code that
     * reads them earlier must check for null, as the VALID_SHARE_SUC case does.
     */
    private AbstractWeibo sinaWeibo;

    private AbstractWeibo qqWeibo;

    private AbstractWeibo renrenWeibo;

    private AbstractWeibo weixinWeibo;

    /**
     * Platform tags used by setIconChecked, sendWeiboToService and issLogic, and carried in arg1
     * of authorization error messages; the code only compares them in switches.
     */
    private static final int SINA_FLAG = 101;

    private static final int TENCENT_FLAG = 102;

    private static final int RENREN_FLAG = 103;

    private static final int WEIXIN_FLAG = 104;

    /**
     * Single picture, from the "imagePath" extra, attached as a one-element list to share screens
     * when it is non-empty.
     */
    private String imageURL;

    private LinearLayout contentLayout;

    private RelativeLayout networkerrLayout;

    private String newsTitle;

    /**
     * From the "url" extra; it is the HTTP request address, the key for the offline cache lookup,
     * and an argument to ParseNewsJson.
     */
    private String requestURL;

    private IShareSendLogic issLogic;

    private static final String TAG = "NewsDetailActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail);
        // findView must come after setContentView(R.layout.news_detail), because it looks views up
        // in that inflated layout.
        findView();
        imageURL = getIntent().getStringExtra("imagePath");
        newsTitle = getIntent().getStringExtra("newsTitle");
        requestURL = getIntent().getStringExtra("url");
        // The share button is added only when a title was passed, so without a title the
        // share-info request is never started from this activity.
        if (newsTitle != null) {

            initTitle(getString(R.string.NewsDetailActivity_news_details));
            initTitle(getString(R.string.NewsDetailActivity_news_details), getString(R.string.scene_share),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // When the stored user is "guest", the share button does nothing. Any
                            // other user gets the drawer and a loading dialog, which
                            // handleStateMessage closes when the reply arrives.
                            if (!"guest".equals(ShareprefenceUtil.getUser(NewsDetailActivity.this))) {
                                viewpagerSlidingDrawer.animateOpen();
                                showLoadingDialog(null);
                                issLogic.getWeiboMessage();
                            }
                        }
                    });
        }

        // Without a url extra nothing is requested, so no loading dialog is shown and both layouts
        // stay as inflated.
        if (requestURL != null) {
            getNewsDetail();
        } else {
            Utility.showToast(this, R.string.NewsDetailActivity_invaild_chaining);
        }

    }

    @Override
    protected void initLogic() {
        super.initLogic();
        // issLogic is looked up by interface. The share button and sendWeiboToService both call
        // it, so it must be set before either runs.
        issLogic = (IShareSendLogic) (LogicBuilder.getInstance(this)
                .getLogicByInterface(IShareSendLogic.class));
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Any state message ends the loading dialog opened by the share button, whether or not the
        // request succeeded.
        closeLoadingDialog();
        switch (msg.what) {
            case ShareSendMsgType.GET_SHARE_SUC:
                AbstractWeibo.initSDK(this);
                initWeiboView();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the four platform objects, paints each button as bound or unbound, and wires the
     * buttons. The sina, tencent and renren buttons each have two paths. With no valid session
     * they start authorization. With one they open the share screen through the ShareSendActivity
     * action, passing the platform label, the optional picture and the title framed in #, e.g.
     * "Open Day" becomes "#Open Day#".
     */
    private void initWeiboView() {
        AbstractWeibo.initSDK(this);
        // Labels are read once here and captured by the click listeners below.
        String ShareSend_sina = getString(R.string.ShareSend_sina);
        String ShareSend_tencent = getString(R.string.ShareSend_tencent);
        String ShareSend_renrensite = getString(R.string.ShareSend_renrensite);

        /**
         * 获取微博对象
         */
        sinaWeibo = AbstractWeibo.getWeibo(this, "SinaWeibo");
        qqWeibo = AbstractWeibo.getWeibo(this, "TencentWeibo");
        renrenWeibo = AbstractWeibo.getWeibo(this, "Renren");
        weixinWeibo = AbstractWeibo.getWeibo(this, "Wechat");

        // Each isValid result only picks an icon here: true gives the bound drawable, false the
        // gray or unbound one.
        setIconChecked(SINA_FLAG, sinaWeibo.isValid());
        setIconChecked(TENCENT_FLAG, qqWeibo.isValid());
        setIconChecked(RENREN_FLAG, renrenWeibo.isValid());
        setIconChecked(WEIXIN_FLAG, weixinWeibo.isValid());

        xinlangBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no valid session the click only starts authorization; the share screen
                // opens on a later click, once the session is valid.
                if (!sinaWeibo.isValid()) {
                    shareTosina();

                } else {

                    // Implicit intent by action string, so the target activity must declare this
                    // action to receive it.
                    Intent intent = new Intent("com.solrifen.dgzyjsxy.action.ShareSendActivity");
                    intent.putExtra("weiboTitle", ShareSend_sina);
                    if (imageURL != null && imageURL.length() > 0) {
                        ArrayList<String> photoList = new ArrayList<String>();
                        photoList.add(imageURL);
                        intent.putStringArrayListExtra("picList", photoList);
                    }
                    intent.putExtra("newsTitle", "#" + newsTitle + "#");
                    startActivity(intent);
                }

            }
        });

        txBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!qqWeibo.isValid()) {
                    shareToTencent();
                } else {
                    Intent intent = new Intent("com.solrifen.dgzyjsxy.action.ShareSendActivity");
                    intent.putExtra("weiboTitle", ShareSend_tencent);
                    if (imageURL != null && imageURL.length() > 0) {
                        ArrayList<String> photoList = new ArrayList<String>();
                        photoList.add(imageURL);
                        intent.putStringArrayListExtra("picList", photoList);
                    }
                    intent.putExtra("newsTitle", "#" + newsTitle + "#");
                    startActivity(intent);
                }
            }
        });

        renrenBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!renrenWeibo.isValid()) {
                    shareToRenRen();
                } else {
                    Intent intent = new Intent("com.solrifen.dgzyjsxy.action.ShareSendActivity");
                    intent.putExtra("weiboTitle", ShareSend_renrensite);
                    if (imageURL != null && imageURL.length() > 0) {
                        ArrayList<String> photoList = new ArrayList<String>();
                        photoList.add(imageURL);
                        intent.putStringArrayListExtra("picList", photoList);
                    }
                    intent.putExtra("newsTitle", "#" + newsTitle + "#");
                    startActivity(intent);
                }
            }
        });

        // The fourth button never authorizes. Without a valid session it only shows a toast. With
        // one it shares straight through ShareSDK, with the title as both text and title, and
        // opens no share screen.
        weixinBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!weixinWeibo.isValid()) {
                    Utility.showToast(NewsDetailActivity.this, "请下载微信客户端！");

                } else {
                    if (imageURL != null && imageURL.length() > 0) {
                        ArrayList<String> photoList = new ArrayList<String>();
                        photoList.add(imageURL);
                    }
                    Wechat.ShareParams sp = new Wechat.ShareParams();
                    sp.text = newsTitle;
                    sp.title = newsTitle;
                    sp.shareType = 1;
                    weixinWeibo.share(sp);
                }
            }
        });

        // Cancel only closes the drawer; platforms already bound stay bound.
        shareCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                viewpagerSlidingDrawer.animateClose();

            }
        });
    }

    /**
     * Maps a platform tag to its button and sets the bound or unbound background. A tag outside
     * the four flags changes nothing.
     */
    private void setIconChecked(int witch, boolean isSelected) {
        switch (witch) {
            case SINA_FLAG:
                if (isSelected) {
                    xinlangBt.setBackgroundResource(R.drawable.bt_sina_bangding2);
                } else {
                    xinlangBt.setBackgroundResource(R.drawable.bt_sina_gray2);
                }
                break;

            case TENCENT_FLAG:

                if (isSelected)
                    txBt.setBackgroundResource(R.drawable.bt_qq_bangding2);
                else
                    txBt.setBackgroundResource(R.drawable.bt_qq_gray2);
                break;

            case RENREN_FLAG:

                if (isSelected)
                    renrenBt.setBackgroundResource(R.drawable.bt_renren_bangding2);
                else
                    renrenBt.setBackgroundResource(R.drawable.bt_renren_gray2);
                break;

            case WEIXIN_FLAG:

                if (isSelected)
                    weixinBt.setBackgroundResource(R.drawable.bt_friends_bangding);
                else
                    weixinBt.setBackgroundResource(R.drawable.bt_friends_nobangding);
                break;
        }

    }

    /**
     * If sinaWeibo already has a valid session, only its icon is marked. Otherwise a listener is
     * attached before authorize() so the result is caught. On completion, sendWeiboToService
     * commits the new session. On error, a message whose arg1 is SINA_FLAG is posted. A cancel
     * does nothing.
     */
    private void shareTosina() {

        if (sinaWeibo.isValid()) {
            setIconChecked(SINA_FLAG, true);
        } else {
            sinaWeibo.setWeiboActionListener(new WeiboActionListener() {

                @Override
                public void onError(AbstractWeibo weibo, int action, Throwable t) {
                    Log.e(TAG, "onError -->arg1: " + action);
                    // Only arg1 is set, so the message reaches the handler's switch with what left
                    // at its default of 0.
                    Message msg = new Message();
                    msg.arg1 = SINA_FLAG;
                    handler.sendMessage(msg);

                }

                @Override
                public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> res) {

                    sendWeiboToService(SINA_FLAG);
                }

                @Override
                public void onCancel(AbstractWeibo weibo, int action) {

                }
            });
            sinaWeibo.authorize();
        }

    }

    /**
     * Same steps as shareTosina, using qqWeibo and TENCENT_FLAG.
     */
    private void shareToTencent() {
        if (qqWeibo.isValid()) {
            setIconChecked(TENCENT_FLAG, true);
        } else {
            qqWeibo.setWeiboActionListener(new WeiboActionListener() {

                @Override
                public void onError(AbstractWeibo weibo, int action, Throwable t) {
                    Log.e(TAG, "onError -->arg1: " + action);
                    Message msg = new Message();
                    msg.arg1 = TENCENT_FLAG;
                    handler.sendMessage(msg);
                }

                @Override
                public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> res) {

                    sendWeiboToService(TENCENT_FLAG);
                }

                @Override
                public void onCancel(AbstractWeibo weibo, int action) {

                }
            });
            qqWeibo.authorize();
        }
    }

    /**
     * Same steps as shareTosina, using renrenWeibo and RENREN_FLAG.
     */
    private void shareToRenRen() {
        if (renrenWeibo.isValid()) {
            setIconChecked(RENREN_FLAG, true);
        } else {
            renrenWeibo.setWeiboActionListener(new WeiboActionListener() {

                @Override
                public void onError(AbstractWeibo weibo, int action, Throwable t) {
                    Log.e(TAG, "onError -->arg1: " + action);
                    Message msg = new Message();
                    msg.arg1 = RENREN_FLAG;
                    handler.sendMessage(msg);
                }

                @Override
                public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> res) {

                    sendWeiboToService(RENREN_FLAG);
                }

                @Override
                public void onCancel(AbstractWeibo weibo, int action) {

                }
            });
            renrenWeibo.authorize();
        }
    }

    /**
     * Builds the binding URL: the commit base URL plus the stored user, then the fields of the
     * platform's stored session. The token and the nickname are URL-encoded. For an unknown flag
     * nothing is appended, but the commit is still sent.
     */
    private void sendWeiboToService(int witch) {
        // The user value is appended straight after the base URL with no separator, and every
        // platform field then starts with &. For SINA_FLAG the result is base + user +
        // "&weiboType=2&binding=1&token=" + encoded token + "&tokenSecret=..." and so on. Tencent
        // sends weiboType 0 and renren sends 1.
        String sendMsgURL = HttpHelper.COMMINT_WEIBOMESSAGE_URL
                + ShareprefenceUtil.getUser(NewsDetailActivity.this);
        switch (witch) {
            case SINA_FLAG:
                int sinaWeiboType = 2;
                // All session fields come from the platform's stored record, which authorization
                // has just filled in, since this runs from onComplete.
                String sinaToken = sinaWeibo.getDb().getToken();
                String sinaTokenSecret = sinaWeibo.getDb().getTokenSecret();
                String sinaWeiboID = sinaWeibo.getDb().getWeiboId();
                String sinaWeiboName = sinaWeibo.getDb().getWeiboNname();
                long sinaExIn = sinaWeibo.getDb().getExpiresIn();
                long sinaExTime = sinaWeibo.getDb().getExpiresTime();
                int sinaVersion = sinaWeibo.getDb().getWeiboVersion();
                sendMsgURL +=
                        "&weiboType=" + sinaWeiboType + "&binding=1" + "&token=" + URLEncoder.encode(sinaToken)
                                + "&tokenSecret=" + sinaTokenSecret + "&weiboId=" + sinaWeiboID
                                + "&weiboNname=" + URLEncoder.encode(sinaWeiboName) + "&expiresIn=" + sinaExIn
                                + "&expiresTime=" + sinaExTime + "&weiboVersion=" + sinaVersion;
                break;
            case TENCENT_FLAG:
                int qqWeiboType = 0;
                String qqToken = qqWeibo.getDb().getToken();
                String qqTokenSecret = qqWeibo.getDb().getTokenSecret();
                String qqWeiboID = qqWeibo.getDb().getWeiboId();
                String qqWeiboName = qqWeibo.getDb().getWeiboNname();
                long qqExIn = qqWeibo.getDb().getExpiresIn();
                long qqExTime = qqWeibo.getDb().getExpiresTime();
                int qqVersion = qqWeibo.getDb().getWeiboVersion();
                sendMsgURL +=
                        "&weiboType=" + qqWeiboType + "&binding=1" + "&token=" + URLEncoder.encode(qqToken)
                                + "&tokenSecret=" + qqTokenSecret + "&weiboId=" + qqWeiboID
                                + "&weiboNname=" + URLEncoder.encode(qqWeiboName) + "&expiresIn=" + qqExIn
                                + "&expiresTime=" + qqExTime + "&weiboVersion=" + qqVersion;
                break;
            case RENREN_FLAG:
                int renrenWeiboType = 1;
                String renrenToken = renrenWeibo.getDb().getToken();
                String renrenTokenSecret = renrenWeibo.getDb().getTokenSecret();
                String renrenWeiboID = renrenWeibo.getDb().getWeiboId();
                String renrenWeiboName = renrenWeibo.getDb().getWeiboNname();
                long renrenExIn = renrenWeibo.getDb().getExpiresIn();
                long renrenExTime = renrenWeibo.getDb().getExpiresTime();
                int renrenVersion = renrenWeibo.getDb().getWeiboVersion();

                // The Renren token is converted by its own rule; the other platforms' tokens are
                // URL-encoded above.
                renrenToken = Utility.renrenTokenToService(renrenToken);
                sendMsgURL +=
                        "&weiboType=" + renrenWeiboType + "&binding=1" + "&token=" + renrenToken
                                + "&tokenSecret=" + renrenTokenSecret + "&weiboId=" + renrenWeiboID
                                + "&weiboNname=" + URLEncoder.encode(renrenWeiboName) + "&expiresIn=" + renrenExIn
                                + "&expiresTime=" + renrenExTime + "&weiboVersion=" + renrenVersion;
                break;
            default:
                break;

        }
        // issLogic receives the tag and this activity's handler along with the URL. The handler's
        // VALID_SHARE_SUC case repaints the icons from the current sessions.
        issLogic.commitWeiboMessage(sendMsgURL, witch, handler);
    }

    /**
     * Looks up every view once. The drawer is closed right away, so it stays hidden until the
     * share button opens it.
     */
    private void findView() {
        contentLayout = (LinearLayout) findViewById(R.id.news_detail_contentlayout);
        networkerrLayout = (RelativeLayout) findViewById(R.id.network_error_layout);
        viewpagerSlidingDrawer = (SemiClosedSlidingDrawer) findViewById(R.id.campusmap_sldingdrawer);
        viewpagerSlidingDrawer.close();

        renrenBt = (TextView) findViewById(R.id.renren);
        xinlangBt = (TextView) findViewById(R.id.xinlang);
        txBt = (TextView) findViewById(R.id.tengxun);
        weixinBt = (TextView) findViewById(R.id.weixin);
        shareCancle = (TextView) findViewById(R.id.cancle_share);

        titileTV = (TextView) findViewById(R.id.news_detail_newstitle);
        fromTV = (TextView) findViewById(R.id.news_detail_from);
        timeTV = (TextView) findViewById(R.id.news_detail_time);
        webView = (WebView) findViewById(R.id.news_detail_webview);
    }

    /**
     * Shows the loading dialog, then gets the article by one of two routes, each ending in a
     * message to the handler, which closes the dialog. Online, it sends an HTTP GET of requestURL
     * with an empty parameter map. The response is parsed by ParseNewsJson with requestURL, and
     * any error string is posted for the error layout. Offline, it uses the cached entity for
     * requestURL if one exists.
     */
    private void getNewsDetail() {
        showLoadingDialog(null);
        if (Utility.CheckNetwork(this)) {
            HashMap<String, String> map = new HashMap<String, String>();

            RequestObject obj = new RequestObject(this, requestURL, map);
            new HttpTask().start(obj, NewsContent.REQUEST_HTTP_ID_NEWS_DETAIL, HttpTask.REQUEST_TYPE_GET,
                    new IHttpResponseListener() {

                        @Override
                        public void doHttpResponse(String json) {
                            Log.d(TAG, json);
                            NewsDetailEntity dataObject = ParseNewsJson.getNewsDetail(
                                    NewsDetailActivity.this, requestURL, json);
                            Message msg = new Message();
                            msg.what = NewsContent.MSG_WHAT_NEWS_DETAIL;
                            msg.obj = dataObject;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onError(String error) {
                            Message msg = new Message();
                            msg.obj = error;
                            msg.what = NewsContent.MSG_WHAT_ONERROR;
                            handler.sendMessage(msg);
                        }
                    });
        } else {
            // Offline: fall back to the cached copy of this article
            NewsDetailEntity dataObject = NewsDetailDBManager.getInstance(NewsDetailActivity.this)
                    .getNewsDetail(requestURL);

            // With no cached copy, the no-network string becomes the error text, so the handler
            // shows the retry layout and a toast.
            Message msg = new Message();
            if (dataObject != null) {
                msg.what = NewsContent.MSG_WHAT_NEWS_DETAIL;
                msg.obj = dataObject;
            } else {
                msg.what = NewsContent.MSG_WHAT_ONERROR;
                msg.obj = getString(R.string.public_none_network);
            }

            handler.sendMessage(msg);
        }
    }

    /**
     * Private no-argument overload, separate from the Activity.setContentView(int) called in
     * onCreate; it renders newsDetailEntity into the header and web view.
     */
    private void setContentView() {
        if (newsDetailEntity != null) {
            titileTV.setText("" + newsDetailEntity.getNewsTitle());
            String fromStr = newsDetailEntity.getFrom();
            // fromTV is only written when the source is non-empty; otherwise it keeps the text it
            // already holds.
            if (fromStr != null && !"".equals(fromStr)) {
                fromTV.setText(newsDetailEntity.getFrom());
            }
            timeTV.setText("" + newsDetailEntity.getTime());

            // When one of source or time is blank, both are hidden and the other is shown alone in
            // the centre view. For example, an empty source with time "T" shows "T" centred. The
            // source is checked first, so if both are blank the centre view shows the blank time.
            // When both are filled, the two views stay as they are.
            if (fromTV.getText().toString().trim().equals("")) {
                fromTV.setVisibility(View.GONE);
                timeTV.setVisibility(View.GONE);
                TextView t = (TextView) findViewById(R.id.news_detail_center);
                t.setVisibility(View.VISIBLE);
                t.setText(timeTV.getText().toString());
            } else if (timeTV.getText().toString().trim().equals("")) {
                fromTV.setVisibility(View.GONE);
                timeTV.setVisibility(View.GONE);
                TextView t = (TextView) findViewById(R.id.news_detail_center);
                t.setVisibility(View.VISIBLE);
                t.setText(fromTV.getText().toString());
            }
            // The body is an HTML string loaded with no base URL, so relative links or images in
            // it have no page address to resolve against.
            webView.loadDataWithBaseURL(null, newsDetailEntity.getContent(), "text/html", "utf-8",
                    null);
        }

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    private void showContentLayout() {
        contentLayout.setVisibility(View.VISIBLE);
        networkerrLayout.setVisibility(View.GONE);
    }

    /**
     * The retry listener is set each time the error layout is shown. Retry refetches only when the
     * network is up; otherwise it shows a toast. The offline cache is therefore not tried from
     * this button.
     */
    private void showNetworkErrLayout() {
        contentLayout.setVisibility(View.GONE);
        networkerrLayout.setVisibility(View.VISIBLE);
        networkerrLayout.findViewById(R.id.network_error_layout_img).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Utility.CheckNetwork(NewsDetailActivity.this)) {
                            showContentLayout();
                            getNewsDetail();
                        } else {
                            Utility.showToast(NewsDetailActivity.this,
                                    HttpTask.HTTPCONNECT_ERROR_NONETWORK_STR);
                        }
                    }
                });
    }

    /**
     * Created by a field initializer with the no-argument constructor, so it binds to the thread
     * that builds the activity, the main thread. handleMessage therefore runs on the UI thread,
     * which the view updates below need. Every message closes the loading dialog first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeLoadingDialog();
            switch (msg.what) {
                case NewsContent.MSG_WHAT_NEWS_DETAIL:
                    showContentLayout();
                    // msg.obj comes from either the HTTP parse or the cache lookup in
                    // getNewsDetail.
                    newsDetailEntity = (NewsDetailEntity) msg.obj;
                    setContentView();
                    break;
                case NewsContent.MSG_WHAT_ONERROR:
                    showNetworkErrLayout();
                    Utility.showToast(NewsDetailActivity.this, (String) msg.obj);
                    break;
                // The null checks are needed because the platform objects exist only after
                // initWeiboView. Only platforms that now hold a valid session are repainted as
                // bound; no icon is reset to unbound here.
                case ShareSendMsgType.VALID_SHARE_SUC:
                    if (sinaWeibo != null && qqWeibo != null && renrenWeibo != null) {
                        if (sinaWeibo.isValid()) {
                            setIconChecked(SINA_FLAG, true);
                        }
                        if (qqWeibo.isValid()) {
                            setIconChecked(TENCENT_FLAG, true);
                        }
                        if (renrenWeibo.isValid()) {
                            setIconChecked(RENREN_FLAG, true);
                        }
                    }

                    break;
                default:
                    break;
            }

        };
    };

    /**
     * Adapter over three share entries, where positions 0 to 2 index parallel arrays of labels and
     * icons. The labels are read from the outer activity's strings when the adapter is
     * constructed, so it must be created from a live activity.
     */
    private class ShareAdapter extends BaseAdapter {
        private final String[] arrShare = {
                NewsDetailActivity.this.getString(R.string.NewsDetailActivity_sina_shared),
                NewsDetailActivity.this.getString(R.string.NewsDetailActivity_tencent_shared),
                NewsDetailActivity.this.getString(R.string.NewsDetailActivity_renren_shared),};

        private final int[] arrShareUnbangdingIcon = {R.drawable.bt_sina_gray,
                R.drawable.bt_qq_gray, R.drawable.bt_renren_gray,};

        private final int[] arrSharebangdingIcon = {R.drawable.bt_sina_bangding,
                R.drawable.bt_qq_bangding, R.drawable.bt_renren_bangding,};

        private LayoutInflater inflater;

        public ShareAdapter() {
            super();
            inflater = NewsDetailActivity.this.getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is, since every row uses the same layout; a new row is
            // inflated only when convertView is null.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.share_dialog_item, null);

            ImageView imgView = (ImageView) convertView.findViewById(R.id.share_dialog_item_img);
            TextView textView = (TextView) convertView.findViewById(R.id.share_dialog_item_text);

            // Rows always get the unbound icon set.
            imgView.setBackgroundResource(arrShareUnbangdingIcon[position]);
            textView.setText(arrShare[position]);
            return convertView;
        }

        @Override
        public int getCount() {
            return arrShare.length;
        }

        @Override
        public Object getItem(int position) {
            // There are no item objects or ids: every position gives null and 0, so callers must
            // work by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
