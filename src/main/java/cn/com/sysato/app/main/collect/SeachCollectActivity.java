/*
 * Screen that searches collection entries either by free text typed into the search field or by
 * one of four content-type rows, and lists the results page by page in a RecyclerView. seach_type
 * selects the mode (0 for text, 1 for type). The text watcher, key listener, clear button and type
 * rows all switch mode by resetting the page counters, clearing mDatas and refilling it through
 * getDatas or getTypeDatas. Both loaders parse the JSON reply with Gson into MyCollect, append any
 * returned entries to mDatas (the list the adapter shows) and advance their own page counter. The
 * loading flag keeps the scroll listener from firing a second page request before the current one
 * finishes, and a DeleteCollectEvent from EventBus reloads the current search from its first page.
 */
package cn.com.sysato.app.main.collect;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.adapter.MyCollectAdapter;
import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.MyCollect;
import cn.com.sysato.libcommon.event.DeleteCollectEvent;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MyEditext;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.Subscription;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route rather
 * than by class.
 */
@Route(path = "/main/SeachCollect")
public class SeachCollectActivity extends BaseActivity implements View.OnClickListener {
   /**
    * True while a next-page request started by the scroll listener is in flight; every success,
    * empty and error branch of getDatas and getTypeDatas sets it back to false.
    */
   private boolean loading = false;
    MyEditext seach_collect_edt;
    ImageButton seach_collect_clear;
    TextView seach_collect_cancel_tv;
    RelativeLayout seach_collect_type_rel;
    RelativeLayout nodatas_rel;
    LinearLayout seach_collect_type_pic_lin;
    LinearLayout seach_collect_type_video_lin;
    LinearLayout seach_collect_type_word_lin;
    LinearLayout seach_collect_type_voice_lin;
    RecyclerView seach_collect_rcv;
    MyCollectAdapter collectAdapter;
    /**
     * Backing list handed to the adapter; both search modes append into it and every reset clears
     * it in place rather than replacing it, so the adapter keeps the same reference.
     */
    protected List<MyCollect.CollectionsBean> mDatas;
    /**
     * Last page returned by the text search (mbDatas1) and by the type search (mtDatas1); their
     * entries are copied into mDatas, so clearing them before the next page does not shrink the
     * visible list.
     */
    protected List<MyCollect.CollectionsBean> mbDatas1;
    protected List<MyCollect.CollectionsBean> mtDatas1;
    /**
     * Trimmed query from the last text change; read again by the scroll listener and by the delete
     * event to load further pages.
     */
    String seach_str;
    /**
     * Content-type code sent to QueryTypeCollect, set by whichever type row was tapped.
     */
    int seach_collect_type;


