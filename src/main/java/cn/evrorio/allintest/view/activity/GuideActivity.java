/*
 * Full-screen first-run guide: a ViewPager of two image pages, a row of two dot indicators and a
 * start button that shows only on the last page. onCreate removes the title bar and sets the
 * fullscreen flag before setContentView, and initView then builds the pages and dots. Page changes
 * recolour the dots and toggle the button. Tapping the button opens MainActivity with a fade and
 * finishes the guide, so Back does not return to it.
 */
package cn.evrorio.allintest.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.view.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ImageButton mIBtnStart;
    private ViewPager mVpImage;
    private LinearLayout mLlDots;
    private List<ImageView> mIvDots;


    private void initView() {

        mIvDots = new ArrayList<ImageView>();
        List<View> pages = new ArrayList<View>();

        ImageView iconPage = new ImageView(this);
        iconPage.setImageResource(R.mipmap.ic_launcher);

        ImageView textPage = new ImageView(this);
        textPage.setImageResource(R.drawable.text);

        // The page order is the text image first and the launcher icon second.
        pages.add(textPage);
        pages.add(iconPage);

        mVpImage = (ViewPager) findViewById(R.id.vp_guide);
        mLlDots = (LinearLayout) findViewById(R.id.ll_guide_dots);
        // Clears the container so that it holds only the dots added below.
        mLlDots.removeAllViews();
        mIBtnStart = (ImageButton) findViewById(R.id.ib_guide);

        // 添加小圆点
        for (int i = 0; i < 2; i++) {
            // The dot count must equal the page count, because onPageSelected treats index
            // mIvDots.size() - 1 as the last page.
            ImageView ivDot = new ImageView(this);
            ivDot.setBackgroundResource(R.drawable.dot_nomal);

            // Each dot is 30×30 px with 5 px on each side, so the dot centres are 40 px apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
            params.leftMargin = 5;
            params.rightMargin = 5;
            mLlDots.addView(ivDot, params);
            mIvDots.add(ivDot);
        }

        // The first dot starts focused to match the pager's initial page 0.
        mLlDots.getChildAt(0).setBackgroundResource(R.drawable.dot_focus);

        // 设置适配器
        ViewPagerAdapter imageAdapter = new ViewPagerAdapter(pages);
        mVpImage.setAdapter(imageAdapter);
        mVpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // With two dots, position 1 shows the button and position 0 hides it; INVISIBLE
                // keeps its layout space, so the dots do not shift.
                if (position == mIvDots.size() - 1) {
                    mIBtnStart.setVisibility(View.VISIBLE);
                } else {
                    mIBtnStart.setVisibility(View.INVISIBLE);
                }

                for (int i = 0; i < mIvDots.size(); i++) {
                    if (i == position) {
                        // 当前页码指示
                        mIvDots.get(i).setBackgroundResource(
                                R.drawable.dot_focus);
                    } else {
                        mIvDots.get(i).setBackgroundResource(
                                R.drawable.dot_nomal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 设置按钮点击事件
        mIBtnStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ib_guide:
                        // 开启主界面并关闭当前引导页
                        startMainActivity();
                        break;

                }

            }
        });
    }


    private void startMainActivity() {
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        startActivity(intent);

        // The fade replaces the default transition, and finish() takes the guide off the back
        // stack.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 设置容器
        setContentView(R.layout.activity_guide);

        // 初始化控件
        initView();
    }

}
