/*
 * Shows the user's profile (name, avatar, level badge, identity rows) and lets the user change the
 * avatar by camera or gallery, crop it and upload it. loadData fetches a UserInfo in the
 * background. Until it answers, updateUi fills the screen from values cached in SPS, and each
 * successful load runs updateUi again. The avatar flow runs showUpdatePhotoDialog, then camera or
 * gallery, then onActivityResult, then crop, then onActivityResult again, then the derive/crop
 * helpers, then upload. Those steps share the bitmap and tempFile fields across activity results.
 * Before each outside activity is started, setPassGestureVerify(true) is set; it is reset to false
 * only after an upload attempt has been posted.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.BitmapUtil;
import com.talnerex.licaifan.utils.FileUtils;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.PicassoUtils;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.Saber;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.utils.TrusteeshipDialogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class UserActivity extends UmengAnalysisActivity {

    private CircleImageView mIvUserPhoto;
    private TextView mTvUsername;
    private ImageView mIvUserLevel;

    /**
     * Used for two files in the external cache: the camera capture, with "temp" prefixed, and the
     * JPEG written just before upload.
     */
    private static final String PHOTO_FILE_NAME = "temp_avatar.jpeg";
    /**
     * Set by camera() and rebuilt in the camera result if null; read after the crop result, and
     * deleted before upload or when the upload returns an error.
     */
    private File tempFile;

    /**
     * These codes route each returned activity to its branch in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CROP = 3;// 裁剪图片

    private final static int REQUEST_CODE_REGISTER_SINA_PAY_ACCOUNT = 907;//注册新浪支付账户的结果

    protected RelativeLayout user,
            realname_author,
            realname_rl,
            idcard_rl;

    private View
            power,
            bankCard;

    protected TextView realname_tv,
            idcard_tv;

    /**
     * Null until loadData succeeds; updateUi then falls back to SPS, and showUserBankCard does
     * nothing.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        bindView();
        bindListener();
        // The request starts before initView, but updateUi there shows whatever mUserInfo holds at
        // that moment; the success callback calls updateUi again.
        initData();
        initView();
    }

    private void bindView() {

        mIvUserPhoto = (CircleImageView) findViewById(R.id.user_photo);
        mTvUsername = (TextView) findViewById(R.id.username_tv);
        mIvUserLevel = (ImageView) findViewById(R.id.user_level);

        user = (RelativeLayout) findViewById(R.id.user);
        realname_author = (RelativeLayout) findViewById(R.id.realname_author);
        realname_rl = (RelativeLayout) findViewById(R.id.realname_rl);
        idcard_rl = (RelativeLayout) findViewById(R.id.idcard_rl);

        realname_tv = (TextView) findViewById(R.id.realname_tv);
        idcard_tv = (TextView) findViewById(R.id.idcard_tv);

        power = findViewById(R.id.power);
        bankCard = findViewById(R.id.card);

    }

    private void bindListener() {
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUpdatePhotoDialog();
            }
        });

        realname_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerSinaPayAccount();
            }
        });

        bankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserBankCard();
            }
        });

        power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserPower();
            }
        });
    }

    private void initData() {
        loadData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("个人信息");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        updateUi();
    }

    /**
     * With server data, the identity rows show only when the account field equals "success"; any
     * other value shows the registration prompt. With cached data, the SPS flag decides instead,
     * inverted.
     */
    private void updateUi() {
        if (mUserInfo != null) {
            mTvUsername.setText(mUserInfo.getUsername());
            if (mUserInfo.getHas_sinapay_account().equals("success")) {
                updateUiToAuthenticationState(mUserInfo.getRealname(),
                        mUserInfo.getIdcard(),
                        mUserInfo.getHead_url(),
                        mUserInfo.getIcon_url());
            } else {
                updateUiToUnAuthenticationState(mUserInfo.getHead_url(),
                        mUserInfo.getIcon_url());
            }
        } else {
            mTvUsername.setText(SPS.getUserName());
            if (!SPS.getIsNeedSinaPay()) {
                updateUiToAuthenticationState(SPS.getRealName(),
                        SPS.getIdcard(),
                        SPS.getHeadUrl(),
                        SPS.getIconUrl());
            } else {
                updateUiToUnAuthenticationState(SPS.getHeadUrl(), SPS.getIconUrl());
            }
        }
    }

    /**
     * Hides the registration prompt and shows the name and ID rows; images are updated the same
     * way in both states.
     */
    private void updateUiToAuthenticationState(String realName, String idCard, String headerUrl, String levelUrl) {
        realname_author.setVisibility(View.GONE);
        realname_rl.setVisibility(View.VISIBLE);
        idcard_rl.setVisibility(View.VISIBLE);

        realname_tv.setText(realName);
        idcard_tv.setText(idCard);

        updateHeaderPicture(headerUrl);
        updateLevelPicture(levelUrl);
    }

    private void updateUiToUnAuthenticationState(String headerUrl, String levelUrl) {
        realname_author.setVisibility(View.VISIBLE);
        realname_rl.setVisibility(View.GONE);
        idcard_rl.setVisibility(View.GONE);

        updateHeaderPicture(headerUrl);
        updateLevelPicture(levelUrl);
    }

    private void updateHeaderPicture(String url) {
        // A null or empty URL leaves the current image in place rather than clearing it.
        if (url != null && url.length() != 0) {
            PicassoUtils.loadNetImageWithOkHttp(UserActivity.this, url, mIvUserPhoto);
        }
    }

    private void updateLevelPicture(String url) {
        if (url != null && url.length() != 0) {
            PicassoUtils.loadNetImageWithOkHttp(UserActivity.this, url, mIvUserLevel);
        }
    }

    private void loadData() {
        ApiEngine
                .getInstance()
                .getUserInfo(this, new UserInfoCallback() {
                    @Override
                    public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                        super.onSuccess(userInfoSingleResultResponse);
                        // On error mUserInfo keeps its previous value, so the screen stays as it
                        // was apart from the toast.
                        mUserInfo = userInfoSingleResultResponse.getData();
                        updateUi();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        super.onError(errorResponse);
                        ToastUtils.s(errorResponse.getMsg());
                    }
                });
    }

    private void showUpdatePhotoDialog() {
        new MaterialDialog
                .Builder(this)
                .title("选择获取图片的方式")
                .items(R.array.selectPics)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // which is the index into R.array.selectPics: 0 opens the camera, 1 the
                        // gallery, and any other index does nothing.
                        switch (which) {
                            case 0:
                                camera(view);
                                break;
                            case 1:
                                gallery(view);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    private void registerSinaPayAccount() {
        Intent intent = new Intent(this, WebNeedLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_bundle",
                new WebBundle("账户管理",
                        Api.BASE_URL + "appapi/createsinapayaccount",
                        false,
                        0
                )
        );
        intent.putExtras(bundle);
        // The returned result reaches the REQUEST_CODE_REGISTER_SINA_PAY_ACCOUNT branch, which
        // reloads the profile whatever the result code.
        startActivityForResult(intent, REQUEST_CODE_REGISTER_SINA_PAY_ACCOUNT);
    }

    private void showUserPower() {
        // Does nothing when the user is not logged in.
        if (Global.getIsLogIn()) {
            Bundle bundle = new Bundle();
            WebBundle webBundle = new WebBundle("我的特权", Api.BASE_URL + "appapi/myprivilege");
            bundle.putSerializable("web_bundle", webBundle);
            Intent intent = new Intent(this, WebSignActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void showUserBankCard() {
        // Nothing happens until loadData has filled mUserInfo. "failed" shows the trusteeship
        // dialog; any other value opens the bank card page.
        if (mUserInfo != null) {
            if (mUserInfo.getHas_sinapay_account().equals("failed")) {
                TrusteeshipDialogUtil.getDialogInstance(UserActivity.this).show();
            } else {
                Bundle bundle = new Bundle();
                WebBundle webBundle = new WebBundle("银行卡", Api.BASE_URL + "appapi/accountbank");
                bundle.putSerializable("web_bundle", webBundle);
                Intent intent = new Intent(this, WebSignActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    private void crop(Uri uri) {
        // Requests a square crop (1:1) of 48dp on each side. Because return-data is true, the
        // result comes back inline as the "data" extra that deriveBitmapAndUpload reads first.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", Saber.dip2px(this, 48.0F));
        intent.putExtra("outputY", Saber.dip2px(this, 48.0F));
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);

        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent, 0);
        // The URI may be a FileProvider content URI, so every activity able to handle the crop
        // intent is granted read and write access to it.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        //跳转之后把标记设为true，返回时不需要验证手势密码
        setPassGestureVerify(true);
        startActivityForResult(intent, PHOTO_REQUEST_CROP);
    }

    /**
     * Shared between the result handlers and upload; it is recycled when the upload returns
     * success or error.
     */
    private Bitmap bitmap;

    // 判断sdcard卡是否存在
    private boolean hasSdcard() {

        // True only for MEDIA_MOUNTED; storage mounted read-only or still preparing counts as
        // absent.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    // 删除生成的头像
    private void deleteHeadImage() {

        if (tempFile != null && tempFile.exists()) {

            tempFile.delete();

        }

    }

    /**
     * Precondition: bitmap is set. The user id is the one SPS stores at sign-in, so loadData need
     * not have answered. The upload sits in finally, so it is attempted even if writing the JPEG
     * (quality 100) failed.
     */
    public void upload() {
        // Writes to a file separate from tempFile, so deleting tempFile in cropBitmapAndUpload
        // does not affect what is uploaded.
        File file = FileUtils.getInstance().createFileOnExternalCache(this, null, PHOTO_FILE_NAME);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            ApiEngine
                    .getInstance()
                    .uploadAvatar(UserActivity.this,
                            SPS.getUserId(),
                            file,
                            new ApiCallback<SingleResultResponse<String>>() {
                                @Override
                                public void onSuccess(SingleResultResponse<String> stringSingleResultResponse) {
                                    super.onSuccess(stringSingleResultResponse);
                                    bitmap.recycle();
                                    ToastUtils.s("上传头像成功！");
                                    // Reloading picks up the new avatar URL and redraws the header
                                    // through updateUi.
                                    loadData();
                                }

                                @Override
                                public void onError(ErrorResponse errorResponse) {
                                    super.onError(errorResponse);
                                    bitmap.recycle();
                                    // On an error, the camera capture is removed as well.
                                    deleteHeadImage();
                                    ToastUtils.s("上传头像失败：" + errorResponse.getMsg());
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    ToastUtils.s("网络错误，请重新上传头像");
                                }
                            });
        }
    }

    public void gallery(View view) {
        // 从相册中选择
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        //打开相册不用验证密码
        setPassGestureVerify(true);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

    }

    public void camera(View view) {
        // The capture is written to external cache, so without mounted storage only a toast is
        // shown.
        if (hasSdcard()) {
            File path = getExternalCacheDir();
            if (path != null) {
                if (!path.exists()) {
                    path.mkdirs();
                }
                // Builds the external cache path plus "temptemp_avatar.jpeg"; the camera result
                // rebuilds this same path.
                tempFile = new File(path.getPath()
                        + File.separator + "temp" + PHOTO_FILE_NAME);
                // 从相机中拍照
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app gets a content URI rather than a file path; the authority must
                // match the provider declared for the app.
                Uri photoUri = FileProvider.getUriForFile(
                        UserActivity.this,
                        "com.norterel.licaifan.provider",
                        tempFile);
                List<ResolveInfo> resInfoList = getPackageManager()
                        .queryIntentActivities(intent, 0);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                // With EXTRA_OUTPUT the camera writes the photo into tempFile, so the camera
                // branch of onActivityResult ignores the returned Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                //打开相机不用验证密码
                setPassGestureVerify(true);
                startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
            }
        } else {
            ToastUtils.s("外置储存空间尚在初始化，请稍后尝试");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_GALLERY) {// 从相册返回的数据
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    try {
                        // If granting access to the picked URI throws SecurityException, the crop
                        // is skipped and the image is decoded straight from the returned Intent.
                        crop(uri);
                    } catch (SecurityException securityException) {
                        deriveBitmapAndUpload(data);
                    }
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {// 从相机返回的数据
            if (resultCode == RESULT_OK) {
                if (hasSdcard()) {
                    // The screen may have been recreated while the camera was open, which loses
                    // tempFile; its path is fixed, so it is set again as camera() sets it.
                    if (tempFile == null) {
                        tempFile = new File(getExternalCacheDir().getPath()
                                + File.separator + "temp" + PHOTO_FILE_NAME);
                    }
                    Uri imageUri = FileProvider.getUriForFile(UserActivity.this, "com.norterel.licaifan.provider", tempFile);

                    crop(imageUri);
                } else {
                    ToastUtils.s("未找到存储卡，无法存储照片！");
                }
            }

        } else if (requestCode == PHOTO_REQUEST_CROP) {

            LogUtils.i("result code = " + resultCode);
            // A successful crop carries the image in the Intent. Otherwise, an existing camera
            // file is scaled to a 48dp square and uploaded. If tempFile is unset or already
            // deleted, nothing is uploaded.
            if (resultCode == RESULT_OK) {
                deriveBitmapAndUpload(data);
            } else {
                if (tempFile != null && tempFile.exists()) {

                    int width = Saber.dip2px(this, 48.0F);

                    this.bitmap = BitmapUtil
                            .getInstance()
                            .deriveSquareBitmap(tempFile.getPath(), width);
                    cropBitmapAndUpload();
                }

            }

        } else if (requestCode == REQUEST_CODE_REGISTER_SINA_PAY_ACCOUNT) {
            loadData();
        }

        // Runs after every branch, including request codes this activity does not handle.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Prefers the inline "data" bitmap and falls back to loading the Intent's URI, then squares
     * the result. Any exception, including a null Intent, is printed and nothing is uploaded.
     */
    private void deriveBitmapAndUpload(Intent data) {
        try {
            // 当进行图标裁切之后，生成裁切后图像的Bitmap
            this.bitmap = (Bitmap) data.getParcelableExtra("data");
            if (bitmap == null) {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
            }

            bitmap = BitmapUtil.getInstance().autoCropSquareBitmap(bitmap);

            cropBitmapAndUpload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cropBitmapAndUpload() {
        // The image is already held in bitmap, so the capture file is no longer needed here.
        if (tempFile != null && tempFile.exists()) {// sd卡中如果有头像则删除相关头像
            tempFile.delete();
        }

        // Skips upload when no bitmap was obtained or it was already recycled by an earlier
        // upload.
        if (bitmap != null && !bitmap.isRecycled()) {
            upload();
        }

        // Posting defers the reset to a later main-thread message, so the resume that follows
        // onActivityResult still sees the flag as true.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                //完成之后把PassGestureVerify设为false
                setPassGestureVerify(false);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "UserActivity";
    }
}
