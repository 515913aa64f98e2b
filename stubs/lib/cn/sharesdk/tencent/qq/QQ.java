// Stand-in for the ShareSDK platform class QQ, written for this project, with only the members the project calls.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
