/*
 * Shows and edits a user profile. On creation it fetches base info and fills in the nickname,
 * username, identity, sex, birthday and avatar; pressing update sends the edits back through a
 * second request. Both requests report to onRequestResult, which tells them apart by reference.
 * The base-info result also stores the picture in LiveManager and wires up the certification
 * dialog's OK button. A new avatar comes from the camera or the gallery, goes through a square
 * crop, and is held in headFile until the next update sends it. A city picked on the city screen
 * returns through onActivityResult, is re-posted on EventBus, and comes back to onEventMainThread
 * to update the label.
 */
package master.ui.impl.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soundcloud.android.crop.Crop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import master.R;
import master.event.CityEvents;
import master.live.manager.LiveManager;
import master.network.base.NetworkRequest;
import master.network.impl.RequestBaseInfo;
import master.network.impl.RequestUpdateInfo;
import master.ui.base.BaseFragment;
import master.util.ActivityUrlRouter;
import master.util.ImageLoader;
import master.util.Logger;
import master.util.PathUtils;

public class InfoBaseFragment extends BaseFragment implements NetworkRequest.RequestListener {
    TextView okButton;
    @BindView(R.id.ra_student)
    RadioButton ra_student;
    @BindView(R.id.ra_family)
    RadioButton ra_family;
    RequestBaseInfo baseInfoRequest = new RequestBaseInfo();
    RequestUpdateInfo updateRequest = new RequestUpdateInfo();
    @BindView(R.id.city_name)
    TextView city_name;
    @BindView(R.id.ra1)
    RadioGroup radioIdentify;
    @BindView(R.id.edit_nicheng)
    EditText edit_nicheng;
    @BindView(R.id.ra_boy)
    RadioButton boy;
    @BindView(R.id.ra_girl)
    RadioButton girl;
    @BindView(R.id.ra2)
    RadioGroup sexGroup;
    /**
     * Set to 4 when ra_boy is checked and 5 otherwise, then sent unchanged in the update request.
     * It stays 0 until the group listener or a base-info result assigns it.
     */
    private int sexType;
    @BindView(R.id.edit_birthday)
    TextView edit_birthday;
    /**
     * Holds 1 for student, 2 for family and 4 for teacher. It is set by the radioIdentify listener
     * or by the base-info result, and is sent with updates. After a successful save it is stored
     * in LiveManager as a string. It stays 0 if neither source sets it.
     */
    private int identityType;
    @BindView(R.id.iv_head)
    ImageView image;
    /**
     * Built once in onCreate. Its OK button gets a listener only after base info arrives: it opens
     * the certify URL and then cancels the dialog.
     */
    private AlertDialog certifyDialog;
    /**
     * Also used as the request code for the storage permission request in onCreate.
     */
    static final int REQUEST_CAPTURE = 1;
    static final int REQUEST_CITY = 2;
    /**
     * The cropped avatar file, set only when a crop succeeds. It is passed to setUserInfo even
     * when it is still null.
     */
    private File headFile;
    /**
     * Target file for the camera shot. It is written to the saved state so onActivityResult can
     * still find it if the fragment is recreated while the camera is open.
     */
    File captureFile;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.username)
    TextView username;
    private String tempText;
    private String pendingText;

    @BindView(com.master.teach.me.R.id.wait)
    View mWait;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_base;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            this.captureFile = (File) savedInstanceState.getSerializable("captureFile");
        EventBus.getDefault().register(this);
        this.baseInfoRequest.addListener(this);
        // The result arrives asynchronously in onRequestResult, which fills the form.
        this.baseInfoRequest.execute();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_teacher_renzheng, null);
        this.okButton = ((TextView) dialogView.findViewById(R.id.btn_ok));
        this.certifyDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
        // Builds the list of missing storage permissions: both, read only, or write only. When
        // both are granted the array stays null and no request is made.
        int writeState = ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        int readState = ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE");
        String[] missingPermissions = null;
        if ((readState != PackageManager.PERMISSION_GRANTED) && (writeState != PackageManager.PERMISSION_GRANTED)) {
            missingPermissions = new String[2];
            missingPermissions[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
            missingPermissions[1] = "android.permission.READ_EXTERNAL_STORAGE";
        } else if (readState != PackageManager.PERMISSION_GRANTED) {
            missingPermissions = new String[1];
            missingPermissions[0] = "android.permission.READ_EXTERNAL_STORAGE";
        } else if (writeState != PackageManager.PERMISSION_GRANTED) {
            missingPermissions = new String[1];
            missingPermissions[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
        }

        if (missingPermissions != null) {
            ActivityCompat.requestPermissions(getActivity(), missingPermissions, REQUEST_CAPTURE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String cityName = LiveManager.getInstance().getCityName();
        // Shows a placeholder string until a city name is known; onEventMainThread replaces it
        // when a city event arrives.
        city_name.setText(TextUtils.isEmpty(cityName) ? getString(R.string.str_dingwei_ing) : cityName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("captureFile", this.captureFile);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so no city events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    // event bus
    public void onEventMainThread(CityEvents.CityChangedEvent msg) {
        // The label field is nulled by unbind, so this check skips events that arrive while no
        // view is bound.
        if (this.city_name != null)
            this.city_name.setText(msg.cityName);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.scroll.requestFocus();
        this.boy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            }
        });
        // Any id other than ra_boy gives 5, including the -1 a RadioGroup reports when its check
        // is cleared.
        this.sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.ra_boy) {
                    sexType = 4;
                } else {
                    sexType = 5;
                }
            }
        });
        this.radioIdentify.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The ra_student case has no body and falls out of the switch to the assignment of
                // 1 below. Unknown ids return early and leave identityType as it was.
                switch (checkedId) {
                    default:
                        return;
                    case R.id.ra_teacher:
                        identityType = 4;
                        return;
                    case R.id.ra_family:
                        identityType = 2;
                        return;
                    case R.id.ra_student:
                }
                identityType = 1;
            }
        });
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        // A failed base-info request matches neither branch and is ignored. A failed update still
        // reaches the else-if branch and shows the server message.
        if ((request == this.baseInfoRequest) && (status == NetworkRequest.RequestStatus.Success)) {
            final RequestBaseInfo.StructBean.DataBean dataBean = this.baseInfoRequest.getData().data;
            this.okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ActivityUrlRouter.openUrl(getActivity(), dataBean.certify_url);
                    certifyDialog.cancel();
                }
            });
            // The identity is trimmed and compared against three fixed strings. The teacher case
            // also disables the student and family buttons when certifyInfo reports the account as
            // certified. Any other value leaves the group and identityType untouched.
            if (dataBean.identity.trim().equalsIgnoreCase("学生")) {
                this.radioIdentify.check(R.id.ra_student);
                this.identityType = 1;
            } else if (dataBean.identity.trim().equalsIgnoreCase("家长")) {
                this.radioIdentify.check(R.id.ra_family);
                this.identityType = 2;
            } else if (dataBean.identity.trim().equalsIgnoreCase("老师")) {
                this.identityType = 4;
                if (dataBean.certifyInfo.is_certified == true) {
                    this.ra_student.setEnabled(false);
                    this.ra_family.setEnabled(false);
                }
                this.radioIdentify.check(R.id.ra_teacher);
            }
            // The picture URL is stored and persisted in LiveManager before it is loaded into the
            // avatar view.
            LiveManager.getInstance().setUserPicture(dataBean.picture);
            LiveManager.getInstance().save();
            ImageLoader.with(getActivity()).load(dataBean.picture).into(this.image);
            this.edit_nicheng.setText(dataBean.nick);
            this.username.setText(dataBean.username);
            // Same mapping as the sexGroup listener: ra_boy 4, ra_girl 5. Any other value leaves both
            // unchanged.
            if (dataBean.sex.trim().equalsIgnoreCase("男")) {
                this.sexGroup.check(R.id.ra_boy);
                this.sexType = 4;
            } else if (dataBean.sex.trim().equalsIgnoreCase("女")) {
                this.sexGroup.check(R.id.ra_girl);
                this.sexType = 5;
            }
            this.edit_birthday.setText(dataBean.birthday);
        } else if (request == this.updateRequest) {
            // Hides the wait overlay that updateInfo showed, whatever the outcome.
            this.mWait.setVisibility(View.GONE);
            if (status == NetworkRequest.RequestStatus.Success) {
                Toast.makeText(this.getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                RequestUpdateInfo.StructBean bean = updateRequest.getData();
                // The stored picture is replaced only when the response carries a photo. The nick
                // and identity are taken from the current form, not from the response.
                if (bean.returnInfo.photo != null)
                    LiveManager.getInstance().setUserPicture(bean.returnInfo.photo);
                LiveManager.getInstance().setNick(this.edit_nicheng.getText().toString());
                LiveManager.getInstance().setIdentity(String.valueOf(this.identityType));
                LiveManager.getInstance().save();
            } else {
                Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These checks are not exclusive. After the capture/3 chain, the city and crop checks
        // below also run on the same call, each keyed on its own request code.
        if (requestCode == REQUEST_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.debug("tag", "拍照" + resultCode);
                // The camera wrote to captureFile through a FileProvider URI; a plain file URI to
                // the same path is handed to the cropper.
                cropImage(Uri.fromFile(this.captureFile));
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                // Request code 3 with an int extra "code" equal to 1 re-runs the base-info
                // request, so the whole form reloads.
                if (data.getIntExtra("code", 0) == 1) {
                    this.baseInfoRequest.addListener(this);
                    this.baseInfoRequest.execute();
                }
            }
        }

        Logger.debug("tag", "xxxxxx" + "data" + resultCode);
        if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK) {
            // The city goes out on EventBus rather than straight to the label. This fragment's own
            // onEventMainThread picks it up, along with any other subscriber.
            EventBus.getDefault().post(new CityEvents.CityChangedEvent(data.getStringExtra("cityName")));
        }

        if ((requestCode == Crop.REQUEST_PICK) && (resultCode == Activity.RESULT_OK)) {
            Uri originalUri = data.getData();
            // A gallery pick goes through the same crop step as a camera shot.
            cropImage(originalUri);
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCropResult(resultCode, data);
        }
    }

    @OnClick(R.id.btn_update)
    public void updateInfo() {
        // The length is checked after trimming, but setUserInfo receives the untrimmed text. For
        // example, "  abc  " passes as 3 characters and is sent with its spaces.
        if (this.edit_nicheng.getText().toString().trim().length() <= 5) {
            mWait.setVisibility(View.VISIBLE);
            // headFile is null unless a crop has succeeded, so an update without a new avatar
            // passes null for the image.
            this.updateRequest.setUserInfo(this.edit_nicheng.getText().toString(), this.identityType, this.sexType, this.edit_birthday.getText().toString(), this.headFile);
            this.updateRequest.addListener(this);
            this.updateRequest.execute();
        } else {
            Toast.makeText(getActivity(), "用户昵称最多5个字符！", Toast.LENGTH_SHORT).show();
        }
    }

    protected String getRealPathFromUri(Uri uri) {
        // Reads the DATA column from the first row that the content resolver returns for the URI.
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String str = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        return str;
    }

    @OnClick(R.id.r_dizhi)
    public void chooseCity() {
        startActivityForResult(new Intent(getActivity(), master.ui.impl.activity.CityActivity.class), REQUEST_CITY);
    }

    @OnClick(R.id.edit_birthday)
    public void choiceBri() {
        // Seeds the picker from the current yyyy/MM/dd text. Calendar.MONTH is zero-based, as the
        // picker expects. If the text does not parse, year, month and day stay 0.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        int year = 0;
        int month = 0;
        int day = 0;
        try {
            Date date = formatter.parse(edit_birthday.getText().toString());
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DATE);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker arg0,
                                          int arg1, int arg2, int arg3) {
                        // The picker's month is zero-based, hence the +1. Fields are not
                        // zero-padded, so year y, month index 2 and day 5 become "y/3/5", which
                        // the yyyy/MM/dd parser in choiceBri still reads back.
                        edit_birthday.setText(String.format("%d/%d/%d",
                                arg1, arg2 + 1, arg3));
                    }
                }, year, month, day).show();
    }

    @OnClick(R.id.iv_head)
    public void clickImage() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_pick_image, null);
        TextView take_picture = (TextView) view.findViewById(R.id.take_picture);
        TextView selectImage = (TextView) view.findViewById(R.id.select_image);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        selectImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.cancel();
                // The pick result returns to this fragment's onActivityResult under
                // Crop.REQUEST_PICK.
                Crop.pickImage(getActivity(), InfoBaseFragment.this, Crop.REQUEST_PICK);
            }
        });
        take_picture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File storageRoot = Environment.getExternalStorageDirectory();
                String rootPath = storageRoot.getAbsolutePath();
                // Uses a timestamped file in the external storage root. The FileProvider authority
                // is the package name plus ".fileprovider", which has to match the provider
                // declared for the app.
                captureFile = new File(rootPath, System.currentTimeMillis() + ".tmp");
                Uri outputUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", captureFile);
                Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                dialog.cancel();
                startActivityForResult(captureIntent, REQUEST_CAPTURE);
            }
        });
        dialog.show();
    }

    private void cropImage(Uri sourceUri) {
        // Every crop writes to the same "cropped" file in the cache directory, so a later crop
        // replaces the previous output. asSquare fixes the aspect ratio at 1:1.
        Crop crop = Crop.of(sourceUri, Uri.fromFile(new File(getActivity().getCacheDir(), "cropped")));
        crop.asSquare().start(getActivity(), this);
    }

    private void handleCropResult(int result, Intent resultData) {
        if (result == Activity.RESULT_OK) {
            image.setImageURI(Crop.getOutput(resultData));
            // Converts the crop output URI to a file path through PathUtils, so the update request
            // can send it as a File.
            headFile = new File(PathUtils.getPath(getActivity(), Crop.getOutput(resultData)));
            Logger.debug("tag", "xxxxxx1" + headFile.getAbsolutePath());
        } else if (result == Crop.RESULT_ERROR) {
            Toast.makeText(getActivity(), Crop.getError(resultData).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adapts a list of beans to rows that show each bean's title, with one extra "+" row after the
     * last bean.
     */
    public class TagAdapter extends BaseAdapter {
        List<RequestBaseInfo.StructBean.DataBean.Bean> beans = null;
        Context context = null;
        LayoutInflater inflater = null;

        public TagAdapter(Context context, List<RequestBaseInfo.StructBean.DataBean.Bean> beans) {
            this.beans = beans;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        // one extra item at the end for the "+" entry
        @Override
        public int getCount() {
            return beans.size() + 1;
        }


        @Override
        public Object getItem(int position) {
            // Only positions below beans.size() have a bean; the trailing "+" position has none to
            // return.
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh item_tag_mode view and does not reuse convertView. The
            // "+" cell sits at position beans.size(), one past the last bean.
            if (position == beans.size()) {
                convertView = inflater.inflate(R.layout.item_tag_mode, parent, false);
                TagViewHolder tagViewHolder = new TagViewHolder(convertView);
                tagViewHolder.bindText("+");
            } else {
                convertView = inflater.inflate(R.layout.item_tag_mode, parent, false);
                TagViewHolder tagViewHolder = new TagViewHolder(convertView);
                tagViewHolder.bindBean(beans.get(position));
            }
            return convertView;
        }

        /**
         * Wraps the tag TextView of one row and fills it from either a bean title or a literal
         * string.
         */
        public class TagViewHolder {
            public TextView tagText;

            public TagViewHolder(View view) {
                this.tagText = ((TextView) view.findViewById(R.id.tag));
            }

            public void bindBean(RequestBaseInfo.StructBean.DataBean.Bean bean) {
                this.tagText.setText(bean.title);
            }

            public void bindText(String text) {
                this.tagText.setText(text);
            }
        }
    }
}
