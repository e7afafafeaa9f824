/*
 * Contact-selection screen for sharing at the "/main/share" route. It sets its toolbar title, and
 * whenever another activity returns a "list" string array, it merges those names into selectList
 * without duplicates.
 */
package cn.com.sysato.app.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.chat.EaseUser;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/main/share")
public class ShareActivity extends BaseActivity {
    /**
     * Accumulates chosen names across every returned result, keeping each name at the position
     * where it was first added.
     */
    private ArrayList<String> selectList = new ArrayList<String>();
    private ArrayList<String> easeUserArrayList = new ArrayList<>();
    private String head, title, endDate, id, location;
    private RecyclerView recyclerView;
    private TextView selector_contact;
    private ImageView clear_input;
    private EditText search_edit;
    private ArrayList<EaseUser> easeUsers;

    @Override
    protected int getLayoutId() {
        return R.layout.share_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.selector_contact);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            // Neither requestCode nor resultCode is checked, so any result that carries data is
            // merged.
            easeUserArrayList = data.getStringArrayListExtra("list");
            //去除重复的
            for (String easeUserName:easeUserArrayList){
                // Because contains is checked before each add, repeats within the incoming list
                // are dropped too; for example, selectList [a, b] plus incoming [b, c, c] gives
                // [a, b, c].
                if (!selectList.contains(easeUserName)){
                    selectList.add(easeUserName);
                }
            }
        }
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
