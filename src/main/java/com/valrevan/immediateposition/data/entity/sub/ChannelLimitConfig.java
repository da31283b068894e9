package com.valrevan.immediateposition.data.entity.sub;

public class ChannelLimitConfig {
    public static final int DEFAULT_CHANNEL_LIMIT = 4;

    /** How many sub-tags a device of this machine type can hold. */
    public static int getChannelLimit(int machineType) {
        return DEFAULT_CHANNEL_LIMIT;
    }
}
