/*
 * Task detail variant that adds the package name, package download address, ordered test steps and
 * tool address to BaseTaskDetail; all are plain fields with getters and setters, null until set.
 */
package cn.evrorio.allintest.model;

import java.util.List;

public class TaskDetailCompatible extends BaseTaskDetail {

    /**
     * 包名
     */
    private String pkgName;

    /**
     * apk包地址
     */
    private String pkgUrl;

    /**
     * 测试步骤
     */
    private List<TestSteps> testSteps;


    /**
     * 工具地址
     */
    private String toolUrl;

    public String getPkgName() {
        return pkgName;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<TestSteps> getTestSteps() {
        return testSteps;
    }

    public String getToolUrl() {
        return toolUrl;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPkgUrl(String pkgUrl) {
        this.pkgUrl = pkgUrl;
    }

    public void setTestSteps(List<TestSteps> testSteps) {
        this.testSteps = testSteps;
    }

    public void setToolUrl(String toolUrl) {
        this.toolUrl = toolUrl;
    }
}
