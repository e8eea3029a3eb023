/*
 * Shows one image full screen, from a local file or a web address, and lets the user save it as a
 * JPEG on external storage. onCreate splits on whether fileName starts with http. Local paths are
 * decoded at once by loadLocalBitmap into localBitmap, while web addresses go to a Fresco
 * controller that resizes the view and hides the spinner when loading ends. A tap closes the
 * screen and a long press opens the bottom sheet built by showSaveDialog. Its save action takes
 * localBitmap or, for web images, the bitmap held in Fresco's memory cache via getCachedBitmap,
 * and passes it to saveBitmap, which writes it through saveImageToFile and reports the outcome in
 * a toast.
 */
package com.quaronix.im.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.im.R;
import com.quaronix.im.utils.FileUtil;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @ClassName ImageViewActivity
 * @Description: IM 图片预览
 */
public class ImageViewActivity extends BaseActivity {
    //保存图片用的dialog
    private Dialog saveDialog;
    /**
     * The sheet's view, its two labels and saveDialog are all replaced each time showSaveDialog
     * runs.
     */
    private View dialogView;
    private TextView savePhotoText;
    private TextView cancelText;
    //需要保存到手机的bitmap，如果是本地图片则直接加载出生成对应的bitmap，如果是网络，需要走fresco的缓存
    private Bitmap localBitmap;
    //当前图片对应的路径，可能为http链接也可能是file路径
    private String fileName = "";
    /**
     * Spinner for web loads; hidden at once for local files, and on final success or failure for
     * web images.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the window is fullscreen from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // The intent must carry a non-null filename extra, since it is tested with startsWith
        // right away; the http prefix also matches https addresses.
        fileName = getIntent().getStringExtra("filename");
        final SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog();
                // Returning true consumes the long press, so the click listener does not also fire
                // and close the screen.
                return true;
            }
        });
        if (!fileName.startsWith("http")) {//直接加载本地数据
            progressBar.setVisibility(View.GONE);
            // If decoding fails loadLocalBitmap returns null, the view stays empty, and a later
            // save reports failure.
            localBitmap = loadLocalBitmap(FileUtil.getFilePath(fileName));
            if (localBitmap != null) {
                imageView.setImageBitmap(localBitmap);
            }
        } else {//否则走fresco
            // The controller listener changes these same params, so the view ends up at the
            // image's pixel size once loading finishes.
            final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            BaseControllerListener controllerListener =
                    new BaseControllerListener() {
                        @Override
                        public void onFinalImageSet(
                                String id,
                                @Nullable Object imageInfo,
                                @Nullable Animatable animatable) {
                            updateLayout(id, (ImageInfo) imageInfo, animatable);
                        }

                        @Override
                        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                            handleIntermediate(id, (ImageInfo) imageInfo);
                        }

                        public void updateLayout(
                                String id,
                                @Nullable ImageInfo imageInfo,
                                @Nullable Animatable animatable) {
                            // A final image without info leaves both the layout and the spinner as
                            // they are.
                            if (imageInfo == null) {
                                return;
                            }
                            //set real size of the image
                            layoutParams.width = imageInfo.getWidth();
                            layoutParams.height = imageInfo.getHeight();
                            imageView.setLayoutParams(layoutParams);
                            progressBar.setVisibility(View.GONE);
                        }

                        public void handleIntermediate(String id, @Nullable ImageInfo imageInfo) {
                        }


                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            // Failure logs, hides the spinner and shows a toast; the view keeps
                            // whatever it already showed.
                            FLog.e(getClass(), throwable, "Error loading %s", id);
                            progressBar.setVisibility(View.GONE);
                            String toast = "图片加载失败，请稍候重试";
                            Toast.makeText(ImageViewActivity.this,toast,Toast.LENGTH_SHORT).show();
                        }
                    };
            DraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setControllerListener(controllerListener)
                            .setUri(Uri.parse(fileName))
                            .build();
            imageView.setController(controller);
        }
    }

    /**
     * 通过网络的uri地址获取缓存的Bitmap
     */
    private Bitmap getCachedBitmap(String url) {
        // Only the in-memory bitmap cache is queried, and the caller-thread executor has the
        // result ready on return, so a web image not held in memory gives null instead of a
        // network fetch.
        Uri uri = Uri.parse(url);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest imageRequest = ImageRequest.fromUri(uri);

        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchImageFromBitmapCache(imageRequest, CallerThreadExecutor.getInstance());

        try {
            CloseableReference<CloseableImage> imageReference = dataSource.getResult();
            if (imageReference != null) {
                try {
                    CloseableImage image = imageReference.get();
                    return ((CloseableBitmap) image).getUnderlyingBitmap();
                } finally {
                    // you must release the image reference when having consumed it's content
                    CloseableReference.closeSafely(imageReference);
                }
            }
        } finally {
            // Runs whether or not a reference was found, so the data source is closed on every
            // path.
            dataSource.close();
        }
        return null;
    }

