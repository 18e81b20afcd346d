/*
 * Serves as the Spring placeholder configurer. It decrypts datasource.password and system.devMode
 * before placeholders are resolved, then keeps the resulting Properties in a static field that the
 * other methods read. The request helpers build ESB addresses from esb.host with esb.port, or with
 * esb.https.port when isSupportHttps is "true". They add esb.username and the decrypted esb.pass
 * as query parameters and exchange JSON through a shared Jersey client whose timeouts come from
 * the same properties. setProperty writes a value to the database and a conf file,
 * setPropertyToInit writes to init.properties, and both update the in-memory Properties. All of
 * this needs processProperties to have run first.
 */
package com.zk.common.util;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.representation.Form;
import com.sun.jersey.client.urlconnection.HTTPSProperties;
import com.sun.jersey.core.util.MultivaluedMapImpl;
import com.zk.base.entity.BaseSysParam;
import com.zk.common.biz.BaseBiz;
import com.zk.common.init.SystemXMLInit;
import com.quanetia.biometric.util.ZKCryptoService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * 配置文件工具类
 *
 */
public class PropertiesUtil extends PropertyPlaceholderConfigurer {

    /**
     * Null until Spring calls processProperties, so getValue and everything built on it throw
     * NullPointerException before then.
     */
    private static Properties props = null;
    /**
     * Shared by the static request helpers. The HTTPS branches replace it with a client built from
     * getClientConfig, and timeouts are set on whichever client is current, so one call's settings
     * carry over to the next.
     */
    private static Client client = Client.create();
    private static Logger logger = Logger.getLogger(PropertiesUtil.class);
    private static final String DATASOURCE_USER_NAME = "datasource.username";
    private static final String DATASOURCE_PASSWORD = "datasource.password";

    @Override
    protected void processProperties(ConfigurableListableBeanFactory beanFactoryToProcess, Properties props)
            throws BeansException {
        // Decrypting before super.processProperties means bean placeholders resolve to the
        // plaintext values. Absent keys are left alone.
        String password = props.getProperty(DATASOURCE_PASSWORD);
        if (password != null) {
            props.setProperty(DATASOURCE_PASSWORD, ZKCryptoService.decrypt(StringUtils.trim(password)));
        }
        logger.info("devMode decrypt");
        String devMode = props.getProperty("system.devMode");
        if (devMode != null) {
            props.setProperty("system.devMode", ZKCryptoService.decrypt(StringUtils.trim(devMode)));
        }
        super.processProperties(beanFactoryToProcess, props);
        // Saved only after the bean factory has been processed, and it holds the decrypted values.
        PropertiesUtil.props = props;
    }

    public static Properties getProperties() {
        return props;
    }

    public static String getValue(String key) {
        return props.getProperty(key);
    }

    public static JSONObject sendWebRequest(String url, JSONObject json, int... timeout) throws Exception {

        JSONObject response = null;

        // Split before the branch, so a missing esb.url throws NullPointerException on either
        // path.
        String esbUrls[] = PropertiesUtil.getValue("esb.url").split(",");
        // Some URLs go to the business systems through sendRequest. These contain wiegandFmt,
        // employee or card, have no underscore, and are sent only when muleESB.enabled is exactly
        // "false" and the URL contains one of the comma-separated esb.url entries. Each matching
        // entry triggers another call and the last result is kept; no match leaves the response
        // null. All other URLs are posted to getHttpRequestPath() + url.
        if ((url.contains("wiegandFmt") || url.contains("employee") || url.contains("card"))
                    && "false".equals(PropertiesUtil.getValue("muleESB.enabled")) && !url.contains("_")) {

            for (String esbUrl : esbUrls) {
                if (url.contains(esbUrl)) {
                    response = sendRequest(url, json);
                }
            }
        } else {
            response = sendJsonWebRequest(getHttpRequestPath() + url, json, timeout);
        }

        // A null result from either branch becomes {"retValue": -404}, so callers always get an
        // object. The log line shows the direct path even when the fan-out branch was taken.
        if (response == null) {
            response = new JSONObject();
            response.put("retValue", -404);
            logger.error("request failure:" + getHttpRequestPath() + url + ", param:" + json);
        }

        return response;
    }

