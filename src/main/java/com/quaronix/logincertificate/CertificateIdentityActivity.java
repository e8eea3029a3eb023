/*
 * Collects an identity photo and a WeChat ID, then uploads both so the user's account goes under
 * review. Tapping the photo opens a chooser panel. After the permission step, the camera or
 * gallery result returns through onActivityResult, which decodes a preview-sized bitmap into
 * photoBitmap, rotates it by its EXIF orientation and sets photoSelected. Submit re-decodes the
 * file on a worker thread, sized by file length. A file of 4 MB or more is downsampled and saved
 * as a new JPEG, which is uploaded; a smaller file is uploaded from photoPath unchanged. photoPath
 * survives instance-state save and restore, and a successful upload marks the user as reviewing
 * and opens IdentityContinueActivity.
 */
package com.quaronix.logincertificate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.logincertificate.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// 审核
@Route(path = "/logincertificate/certificateIdentity")
public class CertificateIdentityActivity extends BaseActivity {

    /**
     * When this is 1, onBackPressed also ignores the system back key, so the user can only leave
     * through skip or a successful submit.
     */
    private int certifySource; // 认证来源
    /**
     * Becomes true only in onActivityResult after a camera or gallery image has been decoded;
     * submit checks it only once photoBitmap is non-null.
     */
    private boolean photoSelected = false;//照片有选择标志

    Button backButton;// 返回按钮
    TextView titleText; // 标题
    TextView verifyTipText; // 审核提示
    ImageView photoImage; // 身份证照片照片
    EditText weixinEdit; // 微信输入框

    TextView skipText; // 跳过按钮
    Button submitButton; // 提交照片按钮

    LinearLayout takePhotoLayout; // 拍照按钮
    LinearLayout photoFileLayout; // 照片库按钮
    LinearLayout chooseLayout; // 选择弹层
    LinearLayout cancelLayout; // 选择弹层取消按钮
    LinearLayout projectMask; // 遮罩层

    private final int countLimit = 4;
    /**
     * Modes for decodeSampledBitmap: modeNone samples the image down to the preview area, and
     * modeSample samples it by file size for upload.
     */
    private final int modeNone = 0;
    private final int modeSample = 1;

