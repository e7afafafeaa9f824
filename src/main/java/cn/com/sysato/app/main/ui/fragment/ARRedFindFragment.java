/*
 * An empty support-library Fragment subclass that inherits all default Fragment behavior
 * unchanged.
 */
package cn.com.sysato.app.main.ui.fragment;

import android.support.v4.app.Fragment;

public class ARRedFindFragment extends Fragment {

}
