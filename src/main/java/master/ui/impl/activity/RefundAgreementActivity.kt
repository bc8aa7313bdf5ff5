/*
 * Shows the refund agreement text and title loaded by RequestRefundAgreement. The confirm button
 * also sends RequestCommitReaded, unless the screen was opened with the "click" extra set to true,
 * which RefundActivity's agreement link does.
 */
package master.ui.impl.activity

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_refund_agreement.*
import master.R
import master.network.base.RequestStatusBase
import master.network.impl.RequestCommitReaded
import master.network.impl.RequestRefundAgreement
import master.ui.base.BaseActivity

class RefundAgreementActivity : BaseActivity(), RequestStatusBase.OnResultListener {

    val mRequestRefundAgreement = RequestRefundAgreement()
    val mRequestCommitReaded = RequestCommitReaded()

    /**
     * Only the agreement request is registered as a listener. A failure leaves the content empty
     * without notice.
     */
    override fun onResult(struct: RequestStatusBase?, result: RequestStatusBase.StructResult?, reason: String?) {
        if (result == RequestStatusBase.StructResult.Success) {
            setInfo()
        }
    }

    private fun setInfo() {
        val data = mRequestRefundAgreement.data
        tv_content.text = data.content
        actionbar_title.text = data.title
    }

    override fun getLayoutId() = R.layout.activity_refund_agreement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRequestRefundAgreement.addListener(this)
        mRequestRefundAgreement.execute()
        btn_sure.setOnClickListener {

            // Without the extra, the screen counts as a required read, so confirming records it
            // with the server.
            if (!intent.getBooleanExtra("click", false)) {
                mRequestCommitReaded.execute()
            }

            // The screen finishes right away, without waiting for RequestCommitReaded to return;
            // no listener is added for that request.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mRequestRefundAgreement.removeListener(this)
    }
}
