package com.uu.search;

public final class BuildConfig {
}
