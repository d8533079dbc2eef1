// Stand-in for the ad network SDK's reward item (the reward a verified view earns).
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean verified;

    public RewardItem(boolean verified) {
        this.verified = verified;
    }

    /** Whether the network verified the view that earns the reward. */
    public boolean rewardVerify() {
        return verified;
    }
}
