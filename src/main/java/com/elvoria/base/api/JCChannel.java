package com.elvoria.base.api;

/**
 * Ad network channels, by the names the ad config uses.
 */
public enum JCChannel {
    CHANNEL_MOBRAIN("mobrain");

    private final String name;

    JCChannel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The channel of that name, or null. */
    public static JCChannel getChannelByName(String name) {
        for (JCChannel channel : values()) {
            if (channel.name.equalsIgnoreCase(name)) {
                return channel;
            }
        }
        return null;
    }
}
