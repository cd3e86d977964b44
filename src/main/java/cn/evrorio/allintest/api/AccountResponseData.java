/*
 * Holds the account fields of a get_account reply for reading only. With no setters, the private
 * fields can be filled only by something that writes them directly, such as reflection-based JSON
 * parsing that matches them by name.
 */
package cn.evrorio.allintest.api;

/**
 * 账户信息响应数据格式类（get_account的data）
 */
public class AccountResponseData {
    private String email;
    private String nick;
    private String mobile;
    private String realName;
    /**
     * 0 unset, 1 "男", 2 "女".
     */
    private int gender;
    /**
     * Kept as text, so leading zeros and non-digit characters survive.
     */
    private String identityNumber;
    private String identityImg;
    /**
     * 0 uncertified, 1 in certification, 2 certified.
     */
    private int certState;

    public String getEmail() {
        return this.email;
    }

    public String getNick() {
        return this.nick;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getRealName() {
        return this.realName;
    }

    public int getGender() {
        return this.gender;
    }

    public String getIdentityNumber() {
        return this.identityNumber;
    }

    public String getIdentityImg() {
        return this.identityImg;
    }

    public int getCertState() {
        return this.certState;
    }
}
