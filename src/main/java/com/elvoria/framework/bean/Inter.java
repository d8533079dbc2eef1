package com.elvoria.framework.bean;

/** A waterfall entry of a Inter area. */
public class Inter extends CustomAd {
}
