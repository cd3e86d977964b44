/*
 * Holds the choice made on the single-field edit page. A click on a gender text copies that text
 * into accountModify and then notifies the listener, which reads the text back from there.
 */
package cn.evrorio.allintest.account;

import android.view.View;
import android.widget.TextView;

import cn.evrorio.allintest.model.UserAccount;
import cn.evrorio.allintest.model.UserAccountModify;
import cn.evrorio.allintest.util.AppConfig;

/**
 * 修改单项用户信息的表现器；性别项点击"男"/"女"即选定
 */
public class ProfileEditor {

    public interface GenderClickListener {
        void onGenderClicked();
    }

    private GenderClickListener listener;
    private AppConfig.ProfileField modifyField;
    /**
     * Not set by the constructor; it stays null until a caller assigns it.
     */
    public UserAccount userAccount;
    /**
     * 输入结果，初始为空文本（未选择）
     */
    public UserAccountModify accountModify = new UserAccountModify("", "");

    public ProfileEditor(GenderClickListener listener, AppConfig.ProfileField modifyField) {
        this.listener = listener;
        this.modifyField = modifyField;
    }

    public boolean isGenderField() {
        return modifyField == AppConfig.ProfileField.GENDER;
    }

    public void onGenderTextClicked(View view) {
        // The clicked view must be a TextView, or the cast throws ClassCastException.
        accountModify.setInputText(((TextView) view).getText().toString());
        listener.onGenderClicked();
    }
}
