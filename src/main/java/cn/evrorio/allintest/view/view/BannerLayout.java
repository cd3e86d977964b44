/*
 * Shows banner images in a ViewPager that moves on by itself every BANNER_INTERVAL milliseconds,
 * with a dot indicator under it. setBannerData replaces the list and rebuilds the pages and dots
 * through InitView; each page is an ImageView loaded by Universal Image Loader and tagged with its
 * banner's id, task type and detail URL, and a click hands that view to the registered
 * OnItemClickListener. A single Handler runnable moves to the next page, while the page-change
 * listener keeps mCurrentItem and the dots in step and schedules the next move once scrolling
 * settles. The timer is stopped while the view is detached.
 */
package cn.evrorio.allintest.view.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.model.Banner;
import cn.evrorio.allintest.view.adapter.ViewPagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends FrameLayout implements View.OnClickListener {

    private List<View> mViews;
    private List<ImageView> mIvDots;
    private int mCurrentItem;
    public ViewPager mViewPager;
    private LinearLayout mLlDots;
    private ImageLoader mImageLoader;
    private List<Banner> mBannerList = new ArrayList<>();
    private DisplayImageOptions mImgOptions;

    /**
     * Delay in milliseconds between automatic page moves.
     */
    private static final int BANNER_INTERVAL = 3000;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context mContext;

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        // Loading, empty-URI and failed loads all show the same placeholder, and images are cached
        // both in memory and on disk.
        mImgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.mipmap.banner_faild).showImageForEmptyUri(R.mipmap.banner_faild).showImageOnLoading(R.mipmap.banner_faild).build();
        mHandler = new Handler();
        InitView();
    }

    private void InitDots(int size) {
        mLlDots.removeAllViews();
        mIvDots.clear();
        // With zero or one banner no dots are drawn, so mIvDots stays empty and onPageSelected has
        // nothing to update.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                ImageView dots = new ImageView(mContext);
                dots.setBackgroundResource(R.drawable.dot_nomal);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 10;
                params.rightMargin = 10;
                mLlDots.addView(dots,params);
                mIvDots.add(dots);
            }
            // A rebuild always starts on the first page, so its dot starts focused.
            mIvDots.get(0).setBackgroundResource(R.drawable.dot_focus);
        }
    }

    private void InitView() {
        // Fresh lists on each call drop the previous pages and dots before the new ones are built.
        mViews = new ArrayList<>();
        mIvDots = new ArrayList<>();
        // The pager and dots are inflated once; setBannerData calls this again for new pages only.
        if (mViewPager == null) {
            LayoutInflater.from(mContext).inflate(R.layout.banner_content, this, true);
        }
        mViewPager = (ViewPager) findViewById(R.id.vp_banner);
        mLlDots = (LinearLayout) findViewById(R.id.ll_banner_dots);
        int size = mBannerList.size();
        InitDots(size);
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The untagged slot holds the id and the two keyed slots hold the type and URL, for
            // the click listener to read from the view it receives.
            iv.setTag(mBannerList.get(i).getTid());
            iv.setTag(R.id.tag_task_type, mBannerList.get(i).gettType());
            iv.setTag(R.id.tag_banner_url, mBannerList.get(i).getDetailUrl());
            mImageLoader.displayImage(mBannerList.get(i).getUrl(), iv, mImgOptions);
            iv.setOnClickListener(this);
            mViews.add(iv);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViews));
        mViewPager.setFocusable(true);
        mViewPager.setCurrentItem(0);
        mCurrentItem = 0;
        // Removing first keeps the listener registered only once, even though InitView runs again
        // on every setBannerData.
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        startPlay();
    }

    private final MyOnPageChangeListener mPageChangeListener = new MyOnPageChangeListener();

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentItem = position;
            for (int i = 0; i < mIvDots.size(); i++) {
                if (i == position) {
                    mIvDots.get(i).setBackgroundResource(R.drawable.dot_focus);
                } else {
                    mIvDots.get(i).setBackgroundResource(R.drawable.dot_nomal);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The next automatic move is scheduled only after a scroll, whether from a drag or
            // from the timer, comes to rest, so a user drag restarts the full interval.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                startImageTimerTask();
            }
        }
    }

    private Handler mHandler;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Advances one page and wraps to the first at the end; with three banners the index
            // runs 0, 1, 2, 0. The runnable does not post itself again; onPageScrollStateChanged
            // does that when the move finishes.
            mCurrentItem++;
            if (mCurrentItem == mBannerList.size()) {
                mCurrentItem = 0;
            }
            mViewPager.setCurrentItem(mCurrentItem);
        }
    };

    private void startImageTimerTask() {
        // Clearing any pending run first keeps at most one move queued.
        stopImageTimerTask();
        mHandler.postDelayed(task, BANNER_INTERVAL);
    }

    private void startPlay() {
        startImageTimerTask();
    }

    private void stopImageTimerTask() {
        mHandler.removeCallbacks(task);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cycling stops while the banner is off the window and starts again when it is back.
        startImageTimerTask();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopImageTimerTask();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set.
        if (mItemClickListener != null) {
            mItemClickListener.click(v);
        }
    }

    public void setBannerData(List<Banner> bannerList) {
        // A null list empties the current one; otherwise the caller's list object itself is kept,
        // not copied, and its size is what the timer wraps at.
        if (bannerList == null) {
            mBannerList.clear();
        } else {
            mBannerList = bannerList;
        }
        InitView();
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void click(View v);
    }

}
