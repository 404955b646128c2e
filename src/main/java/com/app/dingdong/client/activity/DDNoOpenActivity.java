/*
 * Screen for a feature that is not open yet: it sets the top bar title from the "intent_web_title"
 * extra and leaves the title as it is when that extra is absent.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.dingdong.client.R;

/**
 * 功能说明：该功能暂未开放页面
 */
public class DDNoOpenActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_open);
        getTopView();

        Intent intent = getIntent();
        if (intent.hasExtra("intent_web_title")) {
            String title = intent.getExtras().getString("intent_web_title");
            mCenter.setText(title);
        }
    }
}
