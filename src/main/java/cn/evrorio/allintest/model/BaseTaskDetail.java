/*
 * Observable task detail that drives the sign-up button, the report-submit button and a countdown
 * label. Raw state codes arrive through the setters. btnCommitEnabled, btnSignEnabled,
 * isVisibleTime and the two text methods derive button state and labels from applyState,
 * commitState, commitETime and applyEnd. Setting commitETime also rebuilds timeText through
 * convertLongTimeToStr, so the label follows the latest remaining-time value.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

import java.util.List;

/**
 * Package: cn.evrorio.allintest.model
 * File: BaseTaskDetail.java
 * 任务详情基类
 */
public class BaseTaskDetail extends BaseObservable {
    private String url;//图片地址
    private String title;//任务标题
    private String description;//任务描述
    private int commitState;//提交状态
    private int commitETime;//距离任务结束时间
    private double money;//任务金额
    private List<String> images;//截图示例 //可以不设置
    private int applyState = 0;//报名状态
    /**
     * This field is public and is also written by setTimeText, which setCommitETime calls on every
     * call.
     */
    public String timeText;//时间字符串
    private int applyEnd;

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
        notifyChange();
    }

    private int integralReduce; //测试积分扣除金额
    private int integralAdd; //任务完成后可得积分

    /**
     * True only when applyState is 3 and commitState is 1 or 4, and then either commitETime is
     * above 0, or commitETime and applyEnd are both 0. Example: applyState 3, commitState 4,
     * commitETime 0 and applyEnd 1 gives false; the same values with applyEnd 0 give true.
     */
    public boolean btnCommitEnabled() {
        return (getCommitETime() > 0 && (getCommitState() == 1 || getCommitState() == 4)) && getApplyState() == 3 ||
                getApplyState() == 3 && (getCommitState() == 1 || getCommitState() == 4) && getApplyEnd() == 0 && getCommitETime() == 0;
    }


    /**
     * Shows the time whenever applyState is not 3; when it is 3, the time shows only if
     * commitETime and applyEnd are both 0.
     */
    public boolean isVisibleTime() {
        return getApplyState() != 3 || (getCommitETime() == 0 && getApplyEnd() == 0);
    }

    public boolean btnSignEnabled() {
        return (getApplyState() != 3 && getApplyEnd() == 0);
    }

    /**
     * Codes 0 and 1 share the submit label, and any code outside 0 to 4 falls through to the
     * default label.
     */
    public String btnSubmitText() {
        String title = "";
        switch (getCommitState()) {
            case 0:
            case 1:
                title = "提交报告";
                break;
            case 2:
                title = "任务报告审核中";
                break;
            case 3:
                title = "任务报告审核通过";
                break;
            case 4:
                title = "审核未通过,重新提交";
                break;
            default:
                title = "交付";
                break;
        }
        return title;
    }

    // 秒数转为 时:分:秒 格式
    public String convertLongTimeToStr(long time) {
        // Splits whole seconds into hours, minutes and seconds and pads each part below 10 with a
        // zero. Example: 3725 gives hour 1, minute 2, second 5 and the result "01:02:05"; 59 gives
        // "00:00:59". Hours are not capped, so 360000 gives "100:00:00".
        long hour = time / 3600;
        long minute = (time - hour * 3600) / 60;
        long second = (time - hour * 3600 - minute * 60) / 1;
        String str_hour = "";
        String str_minute = "";
        String str_second = "";
        if (hour < 10) {
            str_hour = "0" + hour;
        } else {
            str_hour = "" + hour;
        }
        if (minute < 10) {
            str_minute = "0" + minute;
        } else {
            str_minute = "" + minute;
        }
        if (second < 10) {
            str_second = "0" + second;
        } else {
            str_second = "" + second;
        }
        return (hour > 0 ? (str_hour + ":") : "00:") + str_minute + ":" + str_second;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getCommitState() {
        return commitState;
    }

    public double getMoney() {
        return money;
    }

    public String getDescription() {
        return description;
    }

    public int getCommitETime() {
        return commitETime;
    }

    public List<String> getImages() {
        return images;
    }

    public int getApplyState() {
        return applyState;
    }

    public int getIntegralReduce() {
        return integralReduce;
    }

    public int getIntegralAdd() {
        return integralAdd;
    }

    public void setUrl(String url) {
        this.url = url;
        notifyChange();
    }

    public void setTitle(String title) {
        this.title = title;
        notifyChange();
    }

    public void setCommitState(int commitState) {
        this.commitState = commitState;
        notifyChange();
    }

    public void setMoney(double money) {
        this.money = money;
        notifyChange();
    }

    /**
     * This setter, like the image, apply-state and two integral setters, does not call
     * notifyChange.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This notifies observers, and then setTimeText notifies again with the reformatted countdown,
     * so each call fires two change events.
     */
    public void setCommitETime(int commitETime) {
        this.commitETime = commitETime;
        notifyChange();
        setTimeText(convertLongTimeToStr(this.commitETime));
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setApplyState(int signState) {
        this.applyState = signState;
    }

    public void setIntegralReduce(int integralReduce) {
        this.integralReduce = integralReduce;
    }

    public void setIntegralAdd(int integralAdd) {
        this.integralAdd = integralAdd;
    }

    /**
     * Codes 0 and 6 through 10 share the sign-up label. Code 1 and any other unlisted code return
     * an empty string.
     */
    public String btnSignUpText() {
        String title = "";
        switch (getApplyState()) {
            case 0:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                title = "立即报名";
                break;
            case 2:
                title = "报名正在审核";
                break;
            case 3:
                title = "报名已通过";
                break;
            case 4:
                title = "报名失败,重新提交";
                break;
            case 5:
                title = "用户信息不完整";
                break;
        }
        return title;
    }

    public int getApplyEnd() {
        return applyEnd;
    }

    public void setApplyEnd(int applyEnd) {
        this.applyEnd = applyEnd;
        notifyChange();
    }
}