    /**
     * Posts an empty JSON body to esb.host:esb.port/url, or the HTTPS port, and returns the raw
     * response text. Unlike getHttpRequestPath, it adds no /rs/ prefix.
     */
    public static String sendWebRequest(String url) throws Exception {
        String response = null;

        try {
            String path = String.format("http://%s:%s/%s", PropertiesUtil.getValue("esb.host"),
                    PropertiesUtil.getValue("esb.port"), url);

            if ("true".equals(PropertiesUtil.getValue("isSupportHttps"))) {
                path = String.format("https://%s:%s/%s", PropertiesUtil.getValue("esb.host"),
                        PropertiesUtil.getValue("esb.https.port"), url);
                // Replaces the shared client, so later calls by other helpers also use this HTTPS
                // configuration.
                client = Client.create(PropertiesUtil.getClientConfig());
            }

            // Connect and read timeouts are parsed from the properties on every call. A missing or
            // non-numeric value throws inside the try.
            client.setConnectTimeout(Integer.parseInt(PropertiesUtil.getValue("esb.connect.timeout")));
            client.setReadTimeout(Integer.parseInt(PropertiesUtil.getValue("esb.read.timeout")));
            WebResource resource = client.resource(path);
            MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
            queryParams.add("username", PropertiesUtil.getValue("esb.username"));
            queryParams.add("password", EncrypAESUtil.decryptToString(PropertiesUtil.getValue("esb.pass")));
            response = resource.queryParams(queryParams)
                    .type(MediaType.APPLICATION_JSON).post(String.class, new String());
        } catch (Exception e) {
            // In dev mode the exception reaches the caller; otherwise it is logged and null is
            // returned.
            if (EnvironmentUtil.isDevMode()) {
                throw e;
            }
            logger.error("sendWebRequestError:", e);
        }
        return response;
    }

    public static JSONObject sendJsonWebRequest(String url, JSONObject json, int... timeout) {
        JSONObject response = null;
        try {

            WebResource resource = getWebResource(url, timeout);
            MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
            queryParams.add("username", PropertiesUtil.getValue("esb.username"));
            queryParams.add("password", EncrypAESUtil.decryptToString(PropertiesUtil.getValue("esb.pass")));
            response = resource.queryParams(queryParams).type(MediaType.APPLICATION_JSON)
                    .post(JSONObject.class, json);
        } catch (Exception e) {
            // Any exception, including one from the HTTP call, is logged and turned into a null
            // return, which sendWebRequest and sendRequest treat as a failure.
            logger.error("sendJsonWebRequestError:", e);
        }

        return response;
    }

    public static WebResource getWebResource(String url, int... timeout) {

        if ("true".equals(PropertiesUtil.getValue("isSupportHttps"))) {
            client = Client.create(PropertiesUtil.getClientConfig());
        }

        client.setConnectTimeout(Integer.parseInt(PropertiesUtil.getValue("esb.connect.timeout")));
        int time = Integer.parseInt(PropertiesUtil.getValue("esb.read.timeout"));
        // Only the first extra argument is used: getWebResource(url, 5000) sets a 5000 ms read
        // timeout and ignores any further values. The connect timeout always comes from
        // esb.connect.timeout.
        if (timeout.length > 0) {
            time = timeout[0];
        }
        client.setReadTimeout(time);
        WebResource resource = client.resource(url);

        return resource;
    }

    public static JSONObject sendWebRequestByGet(String url, MultivaluedMap<String, String> map, Class<?> className) {

        WebResource resource = getWebResource(url);

        // The result is cast to JSONObject, so className must yield a JSONObject or the cast
        // throws ClassCastException.
        return (JSONObject) resource.queryParams(map).type(MediaType.APPLICATION_JSON).get(className);
    }

    public static Object sendWebRequestByGetList(String url, MultivaluedMap<String, String> map,
            GenericType<?> genericType) {

        WebResource resource = getWebResource(url);

        // Returns whatever type genericType describes, such as a list, and leaves the cast to the
        // caller.
        return resource.queryParams(map).type(MediaType.APPLICATION_JSON).get(genericType);
    }


