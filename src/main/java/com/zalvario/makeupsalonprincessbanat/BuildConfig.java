package com.zalvario.makeupsalonprincessbanat;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