    /**
     * Next page to request for the text search and for the type search; both start at 1, are reset
     * to 1 on every new query and only advance after a page that returned at least one entry.
     */
    int blurpage = 1;
    int typepage = 1;
    String type_str;
    LinearLayout more_pro_lin;
    /**
     * True when the search field is scrolled fully to its left edge; the touch listener uses it to
     * decide whether a horizontal move belongs to the field or to the swipe-back gesture.
     */
    boolean isleftEnd;
    /**
     * Refreshed in onScrolled and read when scrolling stops to decide whether the bottom was
     * reached.
     */
    int totalItemCount;
    /**
     * Search mode: 0 while the field holds free text, 1 while it shows a content-type label and
     * results come from QueryTypeCollect.
     */
    int seach_type;
    int lastVisibleItem;
    /**
     * Kept only for the text search so the text watcher can cancel an outstanding request before a
     * new query starts; type searches are not stored here.
     */
    private Subscription blurSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seach_collect;
    }

    @Override
    protected void initView() {
  // Registered here so onEventMainThread receives DeleteCollectEvent while the screen exists.
  EventBus.getDefault().register(this);

    seach_collect_edt=(MyEditext) findViewById(R.id.seach_collect_edt);
    seach_collect_clear=(ImageButton) findViewById(R.id.seach_collect_clear);
    seach_collect_cancel_tv=(TextView) findViewById(R.id.seach_collect_cancel_tv);
    seach_collect_type_rel=(RelativeLayout) findViewById(R.id.seach_collect_type_rel);
    nodatas_rel=(RelativeLayout) findViewById(R.id.nodatas_rel);
    seach_collect_type_pic_lin=(LinearLayout) findViewById(R.id.seach_collect_type_pic_lin);
    seach_collect_type_video_lin=(LinearLayout) findViewById(R.id.seach_collect_type_video_lin);
    seach_collect_type_word_lin=(LinearLayout) findViewById(R.id.seach_collect_type_word_lin);
    seach_collect_type_voice_lin=(LinearLayout) findViewById(R.id.seach_collect_type_voice_lin);
    seach_collect_rcv=(RecyclerView) findViewById(R.id.seach_collect_rcv);
        more_pro_lin = (LinearLayout) findViewById(R.id.seach_collect_more_pro_lin);

    // Must run after the views above are found, since it attaches listeners to them.
    initEvent();


    mDatas = new ArrayList<>();  mbDatas1 = new ArrayList<>();
      mtDatas1 = new ArrayList<>();
    // On the first call the adapter is always null, so it is created around mDatas; later changes
    // to mDatas only need a notify call.
    if (collectAdapter == null) {
        collectAdapter = new MyCollectAdapter(mDatas,this);
    } else {
        collectAdapter.notifyDataSetChanged();
    }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        seach_collect_rcv.setLayoutManager(linearLayoutManager);
          seach_collect_rcv.setAdapter(collectAdapter);

        seach_collect_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs once scrolling comes to rest. Using the values stored by onScrolled, the
                // list counts as at the bottom when the last visible position plus one reaches the
                // item count; for example, 20 items with position 19 visible gives 20 <= 20.
                // Before any scroll both fields are 0, which also passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    LogUtil.i("xyutest", "加载更多=loading==" + loading + "=totalItemCount=" +totalItemCount+"==lastVisibleItem="+lastVisibleItem);
                    // 判断是否滑动到了底部
                    if (!loading  && totalItemCount  <= (lastVisibleItem+1)) {

                        //滑动到底部，加载下一页
                        loading = true;
                        // The footer progress row stays visible until a loader callback hides it.
                        more_pro_lin.setVisibility(View.VISIBLE);
                        // Text mode pages only when a query exists; type mode always asks for the
                        // next page of the selected content type.
                        if(seach_type==0){
                        if(!TextUtils.isEmpty(seach_str)){
                            getDatas(seach_str);
                        }}else{
                            getTypeDatas(seach_collect_type);
                        }

                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Records the size and the last visible position on every scroll step, so the idle
                // check above works with current numbers.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();


            }
        });
        // Opens the detail screen for the tapped entry, passing its fields as extras; the position
        // indexes mDatas, which is the list the adapter shows.
        collectAdapter.setOnItemClickLister(new MyCollectAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                MyCollect.CollectionsBean collectionBean=mDatas.get(position);
                Intent intent=new Intent(SeachCollectActivity.this,CollectDetailActivity.class);
                intent.putExtra("CollectionId",collectionBean.getId());
                intent.putExtra("userId",collectionBean.getFriendId());
                intent.putExtra("contentType",collectionBean.getContentType());
                // The username extra prefers the friend's note when it is non-null and non-empty,
                // and falls back to the friend's name otherwise.
                String friendName=collectionBean.getFriendName();
                String friendNote=collectionBean.getFriendNote();
                if(friendNote!=null  && !"".equals(friendNote)){
                    intent.putExtra("username",friendNote);
                }else{
                    intent.putExtra("username",friendName);
                }
                intent.putExtra("content",collectionBean.getContent());
                intent.putExtra("avatarOssUrl",collectionBean.getAvatarOssUrl());
                intent.putExtra("picOsskey",collectionBean.getPicOsskey());
                intent.putExtra("duration",collectionBean.getDuration());
                intent.putExtra("createDate",collectionBean.getCreateDate());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });




    seach_collect_edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // In type mode the field must show only the label, so any extra character
                    // makes the text longer than type_str. The text is then cut back to the label,
                    // the cursor is moved to its end and hidden. The setText call re-enters this
                    // watcher, but the shorter text no longer meets the condition.
                    if (seach_type==1 && seach_collect_edt.getText().toString().length()>type_str.length()){
                            seach_collect_edt.setText(seach_collect_edt.getText().toString().substring(0,type_str.length()));
                        seach_collect_edt.setSelection(seach_collect_edt.getText().toString().length());
                        seach_collect_edt.setCursorVisible(false);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every text change starts a fresh search: both page counters return to 1, any
                    // pending text request is cancelled so a late reply cannot append to the new
                    // results, and the visible list is emptied.
                    blurpage = 1;
                    typepage = 1;
                    if (blurSubscription != null) {
                        blurSubscription.unsubscribe();
                    }
                            mDatas.clear();
                            collectAdapter.notifyDataSetChanged();

                    // Only text mode searches here. In type mode the caller (a type row or the
                    // delete event) loads data itself, which is why onClick sets seach_type before
                    // setting the label text.
                    if(seach_type==0){ seach_str = editable.toString().trim();

                        // An empty query, such as after deleting all characters, shows the type
                        // rows again and hides the clear button instead of calling the server.
                        if (seach_str == null || "".equals(seach_str)) {
                            seach_collect_clear.setVisibility(View.INVISIBLE);
                            seach_collect_type_rel.setVisibility(View.VISIBLE);
                            return;
                        }




                  seach_collect_clear.setVisibility(View.VISIBLE);
                 getDatas(seach_str);
                }}
                });
        // The delete key while a type label is shown leaves type mode at once. It clears the label
        // and results and restores the normal text colour, the cursor and the type rows, the same
        // reset the clear button performs.
        seach_collect_edt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (KeyEvent.KEYCODE_DEL == i && seach_type == 1) {

                    seach_collect_edt.setText("");
                    nodatas_rel.setVisibility(View.GONE);
                    seach_type = 0;
                    mDatas.clear();
                    blurpage = 1;
                    typepage = 1;
                    collectAdapter.notifyDataSetChanged();
                    seach_collect_edt.setTextColor(Utils.getColor(SeachCollectActivity.this,R.color.black3f));
                    seach_collect_edt.setCursorVisible(true);
                    seach_collect_type_rel.setVisibility(View.VISIBLE);


                }
                // Returning false lets the key event continue to the field's normal handling.
                return false;

            }
        });
    }

    private void initEvent() {
        // Tracks whether the field's text is scrolled to the left edge: a horizontal scroll of 0
        // sets isleftEnd.
        seach_collect_edt.setScrollViewListener(new MyEditext.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyEditext v, int x, int y, int oldx, int oldy) {
                if (v.getScrollX() > 0) {
                    isleftEnd = false;
                } else {
                    isleftEnd = true;
                }
            }
        });

        seach_collect_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    // On a move, if the text is already at its left edge, the field gives up the
                    // touch and swipe-back is enabled. Otherwise the field keeps scrolling its
                    // text and swipe-back is disabled by passing false.
                    case MotionEvent.ACTION_MOVE:
                        if (v instanceof EditText) {
                            if (isleftEnd) {
                                seach_collect_edt.setCan_touch(false);
                            } else {
                                seach_collect_edt.setCan_touch(true);
                            }
                            setEnableSwipe(isleftEnd);


                        }
                        break;
                    // Lifting or cancelling the gesture always re-enables swipe-back for the next
                    // touch.
                    case MotionEvent.ACTION_UP:
                        setEnableSwipe(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        setEnableSwipe(true);
                        break;
                }
                // Returning false leaves the event to the field's own touch handling.
                return false;
            }
        });
        seach_collect_clear.setOnClickListener(this);
        seach_collect_cancel_tv.setOnClickListener(this);
        seach_collect_type_pic_lin.setOnClickListener(this);
        seach_collect_type_video_lin.setOnClickListener(this);
        seach_collect_type_word_lin.setOnClickListener(this);
        seach_collect_type_voice_lin.setOnClickListener(this);

    }


    /**
     * Overrides a BaseActivity hook and always answers true; isSwpeBack below does the same.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * Dispatches the clear button, the cancel text and the four type rows by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clear sets the empty text first; if seach_type is still 1 at that moment, the watcher
        // only empties the list. The mode then returns to text search, and the type rows are shown
        // again.
        if (id == R.id.seach_collect_clear) {
            seach_collect_edt.setText("");
            nodatas_rel.setVisibility(View.GONE);
            seach_type = 0;
            mDatas.clear();
            blurpage = 1;
            typepage = 1;
            collectAdapter.notifyDataSetChanged();
            seach_collect_edt.setTextColor(Utils.getColor(this,R.color.black3f));
            seach_collect_edt.setCursorVisible(true);
            seach_collect_type_rel.setVisibility(View.VISIBLE);


        } else if (id == R.id.seach_collect_cancel_tv) {
            finish();
        } else if (id == R.id.seach_collect_type_pic_lin) {
            // Each type row switches to type mode before writing its label, so the text watcher
            // clears the list without starting a text search. It then colours the label, puts the
            // cursor after its two characters, hides the keyboard and loads the first page for the
            // row's content-type code.
            seach_type=1;
            seach_collect_type=2;
            type_str="图片";
            seach_collect_edt.setText(type_str);
            seach_collect_edt.setSelection(2);
            seach_collect_edt.setTextColor(Utils.getColor(this,R.color.dialog_blue));
            seach_collect_edt.requestFocus();
            HindeIm();
            getTypeDatas(seach_collect_type);
        } else if (id == R.id.seach_collect_type_video_lin) {
            seach_type=1;
            seach_collect_type=4;
            type_str="视频";
            seach_collect_edt.setText(type_str);
            seach_collect_edt.setSelection(2);
            seach_collect_edt.setTextColor(Utils.getColor(this,R.color.dialog_blue));
            seach_collect_edt.requestFocus();
            getTypeDatas(seach_collect_type);
            HindeIm();
        } else if (id == R.id.seach_collect_type_word_lin) {
            seach_type=1;
            seach_collect_type=0;
            type_str="文字";
            seach_collect_edt.setText(type_str);
            seach_collect_edt.setSelection(2);
            seach_collect_edt.setTextColor(Utils.getColor(this,R.color.dialog_blue));
            seach_collect_edt.requestFocus();
            HindeIm();
            getTypeDatas(seach_collect_type);
        } else if (id == R.id.seach_collect_type_voice_lin) {
            seach_type=1;
            seach_collect_type=3;
            type_str="语音";
            seach_collect_edt.setText(type_str);
            seach_collect_edt.setSelection(2);
            seach_collect_edt.setTextColor(Utils.getColor(this,R.color.dialog_blue));
            seach_collect_edt.requestFocus();
            HindeIm();
            getTypeDatas(seach_collect_type);
        }

    }
    //隐藏虚拟键盘

    public void HindeIm() {
        // Hides the soft keyboard using the decor view's window token; does nothing if the input
        // method service is unavailable.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Loads page typepage of entries with the given content type, handling the reply on the main
     * thread. The request is not kept in a field, so unlike getDatas it is not cancelled by a
     * later text change.
     */
    private synchronized void getTypeDatas(int contentType) {
        CommonNetapi.QueryTypeCollect(typepage, contentType)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.d("xyutest", "QueryTypeCollect=s=>" +s);
                                   Gson gson = new Gson();

                                   // The reply is a JSON string; isResult separates success from a
                                   // server-side failure that carries a message.
                                   MyCollect myCollect = gson.fromJson(s, MyCollect.class);
                                   if (myCollect.isResult()) {
                                       seach_collect_type_rel.setVisibility(View.GONE);
                                       // Clearing the previous page does not change the visible
                                       // list, since its entries were already copied into mDatas.
                                       if (mtDatas1 != null) {
                                           mtDatas1.clear();
                                       }
                                       mtDatas1=myCollect.getCollections();
                                       if (mtDatas1!=null && mtDatas1.size()>0) {
                                           // New entries are appended after the current end; for
                                           // example, 10 shown plus 10 received notifies insertion
                                           // of 10 items starting at position 10, and the next
                                           // request asks for the following page.
                                           int  orgin_size = mDatas.size();
                                           mDatas.addAll(mtDatas1);
                                           collectAdapter.notifyItemRangeInserted(orgin_size, mtDatas1.size());

                                           more_pro_lin.setVisibility(View.GONE);
                                           loading = false;
                                           typepage++;
                                       } else {
                                           more_pro_lin.setVisibility(View.GONE);
                                           loading = false;
                                          if(mDatas.size()>0){
                                              nodatas_rel.setVisibility(View.GONE);
                                              Utils.showToast(SeachCollectActivity.this, "已无更多数据", Toast.LENGTH_SHORT);
                                          }else{
                                              nodatas_rel.setVisibility(View.VISIBLE);
                                          }



                                       }

                                   } else {

                                       // A failed result hides the type rows and progress footer;
                                       // the server message is toasted only when older results are
                                       // still listed, otherwise the empty view is shown.
                                       seach_collect_type_rel.setVisibility(View.GONE);
                                       more_pro_lin.setVisibility(View.GONE);
                                       loading = false;
                                       if(mDatas.size()>0){
                                     nodatas_rel.setVisibility(View.GONE);
                                     Utils.showToast(SeachCollectActivity.this, myCollect.getMessage(), Toast.LENGTH_SHORT);
                                 }else{
                                    nodatas_rel.setVisibility(View.VISIBLE);
                                 }

                                   }

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                // On an error from the request, the same cleanup runs without a
                                // toast, so loading is released and, with typepage unchanged, a
                                // later scroll asks for the same page again.
                                seach_collect_type_rel.setVisibility(View.GONE);
                                more_pro_lin.setVisibility(View.GONE);
                                loading = false;
                                if(mDatas.size()>0){
                                    nodatas_rel.setVisibility(View.GONE);
                                }else{
                                    nodatas_rel.setVisibility(View.VISIBLE);
                                }
                                throwable.printStackTrace();

                            }
                        }
                );
    }

    /**
     * Loads page blurpage of entries matching the text content. The subscription is stored in
     * blurSubscription so the text watcher can cancel it when the query changes. Reply handling
     * mirrors getTypeDatas but uses mbDatas1 and advances blurpage.
     */
    private synchronized void getDatas(String content) {
        blurSubscription = CommonNetapi.QueryBlurCollect(blurpage,content)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.d("xyutest", "QueryBlurCollect=s=>" +s);
                                   Gson gson = new Gson();

                                   MyCollect myCollect = gson.fromJson(s, MyCollect.class);
                                   if (myCollect.isResult()) {
                                       seach_collect_type_rel.setVisibility(View.GONE);
                                       if (mbDatas1 != null) {
                                           mbDatas1.clear();
                                       }
                                       mbDatas1=myCollect.getCollections();
                                       // Same append-and-advance step as the type search: entries
                                       // go after the current end of mDatas, and blurpage moves on
                                       // only when this page was non-empty.
                                       if (mbDatas1!=null && mbDatas1.size()>0) {
                                      int  orgin_size = mDatas.size();
                                     mDatas.addAll(mbDatas1);
                                     collectAdapter.notifyItemRangeInserted(orgin_size, mbDatas1.size());

                                           more_pro_lin.setVisibility(View.GONE);
                                           loading = false;
                                           blurpage++;
                                       } else {
                                           more_pro_lin.setVisibility(View.GONE);
                                           loading = false;
                                           if(mDatas.size()>0){
                                               nodatas_rel.setVisibility(View.GONE);
                                               Utils.showToast(SeachCollectActivity.this, "已无更多数据", Toast.LENGTH_SHORT);
                                           }else{
                                               nodatas_rel.setVisibility(View.VISIBLE);
                                           }



                                       }

                                   } else {
                                       seach_collect_type_rel.setVisibility(View.GONE);
                                       more_pro_lin.setVisibility(View.GONE);
                                       loading = false;
                                       if(mDatas.size()>0){
                                           nodatas_rel.setVisibility(View.GONE);
                                           Utils.showToast(SeachCollectActivity.this, myCollect.getMessage(), Toast.LENGTH_SHORT);
                                       }else{
                                           nodatas_rel.setVisibility(View.VISIBLE);
                                       }

                                   }

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                // As in getTypeDatas, an error leaves blurpage unchanged and
                                // releases loading so the next scroll to the bottom repeats the
                                // request.
                                seach_collect_type_rel.setVisibility(View.GONE);
                                more_pro_lin.setVisibility(View.GONE);
                                loading = false;
                                if(mDatas.size()>0){
                                    nodatas_rel.setVisibility(View.GONE);
                                }else{
                                    nodatas_rel.setVisibility(View.VISIBLE);
                                }
                                throwable.printStackTrace();

                            }
                        }
                );
    }
    /**
     * Runs on the main thread after an entry is deleted elsewhere: restarts the current search
     * from page 1 with an empty list, so the deleted entry drops out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCollectEvent event) {
        blurpage = 1;
        typepage = 1;
        mDatas.clear();
        collectAdapter.notifyDataSetChanged();

        // In text mode with no query, the type rows are shown instead of searching; otherwise the
        // stored query or the selected content type is reloaded.
        if(seach_type==0){
            if (seach_str == null || "".equals(seach_str)) {
                seach_collect_clear.setVisibility(View.INVISIBLE);
                seach_collect_type_rel.setVisibility(View.VISIBLE);
                return;
            }else{
                seach_collect_clear.setVisibility(View.VISIBLE);
                getDatas(seach_str);
            }
    }else{
            getTypeDatas(seach_collect_type);
        }
    }

}
