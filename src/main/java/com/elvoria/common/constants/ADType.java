/*
 * Maps the ad type names used in the ad config to enum constants, each with a numeric typeKey.
 */
package com.elvoria.common.constants;

/**
 * Ad types by the names the ad config uses; unknown names give Unknown.
 */
public enum ADType {
    Banner("banner", 1),
    Inter("inter", 2),
    RVideo("rvideo", 3),
    Splash("splash", 4),
    Native("native", 5),
    NativeBanner("nativebanner", 6),
    Unknown("unknown", 0);

    private final String name;
    private final int typeKey;

    ADType(String name, int typeKey) {
        this.name = name;
        this.typeKey = typeKey;
    }

    public int getTypeKey() {
        return typeKey;
    }

    /**
     * Matches case-insensitively, so "Inter" and "INTER" both give Inter; null or an unlisted name
     * such as "video" falls through to Unknown.
     */
    public static ADType getADTypeByName(String name) {
        for (ADType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return Unknown;
    }
}
