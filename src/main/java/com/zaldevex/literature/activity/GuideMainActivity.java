/*
 * Shows a sequence of guide images that advance on each tap, then hands off to MainActivity. The
 * msg, update_msg and lastversion extras it received are forwarded to MainActivity whether the
 * user finishes the guide or taps close. In both cases the guide calls finish(), so it leaves the
 * back stack.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zaldevex.literature.R;
import com.zaldevex.reader.view.base.BaseAppActivity;

public class GuideMainActivity extends BaseAppActivity {

    private ImageView imageView;
    private ImageView close;
    /**
     * Counter for the guide page shown. It is incremented before the switch, so taps one to three
     * show images 2 to 4, and the fourth tap (Num 5) reaches default and opens MainActivity.
     */
    private int Num=1;
    private String msg;
    private String update_msg;
    private String lastversion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_main);
        lastversion = getIntent().getStringExtra("lastversion");
        msg = getIntent().getStringExtra("msg");
        // An empty or missing text becomes "" so MainActivity receives a non-null string;
        // lastversion is forwarded exactly as received.
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        update_msg = getIntent().getStringExtra("update_msg");
        if (TextUtils.isEmpty(update_msg)) {
            update_msg = "";
        }
        imageView = (ImageView) findViewById(R.id.guide_main_img);
        close = (ImageView) findViewById(R.id.guide_main_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // Skipping forwards msg, lastversion and update_msg, as finishing the guide does.
                intent.putExtra("msg", msg);
                intent.putExtra("lastversion", lastversion);
                intent.putExtra("update_msg", update_msg);
                intent.setClass(GuideMainActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Num++;
                switch (Num){
                    case 1:
                        imageView.setImageResource(R.mipmap.green_guide1);
                        break;
                    case 2:
                        imageView.setImageResource(R.mipmap.green_guide2);
                        break;
                    case 3:
                        imageView.setImageResource(R.mipmap.green_guide3);
                        break;
                    case 4:
                        imageView.setImageResource(R.mipmap.green_guide4);
                        break;
                    default:
                        Intent intent = new Intent();
                        intent.putExtra("msg", msg);
                        intent.putExtra("lastversion", lastversion);
                        intent.putExtra("update_msg", update_msg);
                        intent.setClass(GuideMainActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
    }
}
