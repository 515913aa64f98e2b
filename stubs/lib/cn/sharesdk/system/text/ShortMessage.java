// Stand-in for the ShareSDK platform class ShortMessage, written for this project, with only the members the project calls.
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
