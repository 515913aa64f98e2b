/*
 * Checks the server for a newer version, shows an update dialog, and downloads the APK on a
 * background thread with progress in a notification. Before starting the installer it checks that
 * the file's package name and signatures match the installed app. checkUpdate and
 * silentCheckingUpdate fill the version fields from the response and call showNoticeDialog; its
 * positive button runs downloadBackground, then downloadAPK. File paths depend on mVer, so the
 * version must be set before downloading or installing.
 */
package com.talnerex.licaifan.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.Toast;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.NewVersion;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class UpdateUtils {

    /**
     * Percentage from 0 to 100, written by the download thread.
     */
    private int mProgress;
    /**
     * Checked before each read; when true the loop stops and leaves a partly written file.
     */
    private boolean mIsCancel = false;
    /**
     * Volatile because the click handler on the main thread sets it and the download thread clears
     * it in its finally block.
     */
    private volatile boolean mIsDownloading = false;
    /**
     * A single id is used for every notify call, so progress, success and failure all replace the
     * same notification.
     */
    int mId = 0;

    private String mAvailable;
    /**
     * Defaults to empty, in which case the APK name has nothing between the underscore and ".apk".
     */
    private String mVer = "";
    private String mForce;
    private String mInfo;
    private String mUrl;
    private String mTitle;
    private String mMsg;
    /**
     * Filled lazily by deriveSavePath and then reused.
     */
    private String mSavePath;

    /**
     * showNoticeDialog builds an AlertDialog from this context, which needs an Activity context to
     * display.
     */
    private Context mContext;

    /**
     * Both are created in downloadBackground and then shared with the download thread.
     */
    NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;

    public UpdateUtils(Context context) {
        mContext = context;
    }

    public String getAvailable() {
        return mAvailable;
    }

    public void setAvailable(String available) {
        mAvailable = available;
    }

    public String getVer() {
        return mVer;
    }

    public void setVer(String ver) {
        mVer = ver;
    }

    public String getForce() {
        return mForce;
    }

    public void setForce(String force) {
        mForce = force;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String info) {
        mInfo = info;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Does nothing when there is no network and overrides only onSuccess, so errors take the
     * ApiCallback defaults and the user sees nothing unless an update exists.
     */
    public void silentCheckingUpdate() {

        if (NetWorkUtils.isNetworkAvailable()) {
            ApiEngine.getInstance().getNewUpdate(new ApiCallback<SingleResultResponse<NewVersion>>() {
                @Override
                public void onSuccess(SingleResultResponse<NewVersion> updateSingleResultResponse) {
                    super.onSuccess(updateSingleResultResponse);
                    mAvailable = updateSingleResultResponse.getData().getAvailable();
                    // Only the string "1" means an update is available. The detail fields are
                    // copied into this object so the later download uses this version and URL.
                    if (mAvailable.equals("1")) {

                        mVer = updateSingleResultResponse.getData().getDetail().getVer();
                        mForce = updateSingleResultResponse.getData().getDetail().getForce();
                        mInfo = updateSingleResultResponse.getData().getDetail().getInfo();
                        mUrl = updateSingleResultResponse.getData().getDetail().getUrl();
                        mTitle = updateSingleResultResponse.getData().getDetail().getTitle();
                        mMsg = updateSingleResultResponse.getData().getDetail().getMsg();

                        showNoticeDialog(mMsg, mTitle, mForce);
                    }
                }
            });
        }
    }

    //检测新版本
    public void checkUpdate() {
        // Unlike the silent check, it reports no network and "checking" by toast, and on success
        // shows either the dialog or an up-to-date toast.
        if (!NetWorkUtils.isNetworkAvailable()) {
            ToastUtils.s("没有网络");
        } else {

            ToastUtils.s("正在检查更新，请稍后...");

            ApiEngine.getInstance().getNewUpdate(new ApiCallback<SingleResultResponse<NewVersion>>() {
                @Override
                public void onSuccess(SingleResultResponse<NewVersion> updateSingleResultResponse) {
                    super.onSuccess(updateSingleResultResponse);
                    mAvailable = updateSingleResultResponse.getData().getAvailable();
                    if (mAvailable.equals("1")) {

                        mVer = updateSingleResultResponse.getData().getDetail().getVer();
                        mForce = updateSingleResultResponse.getData().getDetail().getForce();
                        mInfo = updateSingleResultResponse.getData().getDetail().getInfo();
                        mUrl = updateSingleResultResponse.getData().getDetail().getUrl();
                        mTitle = updateSingleResultResponse.getData().getDetail().getTitle();
                        mMsg = updateSingleResultResponse.getData().getDetail().getMsg();

                        showNoticeDialog(mMsg, mTitle, mForce);
                    } else {
                        ToastUtils.showShortToast("您的示例应用已经是最新版本");

                    }
                }
            });
        }
    }

    //显示版本更新对话框
    public void showNoticeDialog(String info, String title, final String force) {

        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // buttons are the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppTheme_Dialog_Light);
        builder.setTitle(title);
        builder.setMessage(info + "\n");
        //点外面无效
        builder.setCancelable(false);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Clearing the dialog's private mShowing flag makes the dismiss that follows a
                    // button click do nothing, so the dialog stays up. Reflection failures are
                    // only printed.
                    ReflectionUtil.setFieldValue(dialog, "mShowing", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Taps while a download is running are ignored; the flag is cleared only when the
                // download thread finishes.
                if (mIsDownloading) {
                    return;
                }
                mIsDownloading = true;
                downloadBackground();

                Toast.makeText(mContext, "开始下载...", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                try {
                    // mShowing is set back to true so the dismiss call below actually closes the
                    // dialog, even after an earlier positive click cleared it.
                    ReflectionUtil.setFieldValue(dialog, "mShowing", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();


            }
        });


        AlertDialog dialog = builder.create();
        dialog.show();
        InitView.instance().initDialog(dialog);
        // The button is fetched after show(), because getButton returns null until the dialog is
        // created. A force value of "1" disables it, leaving update as the only choice.
        Button btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (force.equals("1")) {
            btnCancel.setEnabled(false);
        }

    }


    //下载文件线程
    private void downloadBackground() {

        // A determinate progress bar starting at 0 of 100, titled with the version being
        // downloaded.
        mBuilder = new NotificationCompat.Builder(mContext)
                .setContentTitle("示例应用_" + mVer)
                .setContentText("准备下载...")
                .setProgress(100, 0, false);

        // Set small icon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        } else {
            mBuilder.setSmallIcon(R.mipmap.push);
            mBuilder.setColor(mContext.getResources().getColor(R.color.primary));
        }

        mNotificationManager
                = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        mNotificationManager.notify(mId, mBuilder.build());

        // Returns at once; the transfer runs on a new thread.
        downloadAPK();
    }

    private void downloadAPK() {
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    try {
                        // When external storage is not mounted, nothing is downloaded and no
                        // failure text is shown, but the finally block still clears
                        // mIsDownloading.
                        if (FileUtils.getInstance().isExternalStorageMounted()) {
                            File dir = new File(deriveSavePath());
                            if (!dir.exists()) {
                                // mkdir creates only the final Update folder inside the external
                                // cache directory.
                                dir.mkdir();
                            }

                            URL url = new URL(mUrl);
                            conn = (HttpURLConnection) url.openConnection();
                            // Connect waits up to 10 s and reads up to 20 s; a timeout throws and
                            // is reported by the catch block below.
                            conn.setConnectTimeout(10 * 1000);
                            conn.setReadTimeout(20 * 1000);
                            conn.connect();

                            is = conn.getInputStream();
                            int length = conn.getContentLength();
                            int count = 0;
                            int oldProgress = 0;

                            File ApkFile = deriveApkFile();
                            fos = new FileOutputStream(ApkFile);

                            byte data[] = new byte[2048];
                            // Each pass reads up to 2048 bytes. read returns -1 at end of stream,
                            // which takes the completion branch.
                            do {
                                if (mIsCancel) {
                                    break;
                                }

                                int numread = is.read(data);
                                count += numread;

                                // Worked example: 512000 of 2048000 bytes gives 0.25 × 100 = 25.
                                mProgress = (int) (((float) count / length) * 100);
                                Random r = new Random();

                                // 进度变化超过随机阈值(0~2)时更新一次通知栏
                                if (mProgress - oldProgress > r.nextInt(3)) {
                                    oldProgress = mProgress;

                                    mBuilder.setProgress(100, mProgress, false).setContentText("正在下载(" + mProgress + "%)");
                                    mNotificationManager.notify(mId, mBuilder.build());
                                }

                                if (numread >= 0) {// 写入文件
                                    fos.write(data, 0, numread);
                                } else {
                                    // The completion text is set first; if the signature check
                                    // fails it is overwritten with the failure text before
                                    // posting.
                                    mBuilder.setContentText("下载完成，点击安装。")
                                            .setProgress(0, 0, false);
                                    if (!ApkFile.exists()) {
                                        return;
                                    }
                                    // A file whose package name or signatures differ from the
                                    // installed app is deleted instead of installed.
                                    if (!isSignedLikeInstalledApp(ApkFile)) {
                                        ApkFile.delete();
                                        mBuilder.setContentText("下载失败，请重试。")
                                                .setProgress(0, 0, false);
                                        mNotificationManager.notify(mId, mBuilder.build());
                                        break;
                                    }

                                    Intent install = new Intent(Intent.ACTION_VIEW);
                                    //版本在7.0以上是不能直接通过uri访问的
                                    Uri apkUri;
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        apkUri = FileProvider.getUriForFile(mContext, "com.norterel.licaifan.provider", ApkFile);
                                    } else {
                                        apkUri = Uri.fromFile(ApkFile);
                                    }

                                    install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                    // Tapping the finished notification opens the installer later;
                                    // installAPK below also opens it right away.
                                    PendingIntent updatePendingIntent = PendingIntent.getActivity(mContext, 0, install, 0);

                                    mBuilder.setContentIntent(updatePendingIntent)
                                            .setAutoCancel(true);
                                    mNotificationManager.notify(mId, mBuilder.build());

                                    installAPK();
                                    break;
                                }
                            }
                            while (true);

                            // Streams are closed here on the normal path. The finally block closes
                            // them again quietly, disconnects, and clears mIsDownloading in every
                            // outcome.
                            if (is != null) {
                                is.close();
                            }

                            fos.close();
                        }
                    } catch (Exception e) {
                        // Any exception, such as a bad URL, I/O error or timeout, turns the same
                        // notification into the failure message.
                        e.printStackTrace();
                        LogUtils.e("下载Apk失败：" + e.getMessage());
                        mBuilder.setContentText("下载失败，请重试。")
                                .setProgress(0, 0, false);

                        mNotificationManager.notify(mId, mBuilder.build());
                    }
                } finally {
                    FileUtils.closeQuietly(fos);
                    FileUtils.closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                    mIsDownloading = false;
                }
            }
        }).start();
    }

    private boolean isApkFileExists() {
        File apkfile = deriveApkFile();
        return apkfile.exists();
    }

    private File deriveApkFile() {
        // getName() keeps only the last path part of the name, so the file always lands in the
        // save folder; version 2.1 gives "示例应用_2.1.apk".
        return new File(deriveSavePath(), new File("示例应用_" + mVer + ".apk").getName());
    }

    private boolean isSignedLikeInstalledApp(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        // Returns false when the archive cannot be parsed or carries no signatures.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Both the package name and the full signature array, compared in order, must match
            // the installed app. A missing installed package also yields false.
            return mContext.getPackageName().equals(archiveInfo.packageName)
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private String deriveSavePath() {
        if (mSavePath == null || mSavePath.length() == 0) {
            // Computed once as the Update folder inside the app's external cache directory and
            // reused afterwards.
            mSavePath = mContext.getExternalCacheDir().getPath() + File.separator + "Update";
        }
        return mSavePath;
    }

    //安装APK
    public void installAPK() {
        // The file must exist and pass the signature check; otherwise nothing happens and nothing
        // is reported.
        if (isApkFileExists() && isSignedLikeInstalledApp(deriveApkFile())) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            //版本在7.0以上是不能直接通过uri访问的
            if (Build.VERSION.SDK_INT >= 24) {
                Uri apkUri = FileProvider.getUriForFile(mContext, "com.norterel.licaifan.provider", deriveApkFile());
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // Every activity that can handle the intent is granted read and write access to
                // the content URI, since a FileProvider URI is unreadable without a grant.
                List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(install, 0);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    mContext.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

            } else {
                Uri apkUri = Uri.fromFile(deriveApkFile());
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }

            mContext.startActivity(install);
        }
    }
}
