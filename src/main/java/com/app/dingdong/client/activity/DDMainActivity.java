package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dingdong.client.R;
import com.app.dingdong.client.application.DDExitApplication;
import com.app.dingdong.client.dialog.DingdongToast;
import com.app.dingdong.client.fragment.BaseFragment;
import com.app.dingdong.client.fragment.DDConversationListFragment1;
import com.app.dingdong.client.fragment.DDMainFindFragment;
import com.app.dingdong.client.fragment.DDMainMineFragment;
import com.app.dingdong.client.fragment.DDMainValueFragment;
import com.app.dingdong.client.util.CommonUtil;
import com.app.dingdong.client.util.UpdateManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职者主界面
 */
public class DDMainActivity extends BaseActivity {

    private List<RelativeLayout> mLayoutList;
    private TextView mUnreadNumView;
    private IUnReadMessageObserver mUnreadObserver;
    /**
     * Indexed like the tab tags 0 to 3. Entries other than 0 are created on first selection.
     */
    private BaseFragment[] mFragments = new BaseFragment[4];
    private int mCurPageIndex = 0;
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mUnreadNumView = (TextView) findViewById(R.id.unReadNumTextView);
        mLayoutList = new ArrayList<>();
        mLayoutList.add((RelativeLayout) findViewById(R.id.main_find_layout));
        mLayoutList.add((RelativeLayout) findViewById(R.id.main_value_layout));
        mLayoutList.add((RelativeLayout) findViewById(R.id.main_message_layout));
        mLayoutList.add((RelativeLayout) findViewById(R.id.main_mine_layout));
        for (int i = 0; i < mLayoutList.size(); i++) {
            mLayoutList.get(i).setOnClickListener(this);
            // The tag is the tab's index and doubles as the index into mFragments.
            mLayoutList.get(i).setTag(i);
        }
        //首先显示找兼职主页面
        mFragments[0] = new DDMainFindFragment();
        // Tab 0 is created up front so onResume always has a current fragment to refresh.
        mLayoutList.get(0).setSelected(true);
        getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, mFragments[0]).commit();
        CommonUtil.requestUserSetCurrentRole(this);
        new UpdateManager(DDMainActivity.this).requestUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        // A denial in onRequestPermissionsResult clears the flag. The resume after the permission
        // dialog then skips asking again, and the flag is restored for the next resume.
        if (isRequireCheck) {
            if (mPermissionsChecker.judgePermissions(PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 401);
            }
        } else {
            isRequireCheck = true;
        }
        mFragments[mCurPageIndex].refreshPage();
    }

    //延迟注册未读消息数监听
    private void initData() {
        // Registration runs 500 ms after each resume.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //除开客服，其他的都会显示未读数
                Conversation.ConversationType[] cType = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE,
                        Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE};
                // Removing the previous observer first keeps repeated resumes from stacking
                // observers.
                RongIM.getInstance().removeUnReadMessageCountChangedObserver(mUnreadObserver);
                mUnreadObserver = new IUnReadMessageObserver() {

                    @Override
                    public void onCountChanged(int i) {
                        mUnreadNumView.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
                        // Counts of 100 or more show "..." instead of the number; 99 still shows
                        // "99".
                        mUnreadNumView.setText(i < 100 ? String.valueOf(i) : "...");
                    }
                };
                RongIM.getInstance().addUnReadMessageCountChangedObserver(mUnreadObserver, cType);
            }
        }, 500L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending registration so it cannot run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(mUnreadObserver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.main_find_layout://首页
            case R.id.main_value_layout://鼎值
            case R.id.main_message_layout://消息
            case R.id.main_mine_layout://我的
                int index = (int) v.getTag();
                if (mCurPageIndex != index) {
                    setTabSelection(index);
                }
                break;
            default:
                break;
        }
    }

    public void setTabSelection(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The old fragment is hidden and its tab deselected before mCurPageIndex moves.
        fragmentTransaction.hide(mFragments[mCurPageIndex]);
        mLayoutList.get(mCurPageIndex).setSelected(false);
        mLayoutList.get(index).setSelected(true);
        if (mFragments[index] == null) {
            switch (index) {
                case 0:
                    mFragments[0] = new DDMainFindFragment();
                    break;
                case 1:
                    mFragments[1] = new DDMainValueFragment();
                    break;
                case 2:
                    mFragments[2] = new DDConversationListFragment1();
                    break;
                // Index 3, and any other value, falls through to the mine page.
                default:
                    mFragments[3] = new DDMainMineFragment();
                    break;
            }
            fragmentTransaction.add(R.id.realtabcontent, mFragments[index]);
        } else {
            fragmentTransaction.show(mFragments[index]);
        }
        mCurPageIndex = index;
        fragmentTransaction.commit();
        // refreshPage runs right after commit, which the fragment manager applies asynchronously.
        mFragments[index].refreshPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two Back presses within 2000 ms exit the app. The first press only records the time
            // and shows a hint.
            if ((System.currentTimeMillis() - exitTime) < 2000) {
                DDExitApplication.getInstance().exitApp(0);
                finish();
            } else {
                exitTime = System.currentTimeMillis();
                DingdongToast.makeText(getApplicationContext(), getString(R.string.onesAgainToExit),
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
