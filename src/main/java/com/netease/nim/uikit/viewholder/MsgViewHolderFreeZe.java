/*
 * Shows a message that carries a FreezaAttachment as a fixed caption plus a static map image of
 * the attachment's coordinates. bindContentView parses the coordinates into the latitude and
 * longitude fields and starts an asynchronous reverse-geocode through AMap's GeocodeSearch. Its
 * listener then builds a static map URL from those fields and loads it into mapView with Glide.
 * onItemClick reads the same fields to open a navigation page through ARouter, so a tap uses the
 * coordinates from the last bind. A long press opens a lazily created message-operations helper,
 * but only for successfully sent messages.
 */
package com.netease.nim.uikit.viewholder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.libcommon.util.MessageOperationUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.extension.FreezaAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

public class MsgViewHolderFreeZe extends MsgViewHolderBase {
    public ImageView mapView;
    public TextView addressText;
    private LatLonPoint latLonPoint;
    private GeocodeSearch geocoderSearch;
    /**
     * latitude and longitude are overwritten on every bind and read later by both the geocode
     * callback and onItemClick.
     */
    private double latitude;
    private double longitude;
    private LinearLayout linearlayout;
    private MessageOperationUtils messageOperationUtils;

    public MsgViewHolderFreeZe(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_freeze;
    }

    @Override
    protected void inflateContentView() {
        mapView = (ImageView) view.findViewById(R.id.location_image);
        addressText = (TextView) view.findViewById(R.id.tv_freeze);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
    }

