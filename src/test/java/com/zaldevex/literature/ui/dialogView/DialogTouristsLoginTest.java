package com.zaldevex.literature.ui.dialogView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zaldevex.literature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The tourist merge dialog reports which button was tapped and closes. */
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
}
