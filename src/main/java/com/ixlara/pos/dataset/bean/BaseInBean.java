/*
 * Request parameter objects extend this class to carry a Token and a Sign alongside their own
 * JsonProperty fields. appendToken copies the token from ControlApplication. buildSignParam then
 * reflects over every JsonProperty field up the class chain, joins the non-empty ones in sorted
 * key order, appends the partner key and stores the upper-cased Encryptor result in sign. The
 * token is only signed if it is set before buildSignParam runs.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.util.Encryptor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口请求参数的基类
 */

public class BaseInBean {
    private static final String PARTNER_KEY = "YOUR_PARTNER_KEY";

    private static final String TAG = "BaseInBean";

    @JsonProperty("Token")
    protected String token;

    @JsonProperty("Sign")
    protected String sign;


    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void appendToken() {
        //统一加上token
        setToken(ControlApplication.token);
    }

    /**
     * 以这种方式生成签名：
     * 1、传入参数，各参数之间用&连接
     * 2、按参数名排序
     * 3、第二步的参数最后拼接上key，结构如：param1=0&param2=”0”&key=1234567”， 值为空的参数不参与签名
     * 4、第三步的字符串进行编码
     * 5、转换成大写后，做为sign参数传入
     */
    public void buildSignParam() {
        // Keys are the JSON names, not the Java field names, so the signature covers the names
        // that are serialized. Sorting uses String's case-sensitive order. For RecordGuid=abc and
        // Token=t1 the text is RecordGuid=abc&Token=t1&key=..., and Sign is skipped.
        Map<String, String> map = getFields(this);
        StringBuilder sb = new StringBuilder();
        List<String> keyList = new ArrayList(map.keySet());
        //排序
        Collections.sort(keyList);
        for (String key : keyList) {
            String value = map.get(key);
            //排除Sign字段、属性值为空，不参与签名
            if (value == null || "".equals(value) || "sign".equalsIgnoreCase(key)) {
                continue;
            }
            sb.append(key + "=" + value + "&");
        }
        Logger.info(TAG, "before sign params : " + sb.toString());
        sb.append("key=" + PARTNER_KEY);

        //加密后的sign
        sign = Encryptor.encrypt(sb.toString()).toUpperCase();
    }

    /**
     * 将子类和父类的字段都遍历出来，并获取每个字段上对应JsonProperty的值作为key，字段的值作为value
     *
     * @param object 子类实例
     */
    private Map<String, String> getFields(Object object) {
        Map<String, String> map = new HashMap<String, String>();
        Class clazz = object.getClass();
        // Walks from the runtime class up to Object. Only the first value seen for a key is kept,
        // so a subclass field wins over a superclass field with the same JsonProperty name.
        // Primitive fields are never null, so an int 0 becomes "0" and is signed.
        while (clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                field.setAccessible(true);
                JsonProperty jp = field.getAnnotation(JsonProperty.class);
                if (jp != null) {
                    String key = jp.value();
                    try {
                        String value = null;
                        if (field.get(this) != null) {
                            value = String.valueOf(field.get(this));
                        }
                        if (!map.containsKey(key)) {
                            map.put(key, value);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        Logger.error(TAG, e.getMessage());
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return map;
    }

}
