/*
 * Response wrapper whose payload is a static observable DataEntity with the invite rule text,
 * total cash, balance, invited count and related reward.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

/**
 * Package: cn.evrorio.allintest.model
 * File: ProfitData.java
 */
public class ProfitData extends BaseEntity<ProfitData.DataEntity> {
    /**
     * Because this class is static, it can be created without a ProfitData. Every setter calls
     * notifyChange, so bound views refresh whenever any single value changes.
     */
    public static class DataEntity extends BaseObservable {
        private String inviteRule;//邀请规则
        private double cashTotal;//总计现金
        private double cashBalance;//余额
        private int invited;//已邀请
        private double invitedReward;//好友收入,关联金额

        public String getInviteRule() {
            return inviteRule;
        }

        public double getCashTotal() {
            return cashTotal;
        }

        public double getCashBalance() {
            return cashBalance;
        }

        public int getInvited() {
            return invited;
        }

        public double getInvitedReward() {
            return invitedReward;
        }

        public void setInviteRule(String inviteRule) {
            this.inviteRule = inviteRule;
            notifyChange();
        }

        public void setCashTotal(double cashTotal) {
            this.cashTotal = cashTotal;
            notifyChange();
        }

        public void setCashBalance(double cashBalance) {
            this.cashBalance = cashBalance;
            notifyChange();
        }

        public void setInvited(int invited) {
            this.invited = invited;
            notifyChange();
        }

        public void setInvitedReward(double invitedReward) {
            this.invitedReward = invitedReward;
            notifyChange();
        }
    }
}
