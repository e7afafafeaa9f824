/*
 * Shows a list of recommended users as RecyclerView rows, each with a rounded avatar, a name, a
 * country name with its flag, and either an add icon or a status label. The constructor loads the
 * country list once, and each bind scans that list for the user's country id. Tapping the add icon
 * opens the add-friend route with the user's details. Tapping the row opens that user through
 * JumpUtils. Rows are recycled, so binding resets the country views before filling them.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.util.CountryListUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.view.CountryInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;
import java.util.List;

public class MayKnowPeopleAdapter extends RecyclerView.Adapter<MayKnowPeopleAdapter.MyViewHolder> {
    private Context context;
    private final LayoutInflater layoutInflater;
    private List<UserInfoDetail.RecommedBean> users;
    private List<CountryInfo> countryInfos;
    private int groupClient,groupFamily,groupFriend,group;

    /**
     * Reads the country list and three group ids from shared preferences once, so later binds do
     * no lookups for them. The user list is kept by reference, so changes to it need a notify call
     * to show up.
     */
    public MayKnowPeopleAdapter(Context context, List<UserInfoDetail.RecommedBean> users) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.users=users;
        countryInfos = CountryListUtil.getCountryList(context);
        groupClient = CurrentUserSharePrefence.getGroupClient(context).getId();
        groupFamily = CurrentUserSharePrefence.getGroupFamily(context).getId();
        groupFriend = CurrentUserSharePrefence.getGroupFriend(context).getId();


    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(layoutInflater.inflate(R.layout.item_may_know_people, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The placeholder and the error image are both the default avatar, so a missing or failed
        // avatar still fills the slot. The corner radius passes 2 through px2dip.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.default_user)
                .error(R.mipmap.default_user)
                .transform(new GlideRoundTransform(context, PxtoDip.px2dip(context,2.0F)));
        Glide.with(context)
                .load("https://oss.example/" + users.get(position).getTargetUser().getAvatarOssUrl())
                .apply(myOptions).into(holder.iv_may_know_people_avatar);
        // A reused holder still shows the previous user's country, so the text is cleared and the
        // flag hidden first; if no country matches, the row stays blank.
        holder.tv_may_know_people_country.setText("");
        holder.country_image.setVisibility(View.GONE);
        // This is a linear scan, and the break keeps only the first entry whose id matches the
        // user's country id.
        for (CountryInfo countryInfo : countryInfos) {
            if(countryInfo.getCountry_id() == users.get(position).getTargetUser().getCountryId()){
                holder.tv_may_know_people_country.setText(countryInfo.getCountry_name_cn());
                try {
                    //按国家信息中的图片名查找国旗资源
                    Field field = R.mipmap.class.getField(countryInfo.getImage());
                    // The field is static, so the instance passed to getInt is ignored.
                    int image = field.getInt(new R.mipmap());
                    holder.country_image.setImageResource(image);
                    holder.country_image.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    holder.country_image.setVisibility(View.GONE);
                }
                break;
            }
        }
        holder.tv_may_know_people_name.setText(users.get(position).getTargetUser().getUserName());
        // Status 0 shows the add icon. Statuses 1, 2 and 3 hide it and show a fixed text label.
        // For any other value no branch runs, so the holder keeps the visibility of its last bind.
        if (users.get(position).getStatus() == 0){
            holder.statustext.setVisibility(View.GONE);
            holder.iv_add_delete_people.setVisibility(View.VISIBLE);
            holder.iv_add_delete_people.setImageResource(R.mipmap.icon_people_add);
        }else  if (1 == users.get(position).getStatus()){
            holder.statustext.setVisibility(View.VISIBLE);
            holder.statustext.setText("等待验证");
            holder.iv_add_delete_people.setVisibility(View.GONE);
        }else  if (2 == users.get(position).getStatus()){
            holder.statustext.setVisibility(View.VISIBLE);
            holder.statustext.setText("已添加");
            holder.iv_add_delete_people.setVisibility(View.GONE);
        }else  if (3 == users.get(position).getStatus()){
            holder.statustext.setVisibility(View.VISIBLE);
            holder.statustext.setText("已忽略");
            holder.iv_add_delete_people.setVisibility(View.GONE);
        }
        holder.iv_add_delete_people.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // The extras pass both the target user's id and the recommendation's own id, plus
                // type 0 and the avatar storage key. The captured position is read when the click
                // happens, not at bind time.
                ARouter.getInstance().build("/main/addfriendset")
                        .withString("userId",users.get(position).getTargetUser().getId() + "")
                        .withString("userName",users.get(position).getTargetUser().getUserName())
                        .withString("id",users.get(position).getId())
                        .withInt("type",0)
                        .withString("userOssk",users.get(position).getTargetUser().getAvatarOssUrl())
                        .navigation();
            }
        });
        holder.relativilayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the target user by id, which is turned into a string by concatenation.
                JumpUtils.Jump(context,users.get(position).getTargetUser().getId()+"");
            }
        });
    }


    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse the references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_may_know_people_avatar;
        private final TextView tv_may_know_people_name;
        private final TextView tv_may_know_people_country;
        private final ImageView iv_add_delete_people;
        private final RelativeLayout relativilayout;
        private final TextView statustext;
        private final ImageView country_image;


        public MyViewHolder(View itemView) {
            super(itemView);

            iv_may_know_people_avatar = itemView.findViewById(R.id.iv_may_know_people_avatar);
            tv_may_know_people_name = itemView.findViewById(R.id.tv_may_know_people_name);
            tv_may_know_people_country = itemView.findViewById(R.id.tv_may_know_people_country);
            // The resource id name differs from the field name, so both must change together.
            iv_add_delete_people = itemView.findViewById(R.id.iv_add_delete_may_know_people);
            relativilayout = itemView.findViewById(R.id.relativilayout);
            statustext = itemView.findViewById(R.id.statustext);
            country_image = itemView.findViewById(R.id.country_image);

        }
    }
}
