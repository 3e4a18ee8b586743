package com.uu.view;

public final class BuildConfig {
}
