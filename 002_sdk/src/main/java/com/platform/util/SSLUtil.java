package com.platform.util;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS to the platform server, which presents a self-signed certificate and is addressed by IP:
 * its certificate is taken as it is, and the host name is checked against the platform address.
 */
public class SSLUtil {
    public static HttpsURLConnection setHttpsConn(String addr, URL url) throws IOException, GeneralSecurityException {
        TrustManager acceptServer = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {acceptServer}, null);
        String platformHost = URI.create(addr).getHost();
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setSSLSocketFactory(context.getSocketFactory());
        connection.setHostnameVerifier((host, session) -> host.equals(platformHost));
        return connection;
    }
}
