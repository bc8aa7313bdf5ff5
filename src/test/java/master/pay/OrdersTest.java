/*
 * Robolectric tests of the order screens: the Mine tab's order list with its search box and type
 * filter, the refund form with its checks and camera photo, and the hand-off to the pay screen.
 * Each test signs in through Backend first, then drives views by id with performClick and setText,
 * and waits for the local backend's replies before asserting. Results are checked on screen (row
 * text, toasts, started intents) and in the server's tables through row(...). The two refund tests
 * skip the list and build RefundActivity directly, passing the order id as the "id" extra.
 */
package master.pay;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;

import master.R;
import master.ui.impl.activity.MineOrderNewActivity;
import master.ui.impl.activity.PayInfoActivity;
import master.ui.impl.activity.RefundActivity;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends PayJobs {

    /** The Mine tab's orders, searched, refunded, filtered by type and paid. */
    @Test
    public void myOrdersAreSearchedFilteredAndLeadToPayingAndRefunds() {
        // Signed in as the account whose orders O1002 and O1003 are checked below.
        signIn("13800000001", "123456");
        View mine = mineTab();
        mine.findViewById(R.id.btn_order).performClick();
        // The orders screen is the activity started by the tab's click; its decor view is the root
        // under which the list rows are found.
        MineOrderNewActivity orders = next(mine, MineOrderNewActivity.class);
        View root = orders.getWindow().getDecorView();
        // The unfiltered list is expected to have four rows, the first a course order.
        assertEquals("课程", rowText(rows(root, 4), 0, R.id.type));

        ((EditText) orders.findViewById(R.id.et_clear_search)).setText("会员");
        orders.findViewById(R.id.iv_search).performClick();
        // A search narrows the list to one row, whose pay label shows that the order is still
        // unpaid.
        assertEquals("去支付", rowText(rows(root, 1), 0, R.id.pay));

        ((EditText) orders.findViewById(R.id.et_clear_search)).setText("大礼包");
        orders.findViewById(R.id.iv_search).performClick();
        // waitFor polls until the first row's type matches the new search, since the list changes
        // only when the reply arrives.
        waitFor(() -> "大礼包".equals(rowText(rows(root, 1), 0, R.id.type)));
        rows(root, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.refund_tv).performClick();
        // The row's refund button starts RefundActivity with the order's id under the extra key
        // "id".
        assertEquals("O1003", next(orders, RefundActivity.class).getIntent().getStringExtra("id"));

        orders.findViewById(R.id.filter).performClick();
        // The type filter opens as a popup window, so its list is taken from the application's
        // latest popup and not from the activity's views.
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_filter);
        // The popup's list is measured and laid out by hand so that its view holders exist; before
        // layout, findViewHolderForAdapterPosition finds none.
        types.measure(0, 0);
        types.layout(0, 0, 1080, 600);
        // Position 2 is the third type in the filter; after choosing it, one membership row is
        // expected.
        types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv).performClick();
        waitFor(() -> "会员".equals(rowText(rows(root, 1), 0, R.id.type)));
        rows(root, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pay).performClick();
        PayInfoActivity info = next(orders, PayInfoActivity.class);
        // Paying passes the order id to PayInfoActivity under "order_id", a different key from the
        // refund screen's "id".
        assertEquals("O1002", info.getIntent().getStringExtra("order_id"));
        // The pay screen's title appears only after its data loads, so it is polled for.
        waitFor(() -> "一个月会员".equals(text(info, R.id.title)));
    }

    /**
     * Reads the text of view id in the row at position; the row must already be laid out, or the
     * view holder lookup returns null and this throws.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return String.valueOf(((android.widget.TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(id)).getText());
    }

    /** A paid order's refund needs a reason and a photo from the camera. */
    @Test
    public void aRefundIsFiledWithAReasonAndAPhoto() throws IOException {
        signIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class).putExtra("id", "O1003");
        // setup() runs create, start and resume, so the screen starts loading order O1003 at once.
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
        // The goods name showing means the order's details have arrived; the form is used only
        // after that.
        waitFor(() -> "钢琴考级大礼包".equals(text(refund, R.id.tv_goodname)));
        // An empty reason is refused with a toast before anything else; the photo check is reached
        // only once a reason is typed.
        refund.findViewById(R.id.tv_commit_xieyi).performClick();
        toastSays("请填写退款原因");
        ((EditText) refund.findViewById(R.id.et_refund_desc)).setText("时间冲突，无法上课");
        refund.findViewById(R.id.tv_commit_xieyi).performClick();
        toastSays("请上传图片");

        refund.findViewById(R.id.iv_upload).performClick();
        // The upload button opens a dialog; its take-picture option starts the camera intent
        // checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
        Intent capture = shadowOf(refund).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // No camera runs: the test writes a 960 x 960 PNG to the output Uri the screen put in its
        // capture intent, then delivers RESULT_OK itself.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = refund.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(960, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the screen has to read the photo from the output
        // Uri it chose.
        shadowOf(refund).receiveResult(capture, Activity.RESULT_OK, null);
        // a large square photo is scaled down to the shown width, as a landscape one is
        assertEquals(480, ((BitmapDrawable) ((ImageView) refund.findViewById(R.id.up_pic_iv)).getDrawable()).getBitmap().getWidth());
        // With a reason and a photo in place, the commit goes through and the screen finishes.
        refund.findViewById(R.id.tv_commit_xieyi).performClick();
        waitFor(refund::isFinishing);
        // Filing sets order O1003's status to 2 and adds a refunds row that holds the picture.
        assertEquals(2, row("orders", "order_id", "O1003").get("status"));
        assertNotNull(row("refunds", "order_id", "O1003").get("picture"));
    }

    /** A cancelled photo is not filed; a photo taken while the screen is recreated is. */
    @Test
    public void aCancelledPhotoIsNotFiledAndOneTakenAcrossARecreateIs() throws IOException {
        signIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class).putExtra("id", "O1003");
        // Kept as a controller so that the same screen can be recreated later in the test.
        org.robolectric.android.controller.ActivityController<RefundActivity> screen = Robolectric.buildActivity(RefundActivity.class, intent).setup();
        waitFor(() -> "钢琴考级大礼包".equals(text(screen.get(), R.id.tv_goodname)));
        screen.get().findViewById(R.id.iv_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
        Intent cancelled = shadowOf(screen.get()).getNextStartedActivity();
        // RESULT_CANCELED leaves the form without a photo, which the next commit shows.
        shadowOf(screen.get()).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        ((EditText) screen.get().findViewById(R.id.et_refund_desc)).setText("时间冲突，无法上课");
        screen.get().findViewById(R.id.tv_commit_xieyi).performClick();
        // refused on the spot: nothing is sent
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        screen.get().findViewById(R.id.iv_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
        // A second capture request; its output Uri is the one the recreated screen must read from.
        Intent capture = shadowOf(screen.get()).getNextStartedActivity();
        try (OutputStream out = screen.get().getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // A small 40 x 30 image is enough, since only the presence of the filed picture is
            // checked.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the system recreates the screen while the camera is open
        RefundActivity refund = screen.recreate().get();
        // The recreated screen loads the order again before the camera result is delivered to it.
        waitFor(() -> "钢琴考级大礼包".equals(text(refund, R.id.tv_goodname)));
        // The result goes to the new instance, so the photo is found only if the output Uri
        // outlives recreation.
        shadowOf(refund).receiveResult(capture, Activity.RESULT_OK, null);
        ((EditText) refund.findViewById(R.id.et_refund_desc)).setText("时间冲突，无法上课");
        refund.findViewById(R.id.tv_commit_xieyi).performClick();
        waitFor(refund::isFinishing);
        assertNotNull(row("refunds", "order_id", "O1003").get("picture"));
    }
}
