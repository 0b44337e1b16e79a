/*
 * Runs a feedback screen where the user writes an opinion, gives a contact, and may attach photos
 * from the camera or the gallery before the text and files are sent through OptionsPresenter.
 * photoBeanList always ends with one empty PhotoBean, added in initView. Each new photo is
 * inserted just before that entry, and only the entries before it are sent on submit. A bottom
 * dialog built once in initView offers take, select and cancel, and onActivityResult adds the
 * chosen file and closes that dialog. The presenter answers through the IOptionsView callbacks:
 * feedSuccess, feedFailure, netError and getNoticeInfo.
 */
package com.zaldevex.literature.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.PhotoAdapter;
import com.zaldevex.literature.bean.PhotoBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.comstant.Constants;
import com.zaldevex.literature.intel.OptionsAddNewOnClickListener;
import com.zaldevex.literature.listener.IOptionsView;
import com.zaldevex.literature.presenter.OptionsPresenter;
import com.zaldevex.literature.util.BitmapUtil;
import com.zaldevex.literature.util.StorageUtils;
import com.zaldevex.literature.util.Validator;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.loadding.CustomDialog;
import com.zaldevex.reader.view.util.DialogUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OptionsActivity extends BaseAppActivity implements View.OnClickListener, IOptionsView, OptionsAddNewOnClickListener {
    private RelativeLayout rl_back;
    private TextView submit_options, tv_intro;
    private EditText et_options, et_email_qq;
    private DialogUtils dialogUtils;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick from a camera capture.
     */
    public static final int REQUEST_CODE_FROM_ALBUM = 100;
    public static final int REQUEST_CODE_FROM_CAMERA = 101;
    /**
     * Path of the file the camera was told to write, set by takePhoto before the camera starts and
     * read back in onActivityResult.
     */
    private String mPathFromCamera;
    private TextView take_photo, select_photo, cancle;
    File unloadfile = null;
    private GridView gridView;
    PhotoAdapter photoAdapter;
    /**
     * The last entry is always the empty PhotoBean from initView, so a size of 1 means no photos
     * are attached and a size of n means n - 1 photos.
     */
    private List<PhotoBean> photoBeanList = new ArrayList<>();
    private OptionsPresenter optionsPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in the shared CommonApp.activityList and removed again in onDestroy.
        CommonApp.activityList.add(this);
        setContentView(R.layout.activity_options);
        dialogUtils = new DialogUtils();
        initView();
        // The presenter is built after initView so that tv_intro exists when getNoticeInfo fills
        // it with the notice requested by getData.
        optionsPresenter = new OptionsPresenter(this);
        getData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 222 is the request code passed to requestPermissions in the take_photo branch of
            // onClick; a grant opens the camera at once.
            case 222:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                    return;
                } else {
                    Toast.makeText(this, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void getData() {
        optionsPresenter.getFeedNotice();
    }

    private void initView() {
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        submit_options = (TextView) findViewById(R.id.submit_save);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_options = (EditText) findViewById(R.id.et_options);
        et_email_qq = (EditText) findViewById(R.id.et_email_qq);
        submit_options.setOnClickListener(this);
        rl_back.setOnClickListener(this);

        // The take, select and cancel sheet is inflated once here and kept by dialogUtils;
        // showDialog and dismissDialog later reuse it.
        View take_dialog = View.inflate(this, R.layout.take_photo_dialog, null);
        take_photo = (TextView) take_dialog.findViewById(R.id.take_photo);
        select_photo = (TextView) take_dialog.findViewById(R.id.select_photo);
        cancle = (TextView) take_dialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        take_photo.setOnClickListener(this);
        select_photo.setOnClickListener(this);
        dialogUtils.displayDialog(this, take_dialog, Gravity.BOTTOM, false);
        gridView = (GridView) findViewById(R.id.gridview);
        photoAdapter = new PhotoAdapter(photoBeanList, this);
        photoAdapter.setOptionsAddNewOnClickListener(this);
        // This empty bean without a path is the trailing entry that stays last in photoBeanList.
        PhotoBean photoBean = new PhotoBean();
        photoBeanList.add(photoBean);
        gridView.setAdapter(photoAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonApp.activityList.remove(this);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The current time in milliseconds gives the captured image a file name, without an
        // extension.
        String filename = String.valueOf(System.currentTimeMillis());
        String mDirPathFromCamera = Constants.IMGCACHE;
        File dirfile = new File(mDirPathFromCamera);
        if (!dirfile.exists()) {
            dirfile.mkdirs();
        }
        // Same location as the File(Constants.IMGCACHE, filename) handed to the camera below,
        // since it joins the same directory and name with the separator.
        mPathFromCamera = mDirPathFromCamera + File.separator + filename;
        // The EXTRA_OUTPUT URI is attached only when StorageUtils reports external memory
        // available.
        if (StorageUtils.externalMemoryAvailable()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.IMGCACHE, filename)));
        }
        startActivityForResult(intent, REQUEST_CODE_FROM_CAMERA);
    }

    private CustomDialog dialog;


    /**
     * Creates the loading dialog lazily and makes it cancelable; later calls return the same
     * instance until dismissDialog_ clears it.
     */
    public com.zaldevex.reader.view.loadding.CustomDialog getDialog() {
        if (dialog == null) {
            dialog = CustomDialog.instance(this);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    public void hideDialog() {
        if (dialog != null)
            dialog.hide();
    }

    public void showDialog() {
        getDialog().show();
    }


    /**
     * Unlike hideDialog, this dismisses and releases the dialog and nulls the field, so the next
     * getDialog builds a new one.
     */
    public void dismissDialog_() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.release();
            dialog = null;
        }
    }

    /**
     * Closes the photo-source sheet only if it is showing.
     */
    private void dismissDialog() {
        if (dialogUtils.isShowing()) {
            dialogUtils.dismissDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the list and the sheet stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FROM_CAMERA:
                    if (!TextUtils.isEmpty(mPathFromCamera)) {
                        Log.i("miramira", "camera-path:" + mPathFromCamera);
                        unloadfile = new File(mPathFromCamera);
                        PhotoBean photoBean = new PhotoBean();
                        photoBean.path = unloadfile;
                        // Inserting at size - 1 keeps the empty entry last: [empty] gives position
                        // 0 and becomes [photo, empty], then [photo, empty] gives position 1 and
                        // becomes [photo, photo, empty].
                        int position = photoBeanList.size() - 1;
                        photoBeanList.add(position, photoBean);
                        photoAdapter.notifyDataSetChanged();
                    }
                    dismissDialog();

                    break;
                case REQUEST_CODE_FROM_ALBUM:
                    Uri uri = data.getData();
                    // BitmapUtil converts the gallery content Uri into a file path before it is
                    // wrapped in a File.
                    String path = BitmapUtil.getRealFilePath(this, uri);
                    unloadfile = new File(path);
                    unloadfile.getName();
                    try {
                        // If getCanonicalPath throws, the photo is not added, but the sheet is
                        // still dismissed below.
                        String dir = unloadfile.getCanonicalPath();
                        Log.i("mira", "dir:" + dir);
                        PhotoBean photoBean = new PhotoBean();
                        photoBean.path = unloadfile;
                        int position = photoBeanList.size() - 1;
                        photoBeanList.add(position, photoBean);
                        photoAdapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.i("miramira", "相册-path:" + path);
                    dismissDialog();
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.submit_save:
                // Checks run in order (feedback text, then contact present, then contact format),
                // and the first failure shows a toast and stops.
                if (StringUtils.isBlank(et_options.getText().toString())) {
                    ToastUtils.showSingleToast("请输入您要反馈的意见...");
                    return;
                }
                if (StringUtils.isBlank(et_email_qq.getText().toString())) {
                    ToastUtils.showSingleToast("请填写您的联系方式...");
                    return;
                }
                // The contact is rejected only when it is neither a QQ number nor an email and its
                // trimmed length is not 11, so any 11-character value passes this check.
                if (!Validator.isQqNumber(et_email_qq.getText().toString()) && !Validator.isEmail(et_email_qq.getText().toString()) && (et_email_qq.getText().toString().trim().length() != 11)) {
                    ToastUtils.showSingleToast("请填写正确的联系方式...");
                    return;
                }
                // More than one entry means at least one photo. The loop copies every entry except
                // the trailing empty one, so 3 entries give 2 files.
                if (photoBeanList.size() > 1) {
                    List<File> files = new ArrayList<>();
                    for (int i = 0; i < photoBeanList.size(); i++) {
                        if (i == photoBeanList.size() - 1) {
                            break;
                        }
                        files.add(photoBeanList.get(i).path);
                    }
                    // Sized size - 1, which equals the number of files copied above.
                    File[] filearray = new File[photoBeanList.size() - 1];
                    for (int i = 0; i < files.size(); i++) {
                        filearray[i] = files.get(i);
                    }
                    optionsPresenter.feedFile(et_options.getText().toString(), et_email_qq.getText().toString(), filearray);
                } else {
                    // With no photos attached, only the text and the contact are sent.
                    optionsPresenter.feed(et_options.getText().toString(), et_email_qq.getText().toString());
                }
                break;
            case R.id.iv_photo:
                dialogUtils.showDialog();
                break;
            case R.id.take_photo:
                int checkCallPhonePermission;
                // Runtime camera permission is checked only on API 23 and above; older versions
                // call takePhoto directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 222);
                    } else {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                break;
            case R.id.select_photo:
                selectPhoto();
                break;
            case R.id.cancle:
                dialogUtils.dismissDialog();
                break;

        }
    }

    private void selectPhoto() {
        // ACTION_PICK over the external image store, limited to image types; the result comes back
        // under REQUEST_CODE_FROM_ALBUM.
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, REQUEST_CODE_FROM_ALBUM);
    }

    @Override
    public void feedSuccess(String msg) {
        ToastUtils.showSingleToast(msg);
        // A successful send closes the screen after the toast.
        finish();
    }

    @Override
    public void feedFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getNoticeInfo(String data) {
        tv_intro.setText(data);
    }

    @Override
    public void addNewOnClick() {
        // 7 entries means 6 photos plus the empty entry, so adding stops at 6 photos.
        if (photoBeanList.size() == 7) {
            ToastUtils.showSingleToast("最多6张图片");
        } else {
            dialogUtils.showDialog();
        }

    }
}
