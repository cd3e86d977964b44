/*
 * Plain holder for one user-center list row: an icon resource id and a label, set by the
 * constructor and changeable through setters. It is not observable and sends no change
 * notifications.
 */
package cn.evrorio.allintest.model;

/**
 * 用户中心列表项类
 */
public class UserCenterItem {

    /**
     * 列表项的项目图标src id
     */
    private int mItemIcon;

    /**
     * 列表项的项目名称
     */
    private String mItemText;


    public UserCenterItem(int mItemIcon, String mItemText) {
        this.mItemIcon = mItemIcon;
        this.mItemText = mItemText;
    }

    public int getItemIcon() {
        return mItemIcon;
    }

    public String getItemText() {
        return mItemText;
    }

    public void setItemIcon(int mItemIcon) {
        this.mItemIcon = mItemIcon;
    }

    public void setItemText(String mItemText) {
        this.mItemText = mItemText;
    }

}
