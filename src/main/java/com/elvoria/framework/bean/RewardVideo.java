package com.elvoria.framework.bean;

/** A waterfall entry of a RewardVideo area. */
public class RewardVideo extends CustomAd {
}
