/*
 * Hosts the customer screens as three fragments swapped in one container by show and hide
 * transactions, and keeps the current customer's data for them. All three fragments are created up
 * front, but only the first two are added at start; setPage adds the third on first use. Name,
 * phone, level, car info and the other fields are set through the public setters, and editCustomer
 * packs them into an intent for AddCustomerActivity. Launching any activity for a result marks the
 * lists for refresh through isreflash, except request code 1022, which closes this screen.
 */
package com.seltanix.activity.customer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.seltanix.R;
import com.seltanix.activity.customer.fragment.CustomerFollowFragmnet;
import com.seltanix.activity.customer.fragment.CustomerIndexFragment;
import com.seltanix.activity.customer.fragment.CustomerInfoFragmnet;
import com.seltanix.common.bean.CustomCarinfoBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

public class CustomerMainActivity extends FragmentActivity implements View.OnClickListener {

    private static final int pageSize = 3;
    private List<CustomCarinfoBean> customCarinfos;
    private Fragment[] fragments;
    /**
     * Fragment tags by tab index; setPage and the restore path in InitViewPager find fragments by
     * these, so their order must match the fragments array.
     */
    private String[] tags = {"tab0", "tab1", "tab2"};
    /**
     * Index of the visible fragment; it starts at 0, the fragment shown on create.
     */
    private int currentTabIndex;
    private int index;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 客户信息
     **/
    private CustomerIndexFragment mCustomerIndexFragment;//客户首页
    private CustomerFollowFragmnet mCustomerFollowFragmnet;//跟踪记录
    private CustomerInfoFragmnet mCustmoerInfoFragmnet;//客户信息
    /**
     * Set by the startActivityForResult override, and read or reset through isIsreflash and
     * setIsreflash.
     */
    private boolean isreflash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is added to the window, so
        // this comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.tabwidget);
        initView(savedInstanceState);
    }

    /**
     * On API 19 and later, makes the status and navigation bars translucent and tints the status
     * bar with a fixed color; on older versions it does nothing.
     */
    @TargetApi(19)
    public void initWindow() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(Color.rgb(0xff, 0x69, 0x23));
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    @TargetApi(19)
    public void initWindowred() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.home_red));
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    private void initView(Bundle savedInstanceState) {
        InitViewPager(savedInstanceState);
    }

    /**
     * 初始化各个fragment
     */
    private void InitViewPager(Bundle savedInstanceState) {
        // New instances are always created here, but on a restore the framework has already
        // recreated the added ones, so the branch below replaces these with the copies found by
        // tag.
        mCustomerIndexFragment = new CustomerIndexFragment();
        mCustomerFollowFragmnet = new CustomerFollowFragmnet();
        mCustmoerInfoFragmnet = new CustomerInfoFragmnet();
        fragments = new Fragment[]{
                mCustomerIndexFragment,
                mCustomerFollowFragmnet,
                mCustmoerInfoFragmnet
        };

        // On a first start only the index and follow fragments are added, with follow hidden; the
        // info fragment waits until setPage first selects it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, mCustomerIndexFragment, tags[0])
                    .add(R.id.main_content, mCustomerFollowFragmnet, tags[1]).hide(mCustomerFollowFragmnet)
                    .commit();
        } else {
            mCustomerIndexFragment = (CustomerIndexFragment) getSupportFragmentManager().findFragmentByTag(tags[0]);
            mCustomerFollowFragmnet = (CustomerFollowFragmnet) getSupportFragmentManager().findFragmentByTag(tags[1]);
            // After a restore the info fragment exists only if it had been added before; otherwise
            // the new instance built above stays in the array for setPage to add later.
            Fragment infoFragment = getSupportFragmentManager().findFragmentByTag(tags[2]);
            // currentTabIndex is 0 again in the new activity instance, so the restored fragments
            // are reset to show the index fragment and hide the rest to match it.
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction()
                    .show(mCustomerIndexFragment)
                    .hide(mCustomerFollowFragmnet);
            if (infoFragment != null) {
                mCustmoerInfoFragmnet = (CustomerInfoFragmnet) infoFragment;
                trx.hide(mCustmoerInfoFragmnet);
            }
            trx.commit();
            // The array is rebuilt so that setPage works on the restored instances and not on the
            // new, never-added ones.
            fragments = new Fragment[]{
                    mCustomerIndexFragment,
                    mCustomerFollowFragmnet,
                    mCustmoerInfoFragmnet
            };
        }
    }

    public void setFinish() {
        finish();
    }


    /**
     * Hides the current fragment, adds the target under its tag if it is not added yet, shows it
     * and commits, all in one transaction; index must be 0 to 2. Example: on tab 0, setPage(2)
     * hides fragments[0], adds fragments[2] as tab2 the first time, shows it and sets
     * currentTabIndex to 2; calling setPage(2) again changes nothing.
     */
    public void setPage(int index) {
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.main_content, fragments[index], tags[index]);
            }
            trx.show(fragments[index]).commit();
        }
        currentTabIndex = index;
    }

    public void setTitle(String name) {
    }

    public void setToumingdu(int alpha) {
    }

    public void reflashViewPage() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
        }
    }


    /**
     * 跳转到编辑客户页面
     */
    public void editCustomer() {
        // Only non-empty values are put, so AddCustomerActivity finds a missing extra rather than
        // an empty string; the edit and customid extras are always put.
        String customid = getCustomid();
        String customer_name = getCustomer_name();
        String customer_tel = getCustomer_tel();
        String lever = getLever();
        String xuqiu = getXuqiu();
        String head_url = getHead_url();
        Integer sex = getSex();
        String birthday = getBirthday();
        String weixin = getWeixin();
        String custom_desc = getCustom_desc();
        Intent intent = new Intent(this, AddCustomerActivity.class);
        intent.putExtra("edit", "edit");
        intent.putExtra("customid", customid);
        if (!TextUtils.isEmpty(customer_name)) {
            intent.putExtra("customer_name", customer_name);
        }
        if (!TextUtils.isEmpty(customer_tel)) {
            intent.putExtra("customer_tel", customer_tel);
        }
        if (!TextUtils.isEmpty(lever)) {
            intent.putExtra("lever", lever);
        }
        if (!TextUtils.isEmpty(xuqiu)) {
            intent.putExtra("xuqiu", xuqiu);
        }
        if (!TextUtils.isEmpty(head_url)) {
            intent.putExtra("head_url", head_url);
        }
        // Sex is passed only when it is 0 or 1; null or any other value is left out.
        if (sex != null && (sex == 0 || sex == 1)) {
            intent.putExtra("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            intent.putExtra("birthday", birthday);
        }
        if (!TextUtils.isEmpty(weixin)) {
            intent.putExtra("weixin", weixin);
        }
        // Only the first car info entry is sent. Its single_id is put under customid after the
        // earlier put, so it replaces the customer id taken from getCustomid.
        if (getCustomCarinfos() != null && getCustomCarinfos().size() > 0) {
            CustomCarinfoBean carinfo = getCustomCarinfos().get(0);
            intent.putExtra("car_prefix", carinfo.car_prefix);
            intent.putExtra("car_number", carinfo.car_number);
            intent.putExtra("chejiahao", carinfo.chejiahao);
            intent.putExtra("fadongji", carinfo.fadongji);
            intent.putExtra("car_name", carinfo.car_name);
            intent.putExtra("brand_id", carinfo.brand_id);
            intent.putExtra("custom_carinfo_id", carinfo.id);
            intent.putExtra("customid", carinfo.single_id);
            intent.putExtra("year_check_date", carinfo.year_check_date);
            intent.putExtra("yearCheckStatus", carinfo.yearCheckStatus);
        }
        // The placeholder description text is treated like an empty description and is not passed
        // on.
        if (!TextUtils.isEmpty(custom_desc) && !"暂无描述".equals(custom_desc)) {
            intent.putExtra("custom_desc", custom_desc);
        }
        // Request code 1 goes through the override below, which sets isreflash to true.
        startActivityForResult(intent, 1);
    }


    /**
     * 页面交互接口
     */

    /**
     * 客户id
     */
    private String customid;
    /**
     * 客户头像
     */
    private String head_url;
    /**
     * 客户名字
     */
    private String customer_name;
    /**
     * 客户电话
     */
    private String customer_tel;
    /**
     * 客户等级
     */
    private String lever;
    /**
     * 客户需求
     */
    private String xuqiu;
    /**
     * 性别
     */
    private Integer sex;
    private String birthday;
    private String weixin;
    private String custom_desc;
    /**
     * 列表是否需要刷新
     */
    public boolean isIsreflash() {
        return isreflash;
    }

    public void setIsreflash(boolean isreflash) {
        this.isreflash = isreflash;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (requestCode == 1022) {
            finish();
        } else {
            setIsreflash(true);
        }
    }

    public String getCustom_desc() {
        return custom_desc;
    }

    public void setCustom_desc(String custom_desc) {
        this.custom_desc = custom_desc;
    }

    public String getCustomid() {
        return customid;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_tel() {
        return customer_tel;
    }

    public void setCustomer_tel(String customer_tel) {
        this.customer_tel = customer_tel;
    }

    public String getLever() {
        return lever;
    }

    public void setLever(String lever) {
        this.lever = lever;
    }

    public String getXuqiu() {
        return xuqiu;
    }

    public void setXuqiu(String xuqiu) {
        this.xuqiu = xuqiu;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * fragment 适配器
     */
    class myPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmentList = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            // A null or empty list yields null here, and getCount reports 0 for a null list.
            return fragmentList == null || fragmentList.size() == 0 ? null : fragmentList.get(arg0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

    }

    /**
     * 点击计数，大于3时需要更新头部
     */
    private int isClick = 5;

    /**
     * isClick starts at 5, so isChangeHead stays true until setIsClick lowers it to 3 or less.
     * Example: setIsClick(3) makes isChangeHead false; isChange(true) then raises the count to 4
     * and it is true again, while isChange(false) leaves the count unchanged.
     */
    public void isChange(boolean isfresh) {
        if (isfresh) {
            isClick += 1;
        }
    }

    public boolean isChangeHead() {
        return isClick > 3;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    /**
     * The car info list is held as given and may be null; editCustomer checks for null and empty
     * before reading its first entry.
     */
    public List<CustomCarinfoBean> getCustomCarinfos() {
        return customCarinfos;
    }

    public void setCustomCarinfos(List<CustomCarinfoBean> customCarinfos) {
        this.customCarinfos = customCarinfos;
    }
}
