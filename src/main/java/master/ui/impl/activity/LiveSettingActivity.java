/*
 * Edits a teacher's live room and starts its lessons. The settings request fills the major, type
 * choices, name, cover and current suite, and a suite, whether loaded or picked, is handed to the
 * lesson request, whose results fill the list. Shared state links the steps: crid, roomId and
 * picture come from the last settings load, cid from the suite, majorIndex and typeChecked index
 * into the loaded settings lists, and coverFile holds a picked cover until a save succeeds. Saving
 * sends all of it and, on success, reloads the settings. A lesson can only be started once a saved
 * room has given crid and roomId.
 */
package master.ui.impl.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import master.R;
import master.inject.ContextScopedCache;
import master.live.core.LiveInfo;
import master.live.manager.LiveManager;
import master.network.base.NetworkRequest;
import master.network.impl.RequestLiveSetting;
import master.network.impl.RequestLiveSettingUpdateCourse;
import master.network.impl.RequestUpdateLiveSetting;
import master.ui.base.BaseActivity;
import master.util.ImageLoader;
import master.util.ShareHelper;

/**
 * The teacher's live room settings (RequestLiveSetting): name, cover, major, types and the course
 * suite, whose lessons (RequestLiveSettingUpdateCourse) are listed. The suite is picked in
 * AddCourseActivity (result 0x66 with cid and title) and its schedule edited in
 * CourseSettingActivity (extra cid). Confirm saves (RequestUpdateLiveSetting, the suite as
 * group_id); a lesson row or the start button enters LiveActivity as the anchor (id_status 1,
 * extras csid and group_id, the room in LiveInfo).
 */
public class LiveSettingActivity extends BaseActivity implements NetworkRequest.RequestListener {
    /**
     * Request codes that tell the three returning screens apart in onActivityResult.
     */
    private static final int REQUEST_SUITE = 1;
    private static final int REQUEST_SCHEDULE = 2;
    private static final int REQUEST_COVER = 3;
    /** AddCourseActivity's result code for a picked suite. */
    private static final int RESULT_SUITE_SELECTED = 0x66;

