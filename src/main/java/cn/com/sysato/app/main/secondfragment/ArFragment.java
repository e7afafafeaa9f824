/*
 * Hands BaseFragment the ar_fragment layout resource id; the fragment adds no other behaviour.
 */
package cn.com.sysato.app.main.secondfragment;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseFragment;

public class ArFragment extends BaseFragment
{
    @Override
    protected int getLayoutId() {
        return R.layout.ar_fragment;
    }
}
