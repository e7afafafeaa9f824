/*
 * Builds a fixed four-row list for one received AR red packet. The rows are the sender with the
 * amount and converted shares, a horizontal strip of receivers, a detail row with remark, clue
 * image or native ad, age, browse and like counts, and a nested comment list. Every row reads the
 * packet bean and values that only the full constructor sets. Binding the comment row creates and
 * keeps the nested RedInfoDiscussAdapter, and addOneItem and requestNextPage forward to it. Likes
 * go through a network call, and its result updates the like count and flag held in this adapter.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.model.GetRedPacket;
import cn.com.sysato.app.main.bean.DiscusListBean;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.money.GoodsWebActivity;
import cn.com.sysato.libcommon.money.MyWalletActivity;
import cn.com.sysato.libcommon.util.DateUtils;
import cn.com.sysato.libcommon.util.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class RedInfoAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG="RedInfoAdapter";

    private Context mContext;
    /**
     * Page number sent with the first comment request. Nothing in this class changes it, so every
     * bind of the comment row asks for page 1.
     */
    private int mPage=1;


    /**
     * Row types match positions one to one: 0 is the packet, 1 is the receivers, 2 is the details
     * and 3 is the comments.
     */
    private static final int TYPE_0=0;
    private static final int TYPE_1=1;
    private static final int TYPE_2=2;
    private static final int TYPE_3=3;

    /**
     * Source of the sender, remark, clue image and link, creation date and packet id that the rows
     * read.
     */
    private GetRedPacket.ArRedReceiveBean arRedReceiveBean;
    /**
     * Share count as a raw double. It is truncated to four decimals only when row 0 is bound.
     */
    private double mGushu;
    private double mRedValue;

    /**
     * Its size is shown as the browse count, and it also feeds the receivers strip. When it is
     * null, row 1 gets no adapter and row 2 leaves the counts untouched.
     */
    private List<String> mUsersReceivedRed;

    //红包范围文字
    private String mRedRangeTypeText;
    //红包类型：广告和普通红包
    private String mRedType;

    /**
     * Keeps the like count from growing more than once in the life of this adapter, however many
     * times a like succeeds.
     */
    private boolean mIsPraise=false;

    /**
     * Like count shown in row 2. It is raised locally on the first successful like, without
     * re-reading it from the server.
     */
    private int mPraiseNum;

    /**
     * Null until row 3 has been bound, and replaced each time row 3 is bound again.
     */
    private RedInfoDiscussAdapter redInfoDiscussAdapter;


    /**
     * Sets only the context. The packet bean stays null here, so binding a row that reads it
     * throws, and the catch in onBindViewHolder swallows it.
     */
    public RedInfoAdapter(Context context) {
        mContext=context;
    }

    /**
     * Stores everything the rows need. The bean, the receiver list and the type string are read
     * again on every bind, not copied.
     */
    public RedInfoAdapter(Context context,  GetRedPacket.ArRedReceiveBean arRedReceiveBean,
                          double gushu,double redValue,List<String> usersReceivedRed,
                          int praiseNum,String redRangeTypeText,String redType) {
        mContext=context;
        this.arRedReceiveBean = arRedReceiveBean;
        mGushu=gushu;
        mRedValue=redValue;
        mUsersReceivedRed=usersReceivedRed;
        mPraiseNum=praiseNum;
        mRedRangeTypeText=redRangeTypeText;
        mRedType=redType;

    }

    //添加一条评论
    public void addOneItem(DiscusListBean.ArRedCommentsBean arRedCommentsBean){
        // Works only after row 3 has been bound, because the nested adapter is created there.
        redInfoDiscussAdapter.addOneItem(arRedCommentsBean);

    }

    public void requestNextPage(){
        // Same precondition as addOneItem: the comment row must already be bound so the nested
        // adapter exists.
        redInfoDiscussAdapter.requestNextPage();
    }


    @Override
    public int getItemViewType(int position) {

        // Positions beyond 2 all map to the comment type. getItemCount keeps the positions at 0 to
        // 3.
        if (position==0){
            return TYPE_0;
        }else if (position==1){
            return  TYPE_1;
        }else if (position==2){
            return TYPE_2;
        }else{
            return TYPE_3;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int xml_id) {

        //item_0 显示用户红包
        View view_0 = LayoutInflater.from(YoMoApplication.yomoApp).inflate(R.layout.item_view_0,viewGroup,false);

        //item_1 显示领取用户
        View view_1=LayoutInflater.from(YoMoApplication.yomoApp).inflate(R.layout.item_view_1,viewGroup,false);

        //item_2 浏览数和点赞数
        View view_2=LayoutInflater.from(YoMoApplication.yomoApp).inflate(R.layout.item_view_2,viewGroup,false);

        //item_3 评论列表
        View view_3=LayoutInflater.from(YoMoApplication.yomoApp).inflate(R.layout.item_view_3,viewGroup,false);

        // All four layouts are inflated on each call, but only the one for the requested type is
        // wrapped. The null branch cannot be reached with the types that getItemViewType returns.
        return xml_id==TYPE_0?new ViewHolder0(view_0) :(xml_id==TYPE_1?new ViewHolder1(view_1):(xml_id==TYPE_2?new ViewHolder2(view_2):(xml_id==TYPE_3?new ViewHolder3(view_3):null)));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // Any exception while binding a row is printed and the rest of that row is skipped. Click
        // handlers and network callbacks set up here run later, outside this try.
        try {
            //item_0 显示用户红包
            if (viewHolder instanceof ViewHolder0){
                ViewHolder0 viewHolder0=(ViewHolder0)viewHolder;

                String originName="";
                arRedReceiveBean.getArRed().getP_or_b();
                originName=arRedReceiveBean.getArRed().getSender().getUserName();
                String from=originName;
                if (TextUtils.isEmpty(from)){
                    from="";
                }
                //头像URL
                String avatarUrl=arRedReceiveBean.getArRed().getSender().getAvatarOssUrl();
                // An empty or null sender name still yields the suffix alone, so the title never
                // shows "null".
                viewHolder0.userFrom.setText(from+"的AR红包");

                //红包范围
                if (TextUtils.isEmpty(mRedRangeTypeText)){
                    viewHolder0.redRange.setText("未知");
                }else{
                    viewHolder0.redRange.setText(mRedRangeTypeText);
                }
                //设置头像
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_ufo)
                        .error(R.mipmap.default_ufo);
                Glide.with(mContext).load("https://oss-bucket.example/"+avatarUrl)
                        .apply(options)
                        .into(viewHolder0.headerIcon);



                //股数
                BigDecimal gushu=BigDecimal.valueOf(mGushu).setScale(4, BigDecimal.ROUND_DOWN);
                // ROUND_DOWN truncates rather than rounds, so 1.23456789 shares become 1.2345 and
                // the text reads "转换为1.2345股".
                if (gushu!=null){
                    viewHolder0.gushu.setText("转换为"+gushu+"股");
                }
                //红包金额
                BigDecimal redValue=BigDecimal.valueOf(mRedValue).setScale(2,BigDecimal.ROUND_DOWN);
                // The amount is also truncated, to two places: 3.789 shows as 3.78, and 5.0 shows
                // as 5.00 because setScale pads the decimals.
                if (redValue!=null){
                    viewHolder0.redValue.setText(""+redValue);
                }

                // Opens the wallet screen through the adapter's context.
                viewHolder0.lookWallet.setOnClickListener(v -> {
                    mContext.startActivity(new Intent(mContext, MyWalletActivity.class));
                });



            }else if (viewHolder instanceof ViewHolder1){
                //item_1 显示用户列表
                ViewHolder1 viewHolder1=(ViewHolder1) viewHolder;

                // A fresh horizontal layout manager and receivers adapter are created on every
                // bind of this row.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
                viewHolder1.recycler.setLayoutManager(layoutManager);
                //禁用嵌套滚动
                viewHolder1.recycler.setNestedScrollingEnabled(false);

                if (null!=mUsersReceivedRed&&null!=arRedReceiveBean){
                    viewHolder1.recycler.setAdapter(new ReceivedRedUsersAdapter(mUsersReceivedRed,mContext,arRedReceiveBean));
                }

            }else if (viewHolder instanceof ViewHolder2){
                //item_2 浏览数和点赞数
                ViewHolder2 viewHolder2=(ViewHolder2)viewHolder;

                //设置详情描述
                if (TextUtils.isEmpty(arRedReceiveBean.getArRed().getRemark())){
                    //描述为空，就隐藏
                    viewHolder2.tvContent.setVisibility(View.GONE);
                }else{
                    // The remark view is set visible explicitly, because a recycled holder may
                    // have been hidden by an earlier bind.
                    viewHolder2.tvContent.setVisibility(View.VISIBLE);
                    viewHolder2.tvContent.setText(arRedReceiveBean.getArRed().getRemark());
                }

                //查看详情
                if (TextUtils.isEmpty(arRedReceiveBean.getArRed().getPicClueUrl())){
                    //查看详情网页链接为空，就隐藏

                    viewHolder2.lookDetail.setVisibility(View.GONE);
                }else{
                    //显示查看详情
                    viewHolder2.lookDetail.setVisibility(View.VISIBLE);

                }


                // Only "ar_packet" and "ar_sdk_chaping" are handled. For any other type both the
                // clue image and the ad container keep their previous visibility. A null type
                // throws here and ends the row's binding in the catch.
                if (mRedType.equals("ar_packet")){
                    //普通红包，显示线索图片，隐藏广告
                    viewHolder2.imgContent.setVisibility(View.VISIBLE);
                    viewHolder2.adFrameLayout.setVisibility(View.GONE);
                    //设置详情的中图说明
                    if (!TextUtils.isEmpty(arRedReceiveBean.getArRed().getPicClue())){
                        Glide.with(mContext).load("https://oss-bucket.example/"+arRedReceiveBean.getArRed().getPicClue()).into(viewHolder2.imgContent);
                    }

                    //查看H5，跳转链接
                    viewHolder2.lookH5.setOnClickListener(v -> {

                        //启动H5页面
                        if(!TextUtils.isEmpty(arRedReceiveBean.getArRed().getPicClueUrl())){
                            Intent intent=new Intent(mContext, GoodsWebActivity.class);
                            //传入详情链接
                            intent.putExtra("url",arRedReceiveBean.getArRed().getPicClueUrl());
                            mContext.startActivity(intent);
                        }
                    });
                }else if (mRedType.equals("ar_sdk_chaping")){
                    //广告红包，显示广告，隐藏线索图片
                    viewHolder2.imgContent.setVisibility(View.GONE);
                    viewHolder2.adFrameLayout.setVisibility(View.VISIBLE);
                    // A new ad request is built on each bind of an ad-type row. It asks for full
                    // width and lets the SDK choose the height.
                    NativeExpressAD nativeExpressAD=new NativeExpressAD(YoMoApplication.mNowContext, new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT),"YOUR_AD_APP_ID","YOUR_AD_POSITION_ID", new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError adError) {
                            Log.e(TAG,"onNoAD--adError:"+adError.getErrorMsg());
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            Log.e(TAG,"onADLoaded--size:"+list.size());
                            // Clearing the container first means a rebind that loads another ad
                            // replaces the old one instead of stacking it.
                            if (viewHolder2.adFrameLayout.getChildCount()>0){
                                viewHolder2.adFrameLayout.removeAllViews();
                            }
                            //渲染广告
                            list.get(0).render();
                            //添加广告到容器内
                            viewHolder2.adFrameLayout.addView(list.get(0));
                            // The ad's bound data is read only for logging.
                            AdData adData=list.get(0).getBoundData();
                            Log.e(TAG,"getTitle:"+adData.getTitle());
                            Log.e(TAG,"getDesc:"+adData.getDesc());
                            Log.e(TAG,"getAdPatternType:"+adData.getAdPatternType());
                            Log.e(TAG,"getTitle:"+adData.getTitle());
                            Log.e(TAG,"getTitle:"+adData.getTitle());
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG,"onRenderFail");
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG,"onRenderSuccess");
                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG,"onADExposure");
                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG,"onADClicked");
                        }

                        @Override
                        public void onADClosed(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG,"onADClosed");
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG,"onADLeftApplication");
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG,"onADOpenOverlay");
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG,"onADCloseOverlay");
                        }
                    });
                    //加载1条广告
                    nativeExpressAD.loadAD(1);

                }

                // A missing creation date leaves the time text as it was.
                String redCreateTime=arRedReceiveBean.getArRed().getCreateDate();
                if (!TextUtils.isEmpty(redCreateTime)){
                    //需要格式化后台返回的时间，单位为分钟
                    long timeSpan= DateUtils.getTimeSpanByNow(redCreateTime,60000);
                    // The span is in minutes, so 1440 means one day. A packet made 30 seconds ago
                    // shows "刚刚", 90 minutes ago shows the fitted span plus "前", and two days ago
                    // shows a date such as 2019.05.01.
                    if (timeSpan<1){
                        viewHolder2.tvTime.setText("刚刚");
                    }else if (timeSpan<1440){
                        viewHolder2.tvTime.setText(
                                DateUtils.getFitTimeSpanByNow(redCreateTime,3)+"前"
                        );
                    }else {
                        // Spans older than a day fall back to the calendar date in dotted
                        // year.month.day form.
                        long time=DateUtils.string2Millis(redCreateTime);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
                        String date=DateUtils.millis2String(time,dateFormat);
                        viewHolder2.tvTime.setText(date);
                    }
                }



                //设置浏览数和点赞数
                if (null!=mUsersReceivedRed){
                    // The browse count is the number of users who received the packet, not a
                    // separate view counter.
                    viewHolder2.tvLookCount.setText(mUsersReceivedRed.size()+"浏览");
                    // A zero or negative count hides the label. onLikeResult makes it visible
                    // again once a like raises the count.
                    if (mPraiseNum<=0){
                        viewHolder2.tvLikeCount.setVisibility(View.GONE);
                    }else{
                        viewHolder2.tvLikeCount.setText(mPraiseNum+"点赞");
                    }
                }

                //点击后点赞
                viewHolder2.linear_like.setOnClickListener(v -> {
                    // The packet id is sent as a string. Results are moved to the main thread
                    // before onLikeResult touches the views, and errors only reach onLikeError.
                    HttpNetUtils.likeUp(arRedReceiveBean.getArRed().getId()+"")
                            .doOnSubscribe(() -> onLikeStart())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> onLikeResult(viewHolder2,s),throwable -> onLikeError(throwable));
                });


            }else if (viewHolder instanceof ViewHolder3){

                //item_3 评论列表
                ViewHolder3 viewHolder3=(ViewHolder3) viewHolder;
                // The nested list gets its own vertical layout manager on each bind.
                viewHolder3.discussRecycler.setLayoutManager(new LinearLayoutManager(mContext));

                // The new nested adapter is stored in the field before the request starts, so
                // addOneItem and requestNextPage reach the adapter tied to the current comment
                // views.
                redInfoDiscussAdapter=new RedInfoDiscussAdapter(viewHolder3.discussRecycler,viewHolder3.tv_empty,arRedReceiveBean.getArRed().getId()+"",viewHolder3.layout_load_more);

                // Fetches the first comment page for this packet. The reply is parsed with Gson
                // into DiscusListBean on the main thread.
                HttpNetUtils.getDiscusList(arRedReceiveBean.getArRed().getId()+"",mPage)
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            LogUtils.e("初始化评论列表");
                            LogUtils.json(s);
                            Gson gson=new Gson();
                            DiscusListBean discusListBean=gson.fromJson(s,DiscusListBean.class);

                            // If the reply fails to parse as a successful result, the empty-state
                            // view keeps whatever visibility the layout or an earlier bind gave
                            // it.
                            if (discusListBean!=null&&discusListBean.isResult()){
                                List<DiscusListBean.ArRedCommentsBean> arRedCommentsBeanList=discusListBean.getArRedComments();
                                // A null or empty list shows the empty-state text and leaves the
                                // nested adapter without data.
                                if (arRedCommentsBeanList!=null&&arRedCommentsBeanList.size()>0){
                                    redInfoDiscussAdapter.setData(arRedCommentsBeanList);
                                    viewHolder3.tv_empty.setVisibility(View.GONE);
                                }else{
                                    viewHolder3.tv_empty.setVisibility(View.VISIBLE);
                                }

                            }

                        }, throwable -> throwable.printStackTrace());

                // The adapter is attached right away, before the reply arrives. setData fills it
                // later when the request succeeds.
                viewHolder3.discussRecycler.setAdapter(redInfoDiscussAdapter);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    @Override
    public int getItemCount() {
        // Always four rows, one per type, however many comments or receivers exist. Those live in
        // the nested lists.
        return 4;
    }



    //item_0显示用户红包
    public class ViewHolder0 extends RecyclerView.ViewHolder{

        ImageView headerIcon;
        TextView userFrom;
        TextView redValue;
        TextView gushu;
        TextView lookWallet;
        TextView redRange;

        /**
         * Looks up the packet row's views once per holder, so binding only sets their content.
         */
        public ViewHolder0(@NonNull View itemView) {
            super(itemView);
            headerIcon=itemView.findViewById(R.id.header_icon);
            userFrom=itemView.findViewById(R.id.tv_user_from);
            redValue=itemView.findViewById(R.id.tv_red_value);
            gushu=itemView.findViewById(R.id.tv_gushu);
            lookWallet=itemView.findViewById(R.id.tv_look_wallet);
            redRange=itemView.findViewById(R.id.tv_red_range_type);

        }
    }


    //item_1显示领取用户
    public class ViewHolder1 extends RecyclerView.ViewHolder{
        /**
         * Host for the horizontal receivers list that row 1 fills.
         */
        RecyclerView recycler;
        public ViewHolder1(@NonNull View itemView) {
            super(itemView);
            recycler=itemView.findViewById(R.id.receive_info_recycler);
        }
    }

    //item_2浏览数和点赞数
    public class ViewHolder2 extends RecyclerView.ViewHolder{

        TextView tvContent;
        TextView lookDetail;
        ImageView imgContent;
        TextView tvTime;
        TextView tvLookCount;
        TextView tvLikeCount;
        LinearLayout linear_like;
        RelativeLayout lookH5;
        ImageView imgLike;
        TextView tvLike;
        //广告容器
        FrameLayout adFrameLayout;

        /**
         * Holds both the clue image and the ad container. Row binding shows one and hides the
         * other according to the packet type.
         */
        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            tvContent=itemView.findViewById(R.id.tv_content);
            lookDetail=itemView.findViewById(R.id.tv_look_detail);

            imgContent=itemView.findViewById(R.id.img_content);
            tvTime=itemView.findViewById(R.id.tv_time);
            tvLookCount=itemView.findViewById(R.id.tv_look_counts);
            tvLikeCount=itemView.findViewById(R.id.tv_like_counts);
            linear_like=itemView.findViewById(R.id.linear_like);
            lookH5=itemView.findViewById(R.id.look_h5);
            imgLike=itemView.findViewById(R.id.img_like);
            tvLike=itemView.findViewById(R.id.tv_like);

            // Container that the loaded native ad view is added to.
            adFrameLayout=itemView.findViewById(R.id.ad_frame_layout);

        }
    }

    //item_3评论列表
    public class ViewHolder3 extends RecyclerView.ViewHolder{
        /**
         * The nested comment list, its empty-state text and the load-more layout are all handed to
         * RedInfoDiscussAdapter when row 3 is bound.
         */
        RecyclerView discussRecycler;
        TextView tv_empty;
        LinearLayout layout_load_more;

        public ViewHolder3(@NonNull View itemView) {
            super(itemView);
            discussRecycler=itemView.findViewById(R.id.discuss_recycler);
            tv_empty=itemView.findViewById(R.id.tv_empty);
            layout_load_more=itemView.findViewById(R.id.layout_load_more);
        }
    }

    /**
     * Runs when the like request is subscribed to, and does nothing.
     */
    private static void onLikeStart(){

    }

    /**
     * Called on the main thread with the raw like reply.
     */
    private void onLikeResult(ViewHolder2 viewHolder2,String result){
        JSONObject jsonObject= JSONObject.parseObject(result);
        // fastjson's getBooleanValue gives false when "result" is missing, so a reply without it
        // changes nothing.
        boolean flag=jsonObject.getBooleanValue("result");
        if (flag){
            //点赞成功
            //设置点赞样式为红色
            viewHolder2.tvLike.setTextColor(Color.parseColor("#FF4C4C"));
            viewHolder2.imgLike.setImageResource(R.mipmap.like_pressed);

            // The red style is applied on every successful reply, but the count goes up only once.
            // Starting from 0, the first success shows "1点赞" and a toast, and later successes
            // leave it at 1.
            if (!mIsPraise){
                mPraiseNum++;
                viewHolder2.tvLikeCount.setVisibility(View.VISIBLE);
                //设置点赞数量
                viewHolder2.tvLikeCount.setText(mPraiseNum+"点赞");

                Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                mIsPraise=true;
            }


        }

    }

    /**
     * A failed like only prints the stack trace, so the like view keeps its current style and
     * count.
     */
    private static void onLikeError(Throwable throwable){
        //点赞失败
        throwable.printStackTrace();
    }

}
