/*
 * Runs a student authentication form that sends a name, a class, a school and two photos with
 * RequestStudentAuth. Tapping either photo view records a slot in pickSlot, then a dialog offers
 * the gallery or the camera. onActivityResult turns the result into a File, and onImagePicked
 * downsamples and recompresses it before storing a temp copy in that slot's field. When the view
 * is created, the fragment registers for request results and sets up the commit button from the
 * shared RequestStudentAuthInfo data. onRequestResult hides the spinner, shows the server message
 * and closes the activity on success.
 */
package master.ui.impl.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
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
import butterknife.OnClick;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import com.tbruyelle.rxpermissions2.RxPermissions;

import master.R;
import master.inject.ClassSingletons;
import master.network.base.NetworkRequest;
import master.network.impl.RequestStudentAuth;
import master.network.impl.RequestStudentAuthInfo;
import master.ui.base.BaseFragment;
import master.ui.widget.LoadingProgress;
import master.util.ImageFileUtils;

/**
 * Base for the student authentication form. Subclasses supply isInputInvalid, which decides whether
 * the commit button submits. The arguments must carry "param1": it picks the auth item and is sent
 * with the request.
 */
public abstract class BaseAuthFragment extends BaseFragment implements NetworkRequest.RequestListener {


    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.clossroom_et)
    EditText classEt;
    @BindView(R.id.school_et)
    EditText schoolEt;
    @BindView(R.id.card_iv)
    ImageView cardIv;

    @BindView(R.id.line_name)
    LinearLayout lineName;
    @BindView(R.id.line_school)
    LinearLayout lineSchool;
    @BindView(R.id.line_class)
    LinearLayout lineClass;
    @BindView(R.id.card1_desc)
    TextView card1Desc;
    @BindView(R.id.line_card1)
    LinearLayout lineCard1;
    @BindView(R.id.card2_desc)
    TextView card2Desc;
    @BindView(R.id.line_card2)
    LinearLayout lineCard2;
    @BindView(com.master.teach.me.R.id.wait)
    LoadingProgress wait;
    @BindView(R.id.school_auth_iv)
    ImageView schoolAuthIv;

    @BindView(R.id.commit_btn)
    Button commitBtn;

    protected File cardImageFile;
    protected File schoolImageFile;
    /**
     * 0 selects the card image and 1 the school image. It is set before the dialog opens and read
     * only when the picked image returns.
     */
    private int pickSlot;

    /**
     * Saved in the instance state because the activity can be recreated while the camera app is
     * open. Without it, the camera result would have no file to read.
     */
    File cameraFile;

    /**
     * These two codes are what let onActivityResult tell a gallery result from a camera result.
     */
    int pickRequestCode = 111;
    int cameraRequestCode = 222;

    RequestStudentAuthInfo.ItemBean selectedItem = null;

    RequestStudentAuth authRequest = new RequestStudentAuth();
    /**
     * loadAuthItem reads this instance's data without loading it. The data must therefore already
     * be filled before this fragment's view is created.
     */
    RequestStudentAuthInfo authInfo = ClassSingletons.getInstance(RequestStudentAuthInfo.class);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is added here and removed in onDestroyView. This keeps request results from
        // reaching views that have already been unbound.
        authRequest.addListener(this);
        loadAuthItem();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        authRequest.removeListener(this);
    }

    @OnClick({com.master.teach.me.R.id.commit_btn, com.master.teach.me.R.id.card_iv, com.master.teach.me.R.id.school_auth_iv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                onCommitClicked();
                break;
            case R.id.card_iv:
                pickSlot = 0;
                showPickDialog();
                break;
            case R.id.school_auth_iv:
                pickSlot = 1;
                showPickDialog();
                break;
            default:
                break;
        }
    }

    private void onCommitClicked() {
        // Submission happens only when the subclass reports the input as valid. Otherwise nothing
        // is sent and no spinner appears.
        if (! isInputInvalid()) {
            submitRequest();
        }
    }

    private void submitRequest() {
        // Both image files are passed as they stand, so either one is null if no photo was picked
        // for that slot.
        authRequest.setAuthInfo(nameEt.getText().toString(), classEt.getText().toString(), schoolEt.getText().toString(),
                cardImageFile, schoolImageFile,getArguments().getString("param1"));
        authRequest.execute();
        // The spinner stays visible until onRequestResult hides it for this request.
        wait.show();
    }

    private void onImagePicked(File file) {
        // Any other slot value is ignored. For slot 0 or 1, the displayed bitmap and the saved
        // temp file both come from the same downsampled, recompressed decode.
        if(pickSlot==0){
            Bitmap bitmap = decodeSampledBitmap(file.getAbsolutePath());
            cardImageFile = ImageFileUtils.saveBitmapToTemp(getContext(), bitmap);
            cardIv.setImageBitmap(bitmap);
        }else if(pickSlot==1){
            Bitmap bitmap = decodeSampledBitmap(file.getAbsolutePath());
            schoolImageFile = ImageFileUtils.saveBitmapToTemp(getContext(), bitmap);
            schoolAuthIv.setImageBitmap(bitmap);
        }

    }

    protected void loadAuthItem() {

        // There is no break, so if several items share the requested type, the last one wins.
        for (RequestStudentAuthInfo.ItemBean aData : authInfo.getData().info){
            if (aData.type.equals(getArguments().getString("param1"))){
                selectedItem = aData;
            }
        }

        if(selectedItem != null) {
            // process 1 leaves the button clickable. 2 greys it out, disables it and shows the
            // audit-pass text. 4 re-enables it with the primary colour and the not-passed text.
            // Any other value, or no matching item, leaves the button as the layout defines it.
            if (selectedItem.detail.process == 1) {
                commitBtn.setClickable(true);
            } else if (selectedItem.detail.process == 2) {
                commitBtn.setBackgroundResource(R.color.colorGray3);
                commitBtn.setClickable(false);
                commitBtn.setText(getString(R.string.str_audit_pass));
            } else if (selectedItem.detail.process == 4) {
                commitBtn.setClickable(true);
                commitBtn.setBackgroundResource(R.color.colorPrimary);
                commitBtn.setText(getString(R.string.str_audit_not_pass));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results fall through both branches. The camera result is read from cameraFile
        // because the capture intent writes to EXTRA_OUTPUT instead of returning the image in
        // data.
        if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
            onImagePicked(cameraFile);
        } else if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
            // The gallery returns a content Uri, which is resolved to a filesystem path. If no
            // path is found, the pick is dropped.
            String path = getImagePath(data.getData());
            if (path != null) {
                onImagePicked(new File(path));
            }
        }
    }

    public String getImagePath(Uri uri)
    {
        // Queries only the MediaStore DATA column and returns its value from the first row, or
        // null when the cursor is empty.
        String[] projection ={ MediaStore.Images.Media.DATA};

        Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
        String img_path = null;
        if(cursor.moveToFirst())
        {
            img_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }

        cursor.close();

        return img_path;
    }

    final void requestCameraPermission() {
        // Once the camera permission is granted, capture a photo into a temp file on external storage
        new RxPermissions(getActivity())
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        // The file goes in the external storage root and is named by the current
                        // time in milliseconds. The packageName + ".fileprovider" authority must
                        // match a provider declared for the app, or getUriForFile fails.
                        cameraFile = new File(absolutePath, System.currentTimeMillis() + ".tmp");
                        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", cameraFile);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, cameraRequestCode);
                    }
                });
    }

    private void showPickDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pick_image, null);
        TextView cameraBtn = (TextView) dialogView.findViewById(R.id.take_picture);
        TextView pickBtn = (TextView) dialogView.findViewById(R.id.select_image);

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .create();

        pickBtn.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The dialog is cancelled before the picker launches, so it is already gone when the
            // result returns.
            dialog.cancel();
            startActivityForResult(intent, pickRequestCode);
        });
        cameraBtn.setOnClickListener(v -> {
            dialog.cancel();
            requestCameraPermission();
        });

        dialog.show();
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        // Results from other requests are ignored. The toast appears on success and on failure
        // alike, with the request's message.
        if (request == authRequest) {
            wait.hide();
            if (status == NetworkRequest.RequestStatus.Success) {
                getActivity().supportFinishAfterTransition();
            }

            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    abstract protected boolean isInputInvalid();

    /**
     * First decodes only the bounds to choose a sample size from the longer side. For example,
     * 4000x3000 gives 4000/480 = 8.33, truncated to 8, which decodes to about 500x375. 1080x1920
     * gives 1920/800 = 2.4, truncated to 2, which decodes to 540x960. Square images match neither
     * branch and decode at full size.
     */
    private Bitmap decodeSampledBitmap(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        if (width > height && width > 480f) {
            inSampleSize = (int) (((float) options.outWidth) / 480f);

        } else if (width < height && height > 800f) {
            inSampleSize = (int) (((float) options.outHeight) / 800f);

        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        bitmap = compressBitmap(bitmap);

        return bitmap;
    }

    /**
     * Re-encodes the bitmap as JPEG and, while the result is over the limit, re-encodes it at the
     * current quality and then lowers the quality by 10. The bytes are decoded back into a Bitmap,
     * so the preview and the saved file both carry the compression loss.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The integer division makes the real limit 101 KB. At 103423 bytes, 103423/1024 = 100, so
        // the loop stops. At 103424 bytes the quotient is 101, so it continues.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

        Bitmap resultBitmap = BitmapFactory.decodeStream(bais, null, null);
        return resultBitmap;
    }
}
