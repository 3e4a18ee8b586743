package com.uu.guide;

public final class BuildConfig {
}
