// Stand-in for afinal's FinalHttp (net.tsz.afinal), written for this project, with only the members the project calls.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous HTTP over OkHttp. Requests run on OkHttp's threads; the callback methods are
 * called on the main thread. A null callback is allowed: the request still runs.
 */
public class FinalHttp {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
        }
        return client;
    }

    /** POSTs params (none when null) form-encoded; onSuccess gets the response body as a String. */
    public <T> void post(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        start(main, callBack);
        Request request;
        try {
            String body = params == null ? "" : params.getParamString();
            request = new Request.Builder().url(url).post(RequestBody.create(FORM, body)).build();
        } catch (IllegalArgumentException e) {
            fail(main, callBack, e, 0);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callBack, e, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(main, callBack, new IOException("HTTP " + response.code() + " " + response.message()),
                                response.code());
                        return;
                    }
                    final String text = body.string();
                    if (callBack != null) {
                        main.post(new Runnable() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void run() {
                                callBack.onSuccess((T) text);
                            }
                        });
                    }
                } catch (IOException e) {
                    fail(main, callBack, e, 0);
                }
            }
        });
    }

    /**
     * GETs url into the file target (its folder is created), reporting progress through onLoading;
     * onSuccess gets the File. On failure the partly written file is deleted.
     */
    public void download(String url, final String target, final AjaxCallBack<File> callBack) {
        // This stub's download returns nothing, so the caller gets no handle for stopping it. In
        // afinal, download returns an HttpHandler.
        final Handler main = new Handler(Looper.getMainLooper());
        start(main, callBack);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(main, callBack, e, 0);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callBack, e, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final File file = new File(target);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(main, callBack, new IOException("HTTP " + response.code() + " " + response.message()),
                                response.code());
                        return;
                    }
                    final long count = body.contentLength();
                    long current = 0;
                    long last = SystemClock.uptimeMillis();
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            long now = SystemClock.uptimeMillis();
                            // while the size is unknown only the final call reports progress
                            if (callBack != null && count > 0 && current < count && callBack.isProgress()
                                    && now - last >= callBack.getRate()) {
                                last = now;
                                loading(main, callBack, count, current);
                            }
                        }
                    }
                    if (callBack != null) {
                        if (callBack.isProgress()) {
                            loading(main, callBack, current, current);
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(file);
                            }
                        });
                    }
                } catch (IOException e) {
                    file.delete();
                    fail(main, callBack, e, 0);
                }
            }
        });
    }

    private static void start(Handler main, final AjaxCallBack<?> callBack) {
        if (callBack != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
    }

    private static void loading(Handler main, final AjaxCallBack<?> callBack, final long count, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private static void fail(Handler main, final AjaxCallBack<?> callBack, final Throwable t, final int errorNo) {
        if (callBack == null) {
            return;
        }
        final String msg = t.getMessage() != null ? t.getMessage() : t.toString();
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }
}
