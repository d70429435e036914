package com.calvedor.taiwanvpn.model;

import java.io.Serializable;

/**
 * One VPN server of the list. Quality is 1 (poor), 2 (good) or 3 (very good).
 */
public class Server implements Serializable {
    private final String ip;
    private final String countryLong;
    private final String countryShort;
    private final int quality;

    public Server(String ip, String countryLong, String countryShort, int quality) {
        this.ip = ip;
        this.countryLong = countryLong;
        this.countryShort = countryShort;
        this.quality = quality;
    }

    public String getIp() {
        return ip;
    }

    public String getCountryLong() {
        return countryLong;
    }

    public String getCountryShort() {
        return countryShort;
    }

    public int getQuality() {
        return quality;
    }

    /** The list screen's adapter shows this text. */
    @Override
    public String toString() {
        return countryLong;
    }
}
