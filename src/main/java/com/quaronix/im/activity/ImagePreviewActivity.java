/*
 * Shows a picture chosen for sending, scaled to fit the display and turned by its EXIF
 * orientation, and returns the choice to the caller. onCreate reads the path extra, wires the
 * title's text action, then calls loadImage. loadImage reads only the bounds first, picks a
 * power-of-two sample size, then decodes, scales and rotates the bitmap. It also labels the
 * original-image checkbox with a size rendered by formatSize. Tapping the title action ends the
 * activity with RESULT_OK and an intent carrying the same path plus whether the checkbox is
 * ticked.
 */
package com.quaronix.im.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.im.R;
import com.quaronix.im.ui.TemplateTitle;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends BaseActivity {
    /**
     * Path taken from the path extra; it is sent back unchanged in the result intent.
     */
    private String imagePath;
    private CheckBox oriCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_preview);

        imagePath = getIntent().getStringExtra("path");
        oriCheckBox = (CheckBox)findViewById(R.id.isOri);

        TemplateTitle title = (TemplateTitle)findViewById(R.id.imagePreviewTitle);
        // setResult is called only here in this class, so the caller gets RESULT_OK only through
        // this title action.
        title.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("path", imagePath);
                intent.putExtra("isOri", oriCheckBox.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Runs after oriCheckBox is bound, because loadImage writes the size label into it.
        loadImage();
    }

    private void loadImage(){
        // An empty path returns before anything is decoded, leaving the screen open but blank; a
        // missing file closes it instead.
        if(imagePath.equals(""))
            return;

        File file = new File(imagePath);
        if(!file.exists()){
            finish();
            return;
        }

        ImageView imageView = (ImageView)findViewById(R.id.image);

        BitmapFactory.Options options_toGetImageSize = new BitmapFactory.Options();
        // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
        options_toGetImageSize.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options_toGetImageSize);
        // Closes only when the file length is zero and no width could be read either.
        if(file.length() == 0 && options_toGetImageSize.outWidth==0){
            finish();
            return;
        }

        long fileSize = file.length();
        // When the length is zero but bounds were read, the size shown is estimated as width times
        // height over three, e.g. 300x300 gives 30000, shown as 29K.
        if(fileSize==0)
            fileSize = options_toGetImageSize.outWidth*options_toGetImageSize.outHeight/3;

        int raw_width = options_toGetImageSize.outWidth;
        int raw_height = options_toGetImageSize.outHeight;
        int raw_scale_width = raw_width;
        int raw_scale_height = raw_height;

        int window_width = -1;
        int window_height = -1;
        // The target box keeps the image's aspect ratio: a landscape image takes the display
        // width, any other the display height. A 4000x3000 image on a 1080-wide display gives a
        // 1080x810 box.
        if(raw_width > raw_height){
            window_width = getWindowManager().getDefaultDisplay().getWidth();
            window_height = window_width * raw_height / raw_width;
        }
        else{
            window_height = getWindowManager().getDefaultDisplay().getHeight();
            window_width = window_height * raw_width / raw_height;
        }

        int scale = 1;
        // Doubles scale while half of both sides, divided by scale, still exceed the box. For
        // 4000x3000 against 1080x810: at 1, 1500 and 2000 exceed 810 and 1080, so scale becomes 2;
        // at 2, 750 is not above 810, so it stays 2.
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
        // Expected decoded size, used as the base for the stretch factors; 2000x1500 in the
        // example.
        raw_scale_width /= scale;
        raw_scale_height /= scale;

        oriCheckBox.setText(getString(R.string.chat_image_preview_ori) + "(" + formatSize(fileSize) +  ")");

        //显示大图
        try {
            options_toGetImageSize.inSampleSize = scale;
            // The bounds options object is reused for the real decode, so it must take the sample
            // size and clear inJustDecodeBounds.
            options_toGetImageSize.inJustDecodeBounds = false;

            // Stretch factors from the sampled size to the box: 1080/2000 and 810/1500, both 0.54
            // in the example.
            float scaleWidth = (float) window_width / raw_scale_width;
            float scaleHeight = (float) window_height / raw_scale_height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            BitmapFactory.Options opts = options_toGetImageSize;

            Bitmap bmp = BitmapFactory.decodeFile(imagePath, opts);
            if (bmp == null) {
                Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
                return;
            }
            ExifInterface exif = new ExifInterface(imagePath);
            // Only 90, 180 and 270 are applied; every other orientation value is drawn as stored.
            // The rotation follows the scale.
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
            // Builds the shown bitmap in one filtered pass from the matrix, scale first and then
            // any rotation.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            imageView.setImageBitmap(bmp);
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Integer division truncates: 1536 bytes shows as 1K and 5000000 as 4M.
     */
    private String formatSize(long size){
        StringBuilder result = new StringBuilder();
        if(size < 1024)
            result.append(size).append("B");
        else if(size < 1024*1024)
            result.append(size/1024).append("K");
        else
            result.append(size/1024/1024).append("M");

        return result.toString();
    }
}
