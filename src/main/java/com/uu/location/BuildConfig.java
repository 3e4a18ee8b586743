package com.uu.location;

public final class BuildConfig {
}
