/*
 * Lets the user attach an identity photo, from the camera or the gallery, and fill in a text
 * field, then submits both for verification. Each source asks for its permission first and starts
 * an activity for a result. onActivityResult then decodes the file at a preview-sized sample,
 * rotates it by its EXIF orientation and shows it. Submit runs a background thread that decodes
 * the photo again against a 4 MB threshold. A large photo is rotated, written as a new JPEG and
 * that copy is uploaded; otherwise the original path is uploaded. photoPath and photoBitmap carry
 * state between these steps, and view changes are posted to the UI thread.
 */
package com.quaronix.app.android.logincertificate;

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

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.network.api.BrandApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.Router;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * certifySource, read from the launching intent, decides how the user may leave this screen. With
 * value 1 the only ways out are submit or skip; with any other value back works and skip is
 * hidden.
 */
public class CertificateIdentityActivity extends BaseActivity {

    EditText weixinEdit;
    Button submitButton;
    TextView verifyTipText, skipText, titleText;
    /**
     * Holds the decoded and rotated photo. loadPhoto and rotateBitmap both assign it. Submit
     * checks it for null before any other check, so a photo that failed to decode blocks
     * submission and shows the read-permission toast.
     */
    Bitmap photoBitmap;
    Button backButton;
    /**
     * Path of the photo file. takePhoto sets it before the camera starts, so the result handler
     * can find the file, and the gallery cursor sets it on a pick. It is kept in the saved
     * instance state because the activity may be recreated while the camera is in front.
     */
    String photoPath;
    LinearLayout takePhotoLayout;
    LinearLayout photoFileLayout;
    LinearLayout cancelLayout;
    LinearLayout chooseLayout;
    LinearLayout projectMask;
    ImageView choosePhotoImg;
    /**
     * Set to true only after a camera or gallery result has been decoded and shown.
     */
    private boolean hasPhoto = false;
    private int certifySource;
    private final int stateUploading, stateIdle, stateDone;
    {
        stateUploading = 4;
        stateIdle = 0;
        stateDone = 1;
    }