    public static JSONObject sendRequest(String url, JSONObject jsonObject) throws Exception {

        // Each business system with a pers extension gets its own call to getHttpRequestPath() +
        // code + "_" + url, and its outcome is stored under its code. With two such systems A and
        // B, the result is {"A": {ret, msg}, "B": {ret, msg}}. Systems without the extension are
        // left out.
        List<SystemXMLInit.SystemBean> businessSystemList = SystemXMLInit.getBusinessSystemList();

        JSONObject retJson = new JSONObject();

        for (SystemXMLInit.SystemBean systemBean : businessSystemList) {

            if (systemBean.getIsExistPersExtend()) {

                JSONObject retValue = new JSONObject();

                JSONObject response = new JSONObject();
                try {
                    response = PropertiesUtil.sendJsonWebRequest(
                            getHttpRequestPath() + systemBean.getCode() + "_" + url, jsonObject);
                    if (response == null) {
                        // the failed request is logged by sendJsonWebRequest
                        response = new JSONObject().put(ConstUtil.ESB_RET, ConstUtil.ESB_SEND_FAILURE);
                    }

                    // A response without a ret field counts as success, and a missing msg becomes
                    // an empty string.
                    retValue.put(ConstUtil.ESB_RET, response.optLong(ConstUtil.ESB_RET, ConstUtil.ESB_SEND_SUCCESS));
                    retValue.put(ConstUtil.ESB_MSG, response.optString(ConstUtil.ESB_MSG, ""));

                } catch (Exception e) {
                    // Here response holds whatever was last assigned to it, so its ret is used if
                    // present and failure otherwise.
                    retValue.put(ConstUtil.ESB_RET, response.optLong(ConstUtil.ESB_RET, ConstUtil.ESB_SEND_FAILURE));
                    retValue.put(ConstUtil.ESB_MSG, response.optString(ConstUtil.ESB_MSG, ""));
                    logger.error("", e);
                } finally {
                    // Runs in finally, so each system with the extension gets an entry even when
                    // its call threw.
                    retJson.put(systemBean.getCode(), retValue);
                }

            }
        }

        return retJson;

    }



    /**
     * Ends in "/rs/", so callers append a relative resource path with no leading slash.
     */
    public static String getHttpRequestPath() {
        if ("true".equals(PropertiesUtil.getValue("isSupportHttps"))) {
            return "https://" + PropertiesUtil.getValue("esb.host") + ":" + PropertiesUtil.getValue("esb.https.port")
                    + "/rs/";
        }
        return "http://" + PropertiesUtil.getValue("esb.host") + ":" + PropertiesUtil.getValue("esb.port") + "/rs/";
    }

    public static void setPropertyToInit(String key, String value) {
        // Writes to init.properties in the class path directory, not to the conf files used by
        // setProperty.
        String filePath = ClassUtil.getClassPath() + "/init.properties";
        setPropertyByFileName(key, value, filePath, null);
    }

