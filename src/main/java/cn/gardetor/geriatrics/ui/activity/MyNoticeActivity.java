/*
 * Shows the user's notifications as swipeable tabs. initView binds a ViewPager to a
 * BasePagerAdapter: the titles_mynotice string array sets the page count and tab titles, and
 * FragmentFactory supplies each page. It then links the TabPageIndicator to the pager and styles
 * it. When the screen is destroyed it posts an EventBus event so listeners can refresh the message
 * list.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.EventItem;
import cn.gardetor.geriatrics.ui.fragment.FragmentFactory;
import cn.gardetor.geriatrics.utils.CommonUtil;

import mythmayor.tabpagerindictor.TabPageIndicator;

import org.greenrobot.eventbus.EventBus;

public class MyNoticeActivity extends BaseActivity{

    private ViewPager mViewPager;
    private TabPageIndicator mIndicator;
    public int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_notice;
    }

    @Override
    public void initView(View view) {
        mIndicator = (TabPageIndicator) findViewById(R.id.ti_mynotice_indicator);
        mViewPager = (ViewPager) findViewById(R.id.vp_mynotice_viewPager);
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(basePagerAdapter);
        // The indicator reads its tabs from the pager, so the adapter must be set on the pager
        // first.
        mIndicator.setViewPager(mViewPager);
        setTabPagerIndicator();
    }

    /**
     * Index of the tab currently shown, 0 for the first.
     */
    public int getPosition() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void getIntent(Intent intent) {
    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, "我的通知");
    }

    //更新消息列表
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy; each subscriber gets an EventItem keyed
        // "EVENTBUS_MESSAGELIST".
        EventBus.getDefault().post(new EventItem("EVENTBUS_MESSAGELIST"));
    }

    private class BasePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * One entry per tab: the array length sets the page count, and each entry is the label of
         * the tab at that index.
         */
        String[] titles = CommonUtil.getStringArray(R.array.titles_mynotice);

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called when the pager needs a page it does not hold; a state adapter can drop
            // off-screen fragments and ask again later.
            return FragmentFactory.createForMyNotice(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void setTabPagerIndicator() {
        mIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
        // ARGB with zero alpha, so the dividers are invisible.
        mIndicator.setDividerColor(Color.parseColor("#00000000"));
        mIndicator.setDividerPadding(CommonUtil.dip2px(MainApplication.getContext(), 10));
        mIndicator.setIndicatorColor(CommonUtil.getColor(R.color.color_18A7AC));
        // Passed as a raw value, unlike the divider padding, which is converted from 10 dp.
        mIndicator.setIndicatorHeight(10);
        mIndicator.setTextColorSelected(CommonUtil.getColor(R.color.color_18A7AC));
        mIndicator.setTextColor(Color.parseColor("#797979"));
        mIndicator.setTextSize(CommonUtil.sp2px(MainApplication.getContext(),18));
    }
}
