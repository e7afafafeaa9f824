/*
 * Shows share dialogs that send web links or local images to social platforms through the Umeng
 * ShareAction API, or open in-app screens through ARouter, and it also draws and caches a QR-code
 * invite image. Callers get the single shared instance from getInstance and pass an Activity to
 * one of the share methods. Each share method stores UMShareAPI.get(context) in umShareAPI and
 * builds a dialog; its click handlers read that field later to check whether the WEIXIN client is
 * installed. Every platform share reports to the static umShareListener, which only logs.
 * shareFromApp keeps its dialog in fields between calls, and getShareUrl renders a layout off
 * screen with convertViewToBitmap and stores the result as a PNG.
 */
package cn.com.sysato.libcommon.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.ShareBean;
import cn.com.sysato.libcommon.dialog.ShareDialog;
import cn.com.sysato.libcommon.view.RoundBorderImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    /**
     * Set again by every share method from its Activity argument. Click handlers read the field at
     * tap time, not at build time, so they use the value from the latest call on the singleton.
     */
    private UMShareAPI umShareAPI;
    private static ShareUtils shareUtilsInstance;

    /**
     * Creates the instance on first use and then returns the same object to every caller. As a
     * result, umShareAPI, dialog and dialogActivity are shared by all screens that use this class.
     */
    public static synchronized ShareUtils getInstance() {
        if (shareUtilsInstance == null) {
            synchronized (ShareUtils.class) {
                if (shareUtilsInstance == null) {
                    shareUtilsInstance = new ShareUtils();
                }
            }
        }
        return shareUtilsInstance;
    }

    /**
     * Shows a six-item ShareDialog for a location-based red packet. Items 0 and 1 open in-app
     * screens and pass the packet fields as extras. Items 2 to 5 send a UMWeb card to
     * SHARE_MEDIA.WEIXIN, WEIXIN_CIRCLE, QQ and QZONE. The card carries share_title, share_context
     * and a thumbnail taken from share_img.
     */
    public void NormaShare(final String red_type, final String SendUserName,final String  aRPackageId,final String latitude,
                           final String longitude,final String address,String share_title,String share_url,
                           String share_context ,final String share_img,final Activity context){
        umShareAPI= UMShareAPI.get(context);
        // The link is built only from longitude and latitude, inserted as given without encoding.
        // For example, longitude "116.4" and latitude "39.9" give a query ending
        // "?longitude=116.4&latitude=39.9".
        String shareLink = "https://www.redpacket.example/arRedShare?longitude="+ longitude +"&latitude="+ latitude;
        final String finalShare_url = shareLink;
        // The order of this list fixes the position handed to onItemClick: the first bean is 0 and
        // the last is 5. Adding or reordering items means changing the switch below to match.
        List<ShareBean> shareBeans = new ArrayList<>();
        shareBeans.add(new ShareBean(R.mipmap.share_friend,"YOMO好友"));
        shareBeans.add(new ShareBean(R.mipmap.share_circle,"YOMO圈子"));
        shareBeans.add(new ShareBean(R.mipmap.share_wechat,"微信好友"));
        shareBeans.add(new ShareBean(R.mipmap.share_wechatpyq,"微信朋友圈"));
        shareBeans.add(new ShareBean(R.mipmap.share_qq,"QQ好友"));
        shareBeans.add(new ShareBean(R.mipmap.share_qqzone,"QQ空间"));
        ShareDialog.Builder builder = new ShareDialog.Builder(context,shareBeans);
        builder.SetOnCancleClickLister(new ShareDialog.Builder.OnCancleClickLister() {
            @Override
            public void OnCancleClick(Dialog dialog) {
                // Cancel only closes the dialog; no share, navigation or log happens.
                dialog.dismiss();
            }
        });

        builder.SetOnItemClickLister(new ShareDialog.Builder.OnItemClickLister() {
            @Override
            public void onItemClick(Dialog dialog, View view, int position) {
                // position is the index into shareBeans. Any value outside 0 to 5 reaches default,
                // and the dialog then stays open.
                switch (position){
                    case 0:
                        // Opens the user picker with type 11 and the packet data as extras. The
                        // receiving screen must read these exact key names.
                        ARouter.getInstance().build("/main/selectuser")
                                .withBoolean("isShowAll", true)
                                .withInt("type",11)
                                .withCharSequence("aRPackageId",aRPackageId)
                                .withCharSequence("aRlatitude",latitude)
                                .withCharSequence("aRlongitude", longitude)
                                .withCharSequence("aRadress", address)
                                .withCharSequence("red_type",red_type)
                                .withCharSequence("aRname",SendUserName)
                                .navigation();
                        dialog.dismiss();
                        break;
                    case 1:
                        // shareType 1 marks a red-packet post on this route, while DingGEShare
                        // sends 2 to the same path with a different set of extras.
                        ARouter.getInstance().build("/home/sharestate")
                                .withInt("shareType",1)
                                .withCharSequence("aRPackageId",aRPackageId)
                                .withCharSequence("aRlatitude",latitude)
                                .withCharSequence("aRlongitude", longitude)
                                .withCharSequence("aRadress", address)
                                .withCharSequence("red_type",red_type)
                                .withCharSequence("aRname",SendUserName)
                                .navigation();
                        dialog.dismiss();
                        break;
                    case 2:
                        // When the client is missing, the toast is shown and break skips the
                        // dismiss, so the dialog stays up for another choice.
                        if (!umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)){
                            Toast.makeText(context,"请先安装微信客户端",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        UMWeb web = new UMWeb(finalShare_url);
                        web.setTitle(share_title);
                        // An empty share_img uses the bundled thumbnail. Any other value,
                        // including null because ("").equals(null) is false, is passed to UMImage
                        // as a string.
                        if(("").equals(share_img)){
                            web.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                        }else {
                            web.setThumb(new UMImage(context,share_img));
                        }
                        web.setDescription(share_context);
                        // The outcome arrives later through umShareListener. The dismiss below
                        // runs as soon as share() returns, not when the share ends.
                        new ShareAction(context).withMedia(web)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener)
                                .share();
                        dialog.dismiss();
                        break;
                    case 3:
                        if (!umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)){
                            Toast.makeText(context,"请先安装微信客户端",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        UMWeb webpyq = new UMWeb(finalShare_url);
                        webpyq.setTitle(share_title);
                        if(("").equals(share_img)){
                            webpyq.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                        }else {
                            webpyq.setThumb(new UMImage(context,share_img));
                        }
                        webpyq.setDescription(share_context);
                        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(webpyq)
                                .setCallback(umShareListener)
                                .share();
                        dialog.dismiss();
                        break;
                    case 4:
                        // The QQ and QZONE branches go straight to the share with no isInstall
                        // check, so they always reach dismiss.
                        UMWeb webqq = new UMWeb(finalShare_url);
                        webqq.setTitle(share_title);
                        if(("").equals(share_img)){
                            webqq.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                        }else {
                            webqq.setThumb(new UMImage(context,share_img));
                        }
                        webqq.setDescription(share_context);
                        new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
                                .withMedia(webqq)
                                .setCallback(umShareListener)
                                .share();
                        dialog.dismiss();
                        break;
                    case 5:
                        UMWeb webzone = new UMWeb(finalShare_url);
                        webzone.setTitle(share_title);
                        if(("").equals(share_img)){
                            webzone.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                        }else {
                            webzone.setThumb(new UMImage(context,share_img));
                        }
                        webzone.setDescription(share_context);
                        new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)
                                .withMedia(webzone)
                                .setCallback(umShareListener)
                                .share();
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // Nothing appears until this call; the handlers above run only when the user taps.
        builder.create().show();
    }

    /**
     * Uses the same six items, link and branches as NormaShare. Each branch that shares or
     * navigates then calls callBack.goShare after dismissing the dialog. red_type is sent with
     * withString here rather than withCharSequence, which matters to a receiver that reads the
     * extra by type.
     */
    public void U3DShare(final String red_type, final String SendUserName,final String  aRPackageId,final String latitude,
                           final String longitude,final String address,String share_title,String share_url,
                           String share_context ,final String share_img,final Activity context,final CallBack callBack){
        umShareAPI= UMShareAPI.get(context);
        String shareLink = "https://www.redpacket.example/arRedShare?longitude="+ longitude +"&latitude="+ latitude;
        final String finalShare_url = shareLink;
        List<ShareBean> shareBeans = new ArrayList<>();
        shareBeans.add(new ShareBean(R.mipmap.share_friend,"YOMO好友"));
        shareBeans.add(new ShareBean(R.mipmap.share_circle,"YOMO圈子"));
        shareBeans.add(new ShareBean(R.mipmap.share_wechat,"微信好友"));
        shareBeans.add(new ShareBean(R.mipmap.share_wechatpyq,"微信朋友圈"));
        shareBeans.add(new ShareBean(R.mipmap.share_qq,"QQ好友"));
        shareBeans.add(new ShareBean(R.mipmap.share_qqzone,"QQ空间"));
        ShareDialog.Builder builder = new ShareDialog.Builder(context,shareBeans);
        builder.SetOnCancleClickLister(new ShareDialog.Builder.OnCancleClickLister() {
            @Override
            public void OnCancleClick(Dialog dialog) {
                dialog.dismiss();
            }
        });

        builder.SetOnItemClickLister(new ShareDialog.Builder.OnItemClickLister() {
            @Override
            public void onItemClick(Dialog dialog, View view, int position) {
                switch (position){
                    case 0:
                        ARouter.getInstance().build("/main/selectuser")
                                .withBoolean("isShowAll", true)
                                .withInt("type",11)
                                .withCharSequence("aRPackageId",aRPackageId)
                                .withCharSequence("aRlatitude",latitude)
                                .withCharSequence("aRlongitude", longitude)
                                .withCharSequence("aRadress", address)
                                .withCharSequence("aRname",SendUserName)
                                .withString("red_type",red_type)
                                .navigation();
                        dialog.dismiss();
                        // Runs after the navigation request and the dismiss. callBack must be
                        // non-null, or this tap throws.
                        callBack.goShare();
                        break;
                    case 1:
                        ARouter.getInstance().build("/home/sharestate")
                                .withInt("shareType",1)
                                .withCharSequence("aRPackageId",aRPackageId)
                                .withCharSequence("aRlatitude",latitude)
                                .withCharSequence("aRlongitude", longitude)
                                .withCharSequence("aRadress", address)
                                .withCharSequence("aRname",SendUserName)
                                .withString("red_type",red_type)
                                .navigation();
                        dialog.dismiss();
                        callBack.goShare();
                        break;
                    case 2:
                        // This break also skips goShare, so the caller hears back only when a
                        // share or navigation was started.
                        if (!umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)){
                            Toast.makeText(context,"请先安装微信客户端",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        UMWeb web = new UMWeb(finalShare_url);
                        web.setTitle(share_title);
                        if(("").equals(share_img)){
                            web.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                        }else {
                            web.setThumb(new UMImage(context,share_img));
                        }
                        web.setDescription(share_context);
                        new ShareAction(context).withMedia(web)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener)
                                .share();
                        dialog.dismiss();
                        callBack.goShare();
                        break;
                    case 3:
                        if (!umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)){
                            Toast.makeText(context,"请先安装微信客户端",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        UMWeb webpyq = new UMWeb(finalShare_url);
                        webpyq.setTitle(share_title);
                        if(("").equals(share_img)){
                            webpyq.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                        }else {
                            webpyq.setThumb(new UMImage(context,share_img));
                        }
                        webpyq.setDescription(share_context);
                        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(webpyq)
                                .setCallback(umShareListener)
                                .share();
                        dialog.dismiss();
                        callBack.goShare();
                        break;
                    case 4:
                        UMWeb webqq = new UMWeb(finalShare_url);
                        webqq.setTitle(share_title);
                        if(("").equals(share_img)){
                            webqq.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                        }else {
                            webqq.setThumb(new UMImage(context,share_img));
                        }
                        webqq.setDescription(share_context);
                        new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
                                .withMedia(webqq)
                                .setCallback(umShareListener)
                                .share();
                        dialog.dismiss();
                        callBack.goShare();
                        break;
                    case 5:
                        UMWeb webzone = new UMWeb(finalShare_url);
                        webzone.setTitle(share_title);
                        if(("").equals(share_img)){
                            webzone.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                        }else {
                            webzone.setThumb(new UMImage(context,share_img));
                        }
                        webzone.setDescription(share_context);
                        new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)
                                .withMedia(webzone)
                                .setCallback(umShareListener)
                                .share();
                        dialog.dismiss();
                        callBack.goShare();
                        break;
                    // An unknown position neither dismisses the dialog nor calls goShare.
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Shares an item identified by dg_id through a fixed four-option layout instead of the
     * ShareDialog builder, and share_url is used as the link as given. Each option is wired by
     * view id in dialog_layout_share_dingge, so those ids must exist there, or findViewById
     * returns null and the setOnClickListener call throws.
     */
    public void DingGEShare(final String dg_id,final String latitude, final String longitude, final String address,
            String share_title, String share_url, String share_context, final String share_img,final Activity context){
        umShareAPI= UMShareAPI.get(context);
        final String finalShare_url = share_url;
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built with ShareDialog's (Context, theme) constructor and the transparent frame style;
        // the content view is added by hand below.
        final Dialog dialog=new ShareDialog(context,R.style.transparentFrameWindowStyle);
        View layout=inflater.inflate(R.layout.dialog_layout_share_dingge,null);
        // The inflated root gets full width and wraps its height.
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView share_cancle_tv = (TextView) layout.findViewById(R.id.share_cancle_tv);
        LinearLayout share_dg_yomo_friend_lin = (LinearLayout) layout.findViewById(R.id.share_dg_yomo_friend_lin);
        LinearLayout share_dg_yomo_circle_lin = (LinearLayout) layout.findViewById(R.id.share_dg_yomo_circle_lin);
        LinearLayout share_dg_wechat_lin = (LinearLayout) layout.findViewById(R.id.share_dg_wechat_lin);
        LinearLayout share_dg_wechatpyq_lin = (LinearLayout) layout.findViewById(R.id.share_dg_wechatpyq_lin);

        share_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        share_dg_yomo_friend_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 18 tells the picker which kind of item this is. The extras use freeze* keys
                // instead of the aR* keys of the red-packet methods.
                ARouter.getInstance().build("/main/selectuser")
                        .withBoolean("isShowAll", true)
                        .withInt("type",18)
                        .withCharSequence("freezeId",dg_id)
                        .withCharSequence("freezelatitude",latitude)
                        .withCharSequence("freezelongitude", longitude)
                        .withCharSequence("freezeadress", address)
                        .withString("freezeCover",share_img)
                        .navigation();
                dialog.dismiss();
            }
        });

        share_dg_yomo_circle_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys freezeLatitude and freezeLongitude here differ in case from
                // freezelatitude and freezelongitude in the picker route. Each receiving screen
                // must read the exact spelling sent to it.
                ARouter.getInstance().build("/home/sharestate")
                        .withInt("shareType",2)
                        .withCharSequence("freezeId",dg_id)
                        .withCharSequence("freezeLatitude",latitude)
                        .withCharSequence("freezeLongitude", longitude)
                        .withCharSequence("freezeadress", address)
                        .withCharSequence("freezeCover",share_img)
                        .navigation();
                dialog.dismiss();
            }
        });

        share_dg_wechat_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The else keeps the dialog open when the client is missing, with the same effect
                // as the break in the switch versions.
                if (!umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)){
                    Toast.makeText(context,"请先安装微信客户端",Toast.LENGTH_SHORT).show();
                }else {
                    UMWeb web = new UMWeb(finalShare_url);
                    web.setTitle(share_title);
                    // Same thumbnail rule as above: only an exact empty string selects the bundled
                    // image.
                    if(("").equals(share_img)){
                        web.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                    }else {
                        web.setThumb(new UMImage(context,share_img));
                    }
                    web.setDescription(share_context);
                    new ShareAction(context).withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .share();
                    dialog.dismiss();
                }
            }
        });

        share_dg_wechatpyq_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)){
                    Toast.makeText(context,"请先安装微信客户端",Toast.LENGTH_SHORT).show();
                }else {
                    UMWeb webpyq = new UMWeb(finalShare_url);
                    webpyq.setTitle(share_title);
                    if(("").equals(share_img)){
                        webpyq.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                    }else {
                        webpyq.setThumb(new UMImage(context,share_img));
                    }
                    webpyq.setDescription(share_context);
                    new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(webpyq)
                            .setCallback(umShareListener)
                            .share();
                    dialog.dismiss();
                }
            }
        });
        // A new dialog is created on every call of this method, so each call shows a fresh one.
        dialog.setContentView(layout);
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Shows a four-option dialog from dialog_layout_share_app_dingge that shares share_url as a
     * UMWeb card to QQ, QZONE, WEIXIN and WEIXIN_CIRCLE. The handlers are NoDoubleClickListener
     * subclasses, and the work sits in onNoDoubleClick. Only the two WEIXIN options check
     * isInstall.
     */
    public void shareApp(String share_title, String share_url, String share_context, final String share_img, final Activity context){
        umShareAPI= UMShareAPI.get(context);
        final String finalShare_url = share_url;
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog=new ShareDialog(context,R.style.transparentFrameWindowStyle);
        View layout=inflater.inflate(R.layout.dialog_layout_share_app_dingge,null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        LinearLayout share_dg_qq_friend_lin = (LinearLayout) layout.findViewById(R.id.share_dg_qq_friend_lin);
        LinearLayout share_dg_qq_zone_lin = (LinearLayout) layout.findViewById(R.id.share_dg_qq_zone_lin);
        LinearLayout share_dg_wechat_lin = (LinearLayout) layout.findViewById(R.id.share_dg_wechat_lin);
        LinearLayout share_dg_wechatpyq_lin = (LinearLayout) layout.findViewById(R.id.share_dg_wechatpyq_lin);


        share_dg_qq_friend_lin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // share_title and share_context are read when tapped, from the values captured by
                // this call.
                UMWeb webqq = new UMWeb(finalShare_url);
                webqq.setTitle(share_title);
                if(("").equals(share_img)){
                    webqq.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                }else {
                    webqq.setThumb(new UMImage(context,share_img));
                }
                webqq.setDescription(share_context);
                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(webqq)
                        .setCallback(umShareListener)
                        .share();
                dialog.dismiss();
            }
        });

        share_dg_qq_zone_lin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                UMWeb webzone = new UMWeb(finalShare_url);
                webzone.setTitle(share_title);
                if(("").equals(share_img)){
                    webzone.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                }else {
                    webzone.setThumb(new UMImage(context,share_img));
                }
                webzone.setDescription(share_context);
                new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(webzone)
                        .setCallback(umShareListener)
                        .share();
                dialog.dismiss();
            }
        });

        share_dg_wechat_lin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A missing client shows the toast and leaves the dialog open. The QQ options
                // above have no such check.
                if (!umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)){
                    Toast.makeText(context,"请先安装微信客户端",Toast.LENGTH_SHORT).show();
                }else {
                    UMWeb web = new UMWeb(finalShare_url);
                    web.setTitle(share_title);
                    if(("").equals(share_img)){
                        web.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                    }else {
                        web.setThumb(new UMImage(context,share_img));
                    }
                    web.setDescription(share_context);
                    new ShareAction(context).withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .share();
                    dialog.dismiss();
                }
            }
        });

        share_dg_wechatpyq_lin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)){
                    Toast.makeText(context,"请先安装微信客户端",Toast.LENGTH_SHORT).show();
                }else {
                    UMWeb webpyq = new UMWeb(finalShare_url);
                    webpyq.setTitle(share_title);
                    if(("").equals(share_img)){
                        webpyq.setThumb(new UMImage(context,R.mipmap.share_ar_redparket));
                    }else {
                        webpyq.setThumb(new UMImage(context,share_img));
                    }
                    webpyq.setDescription(share_context);
                    new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(webpyq)
                            .setCallback(umShareListener)
                            .share();
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(layout);
        if (!dialog.isShowing())
            dialog.show();
    }
    /**
     * Static, so one listener serves every share and holds no reference to a ShareUtils or an
     * Activity. It only writes to LogUtils, so callers learn nothing here about success, error or
     * cancel.
     */
    private static UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.e("onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.e("onResult");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // If getMessage returns null, string concatenation logs "onError:null".
            LogUtils.e("onError:"+throwable.getMessage());
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.e("onCancel");
        }
    };
    /**
     * The dialog cached by shareFromApp, together with the Activity it was built for. Its dismiss
     * listener sets dialog back to null, so the next call builds a new one.
     */
    private Dialog dialog;
    private Activity dialogActivity;

    /**
     * Shares a local image file, with share_url as its path, to WEIXIN or WEIXIN_CIRCLE. A repeat
     * call from the same Activity while the dialog still exists reuses it. Because the listeners
     * capture share_url when the dialog is built, that repeat call keeps the first call's path.
     */
    public void shareFromApp(final Activity context, String share_url){
        umShareAPI= UMShareAPI.get(context);
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A dialog built for another Activity is dropped without a dismiss call, and a new one is
        // built for this Activity.
        if (dialog != null && dialogActivity != context) {
            dialog = null;
        }
        if (dialog == null) {
            dialogActivity = context;
            dialog=new ShareDialog(context, R.style.transparentFrameWindowStyle);
            View layout=inflater.inflate(R.layout.dialog_layout_share_app_dingge,null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout share_dg_qq_friend_lin = (LinearLayout) layout.findViewById(R.id.share_dg_qq_friend_lin);
            // The layout is shared with shareApp. Its QQ and QZONE options are hidden here and get
            // no listeners.
            share_dg_qq_friend_lin.setVisibility(View.GONE);
            LinearLayout share_dg_qq_zone_lin = (LinearLayout) layout.findViewById(R.id.share_dg_qq_zone_lin);
            share_dg_qq_zone_lin.setVisibility(View.GONE);
            LinearLayout share_dg_wechat_lin = (LinearLayout) layout.findViewById(R.id.share_dg_wechat_lin);
            LinearLayout share_dg_wechatpyq_lin = (LinearLayout) layout.findViewById(R.id.share_dg_wechatpyq_lin);
            share_dg_wechat_lin.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (!umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)){
                        Toast.makeText(context,"请先安装微信客户端",Toast.LENGTH_SHORT).show();
                    }else {
                        // If no file exists at share_url, nothing is sent, but the dialog is still
                        // dismissed below.
                        File file = new File(share_url);
                        if (file.exists()){
                            UMImage image = new UMImage(context, file);
                            new ShareAction(context).withMedia(image)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(umShareListener)
                                    .share();
                        }
                        // There is no local dialog in this method, so this dismisses the instance
                        // that the field holds; the dismiss listener then clears the field.
                        ShareUtils.this.dialog.dismiss();
                    }
                }
            });

            share_dg_wechatpyq_lin.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (!umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)){
                        Toast.makeText(context,"请先安装微信客户端",Toast.LENGTH_SHORT).show();
                    }else {
                        File file = new File(share_url);
                        if (file.exists()){
                            UMImage image = new UMImage(context, file);
                            new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withMedia(image)
                                    .setCallback(umShareListener)
                                    .share();
                        }
                        ShareUtils.this.dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // Clearing the field on every dismissal, however it happens, makes the next call
            // rebuild the dialog and pick up the new share_url and context.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ShareUtils.this.dialog = null;
                }
            });
        }
        // Avoids showing a reused dialog again when it is already on screen.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }


    /**
     * @return 本地分享二维码图片的路径，本地没有时先生成并保存；保存结果为空时返回空
     */
    public String getShareUrl(Context context,String code) {
        // Looks for a cached PNG whose name contains the current user's yomo number. code is the
        // content encoded into the QR image, and it is used only when the image has to be drawn.
        LogUtils.e("getShareUrl");
        FileUtils fileUtils = new FileUtils(context);
        File yomoShareApp = new File(fileUtils.getPath("inviteapp",
                "shareAppYomoNumber="
                        + CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getYomoNumber() + ".png"));
        // When the file already exists, its path is returned at once and code is not read.
        if (yomoShareApp == null || !yomoShareApp.exists()) {
            // 本地没有分享二维码
            // 绘制分享二维码
            BaseUser.CurrentUser user = CurrentUserSharePrefence.getCurrentUserSharedPrefence(context);
            View view = View.inflate(context, R.layout.share_invite_layout, null);
            RoundBorderImageView imageView = (RoundBorderImageView) view.findViewById(R.id.qrcode_image);
            TextView tv = (TextView) view.findViewById(R.id.tv_inviter);
            // share_man is a format string that takes the user name. Html.fromHtml lets that
            // string carry markup.
            tv.setText(Html.fromHtml(context.getString(R.string.share_man, user.getUserName())));
            TextView tvShowCharacter = (TextView) view.findViewById(R.id.tv_show_character);
            String character = user.getUserProfile().getPhrases();
            // A null or empty phrase is replaced with a fixed default line before it is shown.
            if (TextUtils.isEmpty(character)) {
                character = "该用户很高冷什么都不想说";
                tvShowCharacter.setText(character);
            } else {
                tvShowCharacter.setText(character);
            }
            TextView tvYomo = (TextView) view.findViewById(R.id.tv_yomo_num);
            tvYomo.setText("邀请码：" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getYomoNumber());
            // The QR side length comes from PxtoDip.qx2dip applied to 185.
            Bitmap codeImage = QRCodeUtil.createQRCode(code, PxtoDip.qx2dip(context, 185.0F));
            imageView.setImageBitmap(codeImage);
            Bitmap viewImage = convertViewToBitmap(view);
            // codeImage is recycled only after convertViewToBitmap has drawn the view, because the
            // ImageView still shows that bitmap during the draw.
            codeImage.recycle();
            // 保存分享二维码
            if (viewImage != null) {
                try {
                    // Saved with the same yomo-number file name. A null result from SaveBitmapf
                    // makes the method return null.
                    File saveYomoShareApp = fileUtils.SaveBitmapf(viewImage, "shareapp",
                            "shareAppYomoNumber=" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getYomoNumber() + ".png");
                    // The rendered bitmap is recycled once SaveBitmapf returns, before either
                    // return.
                    viewImage.recycle();
                    if (saveYomoShareApp != null) {
                        return saveYomoShareApp.getAbsolutePath();
                    } else {
                        return null;
                    }
                } catch (IOException e) {
                    // After an IOException, or when viewImage is null, control falls through to
                    // the final return.
                    e.printStackTrace();
                }
            }
        } else {
            // 本地有分享二维码
            return yomoShareApp.getAbsolutePath();
        }
        // This returns the path that was looked up at the start, although no file existed there
        // when it was checked.
        return yomoShareApp.getAbsolutePath();
    }
    /**
     * Measures the view at exactly the screen width and height of YoMoApplication.yomoApp,
     * whatever its own layout params say, then draws it through the drawing cache. The view needs
     * no parent or window.
     */
    public Bitmap convertViewToBitmap(View view) {
        // 以屏幕宽高按精确模式测量
        view.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(YoMoApplication.yomoApp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(YoMoApplication.yomoApp), View.MeasureSpec.EXACTLY));
        // layout must follow measure, because it uses the measured width and height set by that
        // call.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The bitmap is taken from the cache at the measured size before the cache is switched off
        // and destroyed below.
        Bitmap bitmap = Bitmap.createScaledBitmap(view.getDrawingCache(),
                view.getMeasuredWidth(),
                view.getMeasuredHeight(), true);

        // Turning the cache off and destroying it frees it. Only the returned bitmap remains, and
        // the caller must recycle it.
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;

    }

    /**
     * Passed to U3DShare. goShare runs in the dialog's click handler after a share or navigation
     * has been started.
     */
    public interface CallBack{
        void goShare();
    }
}
