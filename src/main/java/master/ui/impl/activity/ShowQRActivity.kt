/*
 * Shows a QR code with its title and description, fetched over the network. onCreate binds the
 * views, registers the activity as listener on its RequestQRinfo, starts the request and shows a
 * loading indicator. When onResult arrives, it hides the indicator and, on success, fills the
 * texts and loads the image from the request's info(). onDestroy unregisters the listener.
 */
package master.ui.impl.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import master.R
import master.network.base.RequestStatusBase
import master.network.impl.RequestQRinfo
import master.ui.base.BaseActivity
import master.ui.widget.LoadingProgress
import master.util.ImageLoader
import master.util.ImageLoader.ImageRequest

class ShowQRActivity : BaseActivity(), RequestStatusBase.OnResultListener {
    val mRequestQRinfo = RequestQRinfo()
    lateinit var mUseTv: TextView
    lateinit var title: TextView
    lateinit var introTv: TextView
    lateinit var qrIv: ImageView
    lateinit var wait: LoadingProgress
    override fun getLayoutId(): Int {
        return R.layout.activity_show_qr
    }



    /**
     * Hides the spinner for every outcome, but only Success fills the views; any other result
     * leaves them empty and ignores reason.
     */
    override fun onResult(struct: RequestStatusBase?, result: RequestStatusBase.StructResult?, reason: String?) {
        wait.hide()
        if (result == RequestStatusBase.StructResult.Success) {
            mUseTv.text = mRequestQRinfo.info().title
            introTv.text = mRequestQRinfo.info().intro
            val imageRequest: ImageRequest = ImageLoader.with(this).load(mRequestQRinfo.info().qrcode_path)
            imageRequest.into(qrIv)

        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views must be bound before the request starts, because onResult writes to these lateinit
        // fields and would throw if they were still unset.
        initView()
        mRequestQRinfo.addListener(this)
        mRequestQRinfo.execute()
        wait.show()
    }

    fun initView() {
        mUseTv = findViewById(R.id.use_place) as TextView
        introTv = findViewById(R.id.intro) as TextView
        qrIv = findViewById(R.id.qr_iv) as ImageView
        wait = findViewById(R.id.wait) as LoadingProgress
        title = findViewById(R.id.title) as TextView
        // The title view is only made bold here; the loaded title text goes into mUseTv instead.
        title.paint.isFakeBoldText = true
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so a result that arrives later no longer touches this activity's views.
        mRequestQRinfo.removeListener(this)
    }
}
