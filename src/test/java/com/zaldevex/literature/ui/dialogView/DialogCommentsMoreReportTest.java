/*
 * Shows DialogCommentsMoreReport twice for comment 7 with user 10001 logged in: once with that
 * user as the author and once with another user. Each time, whichever of tv_delete or tv_report is
 * visible gets clicked. One shared listener records each callback in order, so the joined string
 * proves which option was offered and that the comment id reaches the listener.
 */
package com.zaldevex.literature.ui.dialogView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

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

/** The comment options dialog offers Delete to the comment's author and Report to others. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogCommentsMoreReportTest {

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
        // 10001 matches the logged-in user, so only that pass may show Delete. For 10003 the
        // dialog must offer Report.
        for (String author : new String[]{"10001", "10003"}) {
            DialogCommentsMoreReport more = DialogCommentsMoreReport.newInstance("7", author);
            more.setDialogConfirmListener(listener);
            more.show(activity.getSupportFragmentManager(), "");
            ShadowLooper.idleMainLooper();
            Dialog dialog = more.getDialog();
            // Only tv_delete's visibility is read. When it is hidden, tv_report is taken as the
            // option shown.
            int shown = dialog.findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE ? R.id.tv_delete : R.id.tv_report;
            dialog.findViewById(shown).performClick();
            ShadowLooper.idleMainLooper();
            // Either click must also dismiss the dialog.
            assertFalse(dialog.isShowing());
        }
        assertEquals("delete 7;report 7;", clicks.toString());
    }
}
