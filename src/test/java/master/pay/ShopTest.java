/*
 * Checks shop screens reached through ActivityUrlRouter links or started directly: giving a
 * coupon, opening each kind of fast goods, and folding a section of the goods description. Links
 * are opened from the Mine tab's context, so next can follow the intent that context started.
 * Lists are read through rows, which waits for the expected count first.
 */
package master.pay;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import master.R;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.impl.activity.GoodDescriptionActivity;
import master.ui.impl.activity.GoodsList;
import master.ui.impl.activity.LiveDetailsActivity;
import master.ui.impl.activity.MineTicketActivity;
import master.ui.impl.activity.PayInfoActivity;
import master.util.ActivityUrlRouter;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends PayJobs {

    /** The coupons link; a giveable coupon goes to another user's phone, not one's own. */
    @Test
    public void aGiveableCouponIsGivenToAnotherUser() {
        signIn("13800000002", "654321");
        View mine = mineTab();
        // The router turns the jump_type link into an intent started from the Mine tab's activity,
        // which next then follows.
        ActivityUrlRouter.openUrl(mine.getContext(), "MasterTeachMe://app/html?jump_type=ticket_list");
        MineTicketActivity tickets = next(mine, MineTicketActivity.class);
        View root = tickets.getWindow().getDecorView();
        // The only coupon listed can be given, so its give button is visible.
        View give = rows(root, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_song);
        assertEquals(View.VISIBLE, give.getVisibility());
        give.performClick();
        // The give dialog's root view is taken so that its phone field and button can be reached
        // repeatedly.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_give).getRootView();
        ((EditText) dialog.findViewById(R.id.phone)).setText("13800000002");
        dialog.findViewById(R.id.btn_give).performClick();
        toastSays("不能赠送给自己");
        ((EditText) dialog.findViewById(R.id.phone)).setText("13800000001");
        dialog.findViewById(R.id.btn_give).performClick();
        // Success is shown on the give button's own text.
        waitFor(() -> "赠送成功!".equals(((TextView) dialog.findViewById(R.id.btn_give)).getText().toString()));
        // Ticket 3 now belongs to user 1001.
        assertEquals("1001", row("tickets", "user_ticket_id", 3).get("userid"));
        // Once the coupon is given away, the list must empty to zero rows.
        rows(root, 0);
    }

    /** The fast goods link; each kind of goods opens its own screen. */
    @Test
    public void fastGoodsOpenACourseALiveRoomOrTheirOrder() {
        // No sign-in is needed for the fast goods list.
        View mine = mineTab();
        ActivityUrlRouter.openUrl(mine.getContext(), "MasterTeachMe://app/html?jump_type=fast_goods_list");
        GoodsList goods = next(mine, GoodsList.class);
        RecyclerView list = rows(goods.getWindow().getDecorView(), 3);
        String[] screens = {CourseDetailsActivity.class.getName(), LiveDetailsActivity.class.getName(), PayInfoActivity.class.getName()};
        // Row 0 opens a course with "id" 102, row 1 a live room with "crid" 201, and row 2 the pay
        // screen with "goods_id" 601.
        String[] ids = {"102", "201", "601"};
        for (int i = 0; i < 3; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only its
            // own row's intent.
            Intent opened = shadowOf(goods).getNextStartedActivity();
            assertEquals(screens[i], opened.getComponent().getClassName());
            assertEquals(ids[i], opened.getStringExtra(i == 0 ? "id" : i == 1 ? "crid" : "goods_id"));
        }
    }

    /** Nothing in the app opens the goods description: started as its own screen, a section folds. */
    @Test
    public void theGoodsDescriptionSectionsFold() {
        // A bare intent with no extras is enough for the screen to show its three sections.
        GoodDescriptionActivity desc = Robolectric.buildActivity(GoodDescriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodDescriptionActivity.class)).setup().get();
        View row = rows(desc.getWindow().getDecorView(), 3).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("适合人群", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.title).performClick();
        // The fold is applied after the main looper is drained.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, row.findViewById(R.id.content).getVisibility());
    }
}
