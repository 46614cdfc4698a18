/*
 * Describes one server the app talks to: address, credentials, last login time, stream URL, names,
 * protocol version and a product type. setIp normalises dotted addresses part by part, getPlayUrl
 * drops any query string, and setType(byte, byte) maps two product code bytes onto a type constant
 * and a product name, which isKS9000 and isT3 then test.
 */
package net.jalrotro.kommander_lite.model;

import java.util.Date;

public final class KServer {
    @Override
    public String toString() {
        // Lists the fields as text but leaves out username and type.
        return "KServer{" +
                "ip='" + ip + '\'' +
                ", password='" + password + '\'' +
                ", lastLoginTime=" + lastLoginTime +
                ", playUrl='" + playUrl + '\'' +
                ", serverName='" + serverName + '\'' +
                ", productName='" + productName + '\'' +
                ", protocolVersion='" + protocolVersion + '\'' +
                ", showPreediting=" + showPreediting +
                '}';
    }

    public static final int KOMMANDER_ZK = -1;
    public static final int KOMMANDER = 0;
    public static final int KS9000Separ = 1;
    public static final int KS9000PRO = 2;
    public static final int KS9000 = 3;
    public static final int KS8000 = 4;

    public static final int VERSION_MAJOR = 1;
    public static final int VERSION_MINOR = 0;

    public String ip;
    public String username;
    public String password;
    public Date lastLoginTime;
    public String playUrl;
    public String serverName;
    public String productName;
    public String protocolVersion;
    public boolean showPreediting;
    public int type = KOMMANDER;

    public String getIp() {
        return ip;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public String getPassword() {
        return password;
    }

    public String getPlayUrl() {
        if (playUrl == null) return null;
        // Keeps only the text before the first '?' and writes it back to the field, so later reads
        // see the trimmed value too: "live/a?t=1" becomes "live/a", and a URL with no '?' is
        // unchanged.
        return (playUrl = playUrl.split("\\?")[0]);
    }


    public String getProductName() {
        return productName;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getServerName() {
        return serverName;
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public boolean isKS9000() {
        // True for every type other than KOMMANDER, including KOMMANDER_ZK (-1) and all the KS
        // types.
        return type != KOMMANDER;
    }

    public boolean isShowPreediting() {
        return showPreediting;
    }

    public boolean isT3() {
        // Exact, case-sensitive match against the stored product name; a null name gives false.
        return "Kommander T3".equals(productName);
    }

    public void setIp(String ip) {
        if (ip != null) {
            // The limit of 4 keeps at most four parts and leaves any further dots inside the
            // fourth, so "1.2.3.4.5" gives a fourth part "4.5" that fails to parse.
            String[] s = ip.split("\\.", 4);
            StringBuilder builder = new StringBuilder();
            for (String aS : s) {
                try {
                    builder.append(Integer.parseInt(aS)).append(".");
                } catch (Exception e) {
                    builder.append("0.");
                }
            }
            // Removes the dot added after the last part; split always returns at least one part,
            // so the builder is never empty here. Fewer than four parts stay fewer: "10.1" stays
            // "10.1".
            builder.deleteCharAt(builder.length() - 1);
            ip = builder.toString();
        }
        this.ip = ip;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setShowPreediting(boolean showPreediting) {
        this.showPreediting = showPreediting;
    }

    public boolean setType(byte productType, byte slaveOrPro) {
        // Both bytes are masked with 0xFF, so a code such as 0xA0, which is negative as a signed
        // byte, is compared as an unsigned value.
        switch (productType & 0xFF) {
            case 0xA0:
                switch (slaveOrPro & 0xFF) {
                    case 0x01:
                        productName = "KS9000";
                        type = KS9000;
                        break;
                    case 0x05:
                        productName = "KS9000PRO";
                        type = KS9000PRO;
                        break;
                    default:
                        // Any other second byte under 0xA0 returns false and leaves type and
                        // productName unchanged.
                        return false;
                }
                break;
            case 0x11:
                type = KS9000Separ;
                productName = "KS948";
                break;
            case 0x12:
                type = KS9000Separ;
                productName = "KS938";
                break;
            case 0x13:
                type = KS9000Separ;
                productName = "KS928";
                break;
            case 0x15:
                type = KS9000Separ;
                productName = "KS918E";
                break;
            case 0x16:
                type = KS9000Separ;
                productName = "KS910Plus";
                // Here type and productName are already assigned before false is returned; the
                // same holds for 0x18 and 0x19.
                return false;
            case 0x17:
                type = KS9000Separ;
                productName = "KS920Plus";
                break;
            case 0x18:
                type = KS9000Separ;
                productName = "KS928E";
                return false;
            case 0x19:
                type = KS9000Separ;
                productName = "KS948E";
                return false;
            default:
                return false;
        }
        return true;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
