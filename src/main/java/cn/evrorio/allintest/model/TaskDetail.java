/*
 * Extends BaseTaskDetail with a list of recharge entries.
 */
package cn.evrorio.allintest.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情
 */
public class TaskDetail extends BaseTaskDetail {
    /**
     * Starts as an empty list, so getRecharge returns a usable list unless setRecharge is given
     * null.
     */
    private List<RechargeEntity> recharge = new ArrayList<>();

    public List<RechargeEntity> getRecharge() {
        return recharge;
    }

    public void setRecharge(List<RechargeEntity> recharge) {
        this.recharge = recharge;
    }
}
