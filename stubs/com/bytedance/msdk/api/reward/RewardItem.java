// Stand-in for the ad network SDK's reward item (the reward a verified view earns).
package com.bytedance.msdk.api.reward;

public class RewardItem {
}
