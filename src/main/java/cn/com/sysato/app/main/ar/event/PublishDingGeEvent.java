package cn.com.sysato.app.main.ar.event;

/*
 * 添加 新的 定格 通知订个列表刷新
 * */
public class PublishDingGeEvent {
}
