package cn.com.sysato;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;

/**
 * 第一次进入App时显示的引导页，看完（或跳过）后记下 isFirstin4=false，进入登录页
 */
public class WelcomeActivity extends AppCompatActivity {

    private ViewPager mGuideViewPager;
    private Button mBtnEnter;
    private TextView mTvSkip;
    private String[] mGuideTitles;
    private String[] mGuideContents;
    private static final int[] GUIDE_BG_COLORS = {0xFFFE5C9D, 0xFF554D64, 0xFF2B2B3A};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        mGuideViewPager = (ViewPager) findViewById(R.id.guide_view_pager);
        mBtnEnter = (Button) findViewById(R.id.btn_enter);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mGuideTitles = getResources().getStringArray(R.array.appmain_guide_titles);
        mGuideContents = getResources().getStringArray(R.array.appmain_guide_contents);

        mGuideViewPager.setAdapter(new GuidePagerAdapter());
        mGuideViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateEnterButton(position);
            }
        });
        updateEnterButton(0);
        mBtnEnter.setOnClickListener(v -> enterApp());
        mTvSkip.setOnClickListener(v -> enterApp());
    }

    /**
     * 最后一页才显示"立即体验"
     */
    private void updateEnterButton(int position) {
        boolean last = position == mGuideTitles.length - 1;
        mBtnEnter.setVisibility(last ? View.VISIBLE : View.GONE);
        mTvSkip.setVisibility(last ? View.GONE : View.VISIBLE);
    }

    /**
     * 引导结束：以后启动不再显示引导页，进入登录页
     */
    private void enterApp() {
        SharedPreferencesUtils.WriteAappParameter("isFirstin4", "false");
        startActivity(new Intent(this, LoginByPassWordActivity.class));
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mGuideTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(WelcomeActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextColor(Color.WHITE);
            page.setTextSize(22);
            page.setLineSpacing(0, 1.5f);
            page.setBackgroundColor(GUIDE_BG_COLORS[position % GUIDE_BG_COLORS.length]);
            page.setText(mGuideTitles[position] + "\n" + mGuideContents[position]);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
