package cn.com.sysato.app.main.event;

/**
 * 当从个人详细信息页 跳转调主页场景 ，主要是  在个人详细信息页中，操作是否关注了  状态后 ，返回主页，刷新新数据
 */

public class FollowEvent {
}
