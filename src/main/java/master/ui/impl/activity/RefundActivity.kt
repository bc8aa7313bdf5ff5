/*
 * Shows a refund form for the item named by the "id" extra: it loads the refund info, fills in the
 * name, description, picture and button text, and lets the user attach a photo from the gallery or
 * the camera before committing. Both requests report back through the one onResult callback, which
 * tells them apart by identity. A chosen image is downscaled by getImage and compressImage,
 * re-saved by ImageFileUtils and kept in uploadFile, which the commit request sends. uploadFile's
 * path goes through the saved instance state, so a camera result that arrives after recreation can
 * still find its file.
 */
package master.ui.impl.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_refund.*
import master.R
import master.network.base.RequestStatusBase
import master.network.impl.RequestCommitInfo
import master.network.impl.RequestRefundInfo
import master.ui.base.BaseActivity
import master.util.ImageFileUtils
import master.util.ImageLoader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

class RefundActivity : BaseActivity(), RequestStatusBase.OnResultListener {

    val mRequestRefundInfo = RequestRefundInfo()
    val mRequestCommitInfo = RequestCommitInfo()

    private val REQUEST_PICK_IMAGE = 100
    private val REQUEST_TAKE_PHOTO = 111

    /**
     * Both requests share this listener and wait_view. A failed info load closes the screen, since
     * there is nothing to show. A successful commit shows the server's reason text and finishes. A
     * failed commit keeps the form open so the user can retry.
     */
    override fun onResult(struct: RequestStatusBase?, result: RequestStatusBase.StructResult?, reason: String?) {
        this.wait_view.hide()
        if (struct == mRequestRefundInfo) {
            if (result == RequestStatusBase.StructResult.Success) {
                setUpInfo()
            } else {
                Toast.makeText(this, reason, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        if (mRequestCommitInfo == struct) {
            if (result == RequestStatusBase.StructResult.Success) {
                Toast.makeText(this, reason, Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this, reason, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * When refunds are allowed and the server already holds a picture, the upload button is
     * hidden, but up_pic_iv stays clickable so the picture can still be replaced. When refunds are
     * not allowed, the form is made read-only.
     */
    private fun setUpInfo() {
        val data = mRequestRefundInfo.data
        tv_goodname.text = data.goods_name
        et_refund_desc.setText(data.refunds_desc ?: "")
        ImageLoader.with(this).load(data.picture_path).into(up_pic_iv)
        tv_commit_xieyi.text = data.button_desc

        if (data.can_dorefundorder) {
            iv_upload.visibility = View.VISIBLE
            et_refund_desc.isEnabled = true
            tv_commit_xieyi.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(data.picture_path)) {
                iv_upload.visibility = View.GONE
            }
        } else {
            iv_upload.visibility = View.GONE
            et_refund_desc.isEnabled = false
            tv_commit_xieyi.isEnabled = false
        }
    }

    override fun getLayoutId() = R.layout.activity_refund

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera target path written in onSaveInstanceState, so the
        // REQUEST_TAKE_PHOTO branch of onActivityResult can still read uploadFile if the activity
        // was recreated while the camera was open.
        savedInstanceState?.getString("uploadFile")?.let { uploadFile = File(it) }
        mRequestRefundInfo.setId(intent.getStringExtra("id"))
        mRequestRefundInfo.addListener(this)
        mRequestRefundInfo.execute()
        this.wait_view.show()
        mRequestCommitInfo.addListener(this)
        setUpView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("uploadFile", uploadFile?.absolutePath)
    }

    private fun setUpView() {
        iv_upload.setOnClickListener { pickPicture() }
        up_pic_iv.setOnClickListener { pickPicture() }
        tv_commit_xieyi.setOnClickListener {
            // Validation order: a description is required first, then a picture, which may be
            // either a newly chosen uploadFile or a picture_path the server already has.
            if (TextUtils.isEmpty(et_refund_desc.text.toString())) {
                Toast.makeText(this, getString(R.string.str_rufund_desc_cant_null), Toast.LENGTH_SHORT).show()
            } else
                if (uploadFile == null && TextUtils.isEmpty(mRequestRefundInfo.data.picture_path)) {
                    Toast.makeText(this, getString(R.string.str_rufund_pic_cant_null), Toast.LENGTH_SHORT).show()

                } else {
                    // uploadFile may be null here when the server picture is being kept.
                    mRequestCommitInfo.setParams(intent.getStringExtra("id"), et_refund_desc.text.toString(), uploadFile)
                    mRequestCommitInfo.execute()
                    this.wait_view.show()
                }
        }
        tv_xieyi.setOnClickListener {
            val intent = Intent(this, RefundAgreementActivity::class.java)
            // The "click" flag tells RefundAgreementActivity that it was opened only for viewing,
            // so it skips sending RequestCommitReaded.
            intent.putExtra("click", true)
            startActivity(intent)
        }
    }

    /**
     * Null until a picture is chosen. During a camera capture it points at the file the camera
     * writes to; after onActivityResult it points at the downscaled temp copy.
     */
    private var uploadFile: File? = null

    fun pickPicture() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_pick_image, null)
        val take_picture = view.findViewById<TextView>(R.id.take_picture)
        val select_image = view.findViewById<TextView>(R.id.select_image)
        val dialog = AlertDialog.Builder(this).setView(view).create()
        select_image.setOnClickListener {
            val pickIntent = Intent()
            pickIntent.action = Intent.ACTION_PICK
            pickIntent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // The dialog is dismissed before the chooser or camera starts, so it does not stay
            // open when the user comes back.
            dialog.cancel()
            this.startActivityForResult(pickIntent, REQUEST_PICK_IMAGE)
        }
        take_picture.setOnClickListener {
            dialog.cancel()
            requestCameraAndCapture()
        }
        dialog.show()
    }

    private fun requestCameraAndCapture() {
        // Nothing happens if the camera permission is refused; uploadFile is set only once
        // permission is granted.
        RxPermissions(this).request(Manifest.permission.CAMERA).subscribe {
            if (it) {
                val extsdpath = Environment.getExternalStorageDirectory().absolutePath
                uploadFile = File(extsdpath, "${System.currentTimeMillis()}.tmp")
                // The authority packageName + ".fileprovider" must match a FileProvider declared
                // by the app, or getUriForFile throws.
                val outputImage = FileProvider.getUriForFile(this, packageName + ".fileprovider", uploadFile!!)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputImage)
                this.startActivityForResult(intent, REQUEST_TAKE_PHOTO)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery picks come back under REQUEST_PICK_IMAGE and camera captures under
        // REQUEST_TAKE_PHOTO. Both paths downscale the image and replace uploadFile with a re-saved
        // temp copy.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val path = getRealPathFromURI(data.data) ?: return
                val file = File(path)
                val decodeFile = getImage(file.absolutePath)
                up_pic_iv.setImageBitmap(decodeFile)
                uploadFile = ImageFileUtils.saveBitmapToTemp(this, decodeFile)
                iv_upload.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            val decodeFile = getImage(uploadFile!!.absolutePath)
            up_pic_iv.setImageBitmap(decodeFile)
            uploadFile = ImageFileUtils.saveBitmapToTemp(this, decodeFile)
            iv_upload.visibility = View.GONE
        } else if (requestCode == REQUEST_TAKE_PHOTO && uploadFile?.exists() == false) {
            uploadFile = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mRequestRefundInfo.removeListener(this)
        mRequestCommitInfo.removeListener(this)
    }


    /**
     * Two-pass decode: the first pass reads only the dimensions, then a sample size is picked so
     * the longer side comes near 480 (width) or 800 (height), and the second pass decodes the
     * reduced bitmap.
     */
    private fun getImage(srcPath: String): Bitmap {
        val newOpts = BitmapFactory.Options()
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(srcPath, newOpts)//此时返回bm为空

        newOpts.inJustDecodeBounds = false
        val w = newOpts.outWidth
        val h = newOpts.outHeight
        // Example: a 1920x1080 landscape image gives be = 1920/480 = 4. A 1080x1920 portrait image
        // gives 1920/800 = 2.4, truncated to 2. Square images scale by width, like landscape ones.
        val hh = 800f//这里设置高度为800f
        val ww = 480f//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        var be = 1//be=1表示不缩放
        // Android's decoder rounds inSampleSize down to a power of two, so be = 3 samples the same
        // as 2.
        if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (newOpts.outWidth / ww).toInt()
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (newOpts.outHeight / hh).toInt()
        }
        // Keeps the sample size at least 1.
        if (be <= 0) be = 1
        newOpts.inSampleSize = be//设置缩放比例
        val bitmap = BitmapFactory.decodeFile(srcPath, newOpts)
        return compressImage(bitmap)
    }

    /**
     * 逐步降低JPEG质量，直到压缩后的数据不大于100KB
     */
    private fun compressImage(bitmap: Bitmap): Bitmap {
        val baos = ByteArrayOutputStream()
        var options = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        // The check uses whole kilobytes: 103,000 bytes gives 100, which stops the loop. The first
        // pass re-encodes at quality 100 before options drops to 90, so each pass uses the value
        // from before its decrement.
        while (baos.toByteArray().size / 1024 > 100) {
            baos.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10//每次都减少10
        }

        //把压缩后的数据baos存放到ByteArrayInputStream中
        val isBm = ByteArrayInputStream(baos.toByteArray())

        val resultBMP = BitmapFactory.decodeStream(isBm, null, null)

        return resultBMP
    }

    /**
     * 根据URI获取IMAGE文件的绝对路径

     * @param contentUri IMAGR文件的URI
     * *
     * @return 文件的绝对路径
     */
    fun getRealPathFromURI(contentUri: Uri): String? {
        var res: String? = null
        var proj = MediaStore.Images.Media.DATA
        // Reads the DATA column of the content URI. An empty result returns null, and the gallery
        // branch of onActivityResult then returns without changing anything.
        val cursor = getContentResolver().query(contentUri, arrayOf<String>(proj), null, null, null)
        if (cursor.moveToFirst()) {
            val column_index = cursor.getColumnIndexOrThrow(proj)
            res = cursor.getString(column_index)
        }
        cursor.close()
        return res
    }

}
