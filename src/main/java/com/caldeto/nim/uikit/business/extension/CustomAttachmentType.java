package com.caldeto.nim.uikit.business.extension;

/**
 * 自定义消息的类型
 */

public interface CustomAttachmentType {

    int Guess = 1;          //猜拳
    int SnapChat = 2;       //阅后即焚
    int Sticker = 3;        //贴图
    int RedPacket = 5;      //红包
    int OpenedRedPacket = 6; //打开红包
    int InviteSure = 8; //群组邀请：等待确认
    int Screen = 9; //截屏
    int Card = 10; //名片推荐
    int AddFriend = 11; //添加好友
    int MultiRetweet = 15; // 转发消息记录
    int Pay = 16; //    转帐
    int KeFuQuestion = 17; //    客服问题
    int KeFuQuestionChild = 18; //    客服子问题
    int TransferUnresoled = 19; //    转帐未领取
    int TransferResoled = 20; //    转帐已领取



}
