/*
 * Names the four HTTP request methods, each with its method string.
 */
package com.platform.sdk;

/**
 * Description 请求方式
 *
 */
public enum HttpMethod {
    GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE");
    private String httpMethodStr;
    HttpMethod(String httpMethodStr) {
        this.httpMethodStr = httpMethodStr;
    }

    public String getHttpMethodStr() {
        return httpMethodStr;
    }
}
