package com.elvoria.framework.bean;

/** A waterfall entry of a Native area. */
public class NativeAd extends CustomAd {
}
