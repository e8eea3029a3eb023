/*
 * Lets the user edit the fields of a consultant business card and replace its avatar photo. The
 * card arrives as a serialized ConsultantInfo under "consultInfo" and fills the screen once in
 * onCreate. Tapping a text row opens a separate editor for a result, and the returned value is
 * written back into the matching row. Tapping the avatar opens a choice dialog, which leads
 * through a permission check to the camera or the gallery. The chosen image goes through
 * photoPathString to a worker thread that decodes it, re-encodes it as a JPEG copy and hands that
 * copy to ProjectApi.uploadImage on the UI thread.
 */
package com.quaronix.app.android.activity.user

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import retrofit2.Response
import com.quaronix.app.android.R
import com.quaronix.app.android.utils.ActivityNavigator
import com.quaronix.base.android.BaseActivity
import com.quaronix.base.android.api2.ProjectApi
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.model.ConsultantInfo
import com.quaronix.base.android.model.UserInformationItem
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.ui.dialog.PhotoChoiceDialog
import com.quaronix.base.android.utils.CommonUtils
import com.quaronix.base.android.utils.ResponseResult
import com.quaronix.commonlib.util.ToastUtil
import com.facebook.drawee.view.SimpleDraweeView
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Receives onTakePhoto and onChoosePhoto from the PhotoChoiceDialog it creates, so the dialog's
 * two choices enter the permission flow here.
 */
class EditUserNameCardActivity : BaseActivity() ,PhotoChoiceDialog.PhotoChoiceListener {

