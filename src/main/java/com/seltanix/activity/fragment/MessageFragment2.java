/*
 * Hosts a three-page ViewPager of child fragments under three checkable tabs, plus one add button.
 * A tab click sets mShowIndex and moves the pager. The pager's page-selected callback writes the
 * same index back and calls onTabSelected, which checks exactly one tab and logs a MobclickAgent
 * event for that page. mShowIndex is the state shared by the click handler, the pager listener and
 * the add button: page 2 opens the add-customer screen, and pages 0 and 1 open the add-friends
 * screen. Views are looked up in onCreateView before initView runs, because initViewPager uses
 * them.
 */
package com.seltanix.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.customer.AddCustomerActivity;
import com.seltanix.activity.home.AddFriendsActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息
 */

public class MessageFragment2 extends BaseFragment implements View.OnClickListener {

    private static final String TAG = MessageFragment2.class.getSimpleName();

    /**
     * Index of the page being shown: 0 information, 1 contacts, 2 customer management, matching
     * the positions in getItem.
     */
    private int mShowIndex = 0;

    CheckedTextView mMessageTab1;
    CheckedTextView mMessageTab2;
    CheckedTextView mMessageTab3;
    ViewPager mMessageViewpager;
    ImageView mMessageAddCusotmerIv;

    /**
     * Child pages, each created the first time getItem asks for it and reused after that.
     */
    ContactsFragment contactFragment;
    InformationFragment informationFragment;
    CustomerMgrFragment cusMgrFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.fragment_message2, container, false);

        mMessageTab1 = (CheckedTextView) view.findViewById(R.id.message_tab1);
        mMessageTab2 = (CheckedTextView) view.findViewById(R.id.message_tab2);
        mMessageTab3 = (CheckedTextView) view.findViewById(R.id.message_tab3);
        mMessageViewpager = (ViewPager) view.findViewById(R.id.message_viewpager);
        mMessageAddCusotmerIv = (ImageView) view.findViewById(R.id.message_add_cusotmer_iv);
        mMessageTab1.setOnClickListener(this);
        mMessageTab2.setOnClickListener(this);
        mMessageTab3.setOnClickListener(this);
        mMessageAddCusotmerIv.setOnClickListener(this);
        // Must run after the findViewById calls above, since initViewPager and onTabSelected use
        // the pager and the tabs.
        initView();
        return view;
    }

    public void initView() {
        initViewPager();
    }

    private void initViewPager() {
        FragmentStatePagerAdapter mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Fixed page count. getItem returns null for any other position, so this must stay
                // in step with the branches there.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                BaseFragment fmg = null;
                if (position == 0) {
                    // The fragment is cached in a field, so a repeated request for the same
                    // position returns the same instance.
                    if (informationFragment == null) {
                        informationFragment = new InformationFragment();
                    }
                    fmg = informationFragment;
                } else if (position == 1) {
                    if (contactFragment == null) {
                        contactFragment = new ContactsFragment();
                    }
                    fmg = contactFragment;
                } else if (position == 2) {
                    if (cusMgrFragment == null) {
                        cusMgrFragment = CustomerMgrFragment.newInstance();
                    }
                    fmg = cusMgrFragment;
                }
                return fmg;

            }
        };
        mMessageViewpager.setAdapter(mAdapter);
        // With 3 pages and a limit of 2, both neighbours of any page stay attached, so all three
        // child fragments are kept once created.
        mMessageViewpager.setOffscreenPageLimit(2);
        mMessageViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping to the contacts page gives position 1, which checks tab 2 and
                // logs the contacts event.
                mShowIndex = position;
                onTabSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page-change callback does not fire for the page shown at start, so sync it here.
        mShowIndex = mMessageViewpager.getCurrentItem();
        onTabSelected();
    }

    public interface msgInterface {
    }

    /**
     * 根据当前页更新选中的tab并上报统计事件
     */
    private void onTabSelected() {
        // Any index other than 0 or 1 falls to the customer tab, so 2 is the only other value
        // expected.
        if (mShowIndex == 0) {
            MobclickAgent.onEvent(getActivity(), "message_510_chatList"); //聊天列表页
            mMessageTab1.setChecked(true);
            mMessageTab2.setChecked(false);
            mMessageTab3.setChecked(false);
        } else if (mShowIndex == 1) {
            MobclickAgent.onEvent(getActivity(), "message_510_contacts"); //通讯录页
            mMessageTab1.setChecked(false);
            mMessageTab2.setChecked(true);
            mMessageTab3.setChecked(false);
        } else {
            MobclickAgent.onEvent(getActivity(), "message_510_cusManage");//客户页
            mMessageTab1.setChecked(false);
            mMessageTab2.setChecked(false);
            mMessageTab3.setChecked(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_tab1:
                // The tab update is left to the pager's onPageSelected callback, which runs when
                // the page actually changes.
                mShowIndex = 0;
                mMessageViewpager.setCurrentItem(mShowIndex);
                break;
            case R.id.message_tab2:
                mShowIndex = 1;
                mMessageViewpager.setCurrentItem(mShowIndex);
                break;
            case R.id.message_tab3:
                mShowIndex = 2;
                mMessageViewpager.setCurrentItem(mShowIndex);
                break;
            case R.id.message_add_cusotmer_iv:
                // Reads the shared page index: only the customer page opens the customer form, and
                // the other two pages open the add-friends screen.
                if (mShowIndex == 2) {
                    startActivity(new Intent(getActivity(), AddCustomerActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AddFriendsActivity.class));
                }
                break;
        }
    }
}
