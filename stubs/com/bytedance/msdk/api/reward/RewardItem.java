// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api.reward;

/** The reward a finished video grants; the stand-in never shows a video, so none is ever made. */
public interface RewardItem {
}