    @Override
    protected DetectorInfo getStayDetectorInfo() {
        return detectorHelper.trackEvent("USER_VERIFY");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_identity);
        verifyTipText = (TextView) findViewById(R.id.verify_tip_txt);
        takePhotoLayout = (LinearLayout) findViewById(R.id.take_photo_linearLayout);
        photoFileLayout = (LinearLayout) findViewById(R.id.photo_file_linearLayout);
        choosePhotoImg = (ImageView) findViewById(R.id.choose_photo_img);
        weixinEdit = (EditText) findViewById(R.id.weixin_edit);
        submitButton = (Button) findViewById(R.id.submit_button);
        skipText = (TextView) findViewById(R.id.skip_txt);
        titleText = (TextView) findViewById(R.id.titleTv);
        backButton = (Button) findViewById(R.id.btnBack);
        titleText.setText(R.string.verify_title);
        chooseLayout = (LinearLayout) findViewById(R.id.choose_ll);
        cancelLayout = (LinearLayout) findViewById(R.id.cancel_linearLayout);
        projectMask = (LinearLayout) findViewById(R.id.project_mask);
        // The extra defaults to -1 when it is absent, so a plain launch, such as the one from
        // IdentityChooseActivity, gets the back button and no skip link.
        certifySource = getIntent().getIntExtra("KEY_CERTIFY_SOURC", -1);
        if (1 != certifySource) {
            skipText.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        choosePhotoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detectorHelper.trackEvent("UPLOAD_CARD");
                CommonUtils.togglePopupLayout(true, chooseLayout, projectMask);
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.togglePopupLayout(false, chooseLayout, projectMask);
            }
        });
        // The empty listener makes the mask clickable, so touches on it are used up instead of
        // reaching the views under the popup. Tapping the mask does not close the popup; only the
        // cancel row does.
        projectMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        takePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4368 is the request code that launchForPermission and the denial handler read as
                // the camera path. Any other code means the gallery.
                checkPermissions(4368, new String[]{Manifest.permission.CAMERA});
            }
        });
        photoFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions(4369, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order. A null bitmap shows the read-permission toast. Without
                // a result-delivered photo, the upload tip is shown. An empty text field shows its
                // own tip. Only then does the upload start.
                if (null != photoBitmap) {
                    detectorHelper.trackClick("SUBMIT_CLICK", "VERIFY");
                    if (!hasPhoto) {
                        BaseApplicationLike.showToast(getString(R.string.upload_identity_tip));
                    } else if (TextUtils.isEmpty(weixinEdit.getText().toString())) {
                        BaseApplicationLike.showToast(getString(R.string.note_weixin_tip));
                    } else {
                        // The timestamp is taken on the UI thread before the worker starts. It
                        // names the JPEG copy written under hummingbird/upload.
                        final String timestamp = buildTimestamp();
                        showWaitDialog("正在上传，请稍候...");
                        // Decoding and writing the file run off the main thread. Every dialog,
                        // button and toast change below goes through runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // With type 1, loadPhoto returns true only for a file of 4 MB
                                    // or more, and it always replaces photoBitmap with a freshly
                                    // decoded bitmap that is not rotated. That is why the rotation
                                    // is applied again on the next line.
                                    if (loadPhoto(photoPath, 1)) {
                                        photoBitmap = rotateBitmap(readExifRotation(photoPath));
                                        // getExternalFilesDir(null) can return null when external
                                        // storage is unavailable. In that case nothing is written
                                        // and the cannot-upload tip is shown.
                                        if (null != getExternalFilesDir(null)) {
                                            File uploadDir = new File(getExternalFilesDir(null) + "/hummingbird/upload");
                                            if (!uploadDir.exists()) {
                                                uploadDir.mkdirs();
                                            }
                                            final String compressPhotoPath = uploadDir.getPath() + "/IMG_" + timestamp + ".jpg";
                                            // saveBitmap re-encodes as JPEG at quality 100. A
                                            // false result, whether from compress or from a stream
                                            // that could not be opened, re-enables the buttons and
                                            // asks the user to retry.
                                            final boolean writeSuccess = saveBitmap(photoBitmap, compressPhotoPath);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (writeSuccess) {
                                                        // Submit and skip stay disabled while the request is
                                                        // in flight, so the form cannot be sent twice or
                                                        // skipped midway. Only onFailure enables them again.
                                                        submitButton.setEnabled(false);
                                                        skipText.setEnabled(false);
                                                        // Both callbacks post their work with runOnUiThread,
                                                        // so the dialog and views are touched on the main
                                                        // thread whichever thread the callback runs on.
                                                        BrandApi.submitInvestorVerify(userSession.getUserToken(),
                                                                weixinEdit.getText().toString(),
                                                                compressPhotoPath,
                                                                new ApiCallback<BaseRetrofitModel<Object>>() {
                                                                    @Override
                                                                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                hideWaitDialog();
                                                                                BaseApplicationLike.showToast(getString(R.string.submit_success_tip));
                                                                                Bundle bundle = new Bundle();
                                                                                bundle.putBoolean("ifSkip", true);
                                                                                // On success the continue screen is launched, the
                                                                                // session is marked as under review, and this screen
                                                                                // finishes, so back does not return to the form.
                                                                                Router.launchActivity(CertificateIdentityActivity.this, IdentityContinueActivity.class, bundle, true);
                                                                                userSession.setUserStatus(UserInfo.STATUS_REVIEWING);
                                                                                finish();
                                                                            }
                                                                        });
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                hideWaitDialog();
                                                                                submitButton.setEnabled(true);
                                                                                skipText.setEnabled(true);
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                    } else {
                                                        submitButton.setEnabled(true);
                                                        skipText.setEnabled(true);
                                                        hideWaitDialog();
                                                        BaseApplicationLike.showToast("上传图片失败，请重试");
                                                    }
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    submitButton.setEnabled(true);
                                                    skipText.setEnabled(true);
                                                    hideWaitDialog();
                                                    BaseApplicationLike.showToast(getString(R.string.can_not_upload_tip));
                                                }
                                            });
                                        }
                                    } else {
                                        // Files under 4 MB are uploaded as they are, from
                                        // photoPath. The bitmap that loadPhoto decoded for the
                                        // size check is neither written nor sent.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                submitButton.setEnabled(false);
                                                skipText.setEnabled(false);
                                                BrandApi.submitInvestorVerify(userSession.getUserToken(),
                                                        weixinEdit.getText().toString(),
                                                        photoPath,
                                                        new ApiCallback<BaseRetrofitModel<Object>>() {
                                                            @Override
                                                            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        hideWaitDialog();
                                                                        BaseApplicationLike.showToast(getString(R.string.submit_success_tip));
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putBoolean("ifSkip", true);
                                                                        Router.launchActivity(CertificateIdentityActivity.this, IdentityContinueActivity.class, bundle, true);
                                                                        userSession.setUserStatus(UserInfo.STATUS_REVIEWING);
                                                                        finish();
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onFailure(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        hideWaitDialog();
                                                                        submitButton.setEnabled(true);
                                                                        skipText.setEnabled(true);
                                                                    }
                                                                });
                                                            }
                                                        });
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Any exception from decoding, rotating or writing ends up
                                    // here. The wait dialog is dismissed and the buttons are
                                    // re-enabled, so the user can try again.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            submitButton.setEnabled(true);
                                            skipText.setEnabled(true);
                                            hideWaitDialog();
                                            BaseApplicationLike.showToast("上传图片失败，请重试");
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                } else {
                    // Reached when no bitmap is held, for example when no photo was picked or a
                    // pick could not be decoded.
                    Toast.makeText(CertificateIdentityActivity.this, "请检查文件读取权限是否打开", Toast.LENGTH_SHORT).show();
                }

            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detectorHelper.trackClick("SKIP_CLICK", "VERIFY");
                // Skip navigates to the home route without finishing this activity.
                Router.navigate("/main/home", CertificateIdentityActivity.this);
            }
        });
    }

    /**
     * Request code 2 is matched in onActivityResult. The chooser popup is closed once the picker
     * has been started.
     */
    private void openGallery() {
        Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent1, 2);      //打开相册
        CommonUtils.togglePopupLayout(false, chooseLayout, projectMask);
    }

    /**
     * From API 23 (M) on, permissions are requested at runtime through performCheckPermission.
     * Older versions grant them at install, so the action starts at once. A denial shows the
     * settings dialog only when the callback reports mustOpenPermission; otherwise nothing
     * happens.
     */
    private void checkPermissions(final int requestCode, String[] permissions) {
        //6.0以上需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            performCheckPermission(requestCode, permissions, new PermissionCallback() {
                @Override
                public void onGranted() {
                    launchForPermission(requestCode);
                }

                @Override
                public void onDenied(boolean mustOpenPermission) {
                    if (mustOpenPermission) {
                        if (requestCode == 4368) {
                            showAppSettingDialog(getResources().getString(R.string.tip_camera_perm_to_setting), "");
                        } else {
                            showAppSettingDialog(getResources().getString(R.string.tip_storage_perm_to_setting),"");
                        }
                    }
                }
            });
        } else {
            launchForPermission(requestCode);
        }
    }

    private void launchForPermission(int requestCode) {
        if (requestCode == 4368) {
            takePhoto();
        } else {
            openGallery();
        }
    }

    /**
     * photoPath is set before the camera starts so that the result for request code 1 can decode
     * the same file. No camera handler or no external files dir leaves the popup open and shows a
     * tip.
     */
    private void takePhoto() {
        if (null != getExternalFilesDir(null)) {
            final File imageFile = createImageFile(buildTimestamp());
            photoPath = imageFile.getPath();
            if (isCameraAvailable()) {
                launchCamera(imageFile);
                CommonUtils.togglePopupLayout(false, chooseLayout, projectMask);
            } else {
                BaseApplicationLike.showToast(getString(R.string.no_camera_tip));
            }
        } else {
            BaseApplicationLike.showToast(getString(R.string.no_externalfiledirs_tip));
        }
    }

    /**
     * From API 24 on, the output file is shared as a content URI through the FileProvider
     * authority, with read permission granted. Earlier versions pass a plain file URI built from
     * photoPath, which names the same file as imageFile.
     */
    private void launchCamera(final File imageFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri mPhotoOutUri = FileProvider.getUriForFile(this, "com.quaronix.takephoto.fileprovider",
                    imageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoOutUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Request code 1 is the camera branch in onActivityResult.
        startActivityForResult(intent, 1);
    }


    @NonNull
    private File createImageFile(String timestamp) {
        // The result is <external files dir>/hummingbird/IMG_<timestamp>.jpg. Only the parent
        // directories are created; the camera writes the file itself.
        File imageFile = new File(getExternalFilesDir(null), "/hummingbird/IMG_" + timestamp + ".jpg");
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        return imageFile;
    }

    private String buildTimestamp() {
        // The pattern gives an eight-digit date, an underscore and a six-digit time. Names only
        // resolve to the second, so two captures in the same second share one file name.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sf.format(new Date());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (null != photoPath) {
            // Storing photoPath lets onRestoreInstanceState give it back after a recreation, so a
            // camera result that arrives later still knows which file to decode.
            savedInstanceState.putSerializable("photoPath", photoPath);
        }
    }

    @Override
    public void onBackPressed() {
        // When certifySource is 1 the back key is ignored, and the user must submit or skip.
        if (1 != certifySource) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This yields null when no path was saved, which matches a fresh state.
        photoPath = (String) savedInstanceState.getSerializable("photoPath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the camera and 2 is the gallery. A cancelled result or any other code
        // leaves the current photo and hasPhoto unchanged.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        // Type 0 decodes at a sample size fitted to the preview. The boolean it
                        // returns has no use here.
                        loadPhoto(photoPath, 0);
                        photoBitmap = rotateBitmap(readExifRotation(photoPath));
                        choosePhotoImg.setImageBitmap(photoBitmap);
                        hasPhoto = true;
                        break;
                    default:
                        break;
                }
                break;
            // The file path is taken from the data column of the first row the picked URI
            // returns. Any exception, including one from missing read permission, shows the
            // permission toast.
            case 2:
                switch (resultCode) {
                    case RESULT_OK:
                        if (null != data && null != data.getData()) {
                            Uri originalUri = data.getData();
                            try {
                                Cursor cursor = getContentResolver().query(originalUri, null, null, null, null);
                                if (null != cursor) {
                                    try {
                                        cursor.moveToFirst();
                                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                        photoPath = cursor.getString(columnIndex);
                                        loadPhoto(photoPath, 0);
                                        photoBitmap = rotateBitmap(readExifRotation(photoPath));
                                        choosePhotoImg.setImageBitmap(photoBitmap);
                                        hasPhoto = true;
                                    } finally {
                                        cursor.close();
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(CertificateIdentityActivity.this, "请检查文件读取权限是否打开", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    //压缩图片
    private boolean loadPhoto(String photoPath, int type) {
        // Decodes photoPath into photoBitmap at a power-of-two inSampleSize. Type 0 fits the
        // sample to the preview; type 1 fits it to a 4 MB file-size limit; any other type decodes
        // at the default size. The return value is true only for type 1 with a file of 4 MB or
        // more.
        boolean isNeedCompress = false;
        BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
        bitmapOption.inPurgeable = true;
        if (type == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A bounds-only decode reads the dimensions without allocating pixels.
            BitmapFactory.decodeFile(photoPath, options);
            int bitmapWidth = options.outWidth;
            int bitmapHeight = options.outHeight;
            // When the bounds are unknown, EXIF dimensions are tried instead. Missing tags default
            // to 1, which fails the size test below, so the sample size stays at 1.
            if (bitmapHeight <= 0 || bitmapWidth <= 0) {
                try {
                    ExifInterface exifInterface = new ExifInterface(photoPath);
                    bitmapHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
                    bitmapWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Both sides must exceed the dp limits. The loop doubles the sample size until either
            // side, divided by it, no longer exceeds its limit. With limits of 1260 by 759 px, a
            // 4000x3000 image passes at 1 and 2, and stops at 4 (750 ≤ 759), so inSampleSize is 4.
            if (bitmapWidth > CommonUtils.dip2px(CertificateIdentityActivity.this, 420)
                    && bitmapHeight > CommonUtils.dip2px(CertificateIdentityActivity.this, 253)) {
                int widthScale = 1;
                int heightScale = 1;
                int scaleIndex = 1;
                while (bitmapHeight / heightScale > CommonUtils.dip2px(CertificateIdentityActivity.this, 253)
                        && bitmapWidth / widthScale > CommonUtils.dip2px(CertificateIdentityActivity.this, 420)) {
                    widthScale *= 2;
                    heightScale *= 2;
                    scaleIndex *= 2;
                }
                bitmapOption.inSampleSize = scaleIndex;
            } else {
                bitmapOption.inSampleSize = 1;
            }
        } else if (type == 1) {
            File file = new File(photoPath);
            // siz is the file length in megabytes.
            float siz = 1f * file.length() / 1024 / 1024;
            if (siz < 4) {
                bitmapOption.inSampleSize = 1;
            } else {
                isNeedCompress = true;
                int scaleIndex = 1;
                // Doubles until size divided by scale is at most 4. For a 10 MB file: 10 > 4 gives
                // 2, 5 > 4 gives 4, and 2.5 stops, so inSampleSize is 4.
                while (siz / scaleIndex > 4) {
                    scaleIndex *= 2;
                }
                bitmapOption.inSampleSize = scaleIndex;
            }
        }
        bitmapOption.inJustDecodeBounds = false;
        // decodeFile returns null for a file it cannot decode, which leaves photoBitmap null.
        photoBitmap = BitmapFactory.decodeFile(photoPath, bitmapOption);
        return isNeedCompress;
    }

    //读取照片被系统旋转的方向
    private int readExifRotation(String path) {
        // Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270. Normal, flipped,
        // unknown or unreadable (IOException) orientations give 0.
        int angle = 0;
        try {
            Log.i("path", path);
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return angle;
    }

    private boolean isCameraAvailable() {
        // True when at least one activity matches the image-capture intent under
        // MATCH_DEFAULT_ONLY.
        PackageManager manager = getPackageManager();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> infoList = manager.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return infoList.size() > 0;
    }


    //旋转照片
    private Bitmap rotateBitmap(int angle) {
        // Rotates the photoBitmap field, not an argument, stores the result back in it and returns
        // it. A null bitmap stays null. Callers assign the return value to photoBitmap again,
        // which has the same effect.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        if (null != photoBitmap) {
            photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(),
                    photoBitmap.getHeight(), matrix, true);
        }
        return photoBitmap;
    }

    //保存新的照片
    private boolean saveBitmap(Bitmap bitmap, String photoPath) {
        // Encodes as JPEG at the maximum quality of 100. The stream is closed in finally whether
        // compress returns or throws.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(photoPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            return bitmap.compress(format, 100, stream);
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
