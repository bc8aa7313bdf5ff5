/*
 * Tests the examinee list under the profile's second tab and its add and edit form. The examinee
 * list is reached through a baseinfo link and the profile's tab, and the form through a list row,
 * the add button or an add_examinee link. The nationality and ethnic pickers need LiveManager's
 * country and ethnic lists loaded first, so tests wait for them before choosing. Saved results are
 * read back from the server store's examinees table, with pictures supplied through the gallery
 * answer from ExamJobs.
 */
package master.exam;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import master.Backend;
import master.R;
import master.live.manager.LiveManager;
import master.ui.impl.activity.AddExamineeActivity;
import master.ui.impl.activity.MineBaseInfoActivity;
import master.ui.impl.fragment.TestStudentInfoFragment;
import master.ui.widget.CustomRadioGroup2;

@RunWith(RobolectricTestRunner.class)
public class ExamineeTest extends ExamJobs {

    /** The examinee list: a page's baseinfo link, then the profile's second tab. */
    private View examineeTab() {
        signIn("13800000001", "123456");
        MineBaseInfoActivity info = tapLink("baseinfo", MineBaseInfoActivity.class);
        // The tabs sit in the action bar's custom view. selectAndNotify switches to tab 1 and
        // fires its listener, which a silent select would skip.
        CustomRadioGroup2 tabs = info.getSupportActionBar().getCustomView().findViewById(R.id.course_options);
        tabs.selectAndNotify(1);
        Backend.idle(50);
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            // The examinee tab is found by fragment type, since its tag and id are not used.
            if (f instanceof TestStudentInfoFragment) return f.getView();
        }
        // Reaching this point means the tab switch never added the fragment.
        throw new AssertionError("no examinee tab");
    }

    private static String field(AddExamineeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pickersLoaded() {
        // Both lists must be loaded, or the pickers have nothing to offer.
        waitFor(() -> LiveManager.getInstance().getCountryList() != null && LiveManager.getInstance().getEthnicList() != null);
    }

    private static void choose(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }

    /** The list shows the user's examinees; a row opens its form, filled, and a change is kept. */
    @Test
    public void theListOpensAnExamineeWhoseChangeIsKept() {
        // The examinee tab shows two rows for this user.
        RecyclerView list = rows(examineeTab(), 2);
        assertEquals("小丽", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AddExamineeActivity form = next(list, AddExamineeActivity.class);
        // The form fills itself after opening, so the test waits for the name.
        waitFor(() -> field(form, R.id.edit_nicheng).equals("小丽"));
        assertEquals("110101200801011244", field(form, R.id.idcard));
        // Girl is checked because the stored sex is "2", which the edit below keeps.
        assertTrue(((RadioButton) form.findViewById(R.id.ra_girl)).isChecked());

        ((TextView) form.findViewById(R.id.address)).setText("上海市黄浦区");
        // back from a picker: what was typed stays
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        // A manual resume is run so the refill on resume can be checked not to overwrite the typed
        // address.
        Backend.idle(200);
        tap(form, R.id.commit);
        toastSays("更改成功");
        Map<String, Object> stored = row("examinees", "eid", "1");
        assertEquals("上海市黄浦区", stored.get("address"));
        // The address change is stored while sex stays "2", the girl's value.
        assertEquals("2", stored.get("sex"));
    }

    /** The add button's form, with the pickers and two gallery photos, adds an examinee. */
    @Test
    public void aNewExamineeIsAddedWithPickersAndPhotos() {
        View tab = examineeTab();
        tab.findViewById(R.id.add).performClick();
        AddExamineeActivity form = next(tab, AddExamineeActivity.class);
        assertEquals("增加考生", field(form, R.id.actionbar_title));
        tap(form, R.id.commit);
        // An empty commit lists all eight required fields in one toast.
        toastSays("姓名、手机、身份证、国籍、民族、生日、常住地、邮编不能为空");
        tap(form, R.id.ethnic);
        // Choosing ethnic before nationality is refused.
        toastSays("请先选择国家");
        pickersLoaded();

        ((TextView) form.findViewById(R.id.edit_nicheng)).setText("小芳");
        ((TextView) form.findViewById(R.id.phone)).setText("13800000005");
        ((TextView) form.findViewById(R.id.idcard)).setText("11010120100506122X");
        tap(form, R.id.ra_girl);
        tap(form, R.id.nationality);
        choose(0);
        tap(form, R.id.ethnic);
        choose(2);
        // Item 2 of the ethnic list is the one checked here.
        assertEquals("满族", field(form, R.id.ethnic));
        tap(form, R.id.birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 4 is May and the date is stored as
        // "2010-5-6".
        date.updateDate(2010, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((TextView) form.findViewById(R.id.address)).setText("北京市海淀区");
        ((TextView) form.findViewById(R.id.postcode)).setText("100080");
        tap(form, R.id.add_cun);
        // add_cun takes the photo and add_idimg the ID card picture, each answered from the
        // gallery.
        pick(form, picture(Color.BLUE));
        tap(form, R.id.add_idimg);
        pick(form, picture(Color.GREEN));
        tap(form, R.id.commit);
        toastSays("添加成功");

        Map<String, Object> added = row("examinees", "truename", "小芳");
        assertEquals("2010-5-6", added.get("birthday"));
        assertEquals("2", added.get("sex"));
        assertEquals("满族", added.get("ethnic"));
        // Both pictures are stored as file URLs on the server.
        assertTrue(((String) added.get("photo")).startsWith(server.base() + "files/"));
        assertTrue(((String) added.get("cardphoto")).startsWith(server.base() + "files/"));
    }

    /** A foreign country's ethnic field, typed by hand, stays typeable after a photo is picked. */
    @Test
    public void aForeignCountrysEthnicFieldStaysTypeableAfterAPhotoIsPicked() {
        signIn("13800000001", "123456");
        AddExamineeActivity form = tapLink("add_examinee", AddExamineeActivity.class);
        pickersLoaded();
        tap(form, R.id.nationality);
        // Item 1 is a foreign country.
        choose(1);
        assertEquals("美国", field(form, R.id.nationality));
        // For that country the ethnic field becomes typeable instead of a picker.
        assertTrue(form.findViewById(R.id.ethnic).isFocusableInTouchMode());

        tap(form, R.id.add_cun);
        // The pause and resume around the pick follow the real order: the activity is paused while
        // the gallery is shown and resumed after the result.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
        pick(form, picture(Color.BLUE));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        Backend.idle(0);
        // After the resume, the ethnic field must still be typeable.
        assertTrue(form.findViewById(R.id.ethnic).isFocusable());
        assertTrue(form.findViewById(R.id.ethnic).isFocusableInTouchMode());
    }

    /** The server's rules: one's own examinees only, one ID card once, none changed during an exam. */
    @Test
    public void examineesInAnExamOrAddedTwiceAreRefused() {
        RecyclerView list = rows(examineeTab(), 2);
        // The second examinee is in an exam.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AddExamineeActivity form = next(list, AddExamineeActivity.class);
        Button commit = form.findViewById(R.id.commit);
        assertEquals("该考生正在考试不能修改", commit.getText());
        // The form shows the reason on its commit button and disables it.
        assertFalse(commit.isEnabled());

        // the list's add form, given the ID card of an examinee already added
        AddExamineeActivity again = tapLink("add_examinee", AddExamineeActivity.class);
        pickersLoaded();
        int[] ids = {R.id.edit_nicheng, R.id.phone, R.id.idcard, R.id.address, R.id.postcode, R.id.ethnic, R.id.birthday};
        String[] values = {"小丽", "13800000003", "110101200801011244", "北京", "100010", "汉族", "2008-1-1"};
        // Ethnic and birthday are set as text, skipping their pickers, and the ID card is that of
        // the examinee already added.
        for (int i = 0; i < ids.length; i++) ((TextView) again.findViewById(ids[i])).setText(values[i]);
        tap(again, R.id.nationality);
        choose(0);
        tap(again, R.id.commit);
        // The server refuses the duplicate ID card.
        toastSays("该考生已添加");
        // No row was added, so the table keeps its two examinees.
        assertEquals(2, server.store.table("examinees").size());
    }
}