    /**
     * Filled only by initBundleData, and only when the launching intent carries "consultInfo".
     */
    private lateinit var userInfo : ConsultantInfo
    /**
     * Request codes that onActivityResult uses to route results: the editor screen, the camera and
     * the gallery picker.
     */
    private var REQUEST_USER_INFO_EDIT = 16
    private var REQUESTCODE_CAM = 1
    private var REQUESTCODE_STORE = 2
    /**
     * Branch selectors for compressRatioPhoto: 0 scales the image to fit a display box, and 1
     * scales by file size for upload.
     */
    private var typeForShowImage = 0
    /**
     * Size limit in megabytes, compared with the file length divided by 1024 twice.
     */
    private var maxFileSize = 4
    private lateinit var changePhotoDialog : PhotoChoiceDialog
    /**
     * Absolute path of the image being handled. takePhoto sets it before the camera starts, and
     * handlePickedImage sets it from the gallery row. uploadPhoto and handleCameraResult read it.
     */
    private lateinit var photoPathString: String
    private var typeForUploadImage = 1
    /**
     * Set to true whenever a new camera or gallery image has been shown in the avatar view.
     */
    private var ifUploadPhoto = false
    /**
     * Written by compressRatioPhoto and read right after by saveBitmapToFile, both on the same
     * upload worker thread.
     */
    private lateinit var bitmap : Bitmap
    /**
     * Placeholder shown in any row whose ConsultantInfo field is empty.
     */
    private var emptyHolderValue = "暂无"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_edit_user_name_card)
        // The bundle must be read after setContentView, because it writes straight into the
        // inflated views.
        initBundleData()
        initViewListeners()
    }

    private fun initViewListeners() {
        // The dialog gets this activity as its PhotoChoiceListener, so its buttons call back into
        // onTakePhoto and onChoosePhoto.
        changePhotoDialog = PhotoChoiceDialog(this, LayoutInflater.from(this).inflate(R.layout.base_dialog_change_photo, null), this)
        findViewById<ImageView>(R.id.app_img_back).setOnClickListener(View.OnClickListener { finish() })
        findViewById<TextView>(R.id.app_tv_title).run {
            text = "编辑名片信息"
        }
        findViewById<RelativeLayout>(R.id.app_rl_item_avartor).setOnClickListener(View.OnClickListener {
            showChangePhotoDialog()
        })
        findViewById<RelativeLayout>(R.id.app_rl_item_name).setOnClickListener(View.OnClickListener {
            // Each row passes its own label and the text it currently shows. That text may be the
            // placeholder, which openEditInfoActivity forwards unchanged. The same labels are
            // matched in handleEditUserInfoResult.
            openEditInfoActivity("姓名",findViewById<TextView>(R.id.app_tv_info_name).text.toString())
        })
        findViewById<RelativeLayout>(R.id.app_rl_item_company).setOnClickListener(View.OnClickListener {
            openEditInfoActivity("机构",findViewById<TextView>(R.id.app_tv_info_company).text.toString())
        })
        findViewById<RelativeLayout>(R.id.app_rl_item_position).setOnClickListener(View.OnClickListener {
            openEditInfoActivity("职位",findViewById<TextView>(R.id.app_tv_info_position).text.toString())
        })
        findViewById<RelativeLayout>(R.id.app_rl_item_phone).setOnClickListener(View.OnClickListener {
            openEditInfoActivity("电话",findViewById<TextView>(R.id.app_tv_info_phone).text.toString())
        })
        findViewById<RelativeLayout>(R.id.app_rl_item_wechat).setOnClickListener(View.OnClickListener {
            openEditInfoActivity("微信",findViewById<TextView>(R.id.app_tv_info_wechat).text.toString())
        })
        findViewById<RelativeLayout>(R.id.app_rl_item_email).setOnClickListener(View.OnClickListener {
            openEditInfoActivity("邮箱",findViewById<TextView>(R.id.app_tv_info_email).text.toString())
        })
        findViewById<RelativeLayout>(R.id.app_rl_item_city).setOnClickListener(View.OnClickListener {
            openEditInfoActivity("城市",findViewById<TextView>(R.id.app_tv_info_city).text.toString())
        })
    }

    //拍照
    private fun openCamera(file: File) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 on, the camera app receives a content URI from the FileProvider authority
        // plus a read grant. Before that, it receives a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri = FileProvider.getUriForFile(this, "com.quaronix.takephoto.fileprovider", file)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)

        } else {
            // photoPathString is the same path as file here, because takePhoto sets it before
            // calling this.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(photoPathString)))
        }
        // Whatever the camera app returns in data is ignored. The image is expected at
        // EXTRA_OUTPUT, which handleCameraResult then reads through photoPathString.
        takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(takePictureIntent, REQUESTCODE_CAM)
    }

    //创建一个专门为保存拍下的照片的文件路径
    private fun createPhotoFile(timeStamp: String) : File {

        // Builds a path of the form <app external files dir>/quaronix/IMG_<timestamp>.jpg. Only
        // missing parent folders are created, not the file itself.
        val photoFile = File(this.getExternalFilesDir(null), "/quaronix/IMG_" + timeStamp + ".jpg")
        if (!photoFile.parentFile.exists()) photoFile.parentFile.mkdirs()

        return photoFile
    }

    //查询是否有可处理拍照的应用
    private fun hasCamera(): Boolean {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // True when at least one activity can handle an image capture intent, so openCamera is
        // never started without a handler.
        val list = packageManager.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size > 0;
    }

    //创建时间戳
    private fun createTimeStamp() : String {
        // Pattern yyyyMMdd_HHmmss uses the device's default time zone and locale. Two calls within
        // the same second give the same name.
        return SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    }

    private fun showChangePhotoDialog() {
        // The dialog is shown only through this path, after the card data has been loaded.
        userInfo?.run {
            changePhotoDialog.show()
        }
    }

    override fun onTakePhoto() {
        // Flag 4368 later selects the camera path in dispatchPermissionGranted. The flag in
        // onChoosePhoto selects the album path.
        checkPermission(4368, arrayOf(Manifest.permission.CAMERA))
    }

    override fun onChoosePhoto() {
        checkPermission(4369, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    private fun checkPermission(permissionFlag: Int, permissons: Array<String>) {
        // From API 23 on, permissions go through BaseActivity.requestPermissionsSafely. On older
        // devices they are treated as granted, because install-time permissions apply there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionsSafely(permissionFlag, permissons, object : BaseActivity.PermissionCallback {
                override fun onGranted() {
                    // onGranted continues the flow. onResult only acts on a denial, showing a
                    // settings hint for the camera or for storage according to the same flag.
                    dispatchPermissionGranted(permissionFlag)
                }

                override fun onResult(granted: Boolean) {
                    if (!granted) {
                        if (permissionFlag == 4368) {
                            showPermissionDialog(resources.getString(R.string.tip_camera_perm_to_setting), "")
                        } else {
                            showPermissionDialog(resources.getString(R.string.tip_storage_perm_to_setting),"")
                        }
                    }
                }
            })
        } else {
            dispatchPermissionGranted(permissionFlag)
        }
    }

    // 4368: 相机权限, 其他: 存储权限
    private fun dispatchPermissionGranted(permissionFlag: Int) {
        // Any flag other than 4368 opens the gallery.
        if (permissionFlag == 4368) {
            //使用相机拍照
            takePhoto()
        } else {
            openAlbum()
        }
    }

    //打开相册
    private fun openAlbum() {
        // ACTION_PICK on the external images collection returns a content URI. handlePickedImage
        // resolves that URI to a file path.
        val albumIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(albumIntent, REQUESTCODE_STORE)
    }

    private fun takePhoto() {
        // Checks first for external files storage. Without it, no photo file can be made and only
        // a toast appears.
        if (this.getExternalFilesDir(null) != null) {

            val timeStamp = createTimeStamp()
            val photoFile = createPhotoFile(timeStamp)
            // Stored before the camera starts, because the camera result carries no path back.
            photoPathString = photoFile.path

            if (hasCamera()) {
                openCamera(photoFile)
            } else {
                ToastUtil.showToast(getString(R.string.no_camera_tip))
            }
        } else {
            ToastUtil.showToast(getString(R.string.no_externalfiledirs_tip))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the dialog when the activity is destroyed.
        changePhotoDialog?.run {
            dismiss()
        }
    }

    private fun openEditInfoActivity(type :String, content : String?) {
        // settingType carries the row label and settingContent the current text, with empty text
        // replaced by the placeholder. The editor returns the same bean type, which
        // handleEditUserInfoResult reads.
        val bean = UserInformationItem()
        userInfo?.run {
            bean.settingType = type
            if (!TextUtils.isEmpty(content)) {
                bean.settingContent = content
            } else {
                bean.settingContent = "暂无"
            }
        }
        ActivityNavigator.startUserInfoEditForResult(this, bean, REQUEST_USER_INFO_EDIT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. A cancelled camera, gallery or editor result leaves the
        // screen unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (requestCode == REQUEST_USER_INFO_EDIT) {
                    handleEditUserInfoResult(data)
                } else if (requestCode == REQUESTCODE_CAM) {
                    handleCameraResult(data)
                } else if (requestCode == REQUESTCODE_STORE) {
                    handlePickedImage(data)
                }
            }
        }
    }

    private fun handlePickedImage(data: Intent?) {
        if (data != null && data?.data != null) {
            val imageUri = data.data
            var cursor: Cursor? = null
            try {
                // Looks up the picked URI and reads the MediaStore DATA column as a file path. If
                // the cursor has no rows, getString throws and the catch shows the read-permission
                // toast.
                cursor = contentResolver.query(imageUri, null, null, null, null)
                if (cursor != null) {
                    cursor?.moveToFirst()
                    photoPathString = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    findViewById<SimpleDraweeView>(R.id.app_img_user_header).run {
                        // The avatar shows the local file at once, before the upload finishes.
                        setImageURI(Uri.fromFile(File(photoPathString)))
                    }
                    ifUploadPhoto = true
                    cursor?.close()
                    uploadPhoto()
                }
            } catch (e: Exception) {
                Toast.makeText(this, "请检查文件读取权限是否打开", Toast.LENGTH_SHORT).show()
            } finally {
                cursor?.close()
            }
        }
    }

    private fun handleCameraResult(data: Intent?) {
        // Assumes the camera wrote to the file created in takePhoto, so photoPathString already
        // points at the new photo.
        findViewById<SimpleDraweeView>(R.id.app_img_user_header).setImageURI(Uri.fromFile(File(photoPathString)), this)
        ifUploadPhoto = true
        uploadPhoto()
    }

    private fun uploadPhoto() {
        // Closes the choice dialog before the slow work starts. Decoding, scaling and writing then
        // run on a plain background thread so the UI thread is not blocked.
        changePhotoDialog.dismiss()
        setVisible(true)
        loadingDialog
        Thread(Runnable {
            try {
            // Always uses the upload branch, which sets bitmap to the decoded and possibly
            // downsampled image. Example: a 10 MB file against a 4 MB limit goes 10, then 5, then
            // 2.5, so inSampleSize becomes 4.
            compressRatioPhoto(photoPathString, typeForUploadImage)
            if (this.getExternalFilesDir(null) != null){
                // The copy is written to a separate upload folder, so the original camera or
                // gallery file stays untouched.
                var uploadDirs = File(this.getExternalFilesDir(null).absolutePath + "/quaronix/upload")
                if (!uploadDirs.exists()) uploadDirs.mkdirs()

                // The upload copy is written under quaronix/upload with a new timestamp name, so
                // the source photo is not overwritten. Names have one-second resolution.
                var uploadPath = uploadDirs.path + "/IMG_" + createTimeStamp() + ".jpg"
                // A false result, such as a failed JPEG encode, skips the network call and reports
                // failure on the UI thread.
                if (saveBitmapToFile(bitmap, uploadPath)) {

                    try {
                        // The API call is posted to the UI thread so that its callbacks and the
                        // loading-dialog changes happen there.
                        runOnUiThread {
                            ProjectApi.uploadImage(appLike.userToken, uploadPath, object : BaseCallback<BaseRetrofitModel<Any?>>() {
                                override fun onSuccess(response: Response<BaseRetrofitModel<Any?>>) {
                                    Log.e("upload","success")
                                    ToastUtil.showCancelStarToast(this@EditUserNameCardActivity, resources.getString(R.string.submit_success_tip))
                                    // Every outcome, whether success, API error, a save failure,
                                    // missing storage or any Throwable on the worker, ends with
                                    // hideLoading2 and a toast.
                                    hideLoading2()
                                }

                                override fun onError(throwable: Throwable, response: Response<BaseRetrofitModel<Any?>>?) {
                                    Log.e("upload","failure")
                                    hideLoading2()
                                    ToastUtil.showCancelStarToast(this@EditUserNameCardActivity, resources.getString(R.string.img_submit_fialure_tip))
                                }
                            })
                        }
                    } catch (ex: Exception) {
                        Log.e("exception",ex.localizedMessage)
                        runOnUiThread {
                            hideLoading2()
                            ToastUtil.showCancelStarToast(this, resources.getString(R.string.img_submit_fialure_tip))
                        }
                    }
                } else {
                    runOnUiThread {
                        hideLoading2()
                        ToastUtil.showCancelStarToast(this, resources.getString(R.string.img_submit_fialure_tip))
                    }
                }

            } else {
                runOnUiThread{
                    hideLoading2()
                    ToastUtil.showCancelStarToast(this, resources.getString(R.string.img_submit_fialure_tip))
                }
            }
            } catch (ex: Throwable) {
                Log.e("exception", ex.toString())
                runOnUiThread {
                    hideLoading2()
                    ToastUtil.showCancelStarToast(this, resources.getString(R.string.img_submit_fialure_tip))
                }
            }
        }).start()
    }

    private fun handleEditUserInfoResult(data: Intent?) {
        data?.run {
            // The editor returns the edited bean under the "EXTRA" key. The bean's settingType
            // chooses which row to update.
            val bean = (data.extras.getSerializable("EXTRA")) as UserInformationItem
            // A settingType that matches none of the seven labels changes no row, but the event
            // below is still posted.
            when (bean.settingType) {
                "城市" ->{
                    findViewById<TextView>(R.id.app_tv_info_city).setText(bean.settingContent)
                }
                "姓名" ->{
                    findViewById<TextView>(R.id.app_tv_info_name).setText(bean.settingContent)
                }
                "微信" ->{
                    findViewById<TextView>(R.id.app_tv_info_wechat).setText(bean.settingContent)
                }
                "机构" ->{
                    findViewById<TextView>(R.id.app_tv_info_company).setText(bean.settingContent)
                }
                "电话" ->{
                    findViewById<TextView>(R.id.app_tv_info_phone).setText(bean.settingContent)
                }
                "职位" ->{
                    findViewById<TextView>(R.id.app_tv_info_position).setText(bean.settingContent)
                }
                "邮箱" ->{
                    findViewById<TextView>(R.id.app_tv_info_email).setText(bean.settingContent)
                }
            }
            // Posts a ResponseResult with code 108 on the default EventBus after every returned
            // edit, whichever field changed.
            EventBus.getDefault().post(ResponseResult<Any>(108))
        }


    }

    private fun initBundleData() {
        val intent: Intent = this.intent
        val bundle = intent.extras
        // Without "consultInfo", nothing is filled, and the rows keep whatever text the layout
        // gives them.
        if (bundle.containsKey("consultInfo")) {
            userInfo = bundle.getSerializable("consultInfo") as ConsultantInfo
            userInfo.apply {
                // The avatar is set only when a URL string is present. Otherwise the view keeps
                // its layout default.
                if (!TextUtils.isEmpty(avatar)) {
                    findViewById<SimpleDraweeView>(R.id.app_img_user_header).apply {
                        setImageURI(userInfo.avatar)
                    }
                }
                // Each text row follows the same rule: a non-empty field is shown as is, and an
                // empty or null field shows emptyHolderValue.
                if (!TextUtils.isEmpty(userInfo.name)) {
                    findViewById<TextView>(R.id.app_tv_info_name).apply {
                        text = userInfo.name
                    }
                } else {
                    findViewById<TextView>(R.id.app_tv_info_name).apply {
                        text =  emptyHolderValue
                    }
                }
                if (!TextUtils.isEmpty(userInfo.vendorName)) {
                    findViewById<TextView>(R.id.app_tv_info_company).apply {
                        text = userInfo.vendorName
                    }
                } else {
                    findViewById<TextView>(R.id.app_tv_info_company).apply {
                        text =  emptyHolderValue
                    }
                }
                if (!TextUtils.isEmpty(userInfo.position)) {
                    findViewById<TextView>(R.id.app_tv_info_position).run {
                        text = userInfo.position
                    }
                } else {
                    findViewById<TextView>(R.id.app_tv_info_position).run {
                        text =  emptyHolderValue
                    }
                }
                if (!TextUtils.isEmpty(userInfo.phone)) {
                    findViewById<TextView>(R.id.app_tv_info_phone).apply {
                        text = userInfo.phone
                    }
                } else {
                    findViewById<TextView>(R.id.app_tv_info_phone).run {
                        text =  emptyHolderValue
                    }
                }
                if (!TextUtils.isEmpty(userInfo.weixin)) {
                    findViewById<TextView>(R.id.app_tv_info_wechat).apply {
                        text = userInfo.weixin
                    }
                } else {
                    findViewById<TextView>(R.id.app_tv_info_wechat).run {
                        text =  emptyHolderValue
                    }
                }
                if (!TextUtils.isEmpty(userInfo.email)) {
                    findViewById<TextView>(R.id.app_tv_info_email).apply {
                        text = userInfo.email
                    }
                } else {
                    findViewById<TextView>(R.id.app_tv_info_email).run {
                        text =  emptyHolderValue
                    }
                }
                if (!TextUtils.isEmpty(userInfo.city)) {
                    findViewById<TextView>(R.id.app_tv_info_city).apply {
                        text = userInfo.city
                    }
                } else {
                    findViewById<TextView>(R.id.app_tv_info_city).run {
                        text =  emptyHolderValue
                    }
                }
            }
        }
    }
    private fun compressRatioPhoto(filePath: String, type:Int): Boolean {
        // inPurgeable is set but has no effect on modern Android. The option is kept with the
        // others passed to the final decode.
        val options = BitmapFactory.Options()
        options.inPurgeable = true
        var boolFlag = false
        var height = 0
        var width = 0
        var stdWidth = 0
        var stdHeight = 0
        // The display branch first decodes only the bounds. If the decoder reports no size, it
        // falls back to the EXIF width and length, with 1 as the default.
        if (type == typeForShowImage) {
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options)
            height = options.outHeight
            width = options.outWidth
            if (height <= 0 || width<=0) {
                val exifInterface: ExifInterface
                try {
                    exifInterface = ExifInterface(filePath)
                    height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1)
                    width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            //适配
            stdWidth = CommonUtils.dpToPx(this,336 + 84)
            stdHeight = CommonUtils.dpToPx(this, 253)
            var radio = 1

            // Sample size doubles while both scaled sides still exceed the target. Example: a
            // 2000x1000 image with targets 1260x759 stops at 2, since 1000/2 = 500 is not above
            // 759.
            if (width > stdWidth && height > stdHeight) {
                while (height / radio > stdHeight && width / radio > stdWidth){
                    radio*=2
                }
                options.inSampleSize = radio
                boolFlag = false
            }else {
                options.inSampleSize = 1
                boolFlag = false//不需要压缩
            }

        }else if (type==typeForUploadImage) {
            // File length in megabytes as a float. A file of exactly maxFileSize takes the else
            // branch, but the loop does not run, so inSampleSize stays 1 and the result is true.
            val fileLength = File(filePath).length()
            val fileMaxSize = fileLength.toFloat()/1024/1024
            if (fileMaxSize < maxFileSize) {
                options.inSampleSize = 1
                boolFlag = false
            }else{
                var radioMax = 1
                // Doubles the divisor until the size divided by it is at most maxFileSize. The
                // value is a power of two, passed straight to inSampleSize.
                while (fileMaxSize/radioMax > maxFileSize) {
                    radioMax*=2
                }
                options.inSampleSize = radioMax
                // The return value is true only when the upload branch chose the size loop. It is
                // false in every other case, and uploadPhoto ignores it.
                boolFlag = true
            }
        }

        options.inJustDecodeBounds = false
        // This full decode sets the shared bitmap. decodeFile returns null when the file cannot be
        // decoded.
        bitmap = BitmapFactory.decodeFile(filePath, options)
        return boolFlag
    }


    private fun saveBitmapToFile(bitmap: Bitmap, photoPath: String) : Boolean {
        val format = Bitmap.CompressFormat.JPEG
        var stream: OutputStream? = null
        try {
            // If the stream cannot be opened, the error is printed and stream stays null before
            // compress is called.
            stream = FileOutputStream(photoPath)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        try {
            // Encodes at JPEG quality 100 and returns the encoder's own success flag. The finally
            // block closes the stream whether compress succeeds or throws.
            return bitmap.compress(format, 100, stream)
        } finally {
            stream?.close()
        }
    }
}
