/*
 * Lets the user pick two certification pictures from the gallery, an ID card and one more, and
 * shows a thumbnail for each. Each picked file is compressed into a cache folder, and clickNext
 * uploads the compressed files. On resume, a list request fills in pictures already on the server
 * and the URL to open after a successful upload. The ID card counts as present if the server
 * already has one or the user picked one. A successful upload deletes the cache folder and shows a
 * dialog that opens that URL and finishes. The back key and the up button ask before leaving.
 */
package master.ui.impl.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestUpPicList;
import master.network.impl.RequestUploadPic;
import master.statistics.PageStatistics;
import master.ui.base.BaseActivity;
import master.util.ActivityUrlRouter;
import master.util.ImageFileUtils;
import master.util.ImageLoader;
import master.util.Logger;

public class UploadPictureActivity extends BaseActivity implements NetworkRequest.RequestListener {

    @BindView(R.id.add_idcard)
    ImageView add_idcard;
    @BindView(R.id.add_morecard)
    ImageView add_morecard;

    @BindView(com.master.teach.me.R.id.wait)
    View mWait;

    RequestUpPicList upPicRequest = new RequestUpPicList();
    RequestUploadPic uploadRequest = new RequestUploadPic();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_picture;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("上传认证照片");

        // Each check yields PERMISSION_GRANTED or a denied value; only the missing storage
        // permissions are requested, under request code 1. For example, read granted and write
        // denied requests write only.
        final int WRITE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int READ = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);


        String[] permissions = null;
        if ((READ != PackageManager.PERMISSION_GRANTED) && (WRITE != PackageManager.PERMISSION_GRANTED)) {//无权限
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else if (READ != PackageManager.PERMISSION_GRANTED) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else if (WRITE != PackageManager.PERMISSION_GRANTED) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        if (permissions != null) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched until loaded once, so the return from the picker keeps the picked picture.
        upPicRequest.addListener(this);
        if (!upPicRequest.isSuccess()) upPicRequest.execute();
    }


    @OnClick({R.id.add_idcard, R.id.add_morecard})
    public void clickView(View v) {
        // The same gallery pick serves both slots; the request code passed with it tells
        // onActivityResult which slot the result fills.
        Intent picture = new Intent();
        picture.setAction(Intent.ACTION_PICK);
        picture.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        switch (v.getId()) {
            case R.id.add_idcard:
                startActivityForResult(picture, REQUEST_ID_CARD);
                break;
            case R.id.add_morecard:
                startActivityForResult(picture, REQUEST_MORE_CARD);
        }
    }

    /**
     * These codes are also the picture type numbers: onRequestResult compares the server's parsed
     * type field with them, and they key pictureFiles and selectedTypes.
     */
    static final int REQUEST_ID_CARD = 4;
    static final int REQUEST_MORE_CARD = 64;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and leaves both slots unchanged.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            final Bitmap bm = BitmapFactory.decodeFile(getPicturePath(uri));

            //压缩图片
            String compressPath = ImageFileUtils.compressImage(getPicturePath(uri), Environment.getExternalStorageDirectory().getAbsolutePath() + "/yusicache/" + System.currentTimeMillis() + "compressPic.jpg", 30);
            // If compression gives no path, the method stops before showing a thumbnail or storing
            // anything, so the slot keeps its previous picture.
            if (compressPath == null) {
                return;
            }
            final File compressfile = new File(compressPath);
            // Picking the same slot again replaces its file, but its type is added to
            // selectedTypes only once. For example, picking the ID card twice leaves selectedTypes
            // as [4] and pictureFiles holding the second file.
            switch (requestCode) {
                case REQUEST_ID_CARD:
                    // The full decoded bitmap is cut down to a 500 by 280 thumbnail for display;
                    // the compressed file, not this bitmap, is what gets uploaded.
                    add_idcard.setImageBitmap(ThumbnailUtils.extractThumbnail(bm, 500, 280));
                    if (pictureFiles.containsKey(REQUEST_ID_CARD)) {
                        pictureFiles.put(REQUEST_ID_CARD, compressfile);
                    } else {
                        pictureFiles.put(REQUEST_ID_CARD, compressfile);
                        selectedTypes.add(REQUEST_ID_CARD);
                    }
                    break;
                case REQUEST_MORE_CARD:
                    add_morecard.setImageBitmap(ThumbnailUtils.extractThumbnail(bm, 500, 280));
                    if (pictureFiles.containsKey(REQUEST_MORE_CARD)) {
                        pictureFiles.put(REQUEST_MORE_CARD, compressfile);
                    } else {
                        pictureFiles.put(REQUEST_MORE_CARD, compressfile);
                        selectedTypes.add(REQUEST_MORE_CARD);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * selectedTypes lists the picked types in order of first pick, pictureFiles holds the latest
     * compressed file for each type, and hasIdCard records that the server already has an ID card
     * picture.
     */
    List<Integer> selectedTypes = new ArrayList<>();
    HashMap<Integer, File> pictureFiles = new HashMap<>();
    boolean hasIdCard = false;

    private String resultUrl;//进入的页面地址

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        // Both requests report to this one listener, so the request object tells them apart.
        if (request == upPicRequest) {
            if (status == NetworkRequest.RequestStatus.Success) {
                resultUrl = upPicRequest.getData().result_h5_url;

                for (RequestUpPicList.StructBean.DataBean dataBean : upPicRequest.getData().list) {
                    // Entries without a type are skipped; types other than 4 and 64 match no case
                    // and are ignored.
                    if (dataBean.type != null)
                        switch (Integer.parseInt(dataBean.type)) {
                            case REQUEST_ID_CARD:
                                ImageLoader.with(getApplicationContext()).load(dataBean.pictrue).into(add_idcard);
                                // hasIdCard becomes true only when the server entry has a picture,
                                // which lets clickNext upload without a new ID card pick.
                                if (dataBean.pictrue != null) {
                                    hasIdCard = true;
                                }
                                break;
                            case REQUEST_MORE_CARD:
                                ImageLoader.with(getApplicationContext()).load(dataBean.pictrue).into(add_morecard);
                                break;
                        }
                }
            }
        } else if (request == uploadRequest) {
            // The wait view shown by clickNext is hidden whether the upload succeeded or failed.
            mWait.setVisibility(View.GONE);
            if (status == NetworkRequest.RequestStatus.Success) {
                View successView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_renzheng_sucess, null);
                // The OK button closes the dialog, opens resultUrl from the list request through
                // the router, then finishes the activity.
                successDialog = new AlertDialog.Builder(this, R.style.processDialog)
                        .create();
                TextView btnOk = (TextView) successView.findViewById(R.id.btn_ok);
                successDialog.setView(successView);
                successDialog.show();
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        successDialog.cancel();
                        ActivityUrlRouter.openUrl(getApplicationContext(), resultUrl);
                        supportFinishAfterTransition();
                    }
                });

                //删除压缩过的文件
                String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yusicache";
                // This is the same folder compressImage writes into, and it is removed as soon as
                // the upload succeeds, before the user taps OK.
                ImageFileUtils.deleteRecursively(new File(filepath));
            } else {
                Logger.log("adadadadada", "" + uploadRequest.getErrorMessage());
                // On failure the message passed to this callback is shown, and the picked files
                // stay in place for another try.
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the DATA column of the first row the content resolver returns for the picked URI.
     * onActivityResult calls it twice: once to decode the bitmap and once as the compression
     * source.
     */
    protected String getPicturePath(Uri uri) {

        ContentResolver resolver = getContentResolver();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = resolver.query(uri, proj, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String path = cursor.getString(columnIndex);
        return path;
    }

    @OnClick(R.id.btn_next)
    public void clickNext() {
        // The upload needs an ID card, either already on the server or picked now. The whole map
        // and the ordered type list go to the request.
        if (hasIdCard || selectedTypes.contains(REQUEST_ID_CARD)) {
            uploadRequest.setPictures(pictureFiles, selectedTypes);
            uploadRequest.addListener(this);
            uploadRequest.execute();
            // The wait view stays visible until onRequestResult handles the upload result.
            mWait.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "请提交身份证", Toast.LENGTH_SHORT).show();
        }
    }

    AlertDialog successDialog;
    AlertDialog tipDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.log("UPloadPic", "back");
        View tipView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_renzheng_tip, null);
        tipDialog = new AlertDialog.Builder(this, R.style.processDialog)
                .create();
        TextView btnGiveUp = (TextView) tipView.findViewById(R.id.give_up);
        TextView btnAgin = (TextView) tipView.findViewById(R.id.agin_qualification);
        tipDialog.setView(tipView);
        tipDialog.show();

        // Giving up closes the dialog, finishes, and records a give-up event; the other button
        // only closes the dialog.
        btnGiveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.cancel();
                supportFinishAfterTransition();
                PageStatistics.recordCertifyGiveUp(getApplicationContext());
            }
        });
        btnAgin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.cancel();
            }
        });
    }

    boolean exitConfirmed = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so leaving depends on the dialog: giving up
        // records the give-up event and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitConfirmed = true;
            View tipView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_renzheng_tip, null);
            tipDialog = new AlertDialog.Builder(this, R.style.processDialog)
                    .create();
            TextView btnGiveUp = (TextView) tipView.findViewById(R.id.give_up);
            TextView btnAgin = (TextView) tipView.findViewById(R.id.agin_qualification);
            tipDialog.setView(tipView);
            tipDialog.show();
            btnGiveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.cancel();
                    exitConfirmed = true;
                    PageStatistics.recordCertifyGiveUp(getApplicationContext());
                    supportFinishAfterTransition();
                }
            });

            btnAgin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.cancel();
                    exitConfirmed = false;
                }
            });

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button shows the same dialog, but giving up from here finishes without recording
        // the give-up event.
        if (item.getItemId() == android.R.id.home) {
            Logger.log("UPloadPic", "back3");
            exitConfirmed = true;
            View tipView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_renzheng_tip, null);
            tipDialog = new AlertDialog.Builder(this, R.style.processDialog)
                    .create();
            TextView btnGiveUp = (TextView) tipView.findViewById(R.id.give_up);
            TextView btnAgin = (TextView) tipView.findViewById(R.id.agin_qualification);
            tipDialog.setView(tipView);
            tipDialog.show();
            btnGiveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.cancel();
                    exitConfirmed = true;
                    supportFinishAfterTransition();
                }
            });
            btnAgin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.cancel();
                    exitConfirmed = false;
                }
            });

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
