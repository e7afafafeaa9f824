package com.netease.nim.uikit.extension;

/**
 * 自定义附件type
 */
public interface CustomAttachmentType {
    int Guess = 1; // 猜拳
    int SnapChat = 2; // 阅后即焚
    int Sticker = 3; // 贴图
    int RTS = 4; // 白板
    int RedPacket = 5;//普通红包
    int OpenedRedPacket = 6; // 红包
    int Card = 7; // 名片
    int State = 8; // 动态
    int RedPackage = 9;//群红包
    int ArRed = 10;//AR红包
    int PayHelper = 11;//付款
    int FreeZe = 12;//定向红包
    int VideoAudit = 13; // 视频审核未通过
    int InviteUser = 14;//邀请用户
    int VideoAuditing = 15; // 视频审核中
}
