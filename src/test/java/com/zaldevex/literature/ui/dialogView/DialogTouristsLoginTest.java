package com.zaldevex.literature.ui.dialogView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The newer generation's bottom dialogs report which button was tapped and close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogTouristsLoginTest {

    @Test
    public void buttonsReportNoMergeAndMerge() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final StringBuilder clicks = new StringBuilder();
        DialogTouristsLogin.DialogConfirmListener listener = new DialogTouristsLogin.DialogConfirmListener() {
            @Override
            public void clickLeft() {
                clicks.append("left;");
            }

            @Override
            public void clickRight() {
                clicks.append("right;");
            }
        };

        DialogTouristsLogin first = DialogTouristsLogin.newInstance();
        first.setDialogConfirmListener(listener);
        first.show(activity.getSupportFragmentManager(), "");
        ShadowLooper.idleMainLooper();
        Dialog dialog = first.getDialog();
        assertEquals("不合并", ((TextView) dialog.findViewById(R.id.not_add_shelf)).getText().toString());
        dialog.findViewById(R.id.not_add_shelf).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        DialogTouristsLogin second = DialogTouristsLogin.newInstance();
        second.setDialogConfirmListener(listener);
        second.show(activity.getSupportFragmentManager(), "");
        ShadowLooper.idleMainLooper();
        second.getDialog().findViewById(R.id.add_shelf).performClick();

        assertEquals("left;right;", clicks.toString());
    }

    @Test
    public void commentMoreOffersDeleteOnlyToTheAuthor() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyApp.user = new User();
        MyApp.user.setUserid(10001);
        final StringBuilder clicks = new StringBuilder();
        DialogCommentsMoreReport.DialogConfirmListener listener = new DialogCommentsMoreReport.DialogConfirmListener() {
            @Override
            public void clickDelete(String commentsId) {
                clicks.append("delete ").append(commentsId).append(';');
            }

            @Override
            public void clickReport(String commentsId) {
                clicks.append("report ").append(commentsId).append(';');
            }
        };
        for (String author : new String[]{"10001", "10003"}) {
            DialogCommentsMoreReport more = DialogCommentsMoreReport.newInstance("7", author);
            more.setDialogConfirmListener(listener);
            more.show(activity.getSupportFragmentManager(), "");
            ShadowLooper.idleMainLooper();
            Dialog dialog = more.getDialog();
            int shown = dialog.findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE ? R.id.tv_delete : R.id.tv_report;
            dialog.findViewById(shown).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
        }
        assertEquals("delete 7;report 7;", clicks.toString());
    }
}
