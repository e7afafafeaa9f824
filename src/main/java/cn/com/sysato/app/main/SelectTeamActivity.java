/*
 * Lets the user tick groups from the locally stored group list and returns the choice to the
 * caller through setResult. The incoming "list" of group IDs marks which groups start checked.
 * Each tap flips a group's check flag and records how it differs from that start in addList (newly
 * checked) and removeList (newly unchecked). Confirm enables only while such a difference exists,
 * or at start when groups were preselected. It rebuilds list from every checked group and returns
 * all three lists as extras.
 */
package cn.com.sysato.app.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.db.UserGroup;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.view.NineGridImageView;
import cn.com.sysato.libcommon.view.NineGridImageViewAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectTeamActivity extends BaseActivity {

    /**
     * Holds the incoming group IDs for comparison while the screen is open; confirm overwrites it
     * with the final checked IDs.
     */
    private ArrayList<String> list=new ArrayList<>();
    private List<UserGroup> grouplist=new ArrayList<>();
    private RecyclerAdapter<UserGroup> adapter;
    RelativeLayout nocontent_layout;
    TextView nocontent_text;
    RecyclerView recyclerview;
    /**
     * IDs checked now that were not in the incoming list; no duplicates.
     */
    private ArrayList<String> addList=new ArrayList<>();
    /**
     * IDs in the incoming list that are unchecked now; no duplicates.
     */
    private ArrayList<String> removeList=new ArrayList<>();

    @Override
    protected void initView() {
        setToolbarTitle("选择群组");
        tvRight.setVisibility(View.GONE);
        right_text.setText("完成");
        right_text.setVisibility(View.VISIBLE);

        right_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The returned list comes from the check flags alone, so it reflects the final
                // state whatever the two difference lists hold.
                list.clear();
                for (UserGroup userGroup:grouplist){
                    if (userGroup.isCheck()){
                        list.add(userGroup.getGroupEmId());
                    }
                }
                Intent intent=new Intent();
                intent.putStringArrayListExtra("addList", addList);
                intent.putStringArrayListExtra("list", list);
                intent.putStringArrayListExtra("removeList",removeList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        grouplist=YomoDBManager.getInstance().getGroupList();
        list=getIntent().getStringArrayListExtra("list");

        // Check flags are reset from list only when it has entries; otherwise the groups keep the
        // flags they were loaded with, and confirm starts disabled.
        if (list!=null&&list.size()>0){
            right_text.setEnabled(true);
            right_text.setTextColor(ContextCompat.getColor(this,R.color.color_2B2B2B));
            for (UserGroup pushBean:grouplist){
                if (list.contains(pushBean.getGroupEmId())){
                    pushBean.setCheck(true);
                }else{
                    pushBean.setCheck(false);
                }
            }
        }else {
            right_text.setEnabled(false);
            right_text.setTextColor(ContextCompat.getColor(this,R.color.color_c5c5c5));
        }
        // Done after the check above so that the click handler's contains calls never see null.
        if (list==null){
            list=new ArrayList<>();
        }

        nocontent_layout=findViewById(R.id.nocontent_layout);
        nocontent_text=findViewById(R.id.nocontent_text);
        recyclerview=findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter=new RecyclerAdapter<UserGroup>(R.layout.team_item_layout,grouplist) {
            @Override
            protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, UserGroup myFirend) {
                CheckBox cheakbox=(CheckBox)recyclerViewHolder.findViewById(R.id.cheakbox) ;
                TextView tv_user_item_name=(TextView)recyclerViewHolder.findViewById(R.id.tv_user_item_name);
                recyclerViewHolder.findViewById(R.id.view);
                NineGridImageView nineGridImageView=(NineGridImageView) recyclerViewHolder.findViewById(R.id.iv_user_item_icon);
                tv_user_item_name.setText(myFirend.getGroupname());
                // The group head is a comma-separated string; each piece gets a fixed prefix to
                // form one image address for the nine-grid view. This local list hides the field
                // of the same name.
                String[] head = myFirend.getGroupHead().split(",");
                List<String> list = new ArrayList<>();
                list.clear();
                for (int j = 0; j < head.length; j++) {
                    list.add("https://pictures.example/"+head[j]);
                }

                NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
                    @Override
                    protected void onDisplayImage(Context context, ImageView imageView, String s) {
                        RequestOptions myOptions = new RequestOptions()
                                .placeholder(R.mipmap.default_user)
                                .error(R.mipmap.default_user);
                        // Loads each image with a fixed query suffix appended, showing the default
                        // user icon while loading and on failure.
                        Glide.with(context).load(s + "?x-oss-process=image/resize,p_50")
                                .apply(myOptions).into(imageView);
                    }

                    @Override
                    protected ImageView generateImageView(Context context) {
                        return super.generateImageView(context);
                    }
                };
                nineGridImageView.setAdapter(mAdapter);
                nineGridImageView.setImagesData(list);
                // The box follows the model flag; taps change the flag and rebind the row, never
                // the box directly.
                if (myFirend.isCheck()){
                    cheakbox.setChecked(true);
                }else{
                    cheakbox.setChecked(false);
                }
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Toggle with bookkeeping. Example: incoming [g1]; unchecking g1 adds it to
                // removeList, and checking it again takes it back out. Checking g2 adds it to
                // addList, and unchecking it removes it again.
                if (grouplist.get(i).isCheck()){
                    grouplist.get(i).setCheck(false);
                    adapter.notifyItemChanged(i);
                    if (list.contains(grouplist.get(i).getGroupEmId())){
                        if (!removeList.contains( grouplist.get(i).getGroupEmId())){
                            removeList.add(grouplist.get(i).getGroupEmId());
                        }
                    }else{
                        addList.remove(grouplist.get(i).getGroupEmId());
                    }
                }else{
                    grouplist.get(i).setCheck(true);
                    adapter.notifyItemChanged(i);
                    if (!list.contains(grouplist.get(i).getGroupEmId())){
                        if (!addList.contains(grouplist.get(i).getGroupEmId())){
                            addList.add(grouplist.get(i).getGroupEmId());
                        }
                    }else{
                        removeList.remove(grouplist.get(i).getGroupEmId());
                    }

                }
                // Once every group is back to its incoming state, both lists are empty and confirm
                // is disabled again.
                if (addList.size()>0||removeList.size()>0){
                    right_text.setEnabled(true);
                    right_text.setTextColor(ContextCompat.getColor(SelectTeamActivity.this,R.color.color_2B2B2B));
                }else {
                    right_text.setEnabled(false);
                    right_text.setTextColor(ContextCompat.getColor(SelectTeamActivity.this,R.color.color_c5c5c5));
                }

            }
        });
        recyclerview.setAdapter(adapter);

    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_team_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }
}