    public static void setProperty(String key, String value) {

        try {
            // The database copy is written first. If this step throws, the RuntimeException leaves
            // the file and the in-memory value untouched.
            BaseBiz baseBiz = (BaseBiz) ApplicationContextUtil.getContext().getBean("baseBiz");
            BaseSysParam baseSysParam = new BaseSysParam();
            baseSysParam.setParamName(key);

            // Looks up rows by parameter name and updates only the first match. With no match, a
            // new row is saved hidden, with the current time as its creation time.
            List<BaseSysParam> baseSysParamList = (List<BaseSysParam>) baseBiz.getByExampleAll(baseSysParam);
            if (baseSysParamList.size() > 0) {
                baseSysParamList.get(0).setParamValue(value);
                baseBiz.update(baseSysParamList.get(0));

            } else {
                baseSysParam.setParamValue(value);
                baseSysParam.setCreateTime(new Timestamp(System.currentTimeMillis()));
                baseSysParam.setVisible(false);
                baseBiz.save(baseSysParam);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // The file is named after the text before the first dot, so key "system.language" goes to
        // config_system.properties. A key with no dot makes substring throw after the database has
        // already been updated.
        String filePath =
                ClassUtil.getModifyConfPath() + "/config_" + key.substring(0, key.indexOf(".")) + ".properties";
        setPropertyByFileName(key, value, filePath, null);
    }

    private static void setPropertyByFileName(String key, String value, String filePath, String comment) {
        //和properties文件的变量保持同步更新
        props.setProperty(key, value);
        
        // Backslashes are doubled because the properties format treats a backslash as an escape,
        // so C:\data is written as C:\\data. A null value is written as an empty string.
        String escapedValue = StringUtils.defaultString(value).replace("\\", "\\\\");

        File file = new File(filePath);
        BufferedReader bufferedReader = null;
        OutputStreamWriter osw = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            StringBuffer stringBuffer = new StringBuffer();
            String line = null;
            boolean keyFound = false;
            while ((line = bufferedReader.readLine()) != null) {

                // A line matches when the text before its first '=', trimmed, equals the key, so
                // every matching line is replaced. All other lines, comments and blank lines
                // included, are kept, and lines are rejoined with CRLF.
                if (StringUtils.substringBefore(line, "=").trim().equals(key)) {
                    stringBuffer.append(key + "=" + escapedValue);
                    keyFound = true;
                } else {
                    stringBuffer.append(line);
                }
                stringBuffer.append("\r\n");
            }
            // A new key goes at the end without a trailing line break. It is preceded by a
            // #comment line only when a non-empty comment is given.
            if (!keyFound) {
                if (comment != null && !"".equals(comment)) {
                    comment = "#" + comment;
                    stringBuffer.append("\r\n" + comment + "\r\n");
                }
                stringBuffer.append(key + "=" + escapedValue);
            }

            // The file is rewritten from the buffer only after it has been fully read. The value
            // is then also cached as an application attribute.
            osw = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
            osw.write(stringBuffer.toString());
            osw.flush();
            //缓存
            ApplicationContextUtil.getApplication().setAttribute(key, value);
        } catch (Exception e) {
            // A missing file or any write error surfaces as a RuntimeException, after the
            // in-memory value has already changed.
            throw new RuntimeException(e);
        } finally {

            try {
                if (osw != null) {
                    osw.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }

            } catch (IOException e) {
                throw new RuntimeException(e);
            }

        }
    }

    /**
     * Posts jsonString as a form field, using a new client per call. It parses the reply as XML
     * and returns the text of its root element, e.g. "ok" for <string>ok</string>. Any failure is
     * logged and gives null.
     */
    public static String sendWebRequestByPost(String url, String jsonString) {
        InputStream is = null;
        try {
            Client client = Client.create();
            if ("true".equals(PropertiesUtil.getValue("isSupportHttps"))) {
                client = Client.create(PropertiesUtil.getClientConfig());
            }
            WebResource resource = client.resource(url);
            Form form = new Form();
            form.add("jsonString", jsonString);
            ClientResponse response = resource.type(MediaType.APPLICATION_FORM_URLENCODED)
                    .post(ClientResponse.class, form);
            String resVal = response.getEntity(String.class);

            // 获取到xml值后处理
            SAXReader reader = new SAXReader();
            // 禁止解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            is = new ByteArrayInputStream(resVal.getBytes("utf-8"));
            Document document = reader.read(is);
            Element root = document.getRootElement();
            return root.getStringValue();

        } catch (Exception e) {
            logger.error("", e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
        }
    }

    /**
     * 获取属性配置,integate.enabled是否为true
     */
    public static boolean integateEnable() {

        // Matches only the exact lowercase "true" after trimming, and a missing key gives false.
        return PropertiesUtil.getValue("integate.enabled") != null
                && PropertiesUtil.getValue("integate.enabled").trim().equals("true");
    }

    public static ClientConfig getClientConfig() {

        ClientConfig clientConfig = new DefaultClientConfig();
        // Pairs the JVM default hostname verifier with the TLS context from getSSLContext for
        // HTTPS clients.
        clientConfig.getProperties().put(
                HTTPSProperties.PROPERTY_HTTPS_PROPERTIES,
                new HTTPSProperties(HttpsURLConnection.getDefaultHostnameVerifier(),
                        getSSLContext()));
        return clientConfig;
    }

    public static SSLContext getSSLContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make JSSE use its defaults. On failure, the error is
            // logged and the context is returned as far as it got, possibly null.
            sslContext.init(null, null, new SecureRandom());
        } catch (Exception e) {
            logger.error("", e);
        }
        return sslContext;

    }

}
