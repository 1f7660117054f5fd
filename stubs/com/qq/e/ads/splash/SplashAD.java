package com.qq.e.ads.splash;

/** Stand-in for the GDT SDK's splash ad: the project only declares a field of this type. */
public class SplashAD {
}
