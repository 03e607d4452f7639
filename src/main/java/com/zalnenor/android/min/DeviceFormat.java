package com.zalnenor.android.min;

public enum DeviceFormat {
    DeviceFormatPhone,
    DeviceFormatTablet
}
