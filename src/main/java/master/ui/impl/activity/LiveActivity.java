/*
 * Runs one live room in two roles, chosen by idStatus: onCreate starts the anchor or viewer
 * request and either logs into IM or joins the room straight away. Every server reply arrives in
 * onRequestResult, which tells the requests apart by identity and passes each one to its show
 * method. IM events arrive in onRoomMessage. A single Handler carries the timed work, which is the
 * start refresh, the heartbeat and the watch report; setOnAir starts and stops the last two. leave
 * and onDestroy clear the handler and quit the room.
 */
package master.ui.impl.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import master.R;
import master.live.c.EffectInfo;
import master.live.core.LiveInfo;
import master.live.im.ImClient;
import master.live.im.listener.LiveListener;
import master.live.manager.LiveManager;
import master.live.other.EffectListView;
import master.live.other.FreeListAdapter;
import master.live.other.GiftPagerAdapter;
import master.live.session.LiveSession;
import master.network.base.NetworkRequest;
import master.network.impl.RequestAddLiveCollect;
import master.network.impl.RequestGiftGiving;
import master.network.impl.RequestLiveEnd;
import master.network.impl.RequestLiveGiftList;
import master.network.impl.RequestLiveHeartBeat;
import master.network.impl.RequestLiveStart;
import master.network.impl.RequestLiveStates;
import master.network.impl.RequestRemoveLiveCollect;
import master.network.impl.RequestSysWatchLivieTime;
import master.ui.base.BaseActivity;
import master.ui.dialog.LiveGiftDialog;
import master.util.ImageLoader;

/**
 * The live room named by LiveInfo (crid, room id). Extra "id_status": 0 enters as a viewer
 * (RequestLiveStates), 1 as the anchor of lesson "csid" of suite "group_id" (RequestLiveStart).
 * The room's IM group, joined through ImClient, brings its members coming and going, gifts (shown
 * as banners) and notices, and tells viewers when the anchor goes on air or ends. When the lesson's
 * start time comes, LiveRefreshRunnable calls onLiveStarted: the anchor goes on air and beats
 * (RequestLiveHeartBeat); a viewer asks for the room's state again and, while it is on air,
 * reports the time watched (RequestSysWatchLivieTime). There is no camera or stream here: the
 * picture's place shows the live state. A viewer collects the room (RequestAddLiveCollect,
 * RequestRemoveLiveCollect) and sends gifts of the gift list (RequestLiveGiftList) to the lesson on
 * air (RequestGiftGiving), which the room shows as a banner. Leaving asks first; the anchor ends
 * the lesson (RequestLiveEnd) and sees its summary.
 */
public class LiveActivity extends BaseActivity implements NetworkRequest.RequestListener, ImClient.RoomListener, LiveListener {
    /**
     * Values of the "id_status" extra; anything other than 1 is treated as a viewer wherever the
     * code compares with STATUS_ANCHOR.
     */
    static final int STATUS_VIEWER = 0;
    static final int STATUS_ANCHOR = 1;
    /**
     * Heartbeat period for the anchor: 30 s.
     */
    private static final long HEARTBEAT_MS = 30 * 1000;
    /**
     * Watch-time report period for a viewer: 60 s.
     */
    private static final long WATCH_REPORT_MS = 60 * 1000;

    int idStatus;
    /**
     * The lesson id: the anchor takes it from the extra and a viewer from the states reply;
     * heartbeats, watch reports, gifts and the end request all use it, and the heartbeat and end
     * request parse it as an int.
     */
    String csid;
    /**
     * Set only by setOnAir; it decides whether leaving asks twice and ends the lesson.
     */
    boolean onAir;
    RequestLiveStates statesRequest = new RequestLiveStates();
    RequestLiveStart startRequest = new RequestLiveStart();
    RequestLiveEnd endRequest = new RequestLiveEnd();
    RequestLiveGiftList giftRequest = new RequestLiveGiftList();
    RequestGiftGiving giftGiving = new RequestGiftGiving();
    RequestAddLiveCollect addCollect = new RequestAddLiveCollect();
    RequestRemoveLiveCollect removeCollect = new RequestRemoveLiveCollect();
    /**
     * The gift last tapped, kept until the giving reply so its coin count can be announced; a
     * second tap before that reply replaces it.
     */
    RequestLiveGiftList.GiftBean giftSent;
    boolean collected;
    int collectCount;
    ImClient imClient = new ImClient(this);
    /**
     * One handler for all timed runnables, so removeCallbacksAndMessages(null) stops every one of
     * them.
     */
    Handler handler = new Handler();
    TextView stateText, teacherName, numberText, noticeText, collectText;
    ImageView teacherIcon;
    RecyclerView cardList;
    EffectListView effectList;
    FreeListAdapter cardAdapter;
    LiveGiftDialog giftDialog;

