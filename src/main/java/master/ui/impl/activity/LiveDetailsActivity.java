/*
 * Loads one live room's details for the crid in the launching intent and, once the request
 * succeeds, fills the views and shows the action button. Both the click handler and the result
 * callback read the same request's latest data, so the button's label and its action always follow
 * the same is_need_buy_live flag. Buying opens payment and waits for a result; a successful
 * payment reloads the request, and the repaint turns the button into the enter action. Entering
 * sets LiveManager and LiveInfo before LiveActivity starts, and the listener is removed on
 * destroy.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import master.R;
import master.live.core.LiveInfo;
import master.live.manager.LiveManager;
import master.network.base.NetworkRequest;
import master.network.impl.RequestLiveDatil;
import master.ui.base.BaseActivity;
import master.util.ImageLoader;

/**
 * A live room's details (RequestLiveDatil, extra "crid" as a String): its current or next lesson,
 * the teacher and the lesson's text. The button buys the lesson while it must be bought
 * (PayInfoActivity, type 4) and enters the room as a viewer after that.
 */
public class LiveDetailsActivity extends BaseActivity implements NetworkRequest.RequestListener {
    /**
     * Request code for the payment screen, checked again in onActivityResult to recognise a
     * finished payment.
     */
    private static final int REQUEST_PAY = 1;
    private static final int PAY_TYPE_LIVE = 4;

    /**
     * One request object serves both the first load and the reload after payment; its getData()
     * always holds the latest result.
     */
    RequestLiveDatil detailRequest = new RequestLiveDatil();
    ImageView coverImage, teacherIcon;
    TextView titleText, teacherName, scheduleText, timeText, countText, contentText, moreText;
    Button actionButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coverImage = (ImageView) findViewById(R.id.live_details_cover);
        teacherIcon = (ImageView) findViewById(R.id.live_details_teacher_icon);
        titleText = (TextView) findViewById(R.id.live_details_title);
        teacherName = (TextView) findViewById(R.id.live_details_teacher_name);
        scheduleText = (TextView) findViewById(R.id.live_details_schedule);
        timeText = (TextView) findViewById(R.id.live_details_time);
        countText = (TextView) findViewById(R.id.live_details_count);
        contentText = (TextView) findViewById(R.id.live_details_content);
        moreText = (TextView) findViewById(R.id.live_details_more);
        actionButton = (Button) findViewById(R.id.live_details_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than cached, so after a reload the branch follows the
                // refreshed flag.
                RequestLiveDatil.DetailBean detail = detailRequest.getData().detail;
                if (detail.is_need_buy_live) {
                    buy(detail);
                } else {
                    enter(detail);
                }
            }
        });
        // A missing "crid" extra is passed on as null.
        detailRequest.setCrid(getIntent().getStringExtra("crid"));
        detailRequest.addListener(this);
        detailRequest.execute();
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        // On failure only a toast is shown; the views and the button keep whatever they showed
        // before.
        if (status != NetworkRequest.RequestStatus.Success) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestLiveDatil.DetailBean detail = detailRequest.getData().detail;
        ImageLoader.with(this).load(detail.pic).into(coverImage);
        ImageLoader.with(this).load(detail.teacher_icon).into(teacherIcon);
        titleText.setText(detail.liveroom_title);
        teacherName.setText(detail.teacher_name);
        scheduleText.setText(detail.schedule_title);
        // The date-and-week text and the time are joined with one space.
        timeText.setText(detail.show_live_date_and_week + " " + detail.show_live_time);
        countText.setText(getString(R.string.live_lesson_count, detail.live_num));
        contentText.setText(detail.schedule_content);
        // A null more_html clears the text instead of being handed to Html.fromHtml.
        moreText.setText(detail.more_html != null ? Html.fromHtml(detail.more_html) : null);
        // This label matches the branch taken in the click handler, which tests the same flag.
        actionButton.setText(detail.is_need_buy_live ? R.string.buy : R.string.live_enter);
        actionButton.setVisibility(View.VISIBLE);
    }

    private void buy(RequestLiveDatil.DetailBean detail) {
        // The payment screen takes a list of lesson ids; here it always holds exactly this
        // detail's one csid.
        ArrayList<String> csids = new ArrayList<>();
        csids.add(detail.csid);
        Intent intent = new Intent(this, PayInfoActivity.class);
        intent.putExtra("crid", detail.crid);
        intent.putExtra("type", PAY_TYPE_LIVE);
        intent.putStringArrayListExtra("csids", csids);
        startActivityForResult(intent, REQUEST_PAY);
    }

    /** As PersonalInfoActivity enters another teacher's room: LiveInfo names it, id_status 0. */
    private void enter(RequestLiveDatil.DetailBean detail) {
        // Without a room id nothing happens and no message is shown; an empty string would also
        // make Integer.valueOf throw below.
        if (TextUtils.isEmpty(detail.roomid)) {
            return;
        }
        // Launch mode and auto-play are set on the shared LiveManager before LiveActivity starts.
        LiveManager.getInstance().setLaunchMode(0);
        LiveManager.getInstance().setAutoPlay(false);
        LiveInfo.setTencentId(detail.tencent_tid);
        // Integer.valueOf throws NumberFormatException if roomid or crid is not a decimal integer.
        LiveInfo.setRoomId(Integer.valueOf(detail.roomid));
        LiveInfo.setCrid(Integer.valueOf(detail.crid));
        Intent intent = new Intent(this, LiveActivity.class);
        intent.putExtra("id_status", 0);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Paid: the details are asked for again, and the button turns to entering the room.
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            detailRequest.reload();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before the superclass tears down, so later results no longer call back into this
        // activity's views.
        detailRequest.removeListener(this);
        super.onDestroy();
    }
}
