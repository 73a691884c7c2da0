/*
 * Shows a user's orders under four tabs: a ViewPager backed by four order-list fragments, four
 * header TextViews whose color marks the selected tab, and an ImageView cursor that slides under
 * it. onCreate binds views, sets texts and colors, places the cursor, wires listeners and builds
 * the pager, in that order; the pager step comes last because changeView needs the colors and the
 * pager. The starting tab comes from a "stauts" intent extra, or else from the stored
 * "order_status" preference. Every way out (back key, back buttons) writes preference flags,
 * resets "order_status" to -1 and finishes with a slide-out animation.
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.my.fragment.AllOrderFragment;
import com.fenmebex.kangxulaile.my.fragment.WaitCommentOrderFragment;
import com.fenmebex.kangxulaile.my.fragment.WaitDoctorOrderFragment;
import com.fenmebex.kangxulaile.my.fragment.WaitPayOrderFragment;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragmentActivity extends FragmentActivity implements
        View.OnClickListener {

    // titlebar up
    private Button butback_img, butback_tv;
    private TextView sub_title;

    /**
     * Tab headers, indexed 0 to 3 in the same order as fragmentsList, the click listeners and the
     * switch cases.
     */
    private TextView allOrder, waitPay, waitDoctor, waitComment; // 页卡头标
    private ImageView cursor;// 动画图片

    /**
     * Set in InitImageView; it centers the cursor bitmap inside the first quarter of the screen.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Page the onPageSelected animation starts from; it is moved to the new page after each
     * selection.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bmpW; // 动画图片宽度
    /**
     * Number of tab slots the screen width is split into when computing offset.
     */
    private final static int pageSize = 4;
    List<View> advPics = new ArrayList<View>();
    ImageView img = null;
    private Users user = new Users();
    /**
     * Tab the cursor was last moved to by imageMove. It is -1 before the first finishUpdate, so
     * the first call always differs and moves the cursor, starting from -Utility.sWidth/4 (just
     * left of the first slot).
     */
    int currenttab = -1;
    private PreferenceUitl mPreferenceUitl;
    ViewPager viewpage;

    /**
     * Loaded once in setViewData and reused for every recolor.
     */
    private int selectedColor, unSelectedColor;
    /**
     * Status code mapped to a tab in initViewPager: 0 gives tab 1, 2 gives tab 2, 4 gives tab 3,
     * anything else gives tab 0.
     */
    private int orderStatus;

    // create fragment
    private ArrayList<Fragment> fragmentsList;
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        // Must be requested before setContentView, or the window feature call fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_my_order_list);
        initView();
        // setViewData must run before initViewPager, which reads the preference helper and the
        // colors it loads.
        setViewData();
        InitImageView();
        setOnClick();
        initViewPager();
    }

    private void initView() {
        butback_img = (Button) findViewById(R.id.title_imgback);
        butback_tv = (Button) findViewById(R.id.sub_back);
        sub_title = (TextView) findViewById(R.id.sub_title1);
        allOrder = (TextView) findViewById(R.id.tv_all_order);
        waitPay = (TextView) findViewById(R.id.tv_wait_pay);
        waitDoctor = (TextView) findViewById(R.id.tv_wait_doctor);
        waitComment = (TextView) findViewById(R.id.tv_wait_comment);
        mPager = (ViewPager) findViewById(R.id.vPager);
        cursor = (ImageView) findViewById(R.id.cursor);

    }

    private void setViewData() {
        mPreferenceUitl = PreferenceUitl.getInstance(this);
        Intent intent = getIntent();
        Bundle b1 = intent.getExtras();
        if (b1 != null) {
            // Only the "user" extra is read from the extras; with no extras at all, "order_state"
            // is stored as "two" instead.
            user = (Users) b1.getSerializable("user");
        } else {
            mPreferenceUitl.saveString("order_state", "two");
        }
        selectedColor = getResources().getColor(R.color.pirce_color);
        unSelectedColor = getResources().getColor(R.color.tab_text_color);
        sub_title.setText("我的订单");
        allOrder.setTextColor(selectedColor);
        waitPay.setTextColor(unSelectedColor);
        waitDoctor.setTextColor(unSelectedColor);
        waitComment.setTextColor(unSelectedColor);
        allOrder.setText("全部");
        waitPay.setText("待付款");
        waitDoctor.setText("待就医");
        waitComment.setText("待评价");

    }

    /**
     * 初始化动画
     */
    private void InitImageView() {
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_selected_bg).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centers the bitmap in one quarter of the screen, e.g. screenW 1080 and bmpW 120 give
        // (270 - 120) / 2 = 75.
        offset = (screenW / pageSize - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Slides the cursor in whole quarters of Utility.sWidth from currenttab to moveToTab, e.g.
     * with sWidth 1080, tab 1 to tab 3 goes from x 270 to x 810.
     */
    private void imageMove(int moveToTab) {
        int startPosition = currenttab * (Utility.sWidth / 4);
        int movetoPosition = moveToTab * (Utility.sWidth / 4);
        TranslateAnimation translateAnimation = new TranslateAnimation(startPosition, movetoPosition, 0, 0);
        // Keeps the cursor at the end position after the animation instead of snapping back.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        cursor.startAnimation(translateAnimation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs the same exit path as the title-bar buttons, then still hands the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toFragmentCamouflage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.reltitle_back:
                butback_img
                        .setBackgroundResource(R.drawable.unback);
                toFragmentCamouflage();
                break;
            case R.id.title_imgback:
                butback_img
                        .setBackgroundResource(R.drawable.unback);
                toFragmentCamouflage();
                break;
            case R.id.sub_back:
                butback_img
                        .setBackgroundResource(R.drawable.unback);
                toFragmentCamouflage();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the flags before finishing; order_status becomes -1, so the next open without a
     * "stauts" extra lands on tab 0.
     */
    private void toFragmentCamouflage() {
        mPreferenceUitl.saveString("one_login", "success");
        mPreferenceUitl.saveString("order_state", "two");
        mPreferenceUitl.saveString("back_home", "ok");
        mPreferenceUitl.saveInt("order_status", -1);
        this.finish();
        this.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        Const.setBoolean();
    }

    private void setOnClick() {
        butback_img.setOnClickListener(this);
        butback_tv.setOnClickListener(this);
        // Each tab header carries its own page index, so one listener class serves all four.
        allOrder.setOnClickListener(new MyOnClickListener(0));
        waitPay.setOnClickListener(new MyOnClickListener(1));
        waitDoctor.setOnClickListener(new MyOnClickListener(2));
        waitComment.setOnClickListener(new MyOnClickListener(3));
    }

    /**
     * 为选项卡绑定监听器
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;


        public MyOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            changeView(index);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        fragmentsList = new ArrayList<Fragment>();
        Fragment allOrderFragment = new AllOrderFragment();
        Fragment waitPayFragment = new WaitPayOrderFragment();
        Fragment waitDoctorFragment = new WaitDoctorOrderFragment();
        Fragment waitCommentFragment = new WaitCommentOrderFragment();
        fragmentsList.add(allOrderFragment);
        fragmentsList.add(waitPayFragment);
        fragmentsList.add(waitDoctorFragment);
        fragmentsList.add(waitCommentFragment);
        // The extra overrides the stored value; Integer.parseInt throws NumberFormatException if
        // the extra is not a number.
        orderStatus = mPreferenceUitl.getInt("order_status", -1);
        if (getIntent().getStringExtra("stauts") != null) {
            orderStatus = Integer.parseInt(getIntent().getStringExtra("stauts"));
        }
        // The adapter is set before changeView so setCurrentItem has pages to move to.
        mPager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));

        if (orderStatus == 0) {
            changeView(1);
        } else if (2 == orderStatus) {
            changeView(2);
        } else if (4 == orderStatus) {
            changeView(3);
        } else {
            changeView(0);

        }
        // The page listener is attached only after the initial changeView, so that first selection
        // does not fire onPageSelected; currIndex is synced by hand instead.
        currIndex = mPager.getCurrentItem();
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Recolors the headers and smooth-scrolls the pager; once the page listener is attached, the
     * resulting onPageSelected recolors them again and animates the cursor.
     */
    private void changeView(int desTab) {
        switch (desTab) {
            case 0:
                allOrder.setTextColor(selectedColor);
                waitPay.setTextColor(unSelectedColor);
                waitDoctor.setTextColor(unSelectedColor);
                waitComment.setTextColor(unSelectedColor);
                break;
            case 1:
                waitPay.setTextColor(selectedColor);
                allOrder.setTextColor(unSelectedColor);
                waitDoctor.setTextColor(unSelectedColor);
                waitComment.setTextColor(unSelectedColor);
                break;
            case 2:
                waitDoctor.setTextColor(selectedColor);
                allOrder.setTextColor(unSelectedColor);
                waitPay.setTextColor(unSelectedColor);
                waitComment.setTextColor(unSelectedColor);
                break;
            case 3:
                waitDoctor.setTextColor(unSelectedColor);
                allOrder.setTextColor(unSelectedColor);
                waitPay.setTextColor(unSelectedColor);
                waitComment.setTextColor(selectedColor);
                break;
            default:
                break;
        }
        // Called even for an index outside 0 to 3, where the colors were left unchanged.
        mPager.setCurrentItem(desTab, true);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Distance between adjacent cursor positions, equal to one quarter of the screen when
         * offset is as computed: 2 * 75 + 120 = 270. These initializers run when the listener is
         * built, after InitImageView has set offset and bmpW.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量 
        int two = one * 2;// 页卡1 -> 页卡3 偏移量
    

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }


        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    allOrder.setTextColor(selectedColor);
                    waitPay.setTextColor(unSelectedColor);
                    waitDoctor.setTextColor(unSelectedColor);
                    waitComment.setTextColor(unSelectedColor);
                    break;
                case 1:
                    waitPay.setTextColor(selectedColor);
                    allOrder.setTextColor(unSelectedColor);
                    waitDoctor.setTextColor(unSelectedColor);
                    waitComment.setTextColor(unSelectedColor);
                    break;
                case 2:
                    waitDoctor.setTextColor(selectedColor);
                    allOrder.setTextColor(unSelectedColor);
                    waitPay.setTextColor(unSelectedColor);
                    waitComment.setTextColor(unSelectedColor);
                    break;

                case 3:
                    waitDoctor.setTextColor(unSelectedColor);
                    allOrder.setTextColor(unSelectedColor);
                    waitPay.setTextColor(unSelectedColor);
                    waitComment.setTextColor(selectedColor);
                    break;

            }
            // Slides from the old page to the new one in steps of one, e.g. page 0 to page 2 moves
            // from 0 to 540.
            Animation animation = new TranslateAnimation(one * currIndex,
                    one * arg0, 0, 0);
            // Updated only after the animation has taken the old position as its start.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
    }


    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Hands back the prebuilt instance, so a page rebuilt after the state adapter
            // destroyed it reuses the same fragment object.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {

            return fragmentsList.size();
        }

        /**
         * Runs after every pager update; the cursor moves only when the current page differs from
         * currenttab, then currenttab records it.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            int currentItem = mPager.getCurrentItem();
            if (currentItem != currenttab) {
                imageMove(mPager.getCurrentItem());
                currenttab = mPager.getCurrentItem();
            }
        }
    }
}
