/*
 * Lets the signed-in user edit a nickname and avatar, and links to the phone and mail binding
 * screens. onCreate registers the activity with ObservableManager and, when CommonApp.user is set,
 * asks UpdateUserPresenter for the profile, which arrives in getUserDataSuc or getUserDataFul. An
 * avatar comes from the camera (after a runtime permission check) or from the album, through
 * onActivityResult, which sets mCurrentPhotoPath and unloadfile. Save then sends either the
 * nickname alone or the nickname with a compressed copy of that image. On success the cached user
 * is updated, "AccountFragment" is notified and the screen closes. function() takes mail or phone
 * changes pushed under this activity's key.
 */
package com.zaldevex.literature.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.PhoneUserBean;
import com.zaldevex.literature.bean.UpdateUserBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.ObservableManager;
import com.zaldevex.literature.comstant.Constants;
import com.zaldevex.literature.listener.Function;
import com.zaldevex.literature.listener.IUpdateUserView;
import com.zaldevex.literature.presenter.UpdateUserPresenter;
import com.zaldevex.literature.uiview.CircleImageView;
import com.zaldevex.literature.util.BitmapUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.loadding.CustomDialog;
import com.zaldevex.reader.view.util.BitmapCompressor;
import com.zaldevex.reader.view.util.DialogUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateInfoActivity extends BaseAppActivity implements View.OnClickListener, IUpdateUserView, Function {
    /**
     * Request codes that onActivityResult uses to tell album and camera results apart.
     */
    public static final int REQUEST_CODE_FROM_ALBUM = 100;
    public static final int REQUEST_CODE_FROM_CAMERA = 101;
    private RelativeLayout rl_back;
    private RelativeLayout boundPhoneNumber;
    private RelativeLayout boundMailNumber;
    private TextView phoneNumber;
    private TextView mailNumber;
    private TextView submit_save;
    private CircleImageView circleImageView;
    private ImageButton btn_cancle;
    private EditText et_user_nick;
    private DialogUtils dialogUtils;
    private TextView take_photo;
    private TextView select_photo;
    private TextView cancle;
    /**
     * Progress dialog, created on first use by getDialog. dismissDialog_ sets it back to null, so
     * the next show builds a new one.
     */
    private CustomDialog dialog;
    private UpdateUserPresenter updateUserPresenter;
    /**
     * Path of the chosen or captured image. createImageFile sets it before the camera starts, the
     * album result sets it, and Save reads it for compression.
     */
    private String mCurrentPhotoPath;
    private ImageView update_info_next;
    private TextView updateMailNumber;
    private TextView updatePhoneNumber;
    private String mPathFromCamera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        updateUserPresenter = new UpdateUserPresenter(this);
        dialogUtils = new DialogUtils();
        // Registers this activity, as a Function, under the key "UpdateInfoActivity", so
        // notifications sent to that key reach function().
        ObservableManager.newInstance().registerObserver("UpdateInfoActivity", this);

        // With no signed-in user no profile is requested, and the form keeps its layout defaults.
        if (CommonApp.user == null) {

        } else {
            updateUserPresenter.getUserData("" + CommonApp.user.getUserid());
        }


        initview();
    }

    private void initview() {
        update_info_next = (ImageView) findViewById(R.id.update_info_next);

        boundPhoneNumber = (RelativeLayout) findViewById(R.id.rl_bound_phoneNumber);
        boundPhoneNumber.setOnClickListener(this);
        boundMailNumber = (RelativeLayout) findViewById(R.id.rl_bound_mailNumber);
        boundMailNumber.setOnClickListener(this);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        phoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        mailNumber = (TextView) findViewById(R.id.tv_mail_number);
        updateMailNumber = (TextView) findViewById(R.id.update_tv_mailNumber);
        updatePhoneNumber = (TextView) findViewById(R.id.update_tv_phoneNumber);

        submit_save = (TextView) findViewById(R.id.submit_save);
        submit_save.setOnClickListener(this);

        circleImageView = (CircleImageView) findViewById(R.id.user_circle_iv);
        circleImageView.setOnClickListener(this);
        btn_cancle = (ImageButton) findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(this);
        et_user_nick = (EditText) findViewById(R.id.et_user_nick);
        // Moves the cursor to the end of any preset nickname text.
        et_user_nick.setSelection(et_user_nick.getText().length());
        et_user_nick.clearFocus();

        // The photo-choice sheet is built once here and handed to dialogUtils. Tapping the avatar
        // shows it later through dialogUtils.showDialog.
        View take_dialog = View.inflate(this, R.layout.take_photo_dialog, null);
        //从相机拍照
        take_photo = (TextView) take_dialog.findViewById(R.id.take_photo);
        //从相册选择
        select_photo = (TextView) take_dialog.findViewById(R.id.select_photo);
        //取消
        cancle = (TextView) take_dialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        take_photo.setOnClickListener(this);
        select_photo.setOnClickListener(this);
        dialogUtils.displayDialog(this, take_dialog, Gravity.BOTTOM, false);

        et_user_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "count_nickname");

            }
        });

    }

    private void selectPhoto() {
        // Picks from external images. The result comes back in onActivityResult with
        // REQUEST_CODE_FROM_ALBUM.
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, REQUEST_CODE_FROM_ALBUM);
    }

    public CustomDialog getDialog() {
        if (null == dialog) {
            dialog = CustomDialog.instance(this);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    /**
     * Hides the progress dialog but keeps the instance. dismissDialog_ releases it instead.
     */
    public void hideDialog() {
        if (null != dialog) {
            dialog.hide();
        }
    }

    public void showDialog() {
        getDialog().show();
    }

    public void dismissDialog_() {
        if (null != dialog) {
            dialog.dismiss();
            dialog.release();
            dialog = null;
        }
    }

    /**
     * Null until an image is picked or captured. On Save it decides between a nickname-only update
     * and an update with a photo.
     */
    File unloadfile = null;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.submit_save:
                // The progress dialog is shown first and closed on each early exit. When a request
                // is sent, updateUserSuccess, updateUserFailure or netError closes it.
                showDialog();
                String nick = this.et_user_nick.getText().toString();
                if (nick.equals("")) {
                    ToastUtils.showSingleToast("请填写昵称");
                    dismissDialog_();
                } else if (CommonApp.user == null) {
                    dismissDialog_();
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "count_save");
                    if (unloadfile == null) {

                        updateUserPresenter.updateUser(nick, "" + CommonApp.user.getUserid());
                    } else {

                        String par = unloadfile.getParent();

                        // Scales the selected image down to a requested 200 by 200 and saves it as
                        // "new_file" with the value 30. The upload then reads Constants.IMGCACHE +
                        // "/new_file", so that path must match where saveBitmapToSd writes.
                        Bitmap bitmap = BitmapCompressor.getSmallBitmap(mCurrentPhotoPath,200,200);

                        BitmapUtil.saveBitmapToSd(bitmap, "new_file", 30);

                        File file = new File(Constants.IMGCACHE + "/new_file");

                        updateUserPresenter.updateUserPhoto(nick, "" + CommonApp.user.getUserid(), file);
                    }
                }
                break;
            case R.id.user_circle_iv:
                MobclickAgent.onEvent(this, "count_avatar");
                dialogUtils.showDialog();
                break;
            case R.id.btn_cancle:
                et_user_nick.setText("");
                break;
            case R.id.rl_bound_phoneNumber:

                    Intent intent1 = new Intent();
                    intent1.setClass(this, PhoneUpdateActivity.class);
                    startActivity(intent1);

                break;

            case R.id.rl_bound_mailNumber:

                    Intent intent = new Intent();
                    intent.setClass(this, MailUpdateActivity.class);
                    startActivity(intent);
                break;
            case R.id.take_photo:
                // Runtime camera permission is checked only from API 23. On older versions the
                // camera starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        // Request code 222. This tap returns without starting the camera;
                        // onRequestPermissionsResult starts it once the permission is granted.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 222);
                        return;
                    } else {
                        dispatchTakePictureIntent();
                    }
                } else {
                    dispatchTakePictureIntent();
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

    /**
     * Closes the photo-choice sheet only when it is showing. The progress dialog is handled by
     * dismissDialog_.
     */
    private void dismissDialog() {
        if (dialogUtils.isShowing()) {
            dialogUtils.dismissDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture is ignored, so unloadfile and the avatar keep their earlier
        // values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FROM_ALBUM:

                    Uri uri = data.getData();
                    // getRealFilePath turns the returned content Uri into a file path, which
                    // becomes both mCurrentPhotoPath and unloadfile.
                    mCurrentPhotoPath = BitmapUtil.getRealFilePath(this, uri);
                    unloadfile = new File(mCurrentPhotoPath);
                    String Filename = unloadfile.getName();
                    try {
                        String dir = unloadfile.getCanonicalPath();
                        Log.i("UpdateInfoLog", "dir:" + dir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Previews the picked file in the avatar view. The default avatar is used as
                    // the placeholder and on error.
                    Picasso.with(getBaseContext()).load(unloadfile).placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar).into(circleImageView);
                    dismissDialog();
                    break;
                case REQUEST_CODE_FROM_CAMERA:
                    // The camera wrote to the file made in createImageFile, so its path comes from
                    // mCurrentPhotoPath and not from the result Intent. An empty path leaves
                    // unloadfile unchanged.
                    if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                        unloadfile = new File(mCurrentPhotoPath);
                        Picasso.with(getBaseContext()).load(unloadfile).placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar).into(circleImageView);
                    }
                    dismissDialog();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dispatchTakePictureIntent();
                    return;
                } else {
                    ToastUtils.showSingleToast("很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // With no app that handles image capture, only a toast is shown. If createImageFile
        // throws, the exception is swallowed and no camera is started.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }

            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_CODE_FROM_CAMERA);
            }
        } else {
            ToastUtils.showSingleToast("无法启动相机");
        }
    }

    private File createImageFile() throws IOException {

        // Builds the prefix "JPEG_" plus a yyyyMMdd_HHmmss timestamp. createTempFile adds a unique
        // part and ".jpg" inside the public Pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );

        // The path is stored before the camera launches, because the camera result does not carry
        // it back.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;

    }

    @Override
    public void updateUserSuccess(UpdateUserBean updateUserBean, String msg) {
        dismissDialog_();
        ToastUtils.showSingleToast(msg);
        CommonApp.user.setUsername(updateUserBean.getNickname());
        // The logo is replaced only when the reply holds a non-empty one, so a nickname-only
        // update keeps the cached logo.
        if (updateUserBean.getUser_logo() != null && !updateUserBean.getUser_logo().equals("")) {
            CommonApp.user.setLogo(updateUserBean.getUser_logo());
        }

        ObservableManager.newInstance().notify("AccountFragment", true);
        finish();

    }

    /**
     * Fills the form from the cached CommonApp.user when the server profile could not be loaded.
     */
    public void userDataError() {
        et_user_nick.setText(CommonApp.user.getUsername());
        et_user_nick.setSelection(CommonApp.user.getUsername().length());
        if (CommonApp.user == null || CommonApp.user.getLogo() == null) {

        } else {
            Picasso.with(this).load(CommonApp.user.getLogo())
                    .placeholder(R.mipmap.icon_default_avatar)
                    .error(R.mipmap.icon_default_avatar)
                    .into(circleImageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // If loading the cached logo fails, PicassoUtil.loadErrorReload is
                            // called with the same URL and 4.
                            PicassoUtil.loadErrorReload(UpdateInfoActivity.this,circleImageView, CommonApp.user.getLogo(), 4);
                        }
                    });
        }
    }

    @Override
    public void netError(String msg) {
        dismissDialog_();
        ToastUtils.showSingleToast(msg);


    }

    @Override
    public void updateUserFailure(String msg) {
        dismissDialog_();
        ToastUtils.showSingleToast(msg);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getUserDataSuc(final PhoneUserBean.DataBean bean) {
        // Fills the phone text and nickname from the server profile, with the cursor placed after
        // the nickname.
        phoneNumber.setText(bean.getPhone());
        et_user_nick.setText(bean.getNickname());
        et_user_nick.setSelection(bean.getNickname().length());
        // A bound phone hides the phone row's text and arrow and disables the row.
        if (!TextUtils.isEmpty(bean.getPhone())) {
            update_info_next.setVisibility(View.INVISIBLE);
            boundPhoneNumber.setEnabled(false);
            updatePhoneNumber.setVisibility(View.GONE);
        } else {
            update_info_next.setVisibility(View.VISIBLE);
            boundPhoneNumber.setEnabled(true);
            updatePhoneNumber.setVisibility(View.VISIBLE);
        }
        // The check uses the logo from bean, which is also the image loaded.
        if (CommonApp.user == null || TextUtils.isEmpty(bean.getLogo())) {

        } else {
            Picasso.with(this).load(bean.getLogo())
                    .placeholder(R.mipmap.icon_default_avatar)
                    .error(R.mipmap.icon_default_avatar)
                    .into(circleImageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            PicassoUtil.loadErrorReload(UpdateInfoActivity.this,circleImageView, bean.getLogo(), 4);
                        }
                    });
        }
    }

    @Override
    public void getUserDataFul(String msg) {
        // After the toast and the cached-user fallback, the phone row is disabled and its arrow
        // hidden, while its update text stays visible.
        ToastUtils.showSingleToast(msg);
        userDataError();
        update_info_next.setVisibility(View.INVISIBLE);
        boundPhoneNumber.setEnabled(false);
        updatePhoneNumber.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking, paired with the matching end calls in onPause.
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
    public Object function(Object[] objects) {

        // objects[0] is the change key and objects[1] the new value, shown through String.valueOf.
        // Unknown keys change nothing, and the method always returns null.
        if (objects[0].equals("update_e-mail")) {
            mailNumber.setText(String.valueOf(objects[1]));
            updateMailNumber.setText("更换邮箱");
        } else if (objects[0].equals("update_phone")) {
            phoneNumber.setText(String.valueOf(objects[1]));
            updatePhoneNumber.setText("更换邮箱");
        }
        return null;
    }
}
