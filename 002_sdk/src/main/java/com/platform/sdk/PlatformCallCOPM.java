/*
 * Sends signed HTTP requests to a platform gateway through one process-wide instance. getToken
 * fetches an ability credential (abilityCT), and every later request sends it in the
 * CB-Ability-Authorization header. callByParametere carries its parameters in the URL query, while
 * call sends a JSON body. Both sign with SHA-256 unless TOKEN is chosen. When a response holds the
 * invalid-token code and message, both fetch a new token and call themselves again, counting
 * attempts in the static tokenTryTime. Client id, secret and address are static and are set only
 * by the getInstance call that creates the instance.
 */
package com.platform.sdk;

import com.platform.util.JsonObject;
import com.platform.util.SHA256Util;
import com.platform.util.SSLUtil;
import com.platform.util.StringUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlatformCallCOPM {

    /**
     * Created lazily by getInstance; once it exists, later getInstance calls return it unchanged,
     * whatever arguments they pass.
     */
    private static PlatformCallCOPM platformCallCOPM = null;

    /**
     * 分配的clientId
     */
    private static String callclientId = "YOUR_CLIENT_ID";
    /**
     * 分配的client签名密钥
     */
    private static String callclientSecrets = "YOUR_CLIENT_SECRET";
    /**
     * 服务地址
     */
    private static String addr = "https://203.0.113.10:8180/api";
    /**
     * 字符集
     */
    private static String character = "UTF-8";

    /**
     * 加密生成的签名
     */
    private static String sign = "";

    /**
     * Compared with the string held by AuthenticationType, not with the enum constant, so the
     * choice follows that string.
     */
    private static final String AUTHENTICATION_TYPE_SHA = "SHA";

    /**
     * Escaped because String.split takes a regular expression, in which a bare "?" is a quantifier
     * with nothing to repeat.
     */
    private static final String urlSplit = "\\?";

    private static final String questionMark = "?";

    private static final String andSplit = "&";

    private static final String equalSplit = "=";

    //无效token判断码
    private static final String INVALID_TOKEN_CODE = "\"9812\"";

    //无效token判断值
    private static final String INVALID_TOKEN_VALUE = "\"invalid token\"";

    //获取token尝试次数
    private static int tokenTryTime = 0;

    //记录获取到token时间
    private static long tryData = 0L;

    public long getTryData() {
        return tryData;
    }

    public void setTryData(long tryData) {
        PlatformCallCOPM.tryData = tryData;
    }

    public int getTokenTryTime() {
        return tokenTryTime;
    }

    /**
     * 能力凭证
     */
    private String abilityCT = "sdsdsd";

    public String getAbilityCT() {
        return abilityCT;
    }

    public void setAbilityCT(String abilityCT) {
        this.abilityCT = abilityCT;
    }

    /**
     * platformCall调用类的实例化
     *
     * @return
     */
    public synchronized static PlatformCallCOPM getInstance() {
        // Synchronized, so two threads cannot both see null and create two instances.
        if (platformCallCOPM == null) {
            platformCallCOPM = new PlatformCallCOPM();
            System.out.println("platform version=============================: v0.0.2");
            System.out.println("platform version time=============================: 20190523");
        }
        return platformCallCOPM;
    }

    /**
     * platformCall调用类的带注册信息的实例化
     *
     * @param clientId
     * @param clientSecret
     * @return
     */
    public synchronized static PlatformCallCOPM getInstance(String clientId, String clientSecret) {
        // The credentials are stored only when this call creates the instance; with an instance
        // already present they are ignored.
        if (platformCallCOPM == null) {
            platformCallCOPM = new PlatformCallCOPM();
            callclientId = clientId;
            callclientSecrets = clientSecret;
            System.out.println("platform version=============================: v0.0.2");
            System.out.println("platform version time=============================: 20190523");
        }
        return platformCallCOPM;
    }

    /**
     * platformCall调用类的带注册信息的实例化，并设置请求地址
     *
     * @param clientId
     * @param clientSecret
     * @return
     */
    public synchronized static PlatformCallCOPM getInstance(String clientId, String clientSecret, String platAddr) {
        // As above, and the base address is replaced only at creation too, so it cannot be changed
        // afterwards through this method.
        if (platformCallCOPM == null) {
            platformCallCOPM = new PlatformCallCOPM();
            callclientId = clientId;
            callclientSecrets = clientSecret;
            addr = platAddr;
            System.out.println("platform version=============================: v0.0.2");
            System.out.println("platform version time=============================: 20190523");
        }
        return platformCallCOPM;
    }

    /**
     * 获取能力凭证
     *
     * @return
     * @throws Exception
     */
    public String getToken() throws Exception {
        HttpURLConnection connection = null;
        String content;
        try {
            // The token request is signed with SHA-256 of clientId, secret and timestamp,
            // concatenated in that order. The query and the signature share one timestamp.
            String timestamp = StringUtil.getTimestamp();
            // The signature is the hash of id, secret and timestamp joined in that order, e.g. id
            // "c", secret "s", timestamp "t" gives SHA-256 of "cst".
            URL reqURL = new URL(addr + "/" + "v1" + "/token?clientId=" + callclientId + "&timestamp=" + timestamp +
                    "&sign=" + SHA256Util.getSHA256StrJava(callclientId + callclientSecrets + timestamp));

            // For https addresses the connection comes from SSLUtil.setHttpsConn, which receives
            // the base address as well as the full URL.
            if (addr.startsWith("https")) {
                connection = SSLUtil.setHttpsConn(addr, reqURL);
            } else {
                connection = (HttpURLConnection) reqURL.openConnection();
            }

            connection.setDoOutput(true);

            connection.setRequestMethod("GET");

            connection.setUseCaches(false);

            connection.connect();
            // Any status above 299 reads the error stream, so the error body is still returned as
            // content.
            if (connection.getResponseCode() > 299) {
                content = StringUtil.readStream(connection.getErrorStream());
            } else {
                content = StringUtil.readStream(connection.getInputStream());
            }
            // Set after every response, error responses included, since nothing here checks the
            // status before this step.
            tryData = System.currentTimeMillis();
            // The credential is taken as exactly the 32 characters after the key by text search,
            // not JSON parsing. A missing key leaves abilityCT unchanged, and fewer than 32
            // remaining characters make substring throw.
            int ind = content.indexOf("\"abilityCT\":\"");
            int sl = ind + "\"abilityCT\":\"".length();
            if (ind > -1) {
                this.setAbilityCT(content.substring(sl, sl + 32));
            }
        } catch (IOException e) {
            // Only IOException is wrapped; any other exception leaves the method unchanged.
            throw new RuntimeException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Returns the raw response text whatever the status, including the error body.
        return content;
    }

    /**
     * 请求的json格式参数，get或post
     *
     * @param abilityCollection
     * @param ability
     * @param api
     * @param version
     * @return
     */
    public String callByParametere(String abilityCollection, String ability, String api, String version, HttpMethod httpMethod, Map<String, Object> params, Map headMap, String tradeId, String subTradeId) throws Exception {

        // Defaults to SHA signing.
        return callByParametere(abilityCollection, ability, api, version, httpMethod, params, headMap, tradeId, subTradeId, AuthenticationType.SHA);
    }
    /**
     * 请求的json格式参数，get或post
     *
     * @param abilityCollection
     * @param ability
     * @param api
     * @param version
     * @return
     */
    public String callByParametere(String abilityCollection, String ability, String api, String version, HttpMethod httpMethod, Map<String, Object> params, Map headMap, String tradeId, String subTradeId,AuthenticationType authenticationType) throws Exception {
        // One timestamp serves both the signature and the header, so the two always agree.
        String timestamp = StringUtil.getTimestamp();
        //参数排序
        List<String> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // Keys whose value is null are left out of the signed list.
        if(params!=null&&params.size()>0){
            Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<String, Object> entry = it.next();
                if(entry.getValue()!=null){
                    list.add(entry.getKey());
                }
            }
        }
        //当url直接带参数
        if((params==null||params.size()==0)&&api.contains(questionMark)){
             params = new HashMap<>(16);
             String[] completeUrl = api.split(urlSplit, 2);
             api = completeUrl[0];
             String splitParams = completeUrl[1];
             String[] inParams = splitParams.split(andSplit);
             for (String singleParam : inParams){
                String[] KV = singleParam.split(equalSplit, 2);
                params.put(KV[0], KV.length > 1 ? KV[1] : "");
                list.add(KV[0]);
             }
        }
        // One leading slash is dropped before signing, so "/list" is signed and sent as "list".
        if (api.startsWith("/")) {
            // replaceFirst takes a regex, but "/" matches the first slash, which here is the
            // leading one.
            api = api.replaceFirst("/", "");
        }
        String sign = "";
        if (AUTHENTICATION_TYPE_SHA.equals(authenticationType.getAuthenticationType())){
            // Sorting by key makes the signature independent of map order, e.g. {b=2, a=1} appends
            // "a1b2", signed as "col/ab/v1/list" + "a1b2" + secret + timestamp.
            Collections.sort(list);
            for (String s:list){
                // Values come from toString, so a parsed query value signs exactly as it was
                // written in the URL.
                String value = params.get(s).toString();
                sb.append(s+value);
            }
            // The logged text leaves out the secret that the hashed string contains.
            System.out.println("before=="+abilityCollection + "/" + ability + "/" + version + "/" + api+sb.toString() + timestamp);
            //加密生成签名
            sign = SHA256Util.getSHA256StrJava(abilityCollection + "/" + ability + "/" + version + "/" + api+sb.toString() + callclientSecrets + timestamp);
            // Each request sends its own sign; the static field only keeps the latest one. TOKEN
            // requests neither set nor send it.
            this.sign = sign;
            System.out.println("after==" + this.sign);
        }
        System.out.println("callAbility tryData==" + tryData);
        System.out.println("callAbility tokenTryTime==" + tokenTryTime);
        //判断能力凭证是否过期，设为无损
        long nowTime = System.currentTimeMillis();
        // 1000*60*60*24 is 86,400,000 and fits in int; multiplying by 365L moves to long and gives
        // 31,536,000,000 ms, one year. A token fetched longer ago than that resets the counter.
        if (tryData + 1000 * 60 * 60 * 24 * 365L < nowTime) {
            this.tokenTryTime = 0;
        }
        HttpURLConnection connection = null;
        String content;
        try {
            URL reqURL;
            // params is null only when the caller passed null and api had no query; otherwise
            // StringUtil.mapToUrlstr builds the query from the whole map.
            if (params != null) {
                reqURL = new URL(addr + "/" + "v1" + "/" + abilityCollection + "/" + ability + "/" + version + "/" + api + StringUtil.mapToUrlstr(params));
            } else {
                reqURL = new URL(addr + "/" + "v1" + "/" + abilityCollection + "/" + ability + "/" + version + "/" + api);
            }
            if (addr.startsWith("https")) {
                connection = SSLUtil.setHttpsConn(addr, reqURL);
            } else {
                connection = (HttpURLConnection) reqURL.openConnection();
            }
            connection.setDoOutput(true);

            connection.setRequestMethod(httpMethod.getHttpMethodStr());

            connection.setUseCaches(false);

            //authenticationHeader生成，授权凭证
            JsonObject authJson = new JsonObject();
            authJson.put("version", "v1");
            authJson.put("clientId", callclientId);
            authJson.put("abilityCT", this.abilityCT);
            authJson.put("timestamp", timestamp);
            if (AUTHENTICATION_TYPE_SHA.equals(authenticationType.getAuthenticationType())){
                authJson.put("abilityCollection", abilityCollection);
                authJson.put("ability", ability);
                // The api sent here is the stripped form, the same one that was signed.
                authJson.put("api", api);
                authJson.put("sign", sign);
            }
            connection.setRequestProperty("CB-Ability-Authorization", authJson.toString());

            //businessHeader生成，业务数据信息
            JsonObject busiJson = new JsonObject();
            // A trade id that StringUtil.isNotEmpty rejects is sent as "-1".
            busiJson.put("id", StringUtil.isNotEmpty(subTradeId) ? subTradeId : "-1");
            busiJson.put("parent", StringUtil.isNotEmpty(tradeId) ? tradeId : "-1");
            connection.setRequestProperty("CB-Ability-Business", busiJson.toString());

            //若有其他的header，在此设置
            StringUtil.setHeaderByMap(headMap, connection);

            connection.connect();
            if (connection.getResponseCode() > 299) {
                content = StringUtil.readStream(connection.getErrorStream());
            } else {
                content = StringUtil.readStream(connection.getInputStream());
            }
            // Both quoted strings must occur anywhere in the body; either one alone counts as a
            // normal response.
            if (content.contains(INVALID_TOKEN_CODE) && content.contains(INVALID_TOKEN_VALUE)) {
                // Because the counter is static, nested retries share it: from 0, at most 100
                // nested retries run, and at 100 the counter resets and the invalid-token response
                // is returned.
                if (tokenTryTime < 100) {
                    tokenTryTime++;
                    System.out.println("get abilityCT err===============,tryTime[" + tokenTryTime + "]");
                    // Its return value is ignored; only its update of abilityCT matters, so if the
                    // token response lacks the key, the retry reuses the old credential.
                    getToken();
                    // The retry receives api with its leading slash already removed and params
                    // already split from the query, so it does no reparsing.
                    content = this.callByParametere(abilityCollection, ability, api, version, httpMethod, params, headMap, tradeId, subTradeId,authenticationType);
                } else {
                    System.out.println("abilityCT tryTime init...");
                    this.tokenTryTime = 0;
                }
            } else {
                // Any response without the invalid-token pair ends the retry chain by resetting
                // the counter.
                System.out.println("abilityCT tryTime init...");
                this.tokenTryTime = 0;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return content;
    }

    /**
     * 方法参数类型
     *
     * @param abilityCollection
     * @param ability
     * @param api
     * @param version
     * @param httpMethod
     * @param params
     * @param headMap
     * @return
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    public String callByParametere(String abilityCollection, String ability, String api, String version, HttpMethod httpMethod, Map params, Map headMap,AuthenticationType authenticationType) throws Exception {
        // Null trade ids reach the business header as "-1".
        return this.callByParametere(abilityCollection, ability, api, version, httpMethod, params, headMap, null, null,authenticationType);
    }

    /**
     * 请求的json格式参数，post请求方式
     *
     * @param abilityCollection
     * @param ability
     * @param api
     * @param version
     * @param httpMethod
     * @param jsonInparam
     * @param headMap
     * @return
     * @throws Exception
     */
    public String call(String abilityCollection, String ability, String api, String version, HttpMethod httpMethod, String jsonInparam, Map headMap, String tradeId, String subTradeId) throws Exception {
        // Defaults to SHA signing.
        return this.call(abilityCollection, ability, api, version, httpMethod, jsonInparam, headMap, tradeId, subTradeId, AuthenticationType.SHA);
    }

    /**
     * 请求的json格式参数，post请求方式
     *
     * @param abilityCollection
     * @param ability
     * @param api
     * @param version
     * @param httpMethod
     * @param jsonInparam
     * @param headMap
     * @return
     * @throws Exception
     */
    public String call(String abilityCollection, String ability, String api, String version, HttpMethod httpMethod, String jsonInparam, Map headMap, String tradeId, String subTradeId, AuthenticationType authenticationType) throws Exception {
        String timeStamp = StringUtil.getTimestamp();
        // Stripped before signing for the same reason as in callByParametere, since the header and
        // URL must carry what was signed.
        if (api.startsWith("/")) {
            api = api.replaceFirst("/", "");
        }
        String sign = "";
        //加密生成签名
        if(AUTHENTICATION_TYPE_SHA.equals(authenticationType.getAuthenticationType())) {
            System.out.println("before==" + abilityCollection + "/" + ability + "/" + version + "/" + api + jsonInparam + timeStamp);
            // Signs the raw JSON text rather than sorted parameters, e.g. "col/ab/v1/list" + body
            // + secret + timestamp, so the body must be sent exactly as passed.
            sign = SHA256Util.getSHA256StrJava(abilityCollection + "/" + ability + "/" + version + "/" + api + jsonInparam + callclientSecrets + timeStamp);
            this.sign = sign;
            System.out.println("after==" + this.sign);
        }
        System.out.println("callAbility tryData==" + tryData);
        System.out.println("callAbility tokenTryTime==" + tokenTryTime);
        System.out.println("abilityCollection==" + abilityCollection);
        System.out.println("api==" + api);
        System.out.println("version==" + version);
        System.out.println("httpMethod==" + httpMethod);
        System.out.println("jsonInparam==" + jsonInparam);
        //判断能力凭证是否过期，设为无损
        long nowTime = System.currentTimeMillis();
        if (tryData + 1000 * 60 * 60 * 24 * 365L < nowTime) {
            this.tokenTryTime = 0;
        }
        HttpURLConnection connection = null;
        String content;
        try {
            // No query string is built here; all input travels in the body.
            URL reqURL = new URL(addr + "/" + "v1" + "/" + abilityCollection + "/" + ability + "/" + version + "/" + api);


            if (addr.startsWith("https")) {
                connection = SSLUtil.setHttpsConn(addr, reqURL);
            } else {
                connection = (HttpURLConnection) reqURL.openConnection();
            }
            connection.setDoOutput(true);
            connection.setDoInput(true);

            System.out.println("httpMethod.getHttpMethodStr()==" + httpMethod.getHttpMethodStr());
            connection.setRequestMethod(httpMethod.getHttpMethodStr());

            connection.setUseCaches(false);

            //authenticationHeader生成，授权凭证
            JsonObject authJson = new JsonObject();
            authJson.put("version", "v1");
            authJson.put("clientId", callclientId);
            authJson.put("abilityCT", this.abilityCT);
            authJson.put("timestamp", timeStamp);
            if (AUTHENTICATION_TYPE_SHA.equals(authenticationType.getAuthenticationType())){
                authJson.put("abilityCollection", abilityCollection);
                authJson.put("ability", ability);
                authJson.put("api", api);
                authJson.put("sign", sign);
            }
            connection.setRequestProperty("CB-Ability-Authorization", authJson.toString());

            //businessHeader生成，业务数据信息
            JsonObject busiJson = new JsonObject();
            busiJson.put("id", StringUtil.isNotEmpty(subTradeId) ? subTradeId : "-1");
            busiJson.put("parent", StringUtil.isNotEmpty(tradeId) ? tradeId : "-1");
            connection.setRequestProperty("CB-Ability-Business", busiJson.toString());

            //若有其他的header，在此设置
            connection.setRequestProperty("Content-type", "application/json");
            StringUtil.setHeaderByMap(headMap, connection);
            connection.connect();
            OutputStream out = connection.getOutputStream();
            // The body is encoded with the character field (UTF-8); a null jsonInparam makes
            // getBytes throw, and the catch below rethrows it.
            out.write(jsonInparam.getBytes(character));
            out.flush();
            out.close();
            System.out.println("connection.getResponseCode()==" + connection.getResponseCode());
            // Statuses above 299 read the error stream; otherwise the input stream is read when
            // present, and content falls back to "".
            if (connection.getResponseCode() > 299) {
                content = StringUtil.readStream(connection.getErrorStream());
            } else if (connection.getInputStream() != null) {
                content = StringUtil.readStream(connection.getInputStream());
            } else {
                content = "";
            }
            // Empty content returns a message with the status code before the token check, so the
            // counter is left unchanged on this path.
            if (!StringUtil.isNotEmpty(content)) {
                return "Request Error! ResponseCode;" + connection.getResponseCode();
            }
            // Same token-retry rule as callByParametere, sharing the one static counter.
            if (content.contains(INVALID_TOKEN_CODE) && content.contains(INVALID_TOKEN_VALUE)) {
                if (tokenTryTime < 100) {
                    tokenTryTime++;
                    System.out.println("get abilityCT err===============,tryTime[" + tokenTryTime + "]");
                    getToken();
                    // Receives the already stripped api, so the retry signs and sends the same
                    // path.
                    content = this.call(abilityCollection, ability, api, version, httpMethod, jsonInparam, headMap, tradeId, subTradeId,authenticationType);
                } else {
                    System.out.println("abilityCT tryTime init...");
                    this.tokenTryTime = 0;
                }
            } else {
                System.out.println("abilityCT tryTime init...");
                this.tokenTryTime = 0;
            }
        } catch (Exception e) {
            System.out.println("call sdk exception==" + e.getMessage());
            e.printStackTrace();
            throw new Exception(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return content;
    }

    /**
     * 方法参数类型
     *
     * @param abilityCollection
     * @param ability
     * @param api
     * @param version
     * @param httpMethod
     * @param jsonInparam
     * @param headMap
     * @return
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    public String call(String abilityCollection, String ability, String api, String version, HttpMethod httpMethod, String jsonInparam, Map headMap,AuthenticationType authenticationType) throws Exception {
        // Null trade ids reach the business header as "-1".
        return this.call(abilityCollection, ability, api, version, httpMethod, jsonInparam, headMap, null, null,authenticationType);
    }

    /**
     * Passes null collection, ability and version, which string concatenation turns into "null" in
     * both the URL path and the signed string.
     */
    public String call(String api, HttpMethod httpMethod, String jsonInparam,AuthenticationType authenticationType) throws Exception {
        return this.call(null, null, api, null, httpMethod, jsonInparam, null,authenticationType);
    }

    /**
     * 示例: clientId clientSecret platAddr abilityCollection ability api version [key=value ...]
     */
    public static void main(String[] args) throws Exception {
        // Arguments from the eighth on are read as key=value pairs, split at the first "="; fewer
        // than seven arguments make args[6] throw.
        Map<String, Object> map = new HashMap<>();
        for (int i = 7; i < args.length; i++) {
            String[] KV = args[i].split(equalSplit, 2);
            map.put(KV[0], KV.length > 1 ? KV[1] : "");
        }
        // Only creates the instance with these values if none exists yet.
        PlatformCallCOPM copm = getInstance(args[0], args[1], args[2]);
        // Sends a GET signed with SHA and with no trade ids.
        System.out.println(copm.callByParametere(args[3], args[4], args[5], args[6], HttpMethod.GET, map, null, null, null));
    }

}
