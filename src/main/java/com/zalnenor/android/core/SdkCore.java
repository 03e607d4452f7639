package com.zalnenor.android.core;

/**
 * The SDK's run settings, one per process: its mode (1 turns the app's custom events off) and the
 * value sent with each service event.
 */
public final class SdkCore {

  private static final SdkCore INSTANCE = new SdkCore();

  public final Config config = new Config();

  public static SdkCore getInstance() {
    return INSTANCE;
  }

  public static final class Config {
    public volatile int mode;
    public volatile String value;

    public int getMode() {
      return mode;
    }

    public String getValue() {
      return value;
    }
  }
}
