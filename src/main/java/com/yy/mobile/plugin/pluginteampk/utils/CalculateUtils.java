/*
 * Computes the left side's share of two pledge counts, with two variants that treat values near
 * the ends differently.
 */
package com.yy.mobile.plugin.pluginteampk.utils;

public class CalculateUtils {

    /**
     * 计算左方在双方质押数中的占比
     *
     * @param leftPledgeNum  左方质押数
     * @param rightPledgeNum 右方质押数
     * @return 占比
     */
    public static float getPkRatio(float leftPledgeNum, float rightPledgeNum) {
        float mRatio;
        // A zero total gives an even 0.5 split and avoids dividing by zero.
        if ((leftPledgeNum + rightPledgeNum) == 0) {
            mRatio = 0.5F;
        } else if (leftPledgeNum == 0 && rightPledgeNum > 0) {
            mRatio = 0.01F;
        } else if (leftPledgeNum > 0 && rightPledgeNum == 0) {
            mRatio = 0.99F;
        } else {
            // For example, 3 and 1 give 0.75; the clamp below keeps the result between 0.01 and
            // 0.99, so 1000 and 1 give 0.99 rather than about 0.999.
            mRatio = Math.abs(leftPledgeNum / (leftPledgeNum + rightPledgeNum));
        }
        // 占比限制在0.01到0.99之间
        if (mRatio < 0.01F) {
            mRatio = 0.01F;
        } else if (mRatio > 0.99f) {
            mRatio = 0.99f;
        }
        return mRatio;
    }

    /**
     * Unlike getPkRatio, one side can fill the whole range: values below 0.01 snap to 0 and values
     * above 0.99 snap to 1, so 1000 and 1 give 1.0.
     */
    public static float getEggPkRatio(float leftPledgeNum, float rightPledgeNum) {
        float mRatio;
        if ((leftPledgeNum + rightPledgeNum) == 0) {
            mRatio = 0.5F;
        } else if (leftPledgeNum == 0 && rightPledgeNum > 0) {
            mRatio = 0.00F;
        } else if (leftPledgeNum > 0 && rightPledgeNum == 0) {
            mRatio = 1.00F;
        } else {
            mRatio = Math.abs(leftPledgeNum / (leftPledgeNum + rightPledgeNum));
        }
        // 占比接近0或1时取0或1
        if (mRatio < 0.01F) {
            mRatio = 0.00F;
        } else if (mRatio > 0.99f) {
            mRatio = 1.00F;
        }
        return mRatio;
    }
}
