/*
 * Asks the API for the splash image address, then uses flatMap to turn that address into a
 * download request, so one subscription on the io scheduler covers both calls. The downloaded body
 * is passed to saveSplashScreenImage in the next consumer. An empty address deletes the saved
 * image and ends the chain without emitting anything. However the chain ends, by completion or by
 * an error in either request or in the save, the service stops itself with the startId of this
 * command.
 */
package com.talnerex.licaifan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.talnerex.licaifan.network.AdvancedApiEngine;
import com.talnerex.licaifan.network.ApiService;
import com.talnerex.licaifan.network.Param;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 下载启动页图片：向服务器取图片地址（appapi/loadimage），下载后保存为
 * externalCacheDir/splash.png，下次启动时 LaunchActivity 显示它。
 * 服务器没有图片或请求失败时删除旧图片，启动页改用默认图片。All work runs on the io thread;
 * the service stops itself when done.
 */
public class DownloadSplashScreenImageService extends Service {

    private static final String SPLASH_SCREEN_IMAGE_FILE_NAME = "splash.png";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final ApiService apiService = AdvancedApiEngine.getInstance().getApiService();
        apiService.getLaunchImage(Param.deriveParam())
                .flatMap(new Function<SingleResultResponse<String>, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(SingleResultResponse<String> response) {
                        String url = response.getData();
                        // Null or empty data means there is no image, so the old file is deleted
                        // and Observable.empty() completes at once, which runs the completion
                        // action and stops the service.
                        if (TextUtils.isEmpty(url)) {
                            deleteSplashScreenImage();
                            return Observable.empty();
                        }
                        return apiService.downloadFileFromUrl(url);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // RxJava passes an IOException thrown while saving to the error consumer,
                        // so a failed write also deletes the image and stops the service.
                        saveSplashScreenImage(body);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.w("启动页图片下载失败：" + throwable);
                        deleteSplashScreenImage();
                        // stopSelf(startId) stops the service only if no later start command has
                        // arrived.
                        stopSelf(startId);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        stopSelf(startId);
                    }
                });
        // If the process is killed mid-download, the system does not restart the service for this
        // command.
        return START_NOT_STICKY;
    }

    /**
     * Writes to a temporary file first, so LaunchActivity never reads a half-written image.
     */
    private void saveSplashScreenImage(ResponseBody body) throws IOException {
        File dir = getExternalCacheDir();
        // Without an external cache directory there is nowhere to save, so the body is only
        // closed.
        if (dir == null) {
            body.close();
            return;
        }
        File tmp = new File(dir, SPLASH_SCREEN_IMAGE_FILE_NAME + ".tmp");
        InputStream in = body.byteStream();
        OutputStream out;
        try {
            out = new FileOutputStream(tmp);
        } catch (IOException e) {
            body.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The output is closed before the rename so that every byte has been written under the
            // temporary name first.
            out.close();
            body.close();
        }
        File file = new File(dir, SPLASH_SCREEN_IMAGE_FILE_NAME);
        // A failed rename drops the temporary file, so it does not linger in the cache.
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }

    private void deleteSplashScreenImage() {
        File dir = getExternalCacheDir();
        if (dir != null) {
            // The result of delete is ignored, and a file that is already missing stays missing.
            new File(dir, SPLASH_SCREEN_IMAGE_FILE_NAME).delete();
        }
    }
}
