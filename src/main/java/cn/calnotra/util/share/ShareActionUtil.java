/*
 * Builds share boards with the Umeng ShareAction library for the page shown in a BrowserActivity
 * and for a ModelWeibo post, then carries out whichever button the user taps. Browser buttons are
 * told apart by their mShowWord key inside a single click callback. That callback reads the page
 * title and a filtered URL, then copies, texts, opens, reloads or hands the link on. Contact and
 * WeChat link shares first run the URL through NetWorm().anliysis, whose LinkMessage result
 * supplies a description and image. That result is kept in the shared static cache keyed by URL,
 * so a repeat share of the same URL skips the analysis. WeChat paths confirm that the app is
 * installed and supports the API before anything is sent.
 */
package cn.calnotra.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.ClipboardManager;
import android.util.LruCache;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.BrowserActivity;
import cn.calnotra.activitys.ForwardActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.protocol.LinkMessageBody;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.example.networm.patternContent.LinkMessage;
import com.example.networm.patternContent.NetWorm;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.quareto.sociax.t4.android.weibo.ActivityCreateBase;
import com.quareto.sociax.t4.model.ModelImageAttach;
import com.quareto.sociax.t4.model.ModelVideo;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;
import com.quareto.sociax.thinksnsbase.utils.PrefUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

import rx.Subscriber;

/**
 * Holds no state apart from the static cache; every method except showShareAction is static.
 */
public class ShareActionUtil {

    /**
     * LruCache counts each entry as size 1 unless sizeOf is overridden, which it is not here, so
     * 1024 * 128 caps the cache at 131072 LinkMessage entries. Keys are the URLs passed in by the
     * board callbacks after filterUrl. Only non-null analysis results are put in; an error or a
     * null result leaves no entry, so the next share of that URL analyses it again. The cache is
     * public and static, so every caller in the process shares it.
     */
    public static LruCache<String, LinkMessage> cache = new LruCache<>(1024 * 128);