    @Override
    protected void bindContentView() {
        FreezaAttachment freeze = (FreezaAttachment) message.getAttachment();
        addressText.setText("你不曾见过的美丽,都藏在定格的时光里");
        if (isReceivedMessage()) {
            contentContainer.setBackgroundResource(R.drawable.ease_chatfrom_bg_image_normal);
        } else {
            contentContainer.setBackgroundResource(R.drawable.share_ease_chatfrom_bg_normal);
        }

        // Double.parseDouble throws NullPointerException for a null string and
        // NumberFormatException for non-numeric text, so the attachment must carry numeric
        // coordinate strings.
        latitude = Double.parseDouble(freeze.getFreezelatitude());
        longitude = Double.parseDouble(freeze.getFreezelongitude());

        //初始化geocoderSearch
        latLonPoint = new LatLonPoint(latitude, longitude);
        // A new GeocodeSearch is made on every bind, and getAddress reads this field, so it has to
        // be assigned before getAddress is called.
        geocoderSearch = new GeocodeSearch(context);
        getAddress(latLonPoint);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                String urll;
                // These values set the requested map size of 280 by 120. The AMap URL writes it as
                // "280*120" and the Google URL writes it as "280x120".
                int with = 280, heigth = 120;
                // The URL is chosen as follows. A result code of 1000 with a non-empty formatted
                // address uses AMap. A code of 1000 with a missing or empty address uses Google.
                // Any other code uses AMap. For example, with latitude 30.5 and longitude 114.3,
                // AMap gets location "114.3,30.5" (longitude first), while Google gets center
                // "30.5,114.3".
                if (i == 1000) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                            && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        String campName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        // The outer check already rules out null, so only an empty formatted
                        // address takes the Google branch here.
                        if ("".equals(campName) || campName == null) {
                            urll = "https://maps.google.com/maps/api/staticmap?center=" +
                                    latitude + "," + longitude + "&zoom=15&size=" + with + "x" +
                                    heigth + "&format=jpg&maptype=roadmap&markers=size:mid|color:red|label:Y|" + latitude
                                    + "," + longitude + "&sensor=false";

                        } else {
                            //http://restapi.amap.com/v3/staticmap?location=$coordinate&zoom=$zoom&size=$size&scale=$scale&markers=$markers&key=$key
                            /**
                             * location:经纬度坐标;
                             zoom:缩放比例（取值范围1-17）;
                             size:地图展示尺寸，不同倍数屏地图展示尺寸不同。例如size=300*200，在普通屏（dpr=1）对应300*200大小地图，高清屏（dpr=2）对应300*200地图放大2倍，即实际尺寸为（600*400），以此类推。但3D SDK地图截图单图最大清晰度仅允许放大至2倍，因此size*（1或2）最大为750*720。
                             scale:缩放比例[1,2]
                             markers:地图marker的样式，见下方分析；
                             key:高德API框架下获取的key值。*/
                            urll = "http://restapi.amap.com/v3/staticmap?" +
                                    "location=" + longitude + "," + latitude + "&zoom=" + 15 + "&size=" + with + "*" + heigth + "&markers=mid,,Y" + ":" + longitude + "," + latitude + "&key=" + "YOUR_AMAP_KEY";

                        }
                    } else {
                        urll = "https://maps.google.com/maps/api/staticmap?center=" +
                                latitude + "," + longitude + "&zoom=15&size=" + with + "x" +
                                heigth + "&format=jpg&maptype=roadmap&markers=size:mid|color:red|label:Y|" + latitude
                                + "," + longitude + "&sensor=false";
                    }
                } else {
                    //http://restapi.amap.com/v3/staticmap?location=$coordinate&zoom=$zoom&size=$size&scale=$scale&markers=$markers&key=$key
                    /**
                     * location:经纬度坐标;
                     zoom:缩放比例（取值范围1-17）;
                     size:地图展示尺寸，不同倍数屏地图展示尺寸不同。例如size=300*200，在普通屏（dpr=1）对应300*200大小地图，高清屏（dpr=2）对应300*200地图放大2倍，即实际尺寸为（600*400），以此类推。但3D SDK地图截图单图最大清晰度仅允许放大至2倍，因此size*（1或2）最大为750*720。
                     scale:缩放比例[1,2]
                     markers:地图marker的样式，见下方分析；
                     key:高德API框架下获取的key值。*/
                    urll = "http://restapi.amap.com/v3/staticmap?" +
                            "location=" + longitude + "," + latitude + "&zoom=" + 15 + "&size=" + with + "*" + heigth + "&markers=mid,,Y" + ":" + longitude + "," + latitude + "&key=" + "YOUR_AMAP_KEY";
                }

                // If the image fails to load, default_img is shown; centerCrop fills mapView with
                // the 280 by 120 map.
                RequestOptions myOptions = new RequestOptions()
                        .error(R.mipmap.default_img)
                        .centerCrop();

                Glide.with((Context) context).load(urll)
                        .apply(myOptions)
                        .into(mapView);
            }

            // Only reverse geocoding is requested in this class, so this forward-geocode callback
            // does nothing.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // The result is not returned here; it arrives later through the listener that
        // bindContentView sets on geocoderSearch.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    protected void onItemClick() {
        FreezaAttachment freeze = (FreezaAttachment) message.getAttachment();
        // The coordinates come from the fields set in the last bind rather than being parsed
        // again. The attachment's address is sent both as "adress" and as "CompanyName", and
        // navType is always "dingge".
        ARouter.getInstance().build("/main/companynav")
                .withDouble("latitude", latitude)
                .withDouble("longitude", longitude)
                .withString("adress", freeze.getFreezeadress())
                .withString("CompanyName", freeze.getFreezeadress())
                .withString("navType", "dingge")
                .withString("dg_id", freeze.getFreezeId())
                .withString("Cover_url", freeze.getCover_url())
                .navigation();
    }

    @Override
    protected boolean onItemLongClick() {
        if (MsgStatusEnum.success == message.getStatus()) {
            // Created on the first long press of a successful message and reused afterwards. The
            // value 2 is passed through to MessageOperationUtils unchanged.
            if (messageOperationUtils == null) {
                messageOperationUtils = new MessageOperationUtils(context, view, 2);
            }
            messageOperationUtils.OperationMessage(linearlayout, message);
        }
        return true;
    }

    public static int getLocationDefEdge() {
        // Half the screen width, truncated by the int cast: a width of 1080 gives 540, and 1081
        // also gives 540.
        return (int) (ScreenUtil.screenWidth * 0.5);
    }
}
