/*
 * A floating panel that walks the user through a list of test steps, showing each step's
 * description, a sample image and the user's own screenshot for that step. setTipData must run
 * first, because it stores the step list and the image loader that showStep relies on. The
 * screenshot path for the current step is looked up under the MD5 of stepKeyPrefix plus index:
 * first in preferences, then as a .jpg of that name in AppConfig.screenshotDir. The buttons change
 * index and redraw through showStep, which also adds to captureMask. Capturing and finishing are
 * handed to the listener, and finishing needs two presses.
 */
package cn.evrorio.allintest.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.model.TestSteps;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.CommonUtils;
import cn.evrorio.allintest.util.DensityUtils;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.FileUtils;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.view.view.ToastUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class StepTipView extends LinearLayout {

    private final static String TAG = StepTipView.class.getSimpleName();
    /**
     * Zero-based position of the step on screen; the navigation handlers keep it between 0 and
     * steps.size() - 1.
     */
    public int index = 0;
    public Context context;
    public String stepKeyPrefix;
    /**
     * Set by the first press of finish and cleared by every other button, so only two finish
     * presses in a row end the task.
     */
    public boolean confirmPending;

    private List<TestSteps> steps;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * Bit i is set once step i has been shown with a screenshot present. Bits are only ever added.
     */
    private BitSet captureMask;

    private ImageView sampleImageView;
    private ImageView screenshotView;
    private ImageView closeButton;
    private Button nextButton;
    private Button lastButton;
    private Button screenshotButton;
    private Button finishButton;
    private TextView descView;
    private TextView hintView;

    public interface OnStepActionListener {
        void onScreenshot();

        void onFinish();
    }

    public StepTipView(Context context, String stepKeyPrefix, final OnStepActionListener onStepActionListener) {
        super(context);
        this.context = context;
        this.stepKeyPrefix = stepKeyPrefix;
        confirmPending = false;
        steps = new ArrayList<>();
        captureMask = new BitSet();

        LayoutInflater.from(context).inflate(R.layout.float_window_big, this);
        sampleImageView = (ImageView) findViewById(R.id.iv_sample);
        screenshotView = (ImageView) findViewById(R.id.iv_screenshot);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        nextButton = (Button) findViewById(R.id.btn_nextstep);
        lastButton = (Button) findViewById(R.id.btn_laststep);
        screenshotButton = (Button) findViewById(R.id.btn_screenshot);
        finishButton = (Button) findViewById(R.id.btn_finish);
        descView = (TextView) findViewById(R.id.tv_text);
        hintView = (TextView) findViewById(R.id.tv_process_hint);

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPending = false;

                // Next refuses to advance until the current step has a screenshot path, from
                // preferences or from the fallback file.
                if (getImagePath().isEmpty()) {
                    ToastUtils.makeTextTop(StepTipView.this.context, "请先完成当前步骤截图");
                } else {
                    // Clamps at the last index, so with 3 steps at index 2 the index stays 2.
                    index = index < steps.size() - 1 ? index + 1 : steps.size() - 1;
                    showStep();
                }
            }
        });
        lastButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPending = false;
                index = index > 0 ? index - 1 : 0;
                showStep();
            }
        });
        // Hidden at first because the panel starts on step 0; updateButtons shows it from step 1
        // onward.
        lastButton.setVisibility(GONE);
        screenshotButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPending = false;
                // The view captures nothing itself; the listener decides how the screenshot is
                // taken.
                onStepActionListener.onScreenshot();
            }
        });
        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press only arms and warns. The second press ends the task. With 3
                // steps and bits 0 and 2 set, the count is 2, not 3, so the toast warns that
                // screenshots are missing.
                if (confirmPending) {
                    onStepActionListener.onFinish();
                } else {
                    confirmPending = true;
                    if (captureMask.cardinality() != steps.size()) {
                        ToastUtils.makeTextTop(StepTipView.this.context, "任务截图未完成，再按一次将结束任务执行");
                    } else {
                        ToastUtils.makeTextTop(StepTipView.this.context, "再按一次将结束任务执行");
                    }
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reuses the finish logic, so the panel also needs the two-press
                // confirmation to close.
                finishButton.performClick();
            }
        });
    }

    private void updateHint() {
        int stepsCount = steps.size();
        // At index 1 of 4 steps with mask 0b011, the hint reads 2/4 and 2/4.
        int stepNumber = index + 1;
        // A step is counted only when it is shown while its screenshot exists, so steps never
        // visited are not counted even if their files exist.
        if (!getImagePath().isEmpty()) {
            captureMask.set(index);
        }
        String hint = "执行步骤： " + stepNumber + "/" + stepsCount +
                " --------- " +
                "已截图总数： " + captureMask.cardinality() + "/" + stepsCount;
        hintView.setText(hint);
    }

    private void updateButtons() {
        if (index > 0) {
            lastButton.setVisibility(VISIBLE);
        } else {
            lastButton.setVisibility(GONE);
        }
        // On the last step, finish replaces next. With a single step, index 0 hides last and shows
        // finish.
        if (index < steps.size() - 1) {
            nextButton.setVisibility(VISIBLE);
            finishButton.setVisibility(GONE);
        } else {
            nextButton.setVisibility(GONE);
            finishButton.setVisibility(VISIBLE);
        }
    }

    private String getImagePath() {
        // A path stored in preferences wins and is returned as is, without checking that the file
        // exists.
        String imgPath = PrefsUtil.getString(context, CommonUtils.md5(stepKeyPrefix + index), "");
        if (imgPath.isEmpty()) {
            // Falls back to a file named by the same hash, and counts it only if it exists on
            // disk; an empty string means no screenshot.
            imgPath = AppConfig.screenshotDir + CommonUtils.md5(stepKeyPrefix + index) + ".jpg";
            if (!FileUtils.fileExists(imgPath)) {
                imgPath = "";
            }
        }
        return imgPath;
    }

    public void showStep() {
        updateHint();
        updateButtons();
        // Needs a non-empty step list with index in range, or get throws.
        descView.setText(steps.get(index).getStepDes());
        if (DeviceUtil.isPortrait(context)) {
            // The sample is 150x250 dp in portrait and 170x100 dp in landscape, converted to
            // pixels for this display.
            sampleImageView.setLayoutParams(new LayoutParams(DensityUtils.dp2px(context, 150.0F), DensityUtils.dp2px(context, 250.0F)));
        } else {
            sampleImageView.setLayoutParams(new LayoutParams(DensityUtils.dp2px(context, 170.0F), DensityUtils.dp2px(context, 100.0F)));
        }
        imageLoader.displayImage(steps.get(index).getStepImg(), sampleImageView, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // A placeholder shows while the sample loads; on failure it comes back, centred.
                sampleImageView.setImageResource(R.mipmap.album);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                sampleImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                sampleImageView.setImageResource(R.mipmap.album);
                sampleImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // Read again after updateHint so the screenshot shown matches the path that set the mask
        // bit.
        final String imgPath = getImagePath();
        if (imgPath.isEmpty()) {
            screenshotView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // With no screenshot, a placeholder drawable fills the height at its natural width.
            imageLoader.displayImage("drawable://" + R.mipmap.album, screenshotView, displayOptions);
        } else {
            final String uri = Uri.fromFile(new File(imgPath)).toString();
            // Both cache entries for this file URI are evicted, so a screenshot retaken to the
            // same path is decoded again rather than served from cache.
            com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(uri, imageLoader.getMemoryCache());
            com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(uri, imageLoader.getDiskCache());
            if (DeviceUtil.isPortrait(context)) {
                screenshotView.setLayoutParams(new LayoutParams(DensityUtils.dp2px(context, 150.0F), DensityUtils.dp2px(context, 250.0F)));
            } else {
                screenshotView.setLayoutParams(new LayoutParams(DensityUtils.dp2px(context, 170.0F), DensityUtils.dp2px(context, 100.0F)));
            }

            // Queues the load on the view's message queue, so it runs after showStep returns and
            // the new layout params are set.
            screenshotView.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.getInstance().displayImage(uri, screenshotView, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            screenshotView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        }
                    });
                }
            });
        }
    }

    public void saveImagePath(String path) {
        // Stores the path under the current index, so it must be called while the step it belongs
        // to is on screen; the redraw then sets that step's mask bit.
        PrefsUtil.putString(context, CommonUtils.md5(stepKeyPrefix + index), path);
        showStep();
    }

    public int getIndex() {
        return index;
    }

    public void setTipData(List<TestSteps> list) {
        // Keeps the caller's list object as the step list.
        steps = list;
        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, with the placeholder shown when a load fails.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.mipmap.album).build();
        showStep();
    }

}
