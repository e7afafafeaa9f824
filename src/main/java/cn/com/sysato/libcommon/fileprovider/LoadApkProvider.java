/*
 * Adds nothing to FileProvider, so all behaviour comes from the support-library base class.
 */
package cn.com.sysato.libcommon.fileprovider;

import android.support.v4.content.FileProvider;

public class LoadApkProvider extends FileProvider {
}
