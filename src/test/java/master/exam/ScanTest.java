/*
 * Robolectric tests of QR scanning from the Mine tab and from the admin goods list. Each scenario
 * stages a frame for CaptureActivity through a system property. The frame is either a QR code
 * rendered from text or a picture fetched from the backend. scan then clicks the button, takes the
 * scanner it started and idles so the frame can be read. The property is process-wide, so it is
 * cleared after every test. The last test calls the check-in request directly to pin its three
 * refusal messages.
 */
package master.exam;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import master.Backend;
import master.R;
import master.network.impl.RequestCheckJoinState;
import master.network.impl.RequestQRinfo;
import master.network.impl.RequestQrReg;
import master.ui.impl.activity.AdminActivity;
import master.ui.impl.activity.Html5Activity;
import master.util.QrCodeGenerator;
import master.zxing.activity.CaptureActivity;
import master.zxing.camera.CameraManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends ExamJobs {
    /**
     * Prefix of a check-in QR text; a code key is appended, and the same full string is encoded
     * into frames and passed to RequestCheckJoinState.
     */
    private static final String CHECK_IN = "http://203.0.113.10/?urlparam=mobile4000/shouyi/checkjinchangstate&qrcode_key=";

    /**
     * Clearing the property after each test keeps a frame staged by one test from being decoded in
     * the next; the first test also calls this mid-test to scan with no frame at all.
     */
    @After
    public void noCamera() {
        System.clearProperty(CameraManager.IMAGE_PROPERTY);
    }

    /** Puts a QR code of the text in front of the camera. */
    private static void camera(String text) throws IOException {
        File frame = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(frame)) {
            QrCodeGenerator.createQrCode(text).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is published only after try-with-resources has closed the stream, so the
        // scanner never sees a partly written file.
        System.setProperty(CameraManager.IMAGE_PROPERTY, frame.getPath());
    }

    /** Puts the picture at the address (a QR code the app shows) in front of the camera. */
    private static void cameraOn(String address) throws IOException {
        File frame = File.createTempFile("frame", ".png");
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            // REPLACE_EXISTING is needed because createTempFile has already made the empty target;
            // without it Files.copy throws FileAlreadyExistsException.
            java.nio.file.Files.copy(in, frame.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty(CameraManager.IMAGE_PROPERTY, frame.getPath());
    }

    private static CaptureActivity scan(View button) {
        button.performClick();
        // The scanner is the activity the click started; idling lets it read the staged frame
        // before the caller checks the outcome.
        CaptureActivity scanner = next(button, CaptureActivity.class);
        Backend.idle(300);
        return scanner;
    }

    /** Mine's scan: a web link opens in the page screen, other text is shown; no camera, no scan. */
    @Test
    public void aScannedLinkOpensAndOtherTextIsShown() throws IOException {
        // a seller's registration code, as the seller's QR page shows it
        signIn("13800000002", "654321");
        // The registration QR path is read while signed in as the seller, then the test switches
        // to the account that does the scanning.
        String registration = Backend.load(new RequestQrReg()).getQrInfo().qrcode_path;
        signIn("13800000001", "123456");
        View button = mineTab().findViewById(R.id.btn_qr);
        cameraOn(registration);
        CaptureActivity scanner = scan(button);
        assertEquals(server.base() + "files/register.html?seller=1002", next(scanner, Html5Activity.class).getIntent().getStringExtra("url"));
        assertTrue(scanner.isFinishing());

        // Text that is not a link is only shown as a toast, and the scanner still finishes.
        camera("会员卡 0001");
        assertTrue(scan(button).isFinishing());
        toastSays("会员卡 0001");
        // a check-in code needs an admin
        camera(CHECK_IN + "K1001");
        scan(button);
        toastSays("您不是管理员，不能扫码进场");

        // With no frame staged the scan fails, finishes, and shows the app's generic failure
        // string.
        noCamera();
        assertTrue(scan(button).isFinishing());
        toastSays(button.getContext().getString(R.string.str_pro_fail));
    }

    /** An admin's goods row opens the scanner; a paying user's code, confirmed, lets them in once. */
    @Test
    public void anAdminLetsAPayingUserInOnce() throws IOException {
        // the user's code, as their "my QR code" shows it
        signIn("13800000001", "123456");
        String code = Backend.load(new RequestQRinfo()).info().qrcode_path;
        signIn("13800000002", "654321");
        View admin = mineTab().findViewById(R.id.btn_im_admin);
        admin.performClick();
        AdminActivity goods = next(admin, AdminActivity.class);
        View row = rows(goods.getWindow().getDecorView(), 2).findViewHolderForAdapterPosition(0).itemView;
        cameraOn(code);
        scan(row);
        toastSays("小明已进场");

        // Clearing the checkins table undoes the entry just made, so the second scan meets a user
        // not yet in and reaches the confirmation dialog.
        server.store.table("checkins").clear();
        camera(CHECK_IN + "K1001");
        scan(row);
        // The dialog appears only after the check request returns, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("小明已购买《钢琴考级大礼包》，确认进场？", shadowMessage(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toastSays("小明进场成功");
        assertEquals("1001", server.store.find("checkins", "gid", "601").get("userid"));
    }

    private static String shadowMessage(AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The check's rules: a known code, a goods to enter, paid for by the code's owner. */
    @Test
    public void aCheckInNeedsAKnownCodeAGoodsAndItsPurchase() {
        signIn("13800000002", "654321");
        // Each case is code key, goods id, expected error: an unknown key, a known key with no
        // goods, and a goods its owner never bought.
        String[][] cases = {{"K9", "601", "二维码无效"}, {"K1001", null, "请从管理的商品进入扫码"},
                {"K1001", "602", "小明未购买该商品，不能进场"}};
        for (String[] c : cases) {
            RequestCheckJoinState check = new RequestCheckJoinState();
            check.setCheckParams(CHECK_IN + c[0], c[1]);
            check.execute();
            Backend.await(check);
            assertEquals(c[2], check.getErrorMessage());
        }
    }
}
