package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dingdong.client.R;
import com.app.dingdong.client.application.DDExitApplication;
import com.app.dingdong.client.dialog.DingdongToast;
import com.app.dingdong.client.fragment.BaseFragment;
import com.app.dingdong.client.fragment.DDConversationListFragment1;
import com.app.dingdong.client.fragment.DDMainBossFindFragment;
import com.app.dingdong.client.fragment.DDMainBossMineFragment;
import com.app.dingdong.client.fragment.DDMainValueFragment;
import com.app.dingdong.client.util.CommonUtil;
import com.app.dingdong.client.util.UpdateManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 老板主界面
 */
public class DDBossMainActivity extends BaseActivity {

    private ViewGroup mCurrentTab;
    private List<RelativeLayout> mLayoutList;

    private TextView mUnreadNumView;
    private IUnReadMessageObserver mUnreadObserver;

    private BaseFragment currentFragment;
    private DDMainBossFindFragment ddmainbossfindfragment;//老板主界面
    private DDConversationListFragment1 mConversationFragment;//消息fragment
    private DDMainBossMineFragment mMineFragment;//个人界面
    private DDMainValueFragment mValueFragment;//鼎值界面

    private int mCurPageIndex = 0;

    private long exitTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        CommonUtil.requestUserSetCurrentRole(this);
        new UpdateManager(DDBossMainActivity.this).requestUpdate();

    }

    private void initView() {
        mUnreadNumView = (TextView) findViewById(R.id.unReadNumTextView);
        mLayoutList = new ArrayList<>();
        mLayoutList.add((RelativeLayout) findViewById(R.id.main_find_layout));
        mLayoutList.add((RelativeLayout) findViewById(R.id.main_value_layout));
        mLayoutList.add((RelativeLayout) findViewById(R.id.main_message_layout));
        mLayoutList.add((RelativeLayout) findViewById(R.id.main_mine_layout));
        int position = 0;
        for (int i = 0; i < mLayoutList.size(); i++) {
            mLayoutList.get(i).setOnClickListener(this);
            // The tag is the tab's index in mLayoutList. onClick passes it to setTabSelection, so
            // the add order above must match its cases: 0 find, 1 value, 2 message, 3 mine.
            mLayoutList.get(i).setTag(position);
            position++;
        }

        //首先显示在列表，这个list的index为0；
        ddmainbossfindfragment = new DDMainBossFindFragment();
        // Tab 0 is shown directly here, so mCurrentTab, mCurPageIndex and currentFragment must
        // start pointing at it. setTabSelection relies on them to switch away.
        mLayoutList.get(0).setSelected(true);
        mCurrentTab = mLayoutList.get(0);
        mCurPageIndex = 0;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.realtabcontent, ddmainbossfindfragment).commit();
        currentFragment = ddmainbossfindfragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        // When isRequireCheck is false, this resume skips the permission check and re-arms it for
        // the next resume.
        if (isRequireCheck) {
            if (mPermissionsChecker.judgePermissions(PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 401);
            }
        } else {
            isRequireCheck = true;
        }
        // The visible tab reloads on every resume, not only when the tab is switched.
        if (currentFragment != null) {
            currentFragment.refreshPage();
        }
    }

    //延迟注册未读消息数监听
    private void initData() {
        // Registration is posted 500 ms after every onResume rather than done inline. onDestroy
        // clears pending posts, so a delayed registration cannot run after the activity is gone.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //除开客服，其他的都会显示未读数
                Conversation.ConversationType[] cType = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE,
                        Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM,Conversation.ConversationType.PUBLIC_SERVICE};

                // Drop the observer from the previous resume before creating a new one, so
                // repeated resumes keep only one observer on the unread count.
                RongIM.getInstance().removeUnReadMessageCountChangedObserver(mUnreadObserver);
                mUnreadObserver =
                        new IUnReadMessageObserver() {

                            @Override
                            public void onCountChanged(final int i) {
                                // Badge rule: 0 hides the badge, 1 to 99 shows the number, and
                                // anything else shows "...". For example, 42 shows "42" and 150
                                // shows "...".
                                if (i == 0) {
                                    mUnreadNumView.setVisibility(View.GONE);
                                } else if (i > 0 && i < 100) {
                                    mUnreadNumView.setVisibility(View.VISIBLE);
                                    mUnreadNumView.setText(String.valueOf(i));
                                } else {
                                    mUnreadNumView.setVisibility(View.VISIBLE);
                                    mUnreadNumView.setText("...");
                                }
                            }
                        };
                RongIM.getInstance().addUnReadMessageCountChangedObserver(mUnreadObserver, cType);
            }
        }, 500L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel any delayed registration first. Otherwise it could still run after destroy and
        // add an observer that is never removed.
        mHandler.removeCallbacksAndMessages(null);
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(mUnreadObserver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // All four tab ids fall through to one handler that reads the index from the view's
            // tag. Clicking the tab already shown does nothing.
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

    /**
     * Shows the tab at index 0..3. A fragment is created and added on its first visit, and
     * afterwards only hidden and shown, so each tab keeps its fragment across switches. An index
     * outside 0..3 throws from mLayoutList.get; the catch below prints it and the transaction is
     * never committed.
     */
    public void setTabSelection(final int index) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            // 隐藏所有fragment
            hideFragments(fragmentTransaction);
            RelativeLayout currentSelectTab = mLayoutList.get(index);
            if (mCurrentTab != currentSelectTab) {
                mCurrentTab.setSelected(false);
                currentSelectTab.setSelected(true);
                mCurrentTab = currentSelectTab;
                switch (index) {
                    /**
                     * 点击雇员界面 显示为老板界面
                     */
                    case 0:
                        if (ddmainbossfindfragment == null) {
                            ddmainbossfindfragment = new DDMainBossFindFragment();
                            fragmentTransaction.add(R.id.realtabcontent,
                                    ddmainbossfindfragment);
                        } else {
                            fragmentTransaction.show(ddmainbossfindfragment);
                        }
                        currentFragment = ddmainbossfindfragment;
                        break;
                /**
                 * 点击鼎值界面
                 */

                    case 1:
                        if (mValueFragment == null) {
                            mValueFragment = new DDMainValueFragment();
                            fragmentTransaction.add(R.id.realtabcontent,
                                    mValueFragment);
                        } else {
                            fragmentTransaction.show(mValueFragment);
                        }
                        currentFragment = mValueFragment;
                        break;
               /**
                * 点击消息
                */

                    case 2:
                        if (mConversationFragment == null) {
                            mConversationFragment = new DDConversationListFragment1();
                            fragmentTransaction.add(R.id.realtabcontent,
                                    mConversationFragment);
                        } else {
                            fragmentTransaction.show(mConversationFragment);
                        }
                        currentFragment = mConversationFragment;
                        break;
                /**
                 * 点击个人主页
                 */
                    case 3:
                        if (mMineFragment == null) {
                            mMineFragment = new DDMainBossMineFragment();
                            fragmentTransaction
                                    .add(R.id.realtabcontent, mMineFragment);
                        } else {
                            fragmentTransaction.show(mMineFragment);
                        }
                        currentFragment = mMineFragment;
                        break;
                    default:
                        break;
                }
                mCurPageIndex = index;

                fragmentTransaction.commit();
                currentFragment.refreshPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (ddmainbossfindfragment != null) {
            fragmentTransaction.hide(ddmainbossfindfragment);
        }

        if (mValueFragment != null) {
            fragmentTransaction.hide(mValueFragment);
        }

        if (mConversationFragment != null) {
            fragmentTransaction.hide(mConversationFragment);
        }

        if (mMineFragment != null) {
            fragmentTransaction.hide(mMineFragment);
        }

        if (mMineFragment != null) {
            fragmentTransaction.hide(mMineFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit the app. The first press only records the time
            // and shows a toast; because exitTime starts at 0, the very first press always toasts.
            if ((System.currentTimeMillis() - exitTime) < 2000) {
                DDExitApplication.getInstance().exitApp(0);
                finish();
            } else {
                exitTime = System.currentTimeMillis();
                DingdongToast.makeText(getApplicationContext(), getString(R.string.onesAgainToExit),
                        Toast.LENGTH_SHORT).show();
            }
            // Back is consumed here, so the default handling never finishes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
