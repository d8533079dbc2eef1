package com.elvoria.framework.bean;

/** A waterfall entry of a Banner area. */
public class Banner extends CustomAd {
}
