/*
 * Task detail variant carrying the package name and download address, and overriding two
 * BaseTaskDetail display rules: when the time is shown and what the submit button says.
 */
package cn.evrorio.allintest.model;

/**
 * CPA 任务
 */
public class TaskDetailCpa extends BaseTaskDetail {
    /**
     * 包名
     */
    private String pkgName;

    /**
     * 安装包地址
     */
    private String pkgUrl;

    public String getPkgName() {
        return pkgName;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    /**
     * 是否显示时间
     */
    @Override
    public boolean isVisibleTime() {
        // True only when the apply-end value is exactly 0; any other value hides the time.
        return getApplyEnd() == 0;
    }


    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPkgUrl(String pkgUrl) {
        this.pkgUrl = pkgUrl;
    }

    /**
     * 按钮文本更改
     */
    @Override
    public String btnSubmitText() {
        // Commit states 0 and 1 both yield the same fixed label; every other state keeps the
        // BaseTaskDetail text.
        switch (getCommitState()) {
            case 0:
                return "交付任务";
            case 1:
                return "交付任务";
            default:
                return super.btnSubmitText();
        }
    }

}
