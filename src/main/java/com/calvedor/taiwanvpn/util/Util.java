package com.calvedor.taiwanvpn.util;

/**
 * The connected server, as ServerActivity sets it on connect and DisconnectActivity shows it.
 */
public class Util {
    /** The country's long name. */
    public static String contName;
    /** The server's IP. */
    public static String sip;
    /** The flag's drawable name: the short country code in lower case. */
    public static String flag;
}