    /**
     * These codes only route permission results; the activity results themselves use the literal
     * codes 1 (camera) and 2 (gallery). runPermissionAction treats any code other than
     * REQUEST_CAMERA as a gallery request.
     */
    private static final int REQUEST_CAMERA = 4368;
    private static final int REQUEST_STORAGE = 4369;
    /**
     * Holds the camera's target file, or the path read from the gallery row. Both decode passes
     * and the unscaled upload read from it, so it must be set before the camera or gallery
     * returns.
     */
    String photoPath;//本地图片路径
    /**
     * decodeSampledBitmap overwrites this field and rotatePhoto then replaces it with a rotated
     * copy, so the two must run in that order.
     */
    Bitmap photoBitmap;

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("USER_VERIFY");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_identity);
        //init views
        verifyTipText = findViewById(R.id.verify_tip_txt);
        takePhotoLayout = findViewById(R.id.take_photo_linearLayout);
        photoFileLayout = findViewById(R.id.photo_file_linearLayout);
        photoImage = findViewById(R.id.choose_photo_img);
        weixinEdit = findViewById(R.id.weixin_edit);
        submitButton = findViewById(R.id.submit_button);
        skipText = findViewById(R.id.skip_txt);
        titleText = findViewById(R.id.titleTv);
        backButton = findViewById(R.id.btnBack);
        titleText.setText(R.string.verify_title);



        chooseLayout = findViewById(R.id.choose_ll);
        cancelLayout = findViewById(R.id.cancel_linearLayout);
        projectMask = findViewById(R.id.project_mask);

        certifySource = getIntent().getIntExtra("KEY_CERTIFY_SOURC", -1); // 为1时显示跳过按钮并隐藏返回按钮
        if (1 != certifySource) {
            skipText.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        // 返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CertificateIdentityActivity.this.finish();
            }
        });

        // 点击上传照片区域，弹出选择方式弹层
        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoManager.createWithType("UPLOAD_CARD");
                CommonUtils.animateLayouts(true, chooseLayout, projectMask);
            }
        });

        // 隐藏弹层 cancel按钮
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击取消，隐藏弹层
                CommonUtils.animateLayouts(false, chooseLayout, projectMask);
            }
        });

        projectMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击弹层，阻止事件穿透
            }
        });

        // 拍照
        takePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once permission is granted, runPermissionAction routes this code to takePhoto.
                requestPermissionForResult(REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA});
            }
        });

        // 照片库选取
        photoFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions are requested together; once granted, the request leads
                // to openGallery.
                requestPermissionForResult(REQUEST_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });

        // 提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // photoBitmap stays null until a decode succeeds, for example when nothing has
                // been picked or the file could not be read. In that case only the permission hint
                // toast below is shown.
                if (photoBitmap != null) {
                    infoManager.createWithSubtype("SUBMIT_CLICK", "VERIFY");
                    if (!photoSelected) {
                        ToastUtil.showToast(getString(R.string.upload_identity_tip));
                    } else if (TextUtils.isEmpty(weixinEdit.getText().toString())) {
                        ToastUtil.showToast(getString(R.string.note_weixin_tip));
                    } else {
                        // The timestamp is taken on the UI thread before the worker starts, and it
                        // names the upload copy as IMG_<timestamp>.jpg.
                        final String timeStamp = buildTimestamp();
                        //对图片进行处理
                        createDialog("正在上传，请稍候...");
                        // Decoding, rotating and writing the JPEG run off the main thread. Every
                        // outcome posts back through runOnUiThread, because hiding the dialog,
                        // showing toasts and enabling buttons must happen on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The file is decoded again instead of reusing the preview
                                    // bitmap, because the preview was sampled to the view size.
                                    // This pass keeps full resolution unless the file is 4 MB or
                                    // more, and then it returns true.
                                    boolean scaled = decodeSampledBitmap(photoPath, modeSample);
                                    // The orientation is read from the original file again because
                                    // the decoded bitmap carries no EXIF data.
                                    photoBitmap = rotatePhoto(readExifRotation(photoPath));
                                    // Only a size-reduced decode is written to a new file;
                                    // otherwise the else branch uploads the original file at
                                    // photoPath.
                                    if (scaled) {
                                        if (getExternalFilesDir(null) != null) {
                                            // Upload copies go into quaronix/upload under the
                                            // app's external files directory, apart from camera
                                            // captures, which createPhotoFile places directly in
                                            // quaronix.
                                            File file = new File(getExternalFilesDir(null) + "/quaronix/upload");
                                            if (!file.exists()) {
                                                file.mkdirs();
                                            }
                                            String dirPath = file.getPath() + "/IMG_" + timeStamp + ".jpg";
                                            // The result is false when JPEG compression reports
                                            // failure, and that leads to the retry toast below.
                                            final boolean saved = saveBitmapToFile(photoBitmap, dirPath);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (saved) {
                                                        // Submit and skip stay disabled while the request is
                                                        // in flight, so a second upload cannot start; each
                                                        // failure path turns them back on.
                                                        submitButton.setEnabled(false);
                                                        skipText.setEnabled(false);
                                                        // Sends the user token, the WeChat text read at this
                                                        // moment and the path of the scaled copy.
                                                        ProjectApi.uploadWeixinInfo(appLike.getUserToken(), weixinEdit.getText().toString(), dirPath, new BaseCallback<BaseRetrofitModel<Object>>() {
                                                            @Override
                                                            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                                                                runOnUiThread(new Runnable() {
                                                                                  @Override
                                                                                  public void run() {
                                                                                      hideLoading2();
                                                                                      ToastUtil.showToast(getString(R.string.submit_success_tip));
                                                                                      Bundle bundle = new Bundle();
                                                                                      bundle.putBoolean("ifSkip", true);
                                                                                      // The ifSkip flag is passed to the next screen; the
                                                                                      // status is set to reviewing before this screen
                                                                                      // finishes.
                                                                                      RouteHelper.startActivity(CertificateIdentityActivity.this, IdentityContinueActivity.class, bundle, true);
                                                                                      appLike.setUserStatus(UserInfo.STATUS_REVIEWING);
                                                                                      CertificateIdentityActivity.this.finish();
                                                                                  }
                                                                              }
                                                                );
                                                            }

                                                            @Override
                                                            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        hideLoading2();
                                                                        submitButton.setEnabled(true);
                                                                        skipText.setEnabled(true);
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    } else {
                                                        submitButton.setEnabled(true);
                                                        skipText.setEnabled(true);
                                                        hideLoading2();
                                                        ToastUtil.showToast("上传图片失败，请重试");
                                                    }
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    submitButton.setEnabled(true);
                                                    skipText.setEnabled(true);
                                                    hideLoading2();
                                                    ToastUtil.showToast(getString(R.string.can_not_upload_tip));
                                                }
                                            });
                                        }

                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                submitButton.setEnabled(false);
                                                skipText.setEnabled(false);
                                                // This is the same request as in the scaled branch,
                                                // but it sends the untouched original file.
                                                ProjectApi.uploadWeixinInfo(appLike.getUserToken(), weixinEdit.getText().toString(), photoPath, new BaseCallback<BaseRetrofitModel<Object>>() {
                                                    @Override
                                                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                hideLoading2();
                                                                ToastUtil.showToast(getString(R.string.submit_success_tip));
                                                                Bundle bundle = new Bundle();
                                                                bundle.putBoolean("ifSkip", true);
                                                                RouteHelper.startActivity(CertificateIdentityActivity.this, IdentityContinueActivity.class, bundle, true);
                                                                appLike.setUserStatus(UserInfo.STATUS_REVIEWING);
                                                                CertificateIdentityActivity.this.finish();
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                hideLoading2();
                                                                submitButton.setEnabled(true);
                                                                skipText.setEnabled(true);
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } catch (final Exception e) {
                                    // Any exception thrown while decoding, rotating or saving ends
                                    // here. The buttons are re-enabled and the dialog hidden so
                                    // the user can retry.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            submitButton.setEnabled(true);
                                            skipText.setEnabled(true);
                                            hideLoading2();
                                            ToastUtil.showToast("上传图片失败，请重试");
                                        }
                                    });
                                }
                            }
                        }).start();
                    }

                } else {
                    // This runs only when no bitmap has ever been decoded, so it hints that read
                    // permission may be missing.
                    Toast.makeText(CertificateIdentityActivity.this, "请检查文件读取权限是否打开", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // 跳过
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 参数项，点击跳过
                infoManager.createWithSubtype("SKIP_CLICK", "VERIFY");

                // 直接跳转到首页
                RouteHelper.navigateToPath("/main/home", CertificateIdentityActivity.this); // 直接跳转回首页
            }
        });

    }


    /**
     * Request code 2 is the gallery branch of onActivityResult; the chooser panel closes once the
     * picker launches.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
        CommonUtils.animateLayouts(false, chooseLayout, projectMask);
    }

    /**
     * From Android 6.0 the permissions are requested at runtime through the base class's
     * requestPermissionsSafely. On older versions they are granted at install, so the action runs
     * straight away. When onResult asks for the settings tip, the dialog text depends on whether
     * the request was for the camera or for storage.
     */
    private void requestPermissionForResult(final int requestCode, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionsSafely(requestCode, permissions, new PermissionCallback() {
                @Override
                public void onGranted() {
                    runPermissionAction(requestCode);
                }

                @Override
                public void onResult(boolean showSettingsTip) {
                    if (showSettingsTip) {
                        if (requestCode == REQUEST_CAMERA) {
                            showPermissionDialog(getResources().getString(R.string.tip_camera_perm_to_setting), "");
                        } else {
                            showPermissionDialog(getResources().getString(R.string.tip_storage_perm_to_setting), "");
                        }

                    }
                }
            });
        } else {
            runPermissionAction(requestCode);
        }
    }

    private void runPermissionAction(int requestCode) {
        if (requestCode == REQUEST_CAMERA) {
            takePhoto();
        } else {
            openGallery();
        }
    }

    /**
     * photoPath is set before the camera launches, so onActivityResult can decode the file the
     * camera writes. It is set even when no camera app is found. Without an external files
     * directory, only a toast is shown.
     */
    private void takePhoto() {
        if (getExternalFilesDir(null) != null) {
            File file = createPhotoFile(buildTimestamp());
            photoPath = file.getPath();
            if (hasCameraApp()) {
                launchCamera(file);
                CommonUtils.animateLayouts(false, chooseLayout, projectMask);
            } else {
                ToastUtil.showToast(getString(R.string.no_camera_tip));
            }
        } else {
            ToastUtil.showToast(getString(R.string.no_externalfiledirs_tip));
        }

    }

    private void launchCamera(File file) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = FileProvider.getUriForFile(this, "com.quaronix.takephoto.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 1);
    }

    @NonNull
    private File createPhotoFile(String timestamp) {
        // The file goes into quaronix under the external files directory, and missing parent
        // directories are created. Callers must first check that getExternalFilesDir is non-null.
        File file = new File(getExternalFilesDir(null), "/quaronix/IMG_" + timestamp + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    private String buildTimestamp() {
        // The pattern gives second resolution, for example IMG_<yyyyMMdd_HHmmss>.jpg once a caller
        // adds the prefix and suffix.
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Android may destroy this activity while the camera app is in front. Saving photoPath
        // lets the camera result still find its file after recreation; photoBitmap and
        // photoSelected are not saved.
        super.onSaveInstanceState(outState);
        if (photoPath != null) {
            outState.putSerializable("photoPath", photoPath);
        }
    }

    @Override
    public void onBackPressed() {
        if (1 != certifySource) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If nothing was saved under this key, getSerializable returns null and photoPath becomes
        // null.
        photoPath = (String) savedInstanceState.getSerializable("photoPath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the camera and code 2 the gallery. Any result other than RESULT_OK, such as a
        // cancel, leaves the current photo and flags unchanged.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        // Only the preview decode happens here; its scale flag is ignored, because
                        // sizing for upload is decided again at submit time.
                        decodeSampledBitmap(photoPath, modeNone);
                        int rotateAngle = readExifRotation(photoPath);
                        photoBitmap = rotatePhoto(rotateAngle);
                        photoImage.setImageBitmap(photoBitmap);
                        photoSelected = true;
                        break;
                }
                break;
            case 2:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null && data.getData() != null) {
                            Uri uri = data.getData();
                            try {
                                // Any failure here, such as getColumnIndexOrThrow throwing because
                                // the row has no data column, is caught below and shown as the
                                // permission hint.
                                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                                if (cursor != null) {
                                    try {
                                        cursor.moveToFirst();
                                        // The data column of the first row is taken as the file
                                        // path.
                                        photoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                        decodeSampledBitmap(photoPath, modeNone);
                                        int rotateAngle = readExifRotation(photoPath);
                                        photoBitmap = rotatePhoto(rotateAngle);
                                        photoImage.setImageBitmap(photoBitmap);
                                        photoSelected = true;
                                    } finally {
                                        // The cursor is closed in finally, so it is released even
                                        // when decoding throws.
                                        cursor.close();
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(CertificateIdentityActivity.this, "请检查文件读取权限是否打开", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * In modeNone, a bounds-only pass reads the size, falling back to EXIF dimensions (default 1)
     * when the header gives none. The sample size then doubles while both sides still exceed the
     * target. For example, 4000x3000 against a 1260x759 target goes 1, 2, 4 and stops at 4, since
     * 4000/4 = 1000 is not above 1260. In modeSample, a 10 MB file goes 1, 2, 4 because 10/4 = 2.5
     * is not above 4, and it returns true. Under 4 MB it returns false.
     */
    private boolean decodeSampledBitmap(String path, int mode) {
        boolean needScale = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;

        if (mode == modeNone) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int picHeight = options.outHeight;
            int picWidth = options.outWidth;
            if (picHeight <= 0 || picWidth <= 0) {
                try {
                    ExifInterface exif = new ExifInterface(path);
                    picHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
                    picWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            int viewWidth = CommonUtils.dpToPx(this, 420);
            int viewHeight = CommonUtils.dpToPx(this, 253);
            if (picWidth > viewWidth && picHeight > viewHeight) {
                int inSimpleSize = 1;
                while ((picHeight / inSimpleSize) > viewHeight && (picWidth / inSimpleSize) > viewWidth) {
                    inSimpleSize *= 2;
                }
                options.inSampleSize = inSimpleSize;
            } else {
                options.inSampleSize = 1;
            }
        } else if (mode == modeSample) {
            int inSimpleSize = 1;
            File file = new File(path);
            float size = (float) file.length() / (1024 * 1024);
            if (size < 4.0f) {
                options.inSampleSize = 1;
            } else {
                while (size / inSimpleSize > 4.0f) {
                    inSimpleSize *= 2;
                }
                options.inSampleSize = inSimpleSize;
                needScale = true;
            }
        }
        options.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves memory but drops
        // alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        // decodeFile returns null when the file cannot be decoded. The null then passes through
        // rotatePhoto unchanged, and submit shows the permission hint.
        photoBitmap = BitmapFactory.decodeFile(path, options);
        return needScale;
    }

    /**
     * Only the four plain rotation values map to degrees. Mirrored orientations, a missing tag or
     * an unreadable file all give 0.
     */
    private int readExifRotation(String path) {
        int degree = 0;
        Log.i("path", path);
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * True when at least one activity can handle an image-capture intent.
     */
    private boolean hasCameraApp() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    /**
     * Rotates about the origin, and createBitmap shifts the result back into view. A null
     * photoBitmap stays null. The field is replaced and also returned, so callers that assign the
     * return value to photoBitmap store the same object.
     */
    private Bitmap rotatePhoto(int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        if (photoBitmap != null) {
            photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
        }
        return photoBitmap;
    }

    /**
     * Writes a JPEG at quality 100 and returns what compress reports; the stream is closed in
     * finally whether compress succeeds or throws.
     */
    private boolean saveBitmapToFile(Bitmap bitmap, String path) {
        boolean saved;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            saved = bitmap.compress(format, quality, outputStream);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }

}
