/*
 * Each setter stores its value as given; dial mode cannot be read back.
 */
package android.net.pppoe;

/**
 * Stand-in for the box firmware's PPPoE dial settings: interface, account, password, dial mode.
 */
public class PppoeDevInfo {
    private String ifName;
    private String account;
    private String password;
    private String dialMode;

    public String getIfName() {
        return ifName;
    }

    public void setIfName(String ifName) {
        this.ifName = ifName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDialMode(String dialMode) {
        this.dialMode = dialMode;
    }
}