    @BindView(R.id.et_live_name)
    EditText etLiveName;
    @BindView(R.id.btn_select_course)
    TextView btnSelectCourse;
    @BindView(R.id.btn_chart_setting)
    TextView btnChartSetting;
    @BindView(R.id.bt_live_setting_confirm)
    Button btLiveSettingConfirm;
    @BindView(android.R.id.list)
    RecyclerView list;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.tv_setting_cover)
    TextView tvSettingCover;
    @BindView(R.id.iv_setting_cover_default)
    ImageView ivSettingCoverDefault;
    @BindView(R.id.live_major)
    TextView liveMajor;
    @BindView(R.id.live_type)
    TextView liveType;
    @BindView(R.id.live_setting_save)
    Button save;
    @BindView(R.id.btn_start_live)
    Button mStartLive;
    @BindView(R.id.fab)
    Button fab;

    /**
     * All three requests report to the same onRequestResult, which tells them apart by object
     * identity.
     */
    RequestLiveSetting settingRequest = new RequestLiveSetting();
    RequestLiveSettingUpdateCourse lessonRequest = new RequestLiveSettingUpdateCourse();
    RequestUpdateLiveSetting updateRequest = new RequestUpdateLiveSetting();
    LiveSettingAdapter adapter = new LiveSettingAdapter();
    /** The room (null until the teacher has saved one), the picked suite and the new cover. */
    String crid, roomId, picture, cid;
    /**
     * Non-null from a successful copy until a save succeeds; while it is set, a settings reload
     * does not replace the preview with the server's picture.
     */
    File coverFile;
    /**
     * Index into the loaded profession_info, or -1 when none is selected; it is only meaningful
     * for the settings data currently loaded.
     */
    int majorIndex = -1;
    /**
     * Parallel to teachcontent_info; empty until the settings load, so showTypes and saveSettings
     * then loop zero times.
     */
    boolean[] typeChecked = new boolean[0];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound without handlers: confirm saves and btn_start_live starts, so these stay hidden.
        save.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        settingRequest.addListener(this);
        lessonRequest.addListener(this);
        updateRequest.addListener(this);
        settingRequest.execute();
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        if (status != NetworkRequest.RequestStatus.Success) {
            // Only a failed save re-enables confirm, since saveSettings disabled it before
            // executing.
            if (request == updateRequest) {
                btLiveSettingConfirm.setEnabled(true);
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else if (request == settingRequest) {
            showSettings(settingRequest.getData());
        } else if (request == lessonRequest) {
            adapter.setItems(lessonRequest.getData().list);
        } else if (request == updateRequest) {
            btLiveSettingConfirm.setEnabled(true);
            // Cleared so the same file is not sent again and the reload below may show the
            // server's picture.
            coverFile = null;
            Toast.makeText(this, R.string.live_saved, Toast.LENGTH_SHORT).show();
            // A new room gets its crid and room id, and the cover its address, from the settings.
            settingRequest.reload();
        }
    }

    private void showSettings(RequestLiveSetting.StructBean data) {
        // If several majors are flagged the last one wins: flags false, true, true give majorIndex
        // 2.
        majorIndex = -1;
        for (int i = 0; i < data.profession_info.size(); i++) {
            if (data.profession_info.get(i).is_selected) {
                majorIndex = i;
            }
        }
        liveMajor.setText(majorIndex < 0 ? null : data.profession_info.get(majorIndex).title);
        // Rebuilt from the server on every load, so type picks that were never saved are lost on
        // reload.
        typeChecked = new boolean[data.teachcontent_info.size()];
        for (int i = 0; i < typeChecked.length; i++) {
            typeChecked[i] = data.teachcontent_info.get(i).is_selected;
        }
        showTypes();
        RequestLiveSetting.StructBean.ListBean room = data.list;
        // With no room yet, crid and roomId stay null and startLive asks the teacher to save
        // first.
        if (room == null) {
            return;
        }
        crid = room.crid;
        roomId = room.roomid;
        picture = room.pictrue;
        etLiveName.setText(room.title);
        // A locally picked cover keeps its preview; only without one does the server picture
        // replace the default image.
        if (coverFile == null && !TextUtils.isEmpty(picture)) {
            ImageLoader.with(this).load(picture).into(ivSettingCoverDefault);
            tvSettingCover.setVisibility(View.GONE);
        }
        // A suite picked on this screen is not replaced by the server's suite when the settings
        // reload after saving.
        if (room.case_info != null && cid == null) {
            showSuite(room.case_info.cid, room.case_info.title);
        }
    }

    private void showSuite(String cid, String title) {
        this.cid = cid;
        btnSelectCourse.setText(title);
        // The only call made on lessonRequest; its results fill the adapter in onRequestResult.
        lessonRequest.setCid(cid);
    }

    private void showTypes() {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < typeChecked.length; i++) {
            if (typeChecked[i]) {
                // Checked titles are joined with single spaces: types A, B, C with checks true,
                // false, true show "A C".
                titles.append(titles.length() > 0 ? " " : "").append(settingRequest.getData().teachcontent_info.get(i).title);
            }
        }
        liveType.setText(titles);
    }

    @OnClick({R.id.btn_select_course, R.id.btn_chart_setting, R.id.bt_live_setting_confirm,
            R.id.iv_setting_cover_default, R.id.live_major, R.id.live_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_course:
                startActivityForResult(new Intent(this, AddCourseActivity.class), REQUEST_SUITE);
                break;
            case R.id.btn_chart_setting:
                // The schedule belongs to a suite, so CourseSettingActivity needs a cid.
                if (cid == null) {
                    Toast.makeText(this, R.string.live_pick_suite_first, Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(new Intent(this, CourseSettingActivity.class).putExtra("cid", cid), REQUEST_SCHEDULE);
                }
                break;
            case R.id.bt_live_setting_confirm:
                saveSettings();
                break;
            case R.id.iv_setting_cover_default:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_COVER);
                break;
            case R.id.live_major:
                // The major and type lists exist only after the settings request has succeeded.
                if (settingRequest.isSuccess()) {
                    pickMajor(settingRequest.getData().profession_info);
                }
                break;
            case R.id.live_type:
                if (settingRequest.isSuccess()) {
                    pickTypes(settingRequest.getData().teachcontent_info);
                }
                break;
        }
    }

    private void pickMajor(final List<RequestLiveSetting.StructBean.ProfessionInfoBean> majors) {
        String[] titles = new String[majors.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = majors.get(i).title;
        }
        new AlertDialog.Builder(this).setTitle(R.string.live_major)
                .setSingleChoiceItems(titles, majorIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        majorIndex = which;
                        liveMajor.setText(majors.get(which).title);
                        dialog.dismiss();
                    }
                }).show();
    }

    private void pickTypes(List<RequestLiveSetting.StructBean.TeachcontentInfoBean> types) {
        String[] titles = new String[types.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = types.get(i).title;
        }
        // The dialog edits a copy, so closing it without confirming leaves typeChecked and the
        // shown types unchanged.
        final boolean[] checked = typeChecked.clone();
        new AlertDialog.Builder(this).setTitle(R.string.live_type)
                .setMultiChoiceItems(titles, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.live_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The copy is kept as the new selection and also becomes the array the
                        // next dialog clones.
                        typeChecked = checked;
                        showTypes();
                    }
                }).show();
    }

    private void saveSettings() {
        String title = etLiveName.getText().toString().trim();
        // The name is checked after trimming, so a name of only spaces is refused.
        if (title.isEmpty()) {
            Toast.makeText(this, R.string.live_name_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (cid == null) {
            Toast.makeText(this, R.string.live_pick_suite_first, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestLiveSetting.StructBean data = settingRequest.getData();
        // Major and types are sent as their typeid values, not as list positions.
        String proid = majorIndex < 0 ? null : String.valueOf(data.profession_info.get(majorIndex).typeid);
        StringBuilder contentIds = new StringBuilder();
        for (int i = 0; i < typeChecked.length; i++) {
            if (typeChecked[i]) {
                // Checked typeids are comma-joined, for example "3,7"; with none checked an empty
                // string is sent.
                contentIds.append(contentIds.length() > 0 ? "," : "").append(data.teachcontent_info.get(i).typeid);
            }
        }
        // picture is the server's current address and coverFile the new picture or null, so both
        // travel together.
        updateRequest.setGroupInfo(crid, title, cid, contentIds.toString(), proid, picture, coverFile);
        // Disabled until onRequestResult handles the save's result, preventing a second submit
        // while one is in flight.
        btLiveSettingConfirm.setEnabled(false);
        updateRequest.execute();
    }

    /** Starts the first lesson that has not ended ("yyyy-MM-dd HH:mm" times compare as text). */
    @OnClick(R.id.btn_start_live)
    public void onClickStartLive(View view) {
        // Locale.US keeps the digits ASCII, and the fixed-width, zero-padded fields run from year
        // down to minute, so text order equals time order.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        // Takes the first lesson in list order whose end is later than now, not the earliest one;
        // null end times are skipped and an end equal to now counts as over.
        for (RequestLiveSettingUpdateCourse.StructBean.ListBean lesson : adapter.items) {
            if (lesson.endtime != null && lesson.endtime.compareTo(now) > 0) {
                startLive(lesson);
                return;
            }
        }
        Toast.makeText(this, R.string.live_no_next_lesson, Toast.LENGTH_SHORT).show();
    }

    void startLive(RequestLiveSettingUpdateCourse.StructBean.ListBean lesson) {
        // The room must have been saved and loaded back before anyone can go live in it.
        if (crid == null || TextUtils.isEmpty(roomId)) {
            Toast.makeText(this, R.string.live_save_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // The Tencent id comes from LiveManager here, while the room and crid come from the saved
        // settings.
        LiveInfo.setTencentId(LiveManager.getInstance().getTencentId());
        LiveInfo.setRoomId(Integer.valueOf(roomId));
        LiveInfo.setCrid(Integer.valueOf(crid));
        Intent intent = new Intent(this, LiveActivity.class);
        intent.putExtra("id_status", 1);
        intent.putExtra("csid", lesson.csid);
        // The lesson's own cid goes out as group_id.
        intent.putExtra("group_id", lesson.cid);
        startActivity(intent);
    }

    void shareLesson(RequestLiveSettingUpdateCourse.ShareBean share) {
        // The ShareHelper is obtained from ContextScopedCache for this activity.
        ShareHelper shareHelper = ContextScopedCache.getInstance(this, ShareHelper.class);
        shareHelper.shareLink(this, share.title, share.desc, share.shareimg, share.url);
        shareHelper.showShareDialog(ShareHelper.TYPE_LIVE, share.title, share.url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddCourseActivity answers with 0x66 rather than RESULT_OK, and its data is read without
        // a null check.
        if (requestCode == REQUEST_SUITE && resultCode == RESULT_SUITE_SELECTED) {
            showSuite(data.getStringExtra("cid"), data.getStringExtra("title"));
        } else if (requestCode == REQUEST_SCHEDULE && cid != null) {
            // The schedule may have changed.
            lessonRequest.setCid(cid);
        } else if (requestCode == REQUEST_COVER && resultCode == RESULT_OK && data != null) {
            keepCover(data.getData());
        }
    }

    /** Copies the picked picture, which goes up as v_pop_pic with the next save. */
    private void keepCover(Uri uri) {
        // A fixed name in the cache directory, so each new pick overwrites the previous copy.
        File file = new File(getCacheDir(), "live_cover.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            Toast.makeText(this, R.string.live_cover_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after the whole picture has been copied, so a failed copy does not point
        // coverFile at a new file.
        coverFile = file;
        ImageLoader.with(this).load(Uri.fromFile(file).toString()).into(ivSettingCoverDefault);
        tvSettingCover.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        settingRequest.removeListener(this);
        lessonRequest.removeListener(this);
        updateRequest.removeListener(this);
        super.onDestroy();
    }

    /** The suite's lessons: number, name, a share link; the row enters the lesson's live. */
    class LiveSettingAdapter extends RecyclerView.Adapter<LiveSettingAdapter.ItemViewHolder> {
        /**
         * Replaced as a whole by setItems; onClickStartLive also walks this list.
         */
        List<RequestLiveSettingUpdateCourse.StructBean.ListBean> items = new ArrayList<>();

        void setItems(List<RequestLiveSettingUpdateCourse.StructBean.ListBean> items) {
            // A null list becomes an empty one, which also shows the empty view.
            this.items = items != null ? items : new ArrayList<RequestLiveSettingUpdateCourse.StructBean.ListBean>();
            empty.setVisibility(this.items.isEmpty() ? View.VISIBLE : View.GONE);
            notifyDataSetChanged();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_setting, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            RequestLiveSettingUpdateCourse.StructBean.ListBean lesson = items.get(position);
            holder.itemTvCourseNumber.setText(lesson.xuhao);
            holder.itemEtCourseName.setText(lesson.title);
            // The share link is offered only for lessons that carry share data.
            holder.shareTv.setVisibility(lesson.share != null ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_to_live)
            LinearLayout toLive;
            @BindView(R.id.item_tv_course_number)
            TextView itemTvCourseNumber;
            @BindView(R.id.item_et_course_name)
            TextView itemEtCourseName;
            @BindView(R.id.share_tv)
            TextView shareTv;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                toLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION is returned while the item is being removed or relaid out,
                        // and then the click is ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // A tapped row goes through the same room checks as the start button, but
                        // starts exactly this lesson whatever its time.
                        startLive(items.get(position));
                    }
                });
                shareTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        shareLesson(items.get(position).share);
                    }
                });
            }
        }
    }
}
