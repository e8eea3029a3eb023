/*
 * List item holding amount strings; the setter keeps the caller's array itself, so later edits to
 * that array show through.
 */
package com.quaronix.base.android.model;

import com.quaronix.commonlib.base.ListItemModel;

public class RewardAmountInfo extends ListItemModel {
    String[] rewardAmount;

    public String[] getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String[] rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
