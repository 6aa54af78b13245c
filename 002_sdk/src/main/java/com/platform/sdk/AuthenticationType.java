/*
 * Names the two ways a platform call can authenticate, each constant carrying the string that
 * PlatformCallCOPM compares with "SHA" to decide whether a request is signed.
 */
package com.platform.sdk;

/**
 * Description 认证类型
 *
 */
public enum AuthenticationType {
    SHA("SHA"),TOKEN("TOKEN");
    private String authenticationType;
    AuthenticationType(String authenticationType){
        this.authenticationType=authenticationType;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    /**
     * Changes the string on the shared constant itself, so every later comparison made anywhere in
     * the process sees the new value.
     */
    public AuthenticationType setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
        return this;
    }

    @Override
    public String toString() {
        return "AuthenticationType{" +
                "authenticationType='" + authenticationType + '\'' +
                '}';
    }

    public static void main(String[] args) {
        System.out.println("result:"+SHA);
    }
}
