/*
 * Form screen that either adds a new examinee or shows and edits an existing one, in the mode
 * given by the integer "action". That value comes from an intent extra or, for a VIEW intent, from
 * the data URI's query. onCreate reads the mode and asks for storage permissions. onResume sets
 * the title and, in edit mode, enables or disables each input and starts the find request, whose
 * result onRequestResult writes into the form. The birthday, nationality and ethnic pickers and
 * the two gallery picks fill the form, and addCommmit checks the text fields before sending the
 * add or update request, whose result hides the wait view and shows a toast.
 */
package master.ui.impl.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import master.R;
import master.live.manager.LiveManager;
import master.network.base.NetworkRequest;
import master.network.impl.RequestAddExaminee;
import master.network.impl.RequestFindExaminee;
import master.network.impl.RequestGetCountry;
import master.network.impl.RequestGetEthnic;
import master.network.impl.RequestUpdateExaminee;
import master.ui.base.BaseActivity;
import master.util.ImageLoader;

/**
 * Registers itself as listener on all three requests; onRequestResult tells them apart by
 * reference identity, so each request object must stay the same instance for the life of the
 * activity.
 */
public class AddExamineeActivity extends BaseActivity implements NetworkRequest.RequestListener {

    @BindView(R.id.add_idimg) ImageView add_idImage;
    @BindView(R.id.add_cun) ImageView add_cun;
    @BindView(R.id.edit_nicheng) EditText edit_name;
    @BindView(R.id.phone) EditText phone;
    @BindView(R.id.ra2) RadioGroup radioGroup;
    @BindView(R.id.birthday) TextView birthday;
    @BindView(R.id.idcard) EditText idcard;
    @BindView(R.id.nationality) TextView guojia;
    @BindView(R.id.ethnic) EditText minzu;
    @BindView(R.id.address) EditText address;
    @BindView(R.id.postcode) EditText postcode;
    @BindView(R.id.commit) Button commit;
    @BindView(R.id.ra_boy) RadioButton ra_boy;
    @BindView(R.id.ra_girl) RadioButton ra_girl;

    @BindView(com.master.teach.me.R.id.wait)
    View mWait;

    /**
     * One instance of each request per activity, so onRequestResult can compare with == and
     * findRequest keeps its success state across onResume calls.
     */
    RequestAddExaminee addRequest = new RequestAddExaminee();
    RequestFindExaminee findRequest = new RequestFindExaminee();
    RequestUpdateExaminee updateRequest = new RequestUpdateExaminee();

    TextView tipText;
    /**
     * Country id as a string, set only by the nationality dialog or the find result; addCommmit
     * parses it to an int.
     */
    String countryId; // 国籍
    /**
     * photoFile comes from gallery request code 1 (add_cun) and idCardFile from code 2
     * (add_idimg); both stay null until picked and are handed to the add or update request as they
     * are.
     */
    File photoFile, idCardFile;
    /**
     * 1 for the boy button, 2 for any other checked button; starts at 1 and changes only through
     * the radio group listener set in onResume.
     */
    int gender = 1;
    /**
     * Decides how the ethnic field is filled: NATIONALITY_UNKNOWN until a country is picked or
     * loaded, then NATIONALITY_CHINA (chosen from a list) or 2 (typed in).
     */
    int nationalityType = NATIONALITY_UNKNOWN; // 国家 1:中国 2:外国
    /**
     * 1 adds and 2 edits; 0 or any other value matches neither case in onResume or addCommmit, so
     * no title is set and commit sends nothing.
     */
    int action; // 1:添加 2:修改

    /**
     * canEdit, examineeId and examineeName are filled only in mode 2; canEdit defaults to false
     * when the extra is absent.
     */
    boolean canEdit;
    String examineeId;
    String examineeName;

    final static int NATIONALITY_UNKNOWN = 0; // 未知
    final static int NATIONALITY_CHINA = 1; // 中国

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_examinee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // clickNationality and clickEthnic later read the country and ethnic lists from
        // LiveManager and do nothing while those lists are null.
        LiveManager.getInstance().loadBaseData();

