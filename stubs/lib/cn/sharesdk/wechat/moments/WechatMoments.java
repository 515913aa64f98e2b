// Stand-in for the ShareSDK platform class WechatMoments, written for this project, with only the members the project calls.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
