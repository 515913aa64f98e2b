// Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http), written for this project, with only the members the project calls.
package net.tsz.afinal.http;

/**
 * Result callback of FinalHttp, called on the main thread: onStart, then (downloads only)
 * onLoading, then onSuccess or onFailure. A post hands the response body to onSuccess as a String,
 * a download the target File. onLoading is called while progress is on (the default), at most
 * once per rate milliseconds, and once more with current == count when the download is complete.
 */
public abstract class AjaxCallBack<T> {
    private boolean progress = true;
    private int rate = 1000;

    public AjaxCallBack<T> progress(boolean progress, int rate) {
        this.progress = progress;
        this.rate = rate;
        return this;
    }

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /**
     * @param errorNo the HTTP status for an error response, 0 when no response came
     * @param strMsg  what went wrong, as text
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
