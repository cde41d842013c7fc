// Stand-in for AppLovin MAX's MaxReward: handed to onUserRewarded; nothing reads it.
package com.applovin.mediation;

public class MaxReward {
}