    /**
     * Reposts itself every HEARTBEAT_MS and sends the current IM member count with the lesson id
     * each time, until setOnAir or leave removes it.
     */
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            RequestLiveHeartBeat request = new RequestLiveHeartBeat();
            request.setParams(imClient.getRoomMemberCount(), 0, Integer.parseInt(csid), null);
            request.execute();
            handler.postDelayed(this, HEARTBEAT_MS);
        }
    };

    /**
     * Reposts itself every WATCH_REPORT_MS; since it is first posted with a delay, a viewer who
     * watches for less than a minute sends no report.
     */
    private final Runnable watchReport = new Runnable() {
        @Override
        public void run() {
            RequestSysWatchLivieTime request = new RequestSysWatchLivieTime();
            request.setCsid(csid);
            request.execute();
            handler.postDelayed(this, WATCH_REPORT_MS);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idStatus = getIntent().getIntExtra("id_status", STATUS_VIEWER);
        stateText = (TextView) findViewById(R.id.live_state);
        teacherIcon = (ImageView) findViewById(R.id.live_teacher_icon);
        teacherName = (TextView) findViewById(R.id.live_teacher_name);
        numberText = (TextView) findViewById(R.id.live_number);
        noticeText = (TextView) findViewById(R.id.live_notice);
        cardList = (RecyclerView) findViewById(R.id.live_cards);
        effectList = (EffectListView) findViewById(R.id.live_effects);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardAdapter = new FreeListAdapter(this);
        cardList.setAdapter(cardAdapter);
        noticeText.setOnClickListener(LiveClickListener.create(this));
        findViewById(R.id.live_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        View members = findViewById(R.id.live_members);
        View gift = findViewById(R.id.live_gift);
        collectText = (TextView) findViewById(R.id.live_collect);
        collectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both collect requests get the room id; the one that matches the current state
                // runs, and its success flips the state.
                String crid = String.valueOf(LiveInfo.getCrid());
                addCollect.setCrid(crid);
                removeCollect.setCrid(crid);
                (collected ? removeCollect : addCollect).execute();
            }
        });
        (idStatus == STATUS_ANCHOR ? members : gift).setVisibility(View.VISIBLE);
        members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LiveActivity.this, MemberListActivity.class).putExtra("crid", LiveInfo.getCrid()));
            }
        });
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift list loads once; the first tap only starts the request, and its reply
                // opens the dialog through onRequestResult.
                if (giftRequest.isSuccess()) {
                    showGifts();
                } else {
                    giftRequest.execute();
                }
            }
        });
        // Every request reports here; onRequestResult tells them apart by reference.
        statesRequest.addListener(this);
        startRequest.addListener(this);
        endRequest.addListener(this);
        giftRequest.addListener(this);
        giftGiving.addListener(this);
        addCollect.addListener(this);
        removeCollect.addListener(this);
        if (idStatus == STATUS_ANCHOR) {
            csid = getIntent().getStringExtra("csid");
            startRequest.setIds(String.valueOf(LiveInfo.getCrid()), csid, getIntent().getStringExtra("group_id"));
            startRequest.execute();
        } else {
            statesRequest.setCrid(LiveInfo.getCrid());
            statesRequest.execute();
        }
        // The room's messages need the IM log-in, which MainActivity makes after the app's.
        if (LiveSession.getInstance().getCurrentUser() == null) {
            imClient.login(LiveManager.getInstance().getTencentId(), LiveManager.getInstance().getUserToken());
        } else {
            onLiveReady();
        }
    }

    @Override
    public void onLiveReady() {
        imClient.joinRoom(LiveInfo.getRoomId(), LiveManager.getInstance().getNick(), LiveManager.getInstance().getAvatarUrl(), this);
    }

    @Override
    public void onLiveError() {
        Toast.makeText(this, R.string.live_room_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRoomJoined(boolean success) {
        if (success) {
            showMemberCount(imClient.getRoomMemberCount());
        } else {
            onLiveError();
        }
    }

    @Override
    public void onRoomMessage(String type, String nick, String avatar, String text) {
        // The type strings match the ones this class sends with sendRoomMessage; any other type is
        // ignored.
        switch (type) {
            case "join":
            case "quit":
                showMemberCount(imClient.getRoomMemberCount());
                break;
            case "gift":
                // The text carries the coin count, for example "10" gives a banner of 10 for that
                // sender.
                effectList.addEffect(new EffectInfo(nick, avatar, Integer.parseInt(text)));
                break;
            case "notice":
                noticeText.setText(text);
                noticeText.setVisibility(View.VISIBLE);
                break;
            case "start":
                // Only a viewer reloads the states, whose reply puts the room on air when
                // is_on_live is 1.
                if (idStatus == STATUS_VIEWER) {
                    statesRequest.reload();
                }
                break;
            case "end":
                // Ending stops the heartbeat and watch report as well as changing the label.
                setOnAir(false);
                stateText.setText(R.string.live_state_ended);
                break;
        }
    }

    private void showMemberCount(int count) {
        numberText.setText(getString(R.string.live_member_count, count));
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        if (status != NetworkRequest.RequestStatus.Success) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            // Without its state the room can show nothing; an ending that failed still leaves.
            if (request == statesRequest || request == startRequest || request == endRequest) {
                leave();
            }
        } else if (request == statesRequest) {
            showStates(statesRequest.getData());
        } else if (request == startRequest) {
            showStart(startRequest.getData());
        } else if (request == endRequest) {
            showSummary(endRequest.getData().list);
        } else if (request == giftRequest) {
            LiveManager.getInstance().setBalance(giftRequest.getData().jingbi);
            showGifts();
        } else if (request == giftGiving) {
            onGiftSent(giftGiving.getData().jingbi);
        } else if (request == addCollect || request == removeCollect) {
            // Both arguments are read before showCollect changes anything: collected with 12
            // becomes not collected with 11, and not collected with 11 becomes collected with 12.
            showCollect(!collected, collectCount + (collected ? -1 : 1));
        }
    }

    private void showStates(RequestLiveStates.StructBean states) {
        // A lesson to be bought goes to the room's details, where it is bought.
        if (states.is_need_buy_live && !states.is_buyed_this_live_course) {
            Toast.makeText(this, R.string.live_need_buy, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LiveDetailsActivity.class).putExtra("crid", String.valueOf(LiveInfo.getCrid())));
            // The details screen is opened first, then this room closes and quits the IM room.
            leave();
            return;
        }
        // An empty csid here means no lesson is scheduled, and the branches below show that.
        csid = states.csid;
        ImageLoader.with(this).load(states.teacher_icon).into(teacherIcon);
        teacherName.setText(states.teacher_name);
        // The states count is used only while IM reports zero members, so a count from the joined
        // room takes priority.
        if (imClient.getRoomMemberCount() == 0) {
            showMemberCount(states.number);
        }
        if (!TextUtils.isEmpty(states.card_title)) {
            noticeText.setText(states.card_title);
            noticeText.setVisibility(View.VISIBLE);
        }
        cardAdapter.setCards(states.card_csinfo);
        showCollect(states.collect.is_collect, states.collect.collect_num);
        // Order of the cases: on air, no lesson, lesson still to come, then start time passed but
        // not on air. For a start 90 000 ms away, the refresh runs in 90 s.
        if (states.is_on_live == 1) {
            setOnAir(true);
        } else if (TextUtils.isEmpty(csid)) {
            stateText.setText(R.string.live_state_none);
        } else if (states.startime_millisecond > System.currentTimeMillis()) {
            stateText.setText(getString(R.string.live_state_start_at, states.startime));
            handler.postDelayed(LiveRefreshRunnable.create(this), states.startime_millisecond - System.currentTimeMillis());
        } else {
            stateText.setText(R.string.live_state_waiting);
        }
    }

    private void showStart(RequestLiveStart.StructBean start) {
        ImageLoader.with(this).load(start.userinfo.teacher_icon).into(teacherIcon);
        teacherName.setText(start.userinfo.teacher_name);
        // The countdown is in seconds, for example 120 gives a refresh after 120 000 ms; zero or
        // less starts at once.
        if (start.cs_info.daojishi_second > 0) {
            stateText.setText(getString(R.string.live_state_start_at, start.cs_info.startime));
            handler.postDelayed(LiveRefreshRunnable.create(this), start.cs_info.daojishi_second * 1000);
        } else {
            onLiveStarted();
        }
    }

    /** The lesson's start time has come (LiveRefreshRunnable). */
    void onLiveStarted() {
        // The anchor goes on air and announces "start" so viewers reload; a viewer only asks the
        // server again.
        if (idStatus == STATUS_ANCHOR) {
            setOnAir(true);
            imClient.sendRoomMessage("start", csid);
        } else {
            statesRequest.reload();
        }
    }

    /** On air the anchor beats and a viewer reports the time watched; off air neither. */
    private void setOnAir(boolean onAir) {
        this.onAir = onAir;
        // Both runnables are removed before any is posted, so repeated calls never run two timers
        // at once.
        handler.removeCallbacks(heartbeat);
        handler.removeCallbacks(watchReport);
        if (onAir) {
            stateText.setText(R.string.live_on_air);
            if (idStatus == STATUS_ANCHOR) {
                // The anchor's first heartbeat goes out at once; later ones follow every 30 s.
                handler.post(heartbeat);
            } else {
                handler.postDelayed(watchReport, WATCH_REPORT_MS);
            }
        }
    }

    private void showGifts() {
        // The dialog is created once and reused on every open.
        if (giftDialog == null) {
            giftDialog = new LiveGiftDialog(this);
        }
        giftDialog.show();
        giftDialog.showGifts(giftRequest.getData().list, new GiftPagerAdapter.GiftClickListener() {
            @Override
            public void onGiftClick(RequestLiveGiftList.GiftBean gift, ImageView imageView) {
                giftSent = gift;
                // The gift goes to the current lesson's csid.
                giftGiving.setGift(gift.ggid, csid);
                giftGiving.execute();
            }
        });
    }

    /** The gift is paid: the balance shown is the one left, and the room sees the banner. */
    private void onGiftSent(double balance) {
        LiveManager.getInstance().setBalance(balance);
        giftDialog.showGifts(giftRequest.getData().list, null);
        // The cast drops any fraction, so a num of 9.0 is sent as "9".
        String coins = String.valueOf((int) giftSent.num);
        imClient.sendRoomMessage("gift", coins);
        // The sender's own banner goes through the same path as a received gift.
        onRoomMessage("gift", LiveManager.getInstance().getNick(), LiveManager.getInstance().getAvatarUrl(), coins);
    }

    private void showCollect(boolean collected, int count) {
        this.collected = collected;
        collectCount = count;
        collectText.setText(getString(collected ? R.string.live_collected : R.string.live_collect, count));
        collectText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the exit dialog instead of closing at once.
        showExitDialog();
    }

    /** The anchor on air is asked twice and ends the lesson; anyone else is asked once. */
    void showExitDialog() {
        if (idStatus == STATUS_ANCHOR && onAir) {
            showDialog(getString(R.string.live_exit_anchor), R.string.live_close, LiveFirstDialogListener.create(this));
        } else {
            showDialog(getString(R.string.live_exit_viewer), R.string.live_close, LiveCancelDialogListener.create(this));
        }
    }

    private void showDialog(String message, int positive, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, so each handler checks BUTTON_POSITIVE; because the
        // dialog can't be cancelled, it can only be closed with a button.
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(positive, listener).setNegativeButton(R.string.cancel, listener).show();
    }

    static void onFirstTimeClick(LiveActivity activity, DialogInterface dialog, int which) {
        // Cancel only dismisses the dialog, and the anchor stays on air.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.showDialog(activity.getString(R.string.live_exit_end), R.string.live_end, LiveSecondDialogListener.create(activity));
        }
    }

    /** Ending: viewers hear it through the room, the server sums the lesson up. */
    static void onSecondTimeCancelExitClick(LiveActivity activity, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The timers stop and viewers are told before the server is asked. The reply shows the
            // summary, and a failed reply leaves the room through onRequestResult.
            activity.setOnAir(false);
            activity.imClient.sendRoomMessage("end", activity.csid);
            activity.endRequest.setCsid(Integer.parseInt(activity.csid));
            activity.endRequest.execute();
        }
    }

    private void showSummary(RequestLiveEnd.DataBean summary) {
        stateText.setText(R.string.live_state_ended);
        // The coin total goes through String.valueOf, while the two counts are passed to the
        // format as they are.
        String message = getString(R.string.live_summary, summary.alumni_num, summary.watching_total, String.valueOf(summary.jingbi_total));
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.live_close, LiveThirdDialogListener.create(this)).show();
    }

    static void onThirdTimeCancelExitClick(LiveActivity activity, DialogInterface dialog, int which) {
        // The summary dialog has only one button, so any click leaves.
        activity.leave();
    }

    static void onCancelExitClick(LiveActivity activity, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.leave();
        }
    }

    /** The notice bar opens and closes the free lessons' cards. */
    static void onNoticeClick(LiveActivity activity, View view) {
        boolean shown = activity.cardList.getVisibility() == View.VISIBLE;
        // A hidden list with no cards stays hidden; otherwise each tap switches between shown and
        // hidden.
        activity.cardList.setVisibility(shown || activity.cardAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    void leave() {
        // Pending runnables are cleared first, so no heartbeat or refresh runs after the room is
        // left.
        handler.removeCallbacksAndMessages(null);
        imClient.quitRoom();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The same cleanup as leave, plus releasing the IM client, removing the listeners so late
        // replies don't reach this screen, and dismissing the gift dialog so its window is not
        // left attached to a finished activity.
        handler.removeCallbacksAndMessages(null);
        imClient.quitRoom();
        imClient.release();
        statesRequest.removeListener(this);
        startRequest.removeListener(this);
        endRequest.removeListener(this);
        giftRequest.removeListener(this);
        giftGiving.removeListener(this);
        addCollect.removeListener(this);
        removeCollect.removeListener(this);
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
        super.onDestroy();
    }
}
