/*
 * Resolves a place's zone id offline: the coordinates are tested against a few latitude/longitude
 * boxes in table order, and otherwise the longitude is rounded to whole hours and turned into an
 * Etc zone id.
 */
package com.alnora.kalnirnay.custom;

/**
 * Finds a time-zone id for a place without any network: a small table of well-known regions,
 * otherwise the whole-hour zone of the longitude (15 degrees per hour).
 */
public class TimeZoneResolver {

    /** South, north, west and east bounds (degrees) of each region in REGION_ZONES. */
    private static final double[][] REGION_BOUNDS = {
            {6.0, 37.5, 68.0, 97.5},
            {22.5, 26.5, 51.0, 56.5},
            {49.9, 60.9, -8.2, 1.8},
            {24.5, 47.5, -85.0, -66.9}
    };

    private static final String[] REGION_ZONES = {
            "Asia/Kolkata",
            "Asia/Dubai",
            "Europe/London",
            "America/New_York"
    };

    public static String getTimeZoneId(double latitude, double longitude) {
        for (int i = 0; i < REGION_BOUNDS.length; i++) {
            double[] b = REGION_BOUNDS[i];
            // Bounds are inclusive, and the first matching box wins.
            if (latitude >= b[0] && latitude <= b[1] && longitude >= b[2] && longitude <= b[3]) {
                return REGION_ZONES[i];
            }
        }
        // For example, longitude -118 gives -7.87, which rounds to -8 and yields Etc/GMT+8, while
        // 139.7 gives 9 and Etc/GMT-9.
        int hours = (int) Math.round(longitude / 15.0);
        if (hours == 0) {
            return "Etc/GMT";
        }
        // The Etc zones count the other way round: Etc/GMT-5 is five hours ahead of GMT.
        return "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours);
    }
}
