/*
 * Constant holder for this device's id, also read by the login tests.
 */
package app.remote;

public final class ClientInfo {
    /**
     * 本机的设备id：取不到网卡地址时Android给出的默认MAC
     */
    public static final String DEFAULT_CLIENT_MAC = "02:00:00:00:00:00";
}
