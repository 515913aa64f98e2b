/*
 * Each load sends one synchronous OkHttp request on the calling thread, turns Picasso's network
 * policy flags into a Cache-Control header, and returns the body stream along with whether it came
 * from the disk cache. The client and its cache live as long as the downloader, and shutdown
 * closes the cache.
 */
package com.talnerex.licaifan.utils;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Picasso 2.5.2 的 Downloader，用 OkHttp 3 下载图片，磁盘缓存在 cacheDir/picasso-cache。
 */
public class OkHttp3Downloader implements Downloader {

    private static final String PICASSO_CACHE = "picasso-cache";
    private static final long DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50MB

    private final OkHttpClient mClient;
    private final Cache mCache;

    public OkHttp3Downloader(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), PICASSO_CACHE);
        mCache = new Cache(cacheDir, DISK_CACHE_SIZE);
        mClient = new OkHttpClient.Builder().cache(mCache).build();
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        // Policy 0 sets no flags, so the request carries no Cache-Control and normal HTTP caching
        // applies.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // FORCE_CACHE never uses the network; on a cache miss OkHttp returns a 504, which
                // the check below turns into a ResponseException.
                builder.cacheControl(CacheControl.FORCE_CACHE);
            } else {
                CacheControl.Builder cacheControl = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    // noCache makes OkHttp revalidate with the server instead of serving the
                    // stored copy directly.
                    cacheControl.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    cacheControl.noStore();
                }
                builder.cacheControl(cacheControl.build());
            }
        }

        okhttp3.Response response = mClient.newCall(builder.build()).execute();
        int code = response.code();
        // The body is closed before throwing so that the connection is released.
        if (code >= 300) {
            response.body().close();
            throw new ResponseException(code + " " + response.message(), networkPolicy, code);
        }

        boolean fromCache = response.cacheResponse() != null;
        ResponseBody body = response.body();
        // contentLength is -1 when the server gives no length.
        return new Response(body.byteStream(), fromCache, body.contentLength());
    }

    @Override
    public void shutdown() {
        try {
            mCache.close();
        } catch (IOException ignored) {
        }
    }
}
