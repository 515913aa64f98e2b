// Stand-in for the Umeng update service (com.umeng.update), written for this project, with only the members the project calls.
package com.umeng.update;

/** The answer of an update check, only passed through: the stand-in's answer holds no update. */
public class UpdateResponse {
}
