/*
 * Fetches QR registration details when its view is created, shows them, and lets the user share a
 * separate share image. On view creation the fragment registers as listener on one RequestQrReg
 * and executes it, with the wait spinner shown. onResult hides the spinner and, on success, fills
 * the title, intro and QR image from getQrInfo. The first share tap downloads share_image_path,
 * caches the bitmap in mShareBitmap and opens the share dialog, while later taps reuse the cached
 * bitmap. ShareHelper comes from ContextScopedCache in onCreate and also receives activity
 * results.
 */
package master.ui.impl.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import master.R
import master.inject.ContextScopedCache
import master.network.base.RequestStatusBase
import master.network.impl.RequestQrReg
import master.ui.base.BaseFragment
import master.ui.widget.LoadingProgress
import master.util.ImageLoader
import master.util.ShareHelper

/**
 * A simple [Fragment] subclass.
 * Use the [QRRegisterFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class QRRegisterFragment: BaseFragment(), RequestStatusBase.OnResultListener {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    var mShareUtil: ShareHelper? = null
    /**
     * Stays null until a share-image download completes with a bitmap; while null, a share tap
     * downloads again.
     */
    var mShareBitmap: Bitmap? = null

    // 请求二维码
    var mRequestQrReg = RequestQrReg()

    /**
     * 获取二维码后怎么展示信息
     */
    override fun onResult(request: RequestStatusBase?, status: RequestStatusBase.StructResult?, message: String?) {
        (requireView().findViewById(R.id.wait) as LoadingProgress).hide()
        // The spinner is hidden for every result, failures included, but the text and images are
        // filled only when a RequestQrReg reports Success.
        if (request is RequestQrReg && RequestStatusBase.StructResult.Success == status) {
            (requireView().findViewById(R.id.use_place) as TextView).text = mRequestQrReg.getQrInfo().title
            (requireView().findViewById(R.id.intro) as TextView).text = mRequestQrReg.getQrInfo().intro
            ImageLoader.with(activity).load(mRequestQrReg.getQrInfo().qrcode_path).into(requireView().findViewById(R.id.qr_iv) as ImageView)
            (requireView().findViewById(R.id.share_iv) as ImageView).isClickable = true
        }
    }


    /**
     * Both newInstance and onCreate go through param1Key and param2Key, so the bundle is written
     * and read with the same keys.
     */
    companion object {
        // TODO: Rename parameter arguments, choose names that match
        // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        private var argParam1: String = "param1"
        private var argParam2: String = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment QRRegisterFragment.
         */
        fun newInstance(param1: String, param2: String): QRRegisterFragment {
            val fragment = QRRegisterFragment()
            val args = Bundle()
            args.putString(param1Key(), param1)
            args.putString(param2Key(), param2)
            fragment.arguments = args
            return fragment
        }
        private fun param1Key(): String{
            return argParam1;
        }
        private fun param2Key(): String{
            return argParam2
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            param1 = arguments?.getString(param1Key())
            param2 = arguments?.getString(param2Key())
        }
        // Every ?. call on mShareUtil is skipped if the cache returns null.
        mShareUtil = ContextScopedCache.getInstance(activity, ShareHelper::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes each activity result on to the share helper.
        mShareUtil?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered before start() so this fragment is already listening when the
        // request begins; onDestroyView removes it.
        mRequestQrReg.addListener(this)
        // This runs after super.onViewCreated, so the requireView calls that follow have a view to
        // return.
        mRequestQrReg.execute()
        (requireView().findViewById(R.id.wait) as LoadingProgress).show()
        (requireView().findViewById(R.id.title) as TextView).paint.isFakeBoldText = true

        (requireView().findViewById(R.id.share_iv) as ImageView).setOnClickListener({
            // A null cache means no share bitmap has been loaded yet, either because this is the
            // first tap or because an earlier load failed.
            if(null == mShareBitmap) {
                (requireView().findViewById(R.id.wait) as LoadingProgress).show()
                // The listener hides the spinner when loading is cancelled, fails or completes;
                // only completion stores a bitmap and shares it.
                ImageLoader.with(activity)
                        .load(mRequestQrReg.getQrInfo().share_image_path)
                        .listener(object : com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
                            override fun onLoadingStarted(s: String?, view: View?) {
                            }

                            override fun onLoadingCancelled(s: String?, view: View?) {
                                (requireView().findViewById(R.id.wait) as LoadingProgress).hide()
                            }

                            override fun onLoadingFailed(s: String?, view: View?, failReason: com.nostra13.universalimageloader.core.assist.FailReason?) {
                                (requireView().findViewById(R.id.wait) as LoadingProgress).hide()
                            }

                            override fun onLoadingComplete(s: String?, view: View?, bitmap: Bitmap?) {
                                (requireView().findViewById(R.id.wait) as LoadingProgress).hide()
                                // If the loader hands back a null bitmap, the cache stays empty,
                                // so the next tap downloads again.
                                mShareBitmap = bitmap
                                mShareUtil?.shareImage(activity, bitmap)
                                mShareUtil?.showShareDialog(10, "", "")
                            }
                        })
                        .into(requireView().findViewById(R.id.place) as ImageView)
            }
            else{
                Log.d("aaaaaaaaaaaaaaa", "share")
                // The cached branch shares without showing the spinner and without a network load.
                mShareUtil?.shareImage(activity, mShareBitmap)
                mShareUtil?.showShareDialog(10, "", "")
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qrregister
    }

    override fun onDestroyView() {
        // Removed before super.onDestroyView so a late onResult does not reach requireView, which
        // throws when the fragment has no view.
        mRequestQrReg.removeListener(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener again, this time after super.onDestroy, on the same request
        // instance.
        mRequestQrReg.removeListener(this)
    }
}