        int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        String[] permissions = null;
        // Both missing asks for both; otherwise only the missing one is asked for, and when both
        // are granted permissions stays null and nothing is requested.
        if (readPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        } else if (readPermission != PackageManager.PERMISSION_GRANTED) {
            permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        } else if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        }

        if (permissions != null) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 始终隐藏软键盘

        tipText = ((TextView) findViewById(R.id.text_tip));

        SpannableString ss = new SpannableString("请上传该考生本人手拿身份证照片，用来比对考生是否本人。点击查看拍摄参考");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                View view = inflater.inflate(R.layout.dialog_tip_id, null);
                new AlertDialog.Builder(AddExamineeActivity.this).setView(view).create().show();
            }
        };
        // The span covers the last eight characters of the tip, which become the tappable link;
        // the string is 35 characters long, so both spans run from 27 to 35.
        ss.setSpan(clickableSpan, ss.toString().length() - 8, ss.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#01b6fb")), ss.toString().length() - 8, ss.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText( ss );
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());

        // The extra defaults to 0; a VIEW intent whose URI carries ?action=2 switches to edit
        // mode, and a non-numeric value makes parseInt throw.
        action = getIntent().getIntExtra("action", 0);
        if (getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            String action_str = getIntent().getData().getQueryParameter("action");
            if (action_str != null) {
                action = Integer.parseInt(action_str);
            }
        }

        switch (action) {
            case 1:
                break;
            case 2:
                examineeName = getIntent().getStringExtra("name");
                canEdit = getIntent().getBooleanExtra("can_edit", false);
                examineeId = getIntent().getStringExtra("eid");

                Log.d("aaaaaaaaaaaaaaa", "onCreate: "+examineeId);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Typing in the ethnic field is blocked unless the country is foreign (2); for China the
        // value comes from the list in clickEthnic.
        if (nationalityType != 2) minzu.setFocusable(false);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.ra_boy) { // 男
                    gender = 1;
                } else { // 女
                    gender = 2;
                }
            }
        });

        // Runs on every resume, including the return from a gallery pick, so the title and enabled
        // states are applied again each time.
        switch (action) {
            case 1: setActionBarTitle("增加考生");break;
            case 2:
                setActionBarTitle(examineeName);

                // With canEdit false every input and the commit button are disabled, and the
                // button text is replaced by a notice.
                edit_name.setEnabled(canEdit);
                phone.setEnabled(canEdit);
                idcard.setEnabled(canEdit);
                guojia.setEnabled(canEdit);
                minzu.setEnabled(canEdit);
                add_idImage.setEnabled(canEdit);
                add_cun.setEnabled(canEdit);
                birthday.setEnabled(canEdit);
                address.setEnabled(canEdit);
                postcode.setEnabled(canEdit);
                ra_boy.setEnabled(canEdit);
                ra_girl.setEnabled(canEdit);
                if(!canEdit) commit.setText("该考生正在考试不能修改");
                commit.setEnabled(canEdit);

                // Fetched until loaded once, so the return from an image picker keeps what was
                // typed and picked.
                findRequest.setEid(examineeId);
                findRequest.addListener(this);
                if (!findRequest.isSuccess()) findRequest.execute();
                break;
        }
    }

    @OnClick(R.id.add_cun)
    public void addCun(){
        // Request code 1 sends the picked image to add_cun and photoFile in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.add_idimg)
    public void add_idimg(){
        // Request code 2 sends the picked image to add_idImage and idCardFile in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.commit)
    public void addCommmit() {
        // All eight text fields must be non-blank after trimming; the photos, gender and countryId
        // are not checked here.
        if (edit_name.getText().toString().trim().length() > 0
                && phone.getText().toString().trim().length() > 0
                && idcard.getText().toString().trim().length() > 0
                && guojia.getText().toString().trim().length() > 0
                && minzu.getText().toString().trim().length() > 0
                && birthday.getText().toString().trim().length() > 0
                && address.getText().toString().trim().length() > 0
                && postcode.getText().toString().trim().length() > 0) {
            switch (action) {
                case 1:
                    mWait.setVisibility( View.VISIBLE );
                    // Add mode parses countryId as it stands, while edit mode below sends 0 when
                    // no country id was loaded or picked.
                    addRequest.setExamineeInfo(edit_name.getText().toString(), phone.getText().toString(), idcard.getText().toString(), gender, guojia.getText().toString(), minzu.getText().toString(), photoFile, idCardFile, birthday.getText().toString(), address.getText().toString(), Integer.parseInt(countryId), postcode.getText().toString());
                    addRequest.addListener(this);
                    addRequest.execute();
                    break;
                case 2:
                    mWait.setVisibility( View.VISIBLE );
                    updateRequest.setExamineeInfo(examineeId, edit_name.getText().toString(), phone.getText().toString(), idcard.getText().toString(), gender, guojia.getText().toString(), minzu.getText().toString(), photoFile, idCardFile, birthday.getText().toString(), address.getText().toString(), countryId != null ? Integer.parseInt(countryId) : 0, postcode.getText().toString());
                    updateRequest.addListener(this);
                    updateRequest.execute();
                    break;
            }
        } else { // 任一为空
            // Local tipText hides the field of the same name. Each blank field adds its label plus
            // 、; blank phone and postcode give 手机、邮编、, and dropping the final character leaves
            // 手机、邮编 before the suffix. Reaching this branch means at least one field is blank, so
            // the string is never empty.
            String tipText = "";

            if (edit_name.getText().toString().trim().length() == 0) tipText += "姓名、";
            if (phone.getText().toString().trim().length() == 0) tipText += "手机、";
            if (idcard.getText().toString().trim().length() == 0) tipText += "身份证、";
            if (guojia.getText().toString().trim().length() == 0) tipText += "国籍、";
            if (minzu.getText().toString().trim().length() == 0) tipText += "民族、";
            if (birthday.getText().toString().trim().length() == 0) tipText += "生日、";
            if (address.getText().toString().trim().length() == 0) tipText += "常住地、";
            if (postcode.getText().toString().trim().length() == 0) tipText += "邮编、";

            Toast.makeText(this, tipText.substring(0, tipText.length() - 1) + "不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    // 通过返回的数据，获得图片的uri，并通过uri显示图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the previous image and file in place; the path is looked up
        // through the media store twice, once to decode and once for the File.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    Bitmap bitmap = BitmapFactory.decodeFile(getPathFromUri(uri));
                    // extractThumbnail centre-crops and scales to 100x100 only for display; the
                    // full file is what goes to the request.
                    add_cun.setImageBitmap( ThumbnailUtils.extractThumbnail(bitmap, 100, 100) );
                    photoFile = new File(getPathFromUri(uri));
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    Bitmap bitmap = BitmapFactory.decodeFile(getPathFromUri(uri));
                    add_idImage.setImageBitmap( ThumbnailUtils.extractThumbnail(bitmap, 100, 100) );
                    idCardFile = new File(getPathFromUri(uri));
                }
                break;
        }
    }

    /**
     * @return 缩放后的图像
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        // Stretches to exactly width by height without keeping the aspect ratio: a 200x100 bitmap
        // with 50 and 50 gives factors 0.25 and 0.5 and a 50x50 result.
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        //缩放图片动作
        matrix.postScale((float) width / bitmapWidth, (float) height / bitmapHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) bitmapWidth, (int) bitmapHeight, matrix, true);
        return bitmap;
    }

    /**
     * Queries the content URI for the media store DATA column and returns its value from the first
     * row as the image's file path.
     */
    protected String getPathFromUri(Uri uri) {
        // 获取图片的路径
        String selectedImagePath;
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        selectedImagePath = cursor.getString(index);
        return selectedImagePath;
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        // Requests that are none of the three fields fall through every branch and are ignored.
        if (request == addRequest) {
            mWait.setVisibility( View.GONE );
            if (status == NetworkRequest.RequestStatus.Success) Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            else Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else if (request == findRequest) {
            if (status == NetworkRequest.RequestStatus.Success) {
                // Writes the server record into the form; the photo files stay null, so a later
                // update sends no new image unless one is picked.
                RequestFindExaminee.StructBean.DataBean datas = findRequest.getData().datas;
                edit_name.setText(datas.truename);
                phone.setText(datas.phone);
                idcard.setText(datas.idcard);
                ("2".equals(datas.sex) ? ra_girl : ra_boy).setChecked(true);
                guojia.setText(datas.nationality);
                minzu.setText(datas.ethnic);
                birthday.setText(datas.birthday);
                address.setText(datas.address);
                postcode.setText(datas.postcode);

                // Keeping the loaded id means an update sends the same country unless a new one is
                // picked.
                countryId = datas.ctid;

                // 记录并设置国家 和 对应 民族是否可以选择。
                if (datas.nationality.trim().length() > 0) {
                    if ("中国".equals(datas.nationality.trim())) {
                        nationalityType = NATIONALITY_CHINA;
                        minzu.setFocusable(false); // 不可以填写
                    }
                    else {
                        nationalityType = 2;
                        minzu.setFocusable(true);
                        minzu.setFocusableInTouchMode(true);
                        minzu.requestFocus();
                    }
                }

                // 获得图片
                if (datas.cardphoto.trim() != null && datas.cardphoto.trim().length() > 0)
                    ImageLoader.with(getApplicationContext())
                            .load(datas.cardphoto)
                            .into(add_idImage);
                if (datas.photo.trim() != null && datas.photo.trim().length() > 0)
                    ImageLoader.with(getApplicationContext())
                            .load(datas.photo)
                            .into(add_cun);

            }
        } else if (request == updateRequest) {
            mWait.setVisibility( View.GONE );
            if (status == NetworkRequest.RequestStatus.Success) Toast.makeText(this, "更改成功", Toast.LENGTH_SHORT).show();
            else Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.birthday)
    public void clickBirthday() {
        // Reads the current text to preset the dialog; a blank or unparsable value lands in the
        // catch and leaves year, month and day at 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        int year = 0;
        int month = 0;
        int day = 0;
        try {
            Date date = sdf.parse( birthday.getText().toString() );

            Calendar calendar = Calendar.getInstance();
            calendar.setTime( date );

            year = calendar.get( Calendar.YEAR );
            // Calendar.MONTH is zero-based like the dialog's month argument, so it is passed on
            // unchanged.
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DatePickerDialog dialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month+1 gives a 1-based month and %d adds no padding: 5 March 1990
                        // becomes 1990-3-5, which the yyyy-MM-dd parser above still reads back.
                        birthday.setText( String.format("%d-%d-%d", year, month+1, dayOfMonth) );
                    }
                }, // 事件监听
                year,
                month,
                day);
        dialog.show();
    }

    /**
     * Kept in a field so the click handler indexes the same list the names were built from.
     */
    private List<RequestGetCountry.StructBean.DataBean> countryList;

    @OnClick(R.id.nationality)
    public void clickNationality() {
        countryList = LiveManager.getInstance().getCountryList();
        if (countryList != null) {
            List<String> countryNames = new ArrayList<>();
            for (RequestGetCountry.StructBean.DataBean data : countryList)
                countryNames.add(data.country);

            AlertDialog.Builder builder = new AlertDialog.Builder( this );
            builder.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, countryNames), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the position in countryNames, built in countryList order, so it
                    // picks the matching entry.
                    countryId = countryList.get(which).ctid;
                    guojia.setText( countryList.get(which).country );
                    // China locks typing and switches clickEthnic to the list; any other country
                    // unlocks the field and focuses it for free text.
                    if ("中国".equals(countryList.get(which).country.trim())) {
                        nationalityType = NATIONALITY_CHINA;
                        minzu.setFocusable(false);
                    }
                    else {
                        nationalityType = 2;
                        minzu.setFocusable(true);
                        minzu.setFocusableInTouchMode(true);
                        minzu.requestFocus();
                    }
                }
            }).create().show();
        }
    }

    private List<RequestGetEthnic.StructBean.DataBean> ethnicList;

    @OnClick(R.id.ethnic)
    public void clickEthnic() {
        // Unknown only shows a toast, China shows the ethnic list, and a foreign country (2) does
        // nothing here, leaving the field for typing.
        switch (nationalityType) {
            case NATIONALITY_UNKNOWN:
                Toast.makeText(this, "请先选择国家", Toast.LENGTH_SHORT).show();
                break;
            case NATIONALITY_CHINA:
                ethnicList = LiveManager.getInstance().getEthnicList();
                if (ethnicList != null) {
                    List<String> ethnicNames = new ArrayList<>();
                    for (RequestGetEthnic.StructBean.DataBean data : ethnicList)
                        ethnicNames.add(data.ethnic);
                    AlertDialog.Builder builder = new AlertDialog.Builder( this );
                    builder.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ethnicNames), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            minzu.setText(ethnicList.get(which).ethnic);
                        }
                    }).create().show();
                }
                break;
        }

    }
}
