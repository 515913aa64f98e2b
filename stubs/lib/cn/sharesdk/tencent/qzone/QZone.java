// Stand-in for the ShareSDK platform class QZone, written for this project, with only the members the project calls.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
