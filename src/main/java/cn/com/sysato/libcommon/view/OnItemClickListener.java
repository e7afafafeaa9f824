package cn.com.sysato.libcommon.view;

import android.view.View;

/*RecyclerView 子项布局点击事件的自定义接口  */
public interface OnItemClickListener {
    //点击删除
    public void onDeleteClick(int postion);

    //点击当前子项
    public void onItemClick(View v, int position);
}
