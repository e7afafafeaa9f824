package cn.com.sysato.app.main;

import android.content.Context;

import java.util.List;

import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.view.TitleItemDecoration;

/**
 * 通讯录分组标题（首字母）装饰。列表第0项是"新的朋友"头部，数据从第1项开始
 */
public class TitleItemAddressDecoration extends TitleItemDecoration {

    public TitleItemAddressDecoration(Context context, List<EaseUser> datas) {
        super(context, datas, 1);
    }
}
