// Stand-in for the ShareSDK platform class Wechat, written for this project, with only the members the project calls.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
