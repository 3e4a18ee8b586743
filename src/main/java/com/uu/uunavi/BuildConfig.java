package com.uu.uunavi;

public final class BuildConfig {
}
