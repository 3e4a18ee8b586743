package com.uu.rm;

public final class BuildConfig {
}
