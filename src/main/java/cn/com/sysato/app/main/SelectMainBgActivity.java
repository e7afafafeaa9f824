/*
 * Shows a three-column grid of selectable home backgrounds taken from the MainBgBean passed in the
 * intent extra "mainBgBean". initView builds an empty list and the adapter, registers the click
 * handler, then calls initDatas. initDatas fills the shared list with a blank default entry
 * followed by the bean's backgrounds. Tapping an entry posts a MainBgEvent with its osskey and id
 * on the default EventBus and closes the screen.
 */
package cn.com.sysato.app.main;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.sysato.app.main.adapter.SelectMainBgAdapter;
import cn.com.sysato.app.main.bean.MainBgBean;
import cn.com.sysato.app.main.bean.MainBgEvent;
import cn.com.sysato.libcommon.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectMainBgActivity extends BaseActivity {
    private RecyclerView selectmain_bg_rcv;
    private List<MainBgBean.IndexBackgroundsBean> mainBgBeans; //可选背景列表，首项为默认背景
    private SelectMainBgAdapter adapter;
    MainBgBean mainBgBean;
    String indexBackgroundOsskey;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_mainbg;
    }

    @Override
    protected void initView() {
        setToolbarTitle("设置背景");
        mainBgBean = (MainBgBean) getIntent().getSerializableExtra("mainBgBean");
        selectmain_bg_rcv = findViewById(R.id.selectmain_bg_rcv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        selectmain_bg_rcv.setLayoutManager(gridLayoutManager);
        mainBgBeans = new ArrayList<>();
        if (mainBgBean != null) {
            // The currently set key is passed to the adapter and stays null when no bean arrived.
            indexBackgroundOsskey = mainBgBean.getIndexBackgroundOsskey();
        }

        if (adapter == null) {
            adapter = new SelectMainBgAdapter(this, mainBgBeans,indexBackgroundOsskey);
        } else {
            adapter.notifyDataSetChanged();
        }
        selectmain_bg_rcv.setAdapter(adapter);
        adapter.setOnItemClickLister(new SelectMainBgAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                String pic = "";
                int bg_id = 0;
                // A null entry posts an empty key and id 0.
                if (mainBgBeans.get(position)!= null) {
                    pic = mainBgBeans.get(position).getOsskey();
                    bg_id=mainBgBeans.get(position).getId();
                }
                EventBus.getDefault().post(new MainBgEvent(pic, bg_id));
                finish();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // This must run after the adapter exists, because initDatas calls it directly.
        initDatas();
    }


    private void initDatas() {
        MainBgBean.IndexBackgroundsBean defultbg = new MainBgBean.IndexBackgroundsBean();
        // The default is added first, so it sits at position 0 and the bean's backgrounds start at
        // position 1.
        mainBgBeans.add(defultbg);
        if (mainBgBean != null) {
            mainBgBeans.addAll(mainBgBean.getIndexBackgrounds());
        }
        adapter.updateDate(mainBgBeans);
        adapter.notifyDataSetChanged();
    }


    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }


}
