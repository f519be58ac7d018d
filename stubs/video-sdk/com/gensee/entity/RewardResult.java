// Stand-in for the video SDK's RewardResult: the app only passes it around.
package com.gensee.entity;

public class RewardResult {
}
