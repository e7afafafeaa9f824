package cn.com.sysato.libcommon.util;

/** 界面共用的常量（实现它的界面以此取用） */
public interface Constants {
}
