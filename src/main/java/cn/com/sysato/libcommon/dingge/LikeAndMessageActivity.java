/*
 * Shows two fragments in one container, a like list and a message list, both built from the id
 * carried by the launching intent, and switches between them with a radio group. A collapsing app
 * bar fades a toolbar title in as it collapses and shows a divider line once fully collapsed. A
 * one-time layout listener places the section title under the toolbar and gives the message
 * fragment the radio group's bottom edge. A registered OnFoldListener gets the same edge each time
 * the bar reaches full collapse.
 */
package cn.com.sysato.libcommon.dingge;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseNormalActivity;
import cn.com.sysato.libcommon.dingge.fragment.LikeFragment;
import cn.com.sysato.libcommon.dingge.fragment.MsgFagment;
import cn.com.sysato.libcommon.util.LogUtil;

public class LikeAndMessageActivity extends BaseNormalActivity {


    private static final String TAG = "LikeAndMessageActivity";
    public static final String ID = "id";
    private RadioGroup radioGroup;
    private TextView flagTitle;
    private AppBarLayout appBarLayout;
    private ImageView back;
    private TextView toolBarTitle;
    private Toolbar toolbar;
    private View status_placeholder_view;
    private View toolbarLine;
    /**
     * Index 0 holds the like fragment and index 1 the message fragment; both are added once and
     * only hidden or shown afterwards, so each keeps its state across tab switches.
     */
    private Fragment[] fragments = new Fragment[2];
    private String id_2;
    /**
     * Starts matching the fragment shown first, index 0, and is rewritten on each tab change.
     */
    private String flagText = "喜欢";

    /**
     * The id travels under the ID extra and is read back in initView.
     */
    public static void newInstance(Context context, String id) {
        Intent intent;
        intent = new Intent(context, LikeAndMessageActivity.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before any content view is set, so this runs ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_and_message);
        initView();
    }

    protected void initView() {
        if (null != getIntent()) {
            // Stays null if the extra is absent, and is passed to both fragments as is.
            id_2 = getIntent().getStringExtra(ID);
        }
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        flagTitle = (TextView) findViewById(R.id.like_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        back = (ImageView) findViewById(R.id.back);
        toolBarTitle = (TextView) findViewById(R.id.toolbar_title);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        status_placeholder_view = findViewById(R.id.status_placeholder_view);
        toolbarLine = findViewById(R.id.toolbar_line);
        radioGroup.setBackground(new ColorDrawable());
        RelativeLayout.LayoutParams statusViewLp = (RelativeLayout.LayoutParams)
                status_placeholder_view.getLayoutParams();
        // Sizes the placeholder to the platform status bar height, or 0 if that dimension cannot
        // be found.
        statusViewLp.height = getStatusBarHeight(this);
        status_placeholder_view.setLayoutParams(statusViewLp);
        // View bounds are known only after a layout pass, so positions are read here; the listener
        // removes itself after its first call. The fragments are assigned below before any layout
        // pass, so fragments[1] is set when it runs.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CollapsingToolbarLayout.LayoutParams flagTitleLp = (CollapsingToolbarLayout.LayoutParams) flagTitle.getLayoutParams();
                flagTitleLp.topMargin = toolbar.getBottom();
                flagTitle.setLayoutParams(flagTitleLp);
                radioGroupBottom = radioGroup.getBottom();
                ((MsgFagment) fragments[1]).onFoldListener(radioGroupBottom);
                LogUtil.e("ding_" + TAG , "bottom:" + radioGroupBottom);
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        fragments[0] = LikeFragment.getInstance(id_2);
        fragments[1] = MsgFagment.getInstance(id_2,radioGroupBottom);
        // Both fragments share one container; hiding index 1 leaves only the like fragment
        // visible.
        getSupportFragmentManager().beginTransaction().add(R.id.like_framlayout, fragments[0])
                .add(R.id.like_framlayout, fragments[1])
                .hide(fragments[1])
                .show(fragments[0])
                .commit();

        // The argument is the checked button's id; for any other id, flagText keeps its previous
        // value but both titles are still set.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.like_frag) {
                    flagText = "喜欢";
                    getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .hide(fragments[1])
                            .show(fragments[0])
                            .commit();
                } else if (i == R.id.like_msg) {
                    flagText = "留言";
                    getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .hide(fragments[0])
                            .show(fragments[1])
                            .commit();
                }
                toolBarTitle.setText(flagText);
                flagTitle.setText(flagText);
            }
        });
        back.setOnClickListener(view -> {
            finish();
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the bar is fully expanded, so the toolbar title fades out
                // and the divider is hidden.
                if (verticalOffset == 0) {
                    toolBarTitle.animate().alpha(0).setDuration(200);
                    toolbarLine.setVisibility(View.INVISIBLE);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    toolbarLine.setVisibility(View.VISIBLE);
                    toolBarTitle.animate().alpha(1).setDuration(200);
                    if (null != onFoldListener) {
                        onFoldListener.onFoldListener(radioGroup.getBottom());
                    }
                } else {

                    // Multiplying by 1f forces float division; with a range of 300 and an offset
                    // of -150 the alpha is 1 - 150/300 = 0.5, while integer division would give 0
                    // and an alpha of 1.
                    toolBarTitle.setAlpha(1 - Math.abs(verticalOffset) / (appBarLayout.getTotalScrollRange() * 1f));
                }
            }
        });
    }

    /**
     * Network state changes are ignored on this screen.
     */
    @Override
    public void onNetStateChanged(boolean state) {

    }

    /**
     * Looks the dimension up by name in the android package; getIdentifier returns 0 when it is
     * not found, which leaves the result at 0.
     */
    private static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int result = 0;
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Holds the radio group's bottom edge, measured in the first layout pass.
     */
    private int radioGroupBottom;

    /**
     * Notified only on full collapse, and skipped while unset.
     */
    private OnFoldListener onFoldListener;

    public void setOnFoldListener(OnFoldListener onFoldListener) {

        this.onFoldListener = onFoldListener;
    }

    /**
     * The value passed is the radio group's bottom edge in pixels, relative to its parent.
     */
    public interface OnFoldListener {

        void onFoldListener(int bottom);
    }
}
