/*
 * Shows the user's book vouchers on a two-page ViewPager (unused and used) kept in step with a
 * radio group, and runs a daily sign-in through AccountPresenter. Tapping the sign-in text needs
 * CommonApp.user; without a user, LoginActivity opens instead. The presenter reports back through
 * the IAccountView callbacks. signSuccess fills a prebuilt dialog with the voucher count and shows
 * it, while signFailure either records the time and opens SignActivity or just toasts. Leaving
 * that dialog by its button or the back key runs updateSignUi, which bumps MainActivity's
 * loginDay, reinstalls the pager adapter and refreshes the main screen.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BookRollPagerAdapter;
import com.zaldevex.literature.bean.LoadingBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.fragment.BookRollNotFragment;
import com.zaldevex.literature.fragment.BookRollYetFragment;
import com.zaldevex.literature.listener.IAccountView;
import com.zaldevex.literature.presenter.AccountPresenter;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.ToastUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 书券页面
 */

public class BookRollActivity extends BaseAppActivity implements IAccountView, DialogInterface.OnKeyListener{

    /**
     * rl_back and back both just finish the activity.
     */
    @BindView(R.id.back)
    ImageView back;

    /**
     * not and yet select page 0 and page 1; notImg and yetImg are the markers under them, and
     * onPageSelected shows only the one for the current page.
     */
    @BindView(R.id.not)
    RadioButton not;
    @BindView(R.id.yet)
    RadioButton yet;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.vp_bookRoll)
    ViewPager viewPager;
    @BindView(R.id.img1)
    ImageView notImg;
    @BindView(R.id.img2)
    ImageView yetImg;

    /**
     * Tapping this starts the sign-in request in onClick.
     */
    @BindView(R.id.book_roll_singin)
    TextView bookRollSingin;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    /**
     * Holds notFragment at index 0 and yetFragment at index 1; that order must match the positions
     * used by onPageSelected and onClick.
     */
    private ArrayList<Fragment> fragmentList; //所有的视图
    private BookRollNotFragment notFragment;
    private BookRollYetFragment yetFragment;

    private DialogUtils dialogUtils;

    //dialogview
    private Button sign_in_button;
    /**
     * Lives inside the sign dialog's layout; signSuccess writes the styled voucher count here.
     */
    private TextView get_book_coups ;        //书券张数

    private AccountPresenter presenter;

    /**
     * Can be null when MainActivity has no live instance, so every use is guarded.
     */
    private MainActivity main;      //主页面实例


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_roll);

        // Read from a static field. updateSignUi reads it again and skips main when it is null.
        main = MainActivity.instance;   //获取到Mainactivity实例

        // Binding has to happen before initView, which uses viewPager, not, yet and the marker
        // images.
        ButterKnife.bind(this);

        initDialog();
        initView();
    }

    /**
     *  初始化dialog
     *
     */
    private void initDialog(){
        // The dialog is built once and reused; signSuccess only rewrites its text and shows it
        // again.
        dialogUtils = new DialogUtils();
        View sign_dialog = getLayoutInflater().inflate(R.layout.sign_dialogview, null);
        get_book_coups = (TextView) sign_dialog.findViewById(R.id.get_book_coups);
        dialogUtils.displayDialogIsCancel(this,sign_dialog, Gravity.CENTER,0,
                true,false);
        // Passes this activity as a DialogInterface.OnKeyListener, so onKey below can react to the
        // back key while the dialog is up.
        dialogUtils.setKeyBack(this);
        sign_in_button = (Button) sign_dialog.findViewById(R.id.sign_in_button);
        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the dialog is showing; the UI update runs before the dismiss.
                if(dialogUtils.isShowing()){
                    updateSignUi();

                    dialogUtils.dismissDialog();

                }
            }
        });
    }
    @SuppressLint("WrongConstant")
    private void initView(){
        presenter = new AccountPresenter(this);
        // ViewPager raises a limit below 1 to 1, so the other page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons and markers in step with the visible page; positions
                // other than 0 and 1 are ignored.
                switch (position){
                    //如果滑到第一页就选中第一个单选按钮
                    case 0:
                        not.setChecked(true);
                        yet.setChecked(false);
                        notImg.setVisibility(View.VISIBLE);
                        yetImg.setVisibility(View.INVISIBLE);
                        viewPager.setCurrentItem(0);
                        break;
                    //如果滑到第二页就选中第二个单选按钮
                    case 1:
                        not.setChecked(false);
                        yet.setChecked(true);
                        notImg.setVisibility(View.INVISIBLE);
                        yetImg.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The list and both fragments are created only on the first call. Calls from updateSignUi
        // reuse the same two fragments under a fresh adapter.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            if (notFragment == null) {
                notFragment = new BookRollNotFragment();
            }
            if (yetFragment == null) {
                yetFragment = new BookRollYetFragment();
            }
            fragmentList.add(notFragment);
            fragmentList.add(yetFragment);
        }
        BookRollPagerAdapter pagerAdapter = new BookRollPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);

    }
    //按钮的监听事件
    @OnClick({R.id.rl_back,R.id.back,R.id.book_roll_singin,R.id.not,R.id.yet})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.book_roll_singin:
                // With no logged-in user the request is never sent; the login screen opens
                // instead.
                if (CommonApp.user == null) {
                    goLoginAndBack();
                    return;
                }
                // The user id is turned into a String by concatenation before it goes to the
                // presenter.
                presenter.userSign(""+CommonApp.user.getUserid());
                break;
            case R.id.not:
                viewPager.setCurrentItem(0);
                break;
            case R.id.yet:
                viewPager.setCurrentItem(1);
                break;
        }
    }
    /**
     * The activity is not finished here, so it is still on the back stack when login ends.
     */
    private void goLoginAndBack(){
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        intent.setClass(getApplicationContext(), LoginActivity.class);
        intent.putExtra("isback",true);
        startActivity(intent);
    }

    @Override
    public void netError(String error) {
        ToastUtils.showSingleToast(error);
    }

    @Override
    public void failure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void signSuccess(String status, String msg) {

        // msg is the voucher count. For msg "5", str is "获取5张书券". The prefix "获取" is 2 characters,
        // so both spans cover index 2 up to 2+1=3, which is just "5". That digit is drawn at 60
        // pixels in the common color.
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.common));

        String str = "获取"+msg+"张书券";

        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(60);
        builder.setSpan(span1,2,msg.length()+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span,2,msg.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        get_book_coups.setText(builder);

        dialogUtils.showDialog();

    }

    @Override
    public void signFailure(String msg) {
        // Only the already-signed message is handled. It stores the current time under "lastsign"
        // and opens SignActivity. Any other failure shows the message.
        if(msg.contains("签过到了")){
            // Stores the current time in milliseconds under "lastsign" in shared preferences.
            SharedPreferencesUtil.getInstance().putLong("lastsign", System.currentTimeMillis());

            ToastUtils.showSingleToast(msg);

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), SignActivity.class);
            startActivity(intent);
        } else {
            ToastUtils.showSingleToast(msg);
        }
    }

    @Override
    public void getLoadingInfo(LoadingBean loadingBean) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Only the back key is handled. Returning false leaves the event unconsumed, so the
        // dialog's own key handling still goes ahead.
        switch(keyCode) {

            case KeyEvent.KEYCODE_BACK:    //监听手机返回键

                if(dialogUtils.isShowing()){
                    updateSignUi();
                    dialogUtils.dismissDialog();
                }
                break;

        }

        return false;
    }

    private void updateSignUi() {

        // Re-reads the static instance, since MainActivity may have changed since onCreate. A
        // loginDay of "3" becomes "4"; a null or blank value is skipped, and a non-numeric one
        // makes Integer.parseInt throw NumberFormatException.
        main = MainActivity.instance;
        if (main != null && !StringUtils.isBlank((main.loginDay))) {
            int day = Integer.parseInt(main.loginDay) + 1;
            main.loginDay =  day+"";
        }

        // Reinstalls the pager adapter over the existing fragment list.
        initView();

        if (main != null) {
            // Asks MainActivity to refresh its shelf and then its user info.
            main.updateShelf();  //更新书架

            main.getUserInfo();
        }
    }

}
