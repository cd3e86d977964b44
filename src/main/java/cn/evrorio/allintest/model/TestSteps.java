/*
 * Describes one test step: its text, an image reference and an int manual flag, all set through
 * setters. It implements Serializable, so a step list can be written with standard Java
 * serialization.
 */
package cn.evrorio.allintest.model;

import java.io.Serializable;

/**
 * 测试步骤
 */
public class TestSteps implements Serializable {

    /**
     * 测试步骤描述
     */
    private String stepDes;

    /**
     * 图片
     */
    private String stepImg;

    /**
     * 是否需要手动操作
     */
    private int manual;

    public int getManual() {
        return manual;
    }

    public String getStepDes() {
        return stepDes;
    }

    public String getStepImg() {
        return stepImg;
    }

    public void setManual(int manual) {
        this.manual = manual;
    }

    public void setStepDes(String stepDes) {
        this.stepDes = stepDes;
    }

    public void setStepImg(String stepImg) {
        this.stepImg = stepImg;
    }
}
