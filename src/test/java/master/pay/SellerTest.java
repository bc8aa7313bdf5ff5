/*
 * Covers the Mine tab's admin, seller and QR screens for signed-in users. The admin test ticks and
 * confirms "all out" on a goods row and checks that the server's check-ins empty and the box stays
 * unticked after the reload. The seller test walks the three FranchiseeActivity tabs: users,
 * earnings between two dates picked on a date dialog, and a shared QR. tab selects a tab and
 * returns its fragment by index tag. pick finds the date dialog's NumberPickers through wheels and
 * sets them in view order.
 */
package master.pay;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import master.Backend;
import master.R;
import master.ui.dialog.ShareDialog;
import master.ui.impl.activity.AdminActivity;
import master.ui.impl.activity.FranchiseeActivity;
import master.ui.impl.activity.ShowQRActivity;
import master.zxing.activity.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class SellerTest extends PayJobs {

    /**
     * These Mine buttons become visible only once the user's profile has loaded, so the button is
     * waited for before it is clicked.
     */
    private static View mineButton(int id) {
        View button = mineTab().findViewById(id);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        return button;
    }

    /** An admin's goods; a row opens the scanner for it, "all out" empties its check-ins. */
    @Test
    public void anAdminChecksEveryoneOutOfAGoods() {
        signIn("13800000002", "654321");
        View admin = mineButton(R.id.btn_im_admin);
        admin.performClick();
        AdminActivity screen = next(admin, AdminActivity.class);
        View root = screen.getWindow().getDecorView();
        View row = rows(root, 2).findViewHolderForAdapterPosition(0).itemView;
        // The goods row shows out_all ticked before anything is done.
        assertTrue(((CompoundButton) row.findViewById(R.id.out_all)).isChecked());
        row.performClick();
        // Tapping the row itself opens the scanner with the goods id "601".
        assertEquals("601", next(screen, CaptureActivity.class).getIntent().getStringExtra("gid"));
        // Tapping the box asks for confirmation, and the positive button sends the request.
        row.findViewById(R.id.out_all).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the box unticks on the tap itself: the reload after the reply must keep it so
        waitFor(() -> server.store.table("checkins").isEmpty());
        // The extra idle lets the reload that follows the reply run. Without it, the check below
        // could pass on the box's state from the tap alone.
        Backend.idle(300);
        // Rows are fetched again because the reload rebinds the row views.
        waitFor(() -> !((CompoundButton) rows(root, 2).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.out_all)).isChecked());
    }

    /** A seller's users, earnings in a date range, the registration QR shared. */
    @Test
    public void aSellerSeesUsersEarningsAndSharesTheRegistrationQr() {
        signIn("13800000002", "654321");
        View business = mineButton(R.id.btn_im_business);
        business.performClick();
        FranchiseeActivity seller = next(business, FranchiseeActivity.class);
        // The users tab's list shows two users.
        RecyclerView users = rows(tab(seller, 0).getView(), 2);
        assertEquals("小明", ((TextView) users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_tv)).getText());

        Fragment earnings = tab(seller, 1);
        // Before any date is picked, the earnings list holds four records.
        rows(earnings.getView(), 4);
        TextView start = earnings.getView().findViewById(R.id.start_time);
        assertEquals("2017-10-10", start.getText().toString());
        // The end date defaults to today in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                ((TextView) earnings.getView().findViewById(R.id.end_time)).getText().toString());
        start.performClick();
        // A start date in the next year is later than today's end date, so it is refused with a
        // toast.
        pick(earnings, Calendar.getInstance().get(Calendar.YEAR) + 1, 12, 28);
        toastSays("开始时间不能晚于结束时间");
        start.performClick();
        // A start of 2017-11-01 narrows the list to three records, totalling 39.8.
        pick(earnings, 2017, 11, 1);
        rows(earnings.getView(), 3);
        assertEquals("39.8", ((TextView) earnings.getView().findViewById(R.id.money_tv)).getText().toString());

        View qr = tab(seller, 2).getView();
        // The QR tab fills in its caption once its data has loaded.
        waitFor(() -> "推广注册二维码".equals(((TextView) qr.findViewById(R.id.use_place)).getText().toString()));
        qr.findViewById(R.id.share_iv).performClick();
        // The share icon opens a ShareDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    private static Fragment tab(FranchiseeActivity seller, int index) {
        ((TabLayout) seller.findViewById(R.id.tab_layout)).getTabAt(index).select();
        ShadowLooper.idleMainLooper();
        return seller.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
    }

    /** Picks a day on the date picker the fragment shows. */
    private static void pick(Fragment fragment, int... day) {
        // Draining the main looper lets the date DialogFragment added by the click show before its
        // dialog is read.
        ShadowLooper.idleMainLooper();
        // The fragment's child manager holds the date picker under the tag "ymd".
        AlertDialog dialog = (AlertDialog) ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("ymd")).getDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        // The first three pickers in view order receive day[0], day[1] and day[2]. pick needs
        // exactly three values, or it throws an index exception.
        for (int i = 0; i < 3; i++) wheels.get(i).setValue(day[i]);
        // Confirming posts the new date, and the idle that follows lets the fragment react.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first walk that adds each NumberPicker in layout order. The loop condition skips views
     * that are not ViewGroups.
     */
    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            wheels(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The Mine tab's QR button shows the user's own QR code. */
    @Test
    public void myQrCodeIsShown() {
        signIn("13800000001", "123456");
        View mine = mineTab();
        mine.findViewById(R.id.btn_my_qr).performClick();
        ShowQRActivity qr = next(mine, ShowQRActivity.class);
        // The caption shows the user's name once the QR screen has loaded, and the intro text must
        // not be empty.
        waitFor(() -> "小明的二维码".equals(text(qr, R.id.use_place)));
        assertFalse(text(qr, R.id.intro).isEmpty());
    }
}
