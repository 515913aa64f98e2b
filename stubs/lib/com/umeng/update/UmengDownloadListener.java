// Stand-in for the Umeng update service (com.umeng.update), written for this project, with only the members the project calls.
package com.umeng.update;

/** Told the progress of an update download; the stand-in never downloads, so it is never called. */
public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
