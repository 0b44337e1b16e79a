package com.zaldevex.literature.tmpjacct;

import android.view.*;
import com.zaldevex.literature.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DumpJacct {
    @Test
    public void dump() {
        android.content.Context c = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View v = LayoutInflater.from(c).inflate(R.layout.activity_setting, null);
        walk(v, "");
    }
    void walk(View v, String ind) {
        String name = v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        System.out.println(ind + v.getClass().getSimpleName() + " " + name);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
