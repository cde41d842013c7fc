// Stand-in for Google Mobile Ads' RewardItem: handed to onUserEarnedReward; nothing reads it.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
