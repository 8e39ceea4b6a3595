package com.evnerel.base;

public final class BuildConfig {

}
