/*
 * Tests Mine's student authentication form and the certification picture upload. authScreen signs
 * in and opens the form. The form is a fragment that appears after the activity starts, so every
 * field is reached through form(). Pictures enter through the gallery answer from ExamJobs, or
 * through a camera Uri the test writes to. Checks cover toasts, finishing, the wait indicator and
 * rows stored on the server.
 */
package master.exam;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import master.Backend;
import master.R;
import master.ui.impl.activity.MainActivity;
import master.ui.impl.activity.StudentAuthActivity;
import master.ui.impl.activity.UploadPictureActivity;
import master.ui.widget.LoadingProgress;

@RunWith(RobolectricTestRunner.class)
public class AuthTest extends ExamJobs {

    /**
     * The form needs a signed-in user, and it is opened from Mine's button the way a user would
     * open it.
     */
    private StudentAuthActivity authScreen() {
        signIn("13800000001", "123456");
        View mine = mineTab();
        mine.findViewById(R.id.btn_stuauth).performClick();
        StudentAuthActivity auth = next(mine, StudentAuthActivity.class);
        // The form fragment is added to R.id.content after start, so the test waits until form()
        // finds its view.
        waitFor(() -> form(auth) != null);
        return auth;
    }

    private static View form(StudentAuthActivity auth) {
        Fragment f = auth.getSupportFragmentManager().findFragmentById(R.id.content);
        // Returning null before the fragment is attached lets form() serve directly as a wait
        // condition.
        return f == null ? null : f.getView();
    }

    private static void type(StudentAuthActivity auth, int id, String text) {
        ((TextView) form(auth).findViewById(id)).setText(text);
    }

    /** Picks a gallery picture for the form's picture slot, through the pick dialog. */
    private static void pickFor(StudentAuthActivity auth, int slot) {
        form(auth).findViewById(slot).performClick();
        // The pick dialog is shown only after the looper turns, so idle(0) runs before the dialog
        // is read.
        Backend.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_image).performClick();
        // select_image starts a gallery pick, which is answered here with a red picture.
        pick(auth, picture(Color.RED));
    }

    /** Mine's authentication: the school form, filled with two pictures, is sent for review. */
    @Test
    public void aSchoolAuthenticationIsSentForReview() throws java.io.IOException {
        StudentAuthActivity auth = authScreen();
        type(auth, R.id.name_et, "小明");
        tap(auth, R.id.commit_btn);
        // With only a name filled in, the class field is reported first, so the form checks its
        // fields in order.
        toastSays(auth.getString(R.string.str_class_cont_emp));
        type(auth, R.id.clossroom_et, "三年二班");
        type(auth, R.id.school_et, "实验小学");
        pickFor(auth, R.id.card_iv);
        // the second picture from the camera, which writes where the form's content Uri points
        form(auth).findViewById(R.id.school_auth_iv).performClick();
        Backend.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
        // The camera is started with EXTRA_OUTPUT, a content Uri the form supplies.
        Intent shot = shadowOf(auth).getNextStartedActivity();
        Uri photo = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // The blue picture's bytes are written through the content resolver to that Uri, the file
        // the form reads back.
        try (java.io.OutputStream out = auth.getContentResolver().openOutputStream(photo)) {
            java.nio.file.Files.copy(picture(Color.BLUE).toPath(), out);
        }
        // The result carries no data, so the form must take the photo from its own Uri.
        shadowOf(auth).receiveResult(shot, Activity.RESULT_OK, null);
        tap(auth, R.id.commit_btn);
        toastSays("提交成功，请等待审核");
        // A successful send finishes the screen.
        assertTrue(auth.isFinishing());
        Map<String, Object> sent = server.store.where("certifies", "type", "1").get(0);
        // The stored row of type "1" has process 1, and its second picture is kept as a file URL
        // on the server.
        assertEquals(1, sent.get("process"));
        assertEquals("实验小学", sent.get("school"));
        assertTrue(((String) sent.get("picture2")).startsWith(server.base() + "files/"));
    }

    /** A send that fails stops the wait and says why; a type that passed review is locked. */
    @Test
    public void aFailedSendStopsWaitingAndAPassedTypeIsLocked() {
        StudentAuthActivity auth = authScreen();
        type(auth, R.id.name_et, "小明");
        type(auth, R.id.clossroom_et, "三年二班");
        type(auth, R.id.school_et, "实验小学");
        pickFor(auth, R.id.card_iv);
        tap(auth, R.id.commit_btn);
        // Without the second picture the commit is refused with its own message.
        toastSays(auth.getString(R.string.str_xxzm_cont_emp));
        pickFor(auth, R.id.school_auth_iv);
        // Stopping the server makes the next send fail.
        server.stop();
        tap(auth, R.id.commit_btn);
        toastSays("网络连接失败");
        // After the failure the wait indicator must be hidden again and the screen must stay open,
        // so the user can retry.
        assertFalse(((LoadingProgress) form(auth).findViewById(R.id.wait)).isShowing());
        assertFalse(auth.isFinishing());

        // The type spinner opens a popup list; its item 1 is a type that has already passed
        // review.
        auth.findViewById(R.id.spinner).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 1, 1);
        // Waiting for the name shows that the other type's form has been filled in.
        waitFor(() -> "小明".equals(((TextView) form(auth).findViewById(R.id.name_et)).getText().toString()));
        assertEquals(auth.getString(R.string.str_audit_pass), ((TextView) form(auth).findViewById(R.id.commit_btn)).getText());
        assertEquals(auth.getString(R.string.str_zj_jsz), ((TextView) form(auth).findViewById(R.id.card1_desc)).getText());
        // A passed type is locked: its commit button is relabelled and can no longer be clicked.
        assertFalse(form(auth).findViewById(R.id.commit_btn).isClickable());
    }

    /** A page's uploadPicture2 link; the ID card is required; the upload then opens the result page. */
    @Test
    public void certificationPicturesAreUploadedAndTheResultPageOpens() {
        signIn("13800000001", "123456");
        // The upload screen is reached by the uploadPicture2 link from a web page.
        UploadPictureActivity upload = tapLink("uploadPicture2", UploadPictureActivity.class);
        Backend.idle(100);
        tap(upload, R.id.btn_next);
        // Next with no pictures is refused, because the ID card is required.
        toastSays("请提交身份证");
        tap(upload, R.id.add_morecard);
        pick(upload, picture(Color.YELLOW));
        tap(upload, R.id.add_idcard);
        pick(upload, picture(Color.CYAN));
        tap(upload, R.id.btn_next);
        // The confirmation dialog appears only after the upload finishes, so the test waits for
        // its btn_ok.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(upload.isFinishing());
        // The result page is read from the application's record of started activities, because the
        // upload screen is finishing.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.base() + "files/certify_result.html", page.getDataString());
        // Both pictures are stored for user 1001.
        assertEquals(2, server.store.where("certify_pictures", "userid", "1001").size());
    }
}