    /**
     * Builds and immediately opens a board for a URL fixed by the caller, unlike initShareAction,
     * which reads the page URL at tap time and leaves opening to the caller. Buttons appear in
     * addButton order: contact, optional circle, optional WeChat pair, browser, optional SMS, then
     * copy, refresh and more.
     */
    protected void showShareAction(final BrowserActivity activity, final String url)
    {

        // The first string of each addButton call is the key that comes back as
        // snsPlatform.mShowWord and is matched by the switch below, so renaming a key means
        // renaming its case too.
        ShareAction shareAction = new ShareAction(activity).addButton("simba_sharebutton_contact","simba_sharebutton_contact","share_contact","simba_sharebutton_contact");

        // The circle button is added only when the tsq_is_online boolean resource is true.
        if(SimbaApplication.mContext.getResources().getBoolean(R.bool.tsq_is_online))
        {
            shareAction.addButton("simba_sharebutton_circle","simba_sharebutton_circle","share_simba_circle","simba_sharebutton_contact");
        }
        
        // The WeChat pair needs both a non-empty WeChat key and the is_need_wechat_recommend
        // resource; initShareAction checks only the key.
        if(!TextUtil.isEmpty(CustomVersionUtil.getWxKey())&&SimbaApplication.mContext.getResources().getBoolean(R.bool.is_need_wechat_recommend))
        {
            shareAction.addButton("simba_sharebutton_weixifriend","simba_sharebutton_weixifriend","share_weixin","simba_sharebutton_weixifriend");
            shareAction.addButton("simba_sharebutton_weixicicre","simba_sharebutton_weixicicre","share_circle","simba_sharebutton_weixicicre");
        }

        shareAction.addButton("simba_sharebutton_browser","simba_sharebutton_browser","share_browser","simba_sharebutton_browser");

        // The SMS button is gated by the is_show_share_sms boolean resource.
        if(SimbaApplication.mContext.getResources().getBoolean(R.bool.is_show_share_sms)) {
            shareAction.addButton("simba_sharebutton_sms", "simba_sharebutton_sms", "share_message", "simba_sharebutton_sms");
        }

        shareAction.addButton("simba_sharebutton_copyurl","simba_sharebutton_copyurl","share_copylink","simba_sharebutton_copyurl")
                .addButton("simba_sharebutton_refresh","simba_sharebutton_refresh","share_refresh","simba_sharebutton_refresh")
                .addButton("simba_sharebutton_more","simba_sharebutton_more","share_more","simba_sharebutton_more")
                .withText("分享到")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    
                    // Runs on each tap. The title is read at tap time, so it follows the current
                    // page, while the URL stays the one given to showShareAction.
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        // Shared by the SMS, more and browser cases; each case that uses them
                        // assigns fresh values first.
                        Intent intent = null;
                        StringBuilder content = null;

                        // Any exception thrown synchronously here, such as no app handling a
                        // browser or share intent, is printed and dropped so a tap cannot crash
                        // the board. Failures inside the asynchronous analysis callbacks happen
                        // later, outside this try.
                        try {
                            // filterUrl hands back the input unchanged if CRequest.URLRequest
                            // throws.
                            String url1 = filterUrl(url);

                            String webTitle = activity.getCurrentView().getTitle();

                            switch (snsPlatform.mShowWord) {
                                //复制链接
                                case "simba_sharebutton_copyurl":
                                    // The returned service can be cast to the older
                                    // android.text.ClipboardManager.
                                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(url1);
                                    ToastUtils.display(activity, "复制成功");

                                    break;

                                //在线的_分享到simba消息

                                case "simba_sharebutton_contact":

                                    // An empty description is passed; transferLinkMessage fills
                                    // description and image from the cache or from analysis.
                                    transferLinkMessage(activity,webTitle,"",url1,"simba_sharebutton_contact");

                                    break;
                                // This branch always runs a fresh analysis. It neither reads nor
                                // writes the cache, and its subscription is not passed to
                                // activity.addSubscribe.
                                case "simba_sharebutton_circle":

                                    new NetWorm().anliysis(url1).subscribe(linkMessage -> {
                                                LogUtils.d(linkMessage);

                                                // A null result becomes a LinkMessage holding only
                                                // the page title and URL. A result with a null or
                                                // empty title takes the page title, while a
                                                // non-empty analysed title is kept.
                                                if (linkMessage == null) {
                                                    linkMessage = new LinkMessage();
                                                    linkMessage.title = webTitle;
                                                    linkMessage.url = url1;
                                                }

                                                else if(linkMessage.title==null||linkMessage.title.equals(""))
                                                    linkMessage.title = webTitle;

                                                toSimbaCircle(activity,linkMessage);

                                            }
                                            , throwable -> {
                                                // On analysis error the same title-and-URL fallback
                                                // is posted, so the user still reaches the circle
                                                // composer.
                                                throwable.printStackTrace();
                                                LinkMessage fallback = new LinkMessage();
                                                fallback.title = webTitle;
                                                fallback.url = url1;
                                                toSimbaCircle(activity,fallback);

                                            }
                                    );


                                    break;


                                //分享到微信集合
                                //微信好友
                                case "simba_sharebutton_weixifriend":
                                    // The friend and timeline cases differ only in the helper
                                    // called; both pass an empty description that the helper fills
                                    // from the cache or from analysis.
                                    toWeiXiFriendAndAnlysis(activity,webTitle,"",url1);
                                    break;
                                
                                //朋友圈
                                case  "simba_sharebutton_weixicicre":

                                    toWeiXiCircleAndAnlysis(activity,webTitle,"",url1);


                                    break;


                                case "simba_sharebutton_sms":
                                    content = new StringBuilder();
                                    content.append(webTitle);
                                    content.append("\n");
                                    content.append(url1);
                                    CommonUtil.sendSMS(activity, content.toString(),"");

                                    break;

                                case "simba_sharebutton_refresh":
                                    // Reload acts on the page only; nothing is shared.
                                    activity.getCurrentView().reload();
                                    break;


                                case "simba_sharebutton_more":
                                    content = new StringBuilder();
                                    content.append(webTitle);
                                    content.append("");
                                    content.append(url1);
                                    intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_TEXT, content.toString());
                                    intent.setType("text/plain");
                                    // createChooser makes the system show its app picker under the
                                    // given title each time instead of using a default handler.
                                    activity.startActivity(Intent.createChooser(intent, "分享到"));

                                    break;

                                case "simba_sharebutton_browser":
                                    // Opens the URL in an outside app via ACTION_VIEW. Uri.parse
                                    // does not validate, so a URL no app can handle raises
                                    // ActivityNotFoundException, which the catch below absorbs.
                                    intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url1);
                                    intent.setData(content_url);
                                    activity.startActivity(intent);

                                    break;

                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                    }
                });
        // Title and background colour go on a config that open uses when it displays the board.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleText("分享到");
        config.setShareboardBackgroundColor(activity.getResources().getColor(R.color.activity_background));
        shareAction.open(config);
    }

    /**
     * Package-private so both board builders use it. Whatever CRequest.URLRequest throws is
     * swallowed and the argument is returned unchanged; otherwise its result replaces the URL.
     */
    static  String filterUrl(String url)
    {
        try {
            url = CRequest.URLRequest(url);
        }catch (Exception e)
        {

        }
        return url;
    }

    /**
     * Returns a configured board without opening it, so the caller must call open. The buttons
     * match showShareAction except that the WeChat pair depends only on the key.
     */
    public static ShareAction initShareAction(final  BrowserActivity activity)
    {
        ShareAction shareAction = new ShareAction(activity)
                .addButton("simba_sharebutton_contact", "simba_sharebutton_contact", "share_contact", "simba_sharebutton_contact");

        if(SimbaApplication.mContext.getResources().getBoolean(R.bool.tsq_is_online))
        {
            shareAction.addButton("simba_sharebutton_circle","simba_sharebutton_circle","share_simba_circle","simba_sharebutton_contact");
        }

        if(!TextUtil.isEmpty(CustomVersionUtil.getWxKey())) {
            shareAction.addButton("simba_sharebutton_weixifriend", "simba_sharebutton_weixifriend", "share_weixin", "simba_sharebutton_weixifriend");
            shareAction.addButton("simba_sharebutton_weixicicre", "simba_sharebutton_weixicicre", "share_circle", "simba_sharebutton_weixicicre");
        }

        shareAction.addButton("simba_sharebutton_browser","simba_sharebutton_browser","share_browser","simba_sharebutton_browser");

        if(SimbaApplication.mContext.getResources().getBoolean(R.bool.is_show_share_sms)) {
            shareAction.addButton("simba_sharebutton_sms", "simba_sharebutton_sms", "share_message", "simba_sharebutton_sms");
        }

        shareAction.addButton("simba_sharebutton_copyurl","simba_sharebutton_copyurl","share_copylink","simba_sharebutton_copyurl")
       .addButton("simba_sharebutton_refresh","simba_sharebutton_refresh","share_refresh","simba_sharebutton_refresh")
       .addButton("simba_sharebutton_more","simba_sharebutton_more","share_more","simba_sharebutton_more")
        .withText("分享到")
        .setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                Intent intent = null;
                StringBuilder content = null;
                //获取当前url 需要做过滤处理
                try {
                    // The URL comes from the current view at tap time, so a share follows in-page
                    // navigation. When TextUtil.isEmpty reports the view's URL empty, the
                    // activity's own URL is used instead.
                    String originalUrl = activity.getCurrentView().getUrl();
                    if(TextUtil.isEmpty(originalUrl))
                        originalUrl = activity.getUrl();
                    String url = filterUrl(originalUrl);

                    String webTitle = activity.getCurrentView().getTitle();

                    switch (snsPlatform.mShowWord) {
                        //复制链接
                        case "simba_sharebutton_copyurl":
                            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(url);
                            ToastUtils.display(activity, "复制成功");

                            break;

                        //在线的_分享到simba消息

                        case "simba_sharebutton_contact":

                            transferLinkMessage(activity,webTitle,"",url,"simba_sharebutton_contact");

                            break;

                        case "simba_sharebutton_circle":
                           
                            // Unlike showShareAction, a non-null analysis result always has its
                            // title replaced by the page title here.
                            new NetWorm().anliysis(url).subscribe(linkMessage -> {

                                        if (linkMessage == null) {
                                            linkMessage = new LinkMessage();
                                            linkMessage.title = webTitle;
                                            linkMessage.url = url;
                                        } else
                                            linkMessage.title = webTitle;

                                        toSimbaCircle(activity,linkMessage);

                                    }
                                    , throwable -> {
                                        // On analysis error a LinkMessage holding just the title
                                        // and URL is posted instead.
                                        throwable.printStackTrace();
                                        LinkMessage fallback = new LinkMessage();
                                        fallback.title = webTitle;
                                        fallback.url = url;
                                        toSimbaCircle(activity,fallback);

                                    }
                            );
                            break;

                        //分享到微信集合
                        //微信好友
                        case "simba_sharebutton_weixifriend":
                            toWeiXiFriendAndAnlysis(activity,webTitle,"",url);
                            break;

                        //朋友圈
                        case  "simba_sharebutton_weixicicre":

                            toWeiXiCircleAndAnlysis(activity,webTitle,"",url);
                            break;


                        case "simba_sharebutton_sms":
                            content = new StringBuilder();
                            content.append(webTitle);
                            content.append("\n");
                            content.append(url);
                            CommonUtil.sendSMS(activity, content.toString(),"");

                            break;

                        case "simba_sharebutton_refresh":
                            activity.getCurrentView().reload();

                            break;


                        case "simba_sharebutton_more":
                            content = new StringBuilder();
                            content.append(webTitle);
                            content.append("");
                            content.append(url);
                            intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, content.toString());
                            intent.setType("text/plain");
                            activity.startActivity(Intent.createChooser(intent, "分享到"));

                            break;

                        case "simba_sharebutton_browser":
                            intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            activity.startActivity(intent);
                            break;

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

        });

        return shareAction;
    }

    /**
     * context must be an Activity, because it is cast both for ShareAction and in the callback;
     * any other Context throws ClassCastException. Only the WeChat pair is added, and only when a
     * key exists, so without a key the board has no buttons.
     */
    public static ShareAction initShareActionWeiBo( final Context context,final ModelWeibo weibo)
    {
        ShareAction shareAction = new ShareAction((Activity) context);
        if(!TextUtil.isEmpty(CustomVersionUtil.getWxKey())) {
             shareAction.addButton("simba_sharebutton_weixifriend", "simba_sharebutton_weixifriend", "share_weixin", "simba_sharebutton_weixifriend");
                    shareAction.addButton("simba_sharebutton_weixicicre", "simba_sharebutton_weixicicre", "share_circle", "simba_sharebutton_weixicicre");
                }
                shareAction.withText("分享到")
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                                switch (snsPlatform.mShowWord) {

                                    //朋友圈
                                    case  "simba_sharebutton_weixicicre":

                                        toWeiXiCicleWeiBo((Activity) context,weibo);
                                        break;

                                }

                            }

                        });
        return shareAction;
    }

    /**
     * Sends the post to the WeChat timeline as a webpage message. Its link is the protocol format,
     * the saved host address, a share-path string resource and the post id, joined in that order.
     */
    private static void toWeiXiCicleWeiBo(final Activity activity, ModelWeibo weibo) {

        String str_title = "";//文章标题
        String str_shareUrl = "";
        String str_icon = "";
        str_shareUrl = ApiHttpClient.PROTOCOL_FORMAT + PrefUtils.getHostAddress(DeviceConfig.context) + DeviceConfig.context.getResources().getString(R.string.w3g_address_of_shareSDK_weibo) + weibo.getWeiboId();

        // isWeiXiInstall already shows a toast for whichever check failed, so this return needs no
        // message of its own.
        if (!isWeiXiInstall(activity, weibo)) {
            return;
        }

        if (weibo == null) {
            return;
        }

        IWXAPI api;
        // A fresh IWXAPI is built with the current key for this one request.
        api = WXAPIFactory.createWXAPI(DeviceConfig.context, CustomVersionUtil.getWxKey());
        // The title names the poster, or falls back to the app name from resources when the
        // username is empty.
        if (!TextUtil.isEmpty(weibo.getUsername())) {
            str_title = "来自" + weibo.getUsername() + "的分享";
        }else {
            str_title = String.format("来自 %s 的分享",DeviceConfig.context.getString(pro.simba.imsdk.R.string.app_name));
        }
        Bitmap bitmap = null;
        // loadImageSync blocks the calling thread until the avatar is fetched; without an avatar
        // URL the launcher drawable is decoded instead.
        if (!TextUtil.isEmpty(weibo.getUserface())) {
            bitmap = ImageLoader.getInstance().loadImageSync(weibo.getUserface());
        } else {
            bitmap = BitmapFactory.decodeResource(DeviceConfig.context.getResources(), com.yixia.camera.R.drawable.ic_launcher);
        }
        if (weibo.hasVideo()) {
            ModelVideo myVideo = weibo.getAttachVideo();
            if (myVideo.getVideoDetail() != null) {
                myVideo.getVideoDetail();
            }
            str_icon = myVideo.getVideoImgUrl();
        } else if (weibo.hasImage()) {
            ModelImageAttach imageAttach = (ModelImageAttach) weibo.getAttachImage().get(0);
            str_icon = imageAttach.getMiddle();
        } else { // 头像
            str_icon = weibo.getUserface();
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = str_shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = str_title;
        //有内容时用内容作为摘要，否则用默认摘要
        if (!TextUtil.isEmpty(weibo.getContent())) {
            msg.description = weibo.getContent();
        } else {
            msg.description = "来自Simba Pro的分享";
        }
        // The thumbnail bytes come from the chosen avatar or launcher bitmap via
        // CommonUtil.bmpToByteArray.
        msg.thumbData = CommonUtil.bmpToByteArray(bitmap,true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string comes back in WeChat's response, which lets that response be
        // matched to this request.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        /***** SendMessageToWX.Req.WXSceneTimeline 为发送至朋友圈，WXSceneSession 为默认值，发送至会话 *****/
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    private static void toWeiXiWeiBo(final Activity activity, ModelWeibo weibo) {

    }

    /**
     * The ternary binds as (type == null) ? time : (type + time), so "webpage" at a clock of 12345
     * ms gives "webpage12345", and null gives "12345".
     */
    private static String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Checks run in order: first that the app is installed, then that it supports the API. Each
     * failure shows its own toast on DeviceConfig.context and returns false. A new IWXAPI is
     * created on every call.
     */
    private static boolean isWeiXiInstall(final Activity activity, ModelWeibo weibo) {
        IWXAPI api = WXAPIFactory.createWXAPI(DeviceConfig.context,CustomVersionUtil.getWxKey());
        boolean isWxAppInstalled = api.isWXAppInstalled();
        if (!isWxAppInstalled) {
            ToastUtils.display(DeviceConfig.context, "您还未安装微信app");
            return false;
        }
        // 检查微信是否支持分享
        boolean isSupportShare = api.isWXAppSupportAPI();
        if (!isSupportShare) {
            ToastUtils.display(DeviceConfig.context, "对不起，当前版本微信不支持");
            return false;
        }
        else {
            return true;
        }

    }
    /**
     * Runs the same two checks as isWeiXiInstall but shows the toasts on the activity, then passes
     * title, description and URL to ActivityUtil.shareWebToWXgroup.
     */
    private static  void toWeiXiCircle(final BrowserActivity activity,String title,String description,String url)
    {


        IWXAPI api = WXAPIFactory.createWXAPI(activity,CustomVersionUtil.getWxKey());
        boolean isWxAppInstalled = api.isWXAppInstalled();
        if (!isWxAppInstalled) {
            ToastUtils.display(activity, "您还未安装微信app");
            return;
        }

        // 检查微信是否支持分享
        boolean isSupportShare = api.isWXAppSupportAPI();
        if (!isSupportShare) {
            ToastUtils.display(activity, "对不起，当前版本微信不支持");
            return;
        }

        ActivityUtil.shareWebToWXgroup(activity,url,title,description);



    }




    /**
     * On a cache hit the share is sent at once with the cached description. On a miss the URL is
     * analysed, a non-null result is cached, and the share is sent, with "" as the description on
     * error, on a null result or on a null description.
     */
    static void toWeiXiCircleAndAnlysis(final BrowserActivity activity,final String title,String description,final String url)
    {

        if(cache.get(url)!=null) {
            toWeiXiCircle(activity, title, cache.get(url).description, url);
        }
        else {

            // The subscription is handed to activity.addSubscribe. onCompleted stays empty because
            // every outcome is already handled in onNext or onError.
            activity.addSubscribe(new NetWorm().anliysis(url).subscribe(new Subscriber<LinkMessage>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                    toWeiXiCircle(activity, title, "", url);

                }

                @Override
                public void onNext(LinkMessage anlysisResult) {

                    if(anlysisResult==null)
                    {
                        toWeiXiCircle(activity, title, "", url);
                    }
                    else
                    {
                        // The result is cached before sending, so a later friend or timeline share
                        // of this URL hits the cache.
                        cache.put(url,anlysisResult);
                        if(anlysisResult.description!=null)
                            toWeiXiCircle(activity, title, anlysisResult.description, url);
                        else
                            toWeiXiCircle(activity, title, "", url);

                    }
                }
            }));
        }
    }



    /**
     * Forwards a link as a LinkMessageBody. The cached or analysed description and imgsrc fill its
     * text and picture. On error or a null result, empty strings are sent for both.
     */
    static  void transferLinkMessage(final BrowserActivity activity, final String title, final String description, final String url, final String target) {

        LinkMessage linkMessage = cache.get(url);

        if (linkMessage != null) {
            transferLinkMessageToForward(activity, title, cache.get(url).description, cache.get(url).imgsrc, url, target);
        } else {

            activity.addSubscribe(new NetWorm().anliysis(url).subscribe(new Subscriber<LinkMessage>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    //出错，则将原链接传递过去
                    transferLinkMessageToForward(activity, title, "", "", url, target);

                }

                @Override
                public void onNext(LinkMessage linkMessage) {
                    if (linkMessage != null) {
                        //解析的结果加入到缓存中
                        cache.put(url, linkMessage);
                        // Only non-null results are cached, so a URL whose analysis returned
                        // nothing is analysed again next time.
                        transferLinkMessageToForward(activity, title, linkMessage.description, linkMessage.imgsrc, url, target);
                    } else
                        transferLinkMessageToForward(activity, title, "", "", url, target);

                }
            }));
        }
    }

    /**
     * target picks the screen: "simba_sharebutton_contact" opens ForwardActivity with the body
     * under "linkmessage", and "simba_sharebutton_circle" opens ActivityCreateBase with it under
     * "share_data". For any other target the intent has no class set, so startActivity throws.
     */
    private static  void transferLinkMessageToForward(BrowserActivity activity,String title,String description,String imageUrl,String url,String target)
    {

        Intent intent = new Intent();

        // Title and URL always come from the page; description and picture may be empty strings.
        LinkMessageBody linkMessageBody = new LinkMessageBody();
        linkMessageBody.setTitle(title);
        linkMessageBody.setText(description);//text可为空
        linkMessageBody.setMessageUrl(url);
        linkMessageBody.setPicUrl(imageUrl);

        if(target.equals("simba_sharebutton_contact")) {
            intent.setClass(activity, ForwardActivity.class);
            // The class is set explicitly, so this type does not change which activity starts; the
            // receiver can read it with getType.
            intent.setType("link");
            intent.putExtra("linkmessage", linkMessageBody);
        }


        if(target.equals("simba_sharebutton_circle"))
        {
            intent.setClass(activity,ActivityCreateBase.class);
            intent.setType("share_link");
            intent.putExtra("share_data",linkMessageBody);

        }

        activity.startActivity(intent);


    }


    /**
     * Applies the same install and API checks as toWeiXiCircle, then passes title, description and
     * URL to ActivityUtil.toWX.
     */
    private static  void toWeiXiFriend(final BrowserActivity activity,String title,String description,String url)
    {

        IWXAPI api = WXAPIFactory.createWXAPI(activity,CustomVersionUtil.getWxKey());
        boolean isWxAppInstalled = api.isWXAppInstalled();
        if (!isWxAppInstalled) {
            ToastUtils.display(activity, "您还未安装微信app");
            return;
        }

        // 检查微信是否支持分享
        boolean isSupportShare = api.isWXAppSupportAPI();
        if (!isSupportShare) {
            ToastUtils.display(activity, "对不起，当前版本微信不支持");
            return;
        }

        ActivityUtil.toWX(activity, 0, title,description, url);

    }

    /**
     * Does the same as toWeiXiCircleAndAnlysis but for a WeChat friend share. Both use one cache,
     * so a URL analysed on either path is reused by the other.
     */
    static void  toWeiXiFriendAndAnlysis(final BrowserActivity activity,final String title,String description,final String url)
    {

        if(cache.get(url)!=null) {
            toWeiXiFriend(activity, title, cache.get(url).description, url);
        }
        else {

            activity.addSubscribe(new NetWorm().anliysis(url).subscribe(new Subscriber<LinkMessage>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    //如果出错，按照链接的内容来分享
                    toWeiXiFriend(activity, title, "", url);

                }

                @Override
                public void onNext(LinkMessage anlysisResult) {

                    if(anlysisResult==null)
                    {
                        toWeiXiFriend(activity, title, "", url);
                    }
                    else
                    {
                        // Caching before the send lets the next share of this URL skip analysis,
                        // whichever WeChat path it takes.
                        cache.put(url,anlysisResult);
                        if(anlysisResult.description!=null)
                            toWeiXiFriend(activity, title, anlysisResult.description, url);
                        else
                            toWeiXiFriend(activity, title, "", url);

                    }
                }
            }));
        }

    }


    /**
     * Opens ActivityCreateBase with the LinkMessage under "linkMessage" and type "share_link".
     * putExtra accepts the object only because LinkMessage is Serializable or Parcelable.
     */
    static  void toSimbaCircle(BrowserActivity activity,LinkMessage linkMessage)
    {
        Intent intent = new Intent(activity,ActivityCreateBase.class);
        intent.putExtra("linkMessage",linkMessage);
        intent.setType("share_link");
        activity.startActivity(intent);
    }

    
}
