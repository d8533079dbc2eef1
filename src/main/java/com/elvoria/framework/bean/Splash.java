package com.elvoria.framework.bean;

/** A waterfall entry of a Splash area. */
public class Splash extends CustomAd {
}
