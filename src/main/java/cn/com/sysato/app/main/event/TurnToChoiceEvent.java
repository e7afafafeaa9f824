package cn.com.sysato.app.main.event;

/**
 * 跳转至选择智能应用界面
 */

public class TurnToChoiceEvent {
}