    /**
     * 显示保存图片弹出框，方便把图片保存到本地文件
     */
    public void showSaveDialog() {
        // A fresh dialog is built on every long press.
        saveDialog = new Dialog(this,
                R.style.ActionSheetDialogStyle);
        dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_save_img, null);
        savePhotoText = (TextView) dialogView
                .findViewById(R.id.savePhoto);
        savePhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no file name the tap does nothing and the sheet stays open.
                if (TextUtils.isEmpty(fileName)) {
                    return;
                }
                //网络图片的地址
                if (fileName.startsWith("http")) {
                    Bitmap cachedBitmap = getCachedBitmap(fileName);
                    saveBitmap(cachedBitmap);
                } else {
                    //本地图片的地址
                    saveBitmap(localBitmap);
                }
            }
        });
        cancelText = (TextView) dialogView.findViewById(R.id.cancle);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the dialog object stays in saveDialog until the next long
                // press replaces it.
                saveDialog.dismiss();
            }
        });
        saveDialog.setContentView(dialogView);
        Window dialogWindow = saveDialog.getWindow();
        // Placed at the bottom and as wide as the screen, so it shows as a sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = CommonUtils.getScreenWidth(this);// 宽度
        lp.y = 20; //设置Dialog距离底部的距离
        dialogWindow.setAttributes(lp);
        saveDialog.show();
    }

    /**
     * 保存图片到本地文件
     */
    private void saveBitmap(Bitmap cachedBitmap) {
        // A null bitmap, as when a web image is no longer in the memory cache, fails without
        // writing anything. The sheet closes only on success.
        if (cachedBitmap != null) {
            if (saveImageToFile(this, cachedBitmap)) {
                Toast.makeText(ImageViewActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
            } else {
                Toast.makeText(ImageViewActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ImageViewActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存Bitmap 到本地文件
     */

    public static boolean saveImageToFile(Context context, Bitmap bmp) {
        // Files go into a quaronix folder at the root of external storage; mkdir creates just that
        // one level.
        String save_directory = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "quaronix";
        File appDir = new File(save_directory);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Each file is named by the current millisecond count plus .jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        boolean isSuccess = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Always JPEG at quality 60, whatever the source format; compress's own result becomes
            // the return value.
            boolean compressed = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            Uri uri = Uri.fromFile(file);
            // The media scanner broadcast lets gallery apps pick up the new file; it is sent even
            // when compress returned false, as long as no IOException occurred.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            isSuccess = compressed;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Covers the path where an exception skipped the close inside the try block.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess ? true : false;
    }

    /**
     * 加载本地文件方式
     */
    private Bitmap loadLocalBitmap(String path) {
        // Same bounds-first sampling as the preview screen, but the result is only rotated, never
        // stretched to the box.
        BitmapFactory.Options options_toGetImageSize = new BitmapFactory.Options();
        options_toGetImageSize.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options_toGetImageSize);

        int raw_width = options_toGetImageSize.outWidth;
        int raw_height = options_toGetImageSize.outHeight;

        int window_width = -1;
        int window_height = -1;
        // For a 3000x4000 photo on a 1920-high display the box is 1440x1920. At scale 1 the halves
        // 2000 and 1500 both exceed it, so scale becomes 2; at 2 the height half 1000 does not,
        // and the decode is 1500x2000.
        if (raw_width > raw_height) {
            window_width = getWindowManager().getDefaultDisplay().getWidth();
            window_height = window_width * raw_height / raw_width;
        } else {
            window_height = getWindowManager().getDefaultDisplay().getHeight();
            window_width = window_height * raw_width / raw_height;
        }

        int scale = 1;
        if(options_toGetImageSize.outHeight > window_height || options_toGetImageSize.outWidth > window_width){
            // 计算实际宽高和目标宽高的比率
            int heightRatio = options_toGetImageSize.outHeight / 2;
            int widthRatio = options_toGetImageSize.outWidth / 2;
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            while ((heightRatio / scale) > window_height
                    && (widthRatio  / scale) > window_width) {
                scale *= 2;
            }
        }
        Bitmap bitmap = null;
        Matrix matrix = null;
        //显示大图
        try {
            options_toGetImageSize.inSampleSize = scale;
            options_toGetImageSize.inJustDecodeBounds = false;
            // Stays the identity unless the EXIF orientation adds a 90, 180 or 270 degree turn.
            matrix = new Matrix();
            Bitmap raw_bitmap = BitmapFactory.decodeFile(path, options_toGetImageSize);
            if (raw_bitmap == null) {
                // A failed decode shows a not-found toast and null is returned.
                Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
            } else {
                // If reading EXIF throws IOException, the decoded bitmap is dropped and null is
                // returned.
                ExifInterface exif = new ExifInterface(path);
                int rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (rotate) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                    default:
                        break;
                }
                bitmap = Bitmap.createBitmap(raw_bitmap, 0, 0, raw_bitmap.getWidth(),
                        raw_bitmap.getHeight(), matrix, true);
            }
        } catch (IOException e) {
        }
        return bitmap;
    }
}
