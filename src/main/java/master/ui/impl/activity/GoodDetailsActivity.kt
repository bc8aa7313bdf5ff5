/*
 * Shows one good's details, fetched by RequestGoodDetail for the "gid" extra, with buttons to
 * scroll to the top, leave for other courses, or buy. onCreate registers the activity as the
 * request's listener, starts the request and shows the wait indicator. onResult hides the
 * indicator, then either fills the views from the request's data or shows a toast with the failure
 * reason. onDestroy removes the listener.
 */
package master.ui.impl.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_good_details.*
import master.R
import master.network.base.RequestStatusBase
import master.network.impl.RequestGoodDetail
import master.ui.base.BaseActivity
import master.util.ImageLoader

class GoodDetailsActivity : BaseActivity(), RequestStatusBase.OnResultListener {

    val mRequestGoodDetail = RequestGoodDetail()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The id has to be set before execute, because the request is sent with it.
        mRequestGoodDetail.setGoodId(intent.getStringExtra("gid"))
        mRequestGoodDetail.addListener(this)
        mRequestGoodDetail.execute()

        // onResult hides this indicator on both success and failure.
        wait.show()

        fab_top.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                scroll_view.smoothScrollTo(0,0)
            }
        })

        other_course_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // If "fromlist" is true, finishing is enough to return to the screen that started
                // this one. Otherwise OmnipotentGoodActivity is opened and this screen is
                // finished, so it does not stay behind it.
                if(intent.getBooleanExtra("fromlist",false)){
                    finish()
                }else{
                    val intent = Intent(this@GoodDetailsActivity, OmnipotentGoodActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        })

        buy_now_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@GoodDetailsActivity, PayInfoActivity::class.java)
                // Passes the same gid under the key goods_id, with type 7 alongside it.
                intent.putExtra("goods_id", "" + this@GoodDetailsActivity.intent.getStringExtra("gid"))
                intent.putExtra("type",7)
                startActivity(intent)
            }

        })

    }
    override fun onResult(struct: RequestStatusBase?, result: RequestStatusBase.StructResult?, reason: String?) {
        wait.hide()
        if(result == RequestStatusBase.StructResult.Success){
            setUpView()
        }else{
            Toast.makeText(this, reason, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setUpView(){
        // Called only after a successful result, so the request's data is already filled in.
        ImageLoader.with(this).load(mRequestGoodDetail.data.pictrue).into(head_iv)
        title_tv.text = mRequestGoodDetail.data.title
        teachername_tv.text = mRequestGoodDetail.data.intro_subtitle
        pricenow_tv.text = mRequestGoodDetail.data.price
        priceold_tv.paint?.isAntiAlias = true
        // The old price is drawn with a line through it.
        priceold_tv.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        priceold_tv.text = mRequestGoodDetail.data.old_price
        course_detali_long_tv.text = mRequestGoodDetail.data.content
        teacher_detali_long_tv.text = mRequestGoodDetail.data.teacher_intro_content
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops the request from calling back into this finished activity.
        mRequestGoodDetail.removeListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_good_details
    }
}
