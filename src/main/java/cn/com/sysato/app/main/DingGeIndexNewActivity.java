/*
 * Hosts a tabbed home screen: a page adapter fills the ViewPager and the TabLayout mirrors it,
 * while buttons open the story-creation and locus screens. The activity registers with the default
 * EventBus in initView and unregisters in onDestroy, so its main-thread subscribers only receive
 * events between those two calls. Those subscribers fade the publish button, hide the search bar,
 * or fade out an overlay view. A private helper builds a nested JSON payload from stored user data
 * and launches the U3D activity, then shows that overlay, which a later DingGeTempEvent fades
 * away.
 */
package cn.com.sysato.app.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.sysato.app.main.ar.event.DingGeTempEvent;
import cn.com.sysato.app.main.ar.event.DingGeU3DEvent;
import cn.com.sysato.app.main.ar.redpacket.DingGeU3DActivity;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dingge.CreateStoryActivity;
import cn.com.sysato.libcommon.dingge.DingGeLocusActivity;
import cn.com.sysato.libcommon.dingge_new.adapter.DingGePageAdapter;
import cn.com.sysato.libcommon.event.DingGeRecyclerViewState;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DingGeIndexNewActivity extends BaseActivity {
    private TabLayout mTablayout;
    private ViewPager mViewPager;

    private ImageView mImgPubDingGe;
    private RelativeLayout mDingGeLocus;
    private LinearLayout mSearchMemoryText, mSearchLayout;
    /**
     * Overlay made visible and disabled after the U3D screen is launched, and hidden again only by
     * the DingGeTempEvent handler.
     */
    private View mTempView;

    private DingGePageAdapter mDingGePageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingge_index_new;
    }

    @Override
    protected void initView() {
        mTablayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mImgPubDingGe = findViewById(R.id.pub_img);
        mSearchMemoryText = findViewById(R.id.search_memory);
        mSearchLayout = findViewById(R.id.search_layout);
        mTempView = findViewById(R.id.temp_view);
        mDingGeLocus = findViewById(R.id.ding_ge_locus);

        // This must stay paired with the unregister call in onDestroy; without it the bus keeps
        // referencing the destroyed activity and keeps calling its subscribers.
        EventBus.getDefault().register(this);
        initListener();
        initData();
    }

    private void initListener() {
        // Nothing in this class shows the search layout again once it is gone.
        mSearchMemoryText.setOnClickListener(view -> {
            mSearchLayout.setVisibility(View.GONE);
        });

        mImgPubDingGe.setOnClickListener(v -> {
            startActivity(new Intent(this, CreateStoryActivity.class));
        });

        mDingGeLocus.setOnClickListener(v -> {
            startActivity(new Intent(this, DingGeLocusActivity.class));
        });
    }

    private void initData() {
        mDingGePageAdapter = new DingGePageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mDingGePageAdapter);
        // This follows setAdapter so the tabs are built from the adapter's pages.
        mTablayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecyclerViewStateChange(DingGeRecyclerViewState state) {
        // State 0 fades the button in and any other state fades it out. The exact alpha checks
        // mean an event that arrives mid-fade, say at alpha 0.4, starts nothing, and the running
        // animation finishes at its own target.
        if (state.getState() == 0) {
            if (mImgPubDingGe.getAlpha() == 0) {
                mImgPubDingGe.animate().alpha(1f);
            }
        } else {
            if (mImgPubDingGe.getAlpha() == 1f) {
                mImgPubDingGe.animate().alpha(0f);
            }
        }
    }

    /**
     * EventBus dispatches by parameter type, so each overload of this name receives only its own
     * event class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecyclerViewStateChange(DingGeU3DEvent event) {
        mSearchLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecyclerViewStateChange(DingGeTempEvent event) {
        // The 50 ms fade ends by setting GONE, so the overlay stops taking layout space once it is
        // invisible.
        mTempView.animate().alpha(0f).setDuration(50).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTempView.setVisibility(View.GONE);
            }
        });
    }

    //打开叮歌界面
    private void OpenU3DDingGe() {
        try {
            // The payload nests three objects: getuser from the stored current user, giveuser
            // filled with empty strings and zeros, and other with zero coordinates.
            JSONObject data = new JSONObject();
            data.put("scene", "3");
            JSONObject getuser = new JSONObject();
            String user_name = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext).getUserName();
            String id = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext).getId() + "";
            // The avatar link is the fixed base joined to the stored OSS path, with no separator
            // added.
            String head_url = "https://oss-bucket.example/" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext).getAvatarOssUrl();
            String password = UserInfoSharePrefence.getUserInfoSharedPrefence(YoMoApplication.mNowContext).getPassword();
            getuser.put("name", user_name);
            getuser.put("id", id);
            getuser.put("password", password);
            getuser.put("url", head_url);
            getuser.put("info", "");
            data.put("getuser", getuser);

            JSONObject giveuser = new JSONObject();
            String guser_name = "", gid = "", ghead_url = "";
            giveuser.put("name", guser_name);
            giveuser.put("id", gid);
            giveuser.put("url", ghead_url);
            giveuser.put("number", 0);
            giveuser.put("packetid", 0);
            giveuser.put("info", "");
            giveuser.put("imageurl", "");

            data.put("giveuser", giveuser);

            JSONObject other = new JSONObject();
            other.put("latitude", 0);
            other.put("longitude", 0);
            other.put("address", "");
            other.put("walknumber", "");
            data.put("other", other);

            // log a copy without the password
            JSONObject logged = new JSONObject(data.toString());
            // Re-parsing the serialized text yields an independent copy, so removing the key here
            // leaves data intact for the intent.
            logged.getJSONObject("getuser").remove("password");
            LogUtil.i("xyutest", "U3d联调===data==》" + logged.toString());
            Intent intent = new Intent(YoMoApplication.mNowContext, DingGeU3DActivity.class);
            // The payload travels as a string extra, so the receiver must read it under the same
            // key names.
            intent.putExtra("unitY_str", data.toString());
            intent.putExtra("type", 3);
            startActivity(intent);
            // Called right after startActivity so these animations replace the default transition.
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
            mTempView.setVisibility(View.VISIBLE);
            mTempView.setEnabled(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
