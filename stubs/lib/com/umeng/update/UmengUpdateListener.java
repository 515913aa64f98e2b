// Stand-in for the Umeng update service (com.umeng.update), written for this project, with only the members the project calls.
package com.umeng.update;

/** Told the result of an update check; the stand-in always reports 1 (no update). */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
