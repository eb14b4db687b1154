// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads, which cannot be
// had here). No reward is ever given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
