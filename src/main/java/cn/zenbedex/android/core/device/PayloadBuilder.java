package cn.zenbedex.android.core.device;

import android.util.Base64;

import cn.zenbedex.android.core.device.CollectorConstants;
import cn.zenbedex.android.core.annotation.JsonField;
import cn.zenbedex.android.core.profile.CollectorState;
import cn.zenbedex.android.core.collect.FieldSet;
import cn.zenbedex.android.core.profile.FieldValue;
import cn.zenbedex.android.core.profile.FieldWrapper;
import cn.zenbedex.android.core.config.CollectorConfig;
import cn.zenbedex.android.core.profile.ProfileConfig;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {

    public static final String mapKeyValue = decodeXorBytes("", 56);
    public static final String modeLocal = decodeBase64Xor("");
    public static final String emptyValue = decodeBase64Xor("");

    public static final String[] sizeTrimKeys = {
            decodeBase64Xor(""),
            decodeXorBytes("", 91),
            decodeXorBytes("", 13),
            decodeBase64Xor(""),
            decodeXorBytes("", 31),
            decodeXorBytes("", 33),
            decodeBase64Xor(""),
            decodeXorBytes("", 119),
            decodeBase64Xor(""),
            decodeBase64Xor(""),
            decodeBase64Xor("")
    };

    public static byte[] buildPayload(FieldSet fieldSet, String policy, int maxLength)
            throws IllegalAccessException, JSONException, UnsupportedEncodingException {

        CollectorState.reset();
        JSONObject payloadMap = new JSONObject();
        JSONObject collectedAll = new JSONObject();

        for (Field field : fieldSet.getClass().getDeclaredFields()) {
            if (!field.isAnnotationPresent(JsonField.class)) {
                continue;
            }
            field.setAccessible(true);
            JsonField jsonField = field.getAnnotation(JsonField.class);
            FieldWrapper wrapper = (FieldWrapper) field.get(fieldSet);

            if (wrapper == null) {
                payloadMap.put(jsonField.name(), "");
                continue;
            }
            if (wrapper.isValue) {
                Object fieldValue = wrapper.value;
                String value;
                if (fieldValue instanceof FieldValue) {
                    value = ((FieldValue) fieldValue).getValue();
                    if (value != null) {
                        payloadMap.put(jsonField.name(), value);
                    }
                } else if (fieldValue instanceof String) {
                    payloadMap.put(jsonField.name(), wrapper.value);
                } else if (fieldValue instanceof Map) {
                    String localVal = (String) ((Map) fieldValue).get(modeLocal);
                    String serverVal = (String) ((Map) wrapper.value).get(mapKeyValue);
                    payloadMap.put(jsonField.name(), policy.equals(modeLocal) ? localVal : serverVal);
                } else {
                    if (fieldValue != null) {
                        payloadMap.put(jsonField.name(), wrapper.value);
                    }
                }
            } else {
                if (!StringUtil2.isEmpty(wrapper.extra)) {
                    collectedAll.put(jsonField.name(), wrapper.extra);
                }
            }
        }

        if (payloadMap.has(decodeBase64Xor(""))) {
            payloadMap.remove(decodeBase64Xor(""));
        }

        payloadMap.put(decodeBase64Xor(""), CollectorState.lastMessage);
        CollectorState.lastMessage = "";
        collectedAll.put(decodeBase64Xor(""), CollectorError.getErrorMsg());
        payloadMap.put(decodeXorBytes("", 2), collectedAll.toString());

        String requestData = payloadMap.toString();

        if (policy.equals(modeLocal)) {
            payloadMap.put(decodeXorBytes("", 8), ProfileConfig.profileValue);
            return trimToSize(payloadMap, maxLength).getBytes(decodeBase64Xor(""));
        }

        CollectorConstants.configValue = CollectorConfig.get(36);
        HelperJNI.exprot(2, 0);
        BoxUtil.stamp = System.currentTimeMillis();
        String stampPart = BoxUtil.stamp + CollectorConstants.stampSuffix;
        int tailLength = stampPart.length() + 1;
        String tail = stampPart + decodeXorBytes("", 32) + tailLength;
        return (requestData + tail).getBytes(decodeBase64Xor(""));
    }

    // Shrinks the payload step by step until it fits the limit derived from maxLength.
    public static String trimToSize(JSONObject payloadMap, int maxLength) throws JSONException {

        int expandedSize = maxLength * 3 / 4;
        int safeLimit = ((expandedSize - 1024) * 3 / 4 - 16);
        double tmpLimit = safeLimit / 0.7d;
        int limit = (int) tmpLimit;

        if (limit < 1024) {
            limit = 1024;
        }

        if (payloadMap.toString().length() < limit) {
            return payloadMap.toString();
        }

        Iterator<String> keys = payloadMap.keys();
        List<String> allKey = new ArrayList<>();
        while (keys.hasNext()) {
            allKey.add(keys.next());
        }

        if (allKey.contains(decodeBase64Xor(""))) {
            payloadMap.remove(decodeBase64Xor(""));
        }

        if (allKey.contains(decodeBase64Xor(""))) {
            payloadMap.remove(decodeXorBytes("", 113));
        }

        if (allKey.contains(decodeXorBytes("", 11))) {
            payloadMap.remove(decodeXorBytes("", 87));
        }

        if (allKey.contains(decodeBase64Xor(""))) {
            payloadMap.remove(decodeBase64Xor(""));
        }

        if (allKey.contains(decodeXorBytes("", 11))) {
            payloadMap.remove(decodeXorBytes("", 52));
        }

        if (allKey.contains(decodeXorBytes("", 42))) {
            payloadMap.remove(decodeBase64Xor(""));
        }

        for (int i = 0; i < sizeTrimKeys.length; i++) {
            String curKey = sizeTrimKeys[i];
            if (payloadMap.toString().length() < limit) {
                break;
            }

            if (!allKey.contains(curKey)) {
                continue;
            }

            if (decodeBase64Xor("").equals(curKey)) {
                payloadMap.put(curKey, truncateArray(new JSONArray(payloadMap.getString(curKey)), 3).toString());
            } else if (decodeBase64Xor("").equals(curKey)) {

                String ssid = payloadMap.getString(curKey);

                if (ssid.contains(decodeXorBytes("", 46))) {
                    String ssids[] = ssid.trim().split(decodeBase64Xor(""));
                    JSONArray array = truncateArray(new JSONArray(ssids[0] + decodeXorBytes("", 25)), 1);
                    JSONArray array2 = truncateArray(new JSONArray(decodeBase64Xor("") + ssids[1]), 1);
                    String value = array.toString() + decodeXorBytes("", 107) + array2.toString();
                    payloadMap.put(curKey, value);
                } else {
                    payloadMap.put(curKey, truncateArray(new JSONArray(payloadMap.getString(curKey)), 1).toString());
                }
            } else {
                payloadMap.put(curKey, emptyValue);
            }
        }

        if (payloadMap.toString().length() > limit) {
            String tips = decodeBase64Xor("") + maxLength;
            CollectorError.addError(CollectorError.TYPE.ERROR_SIZE_LIMIT, tips);
            payloadMap = new JSONObject();
            LogUtil.err(tips);
        }

        return payloadMap.toString();
    }

    public static JSONArray truncateArray(JSONArray jsonArray, int untilIndex) throws JSONException {
        JSONArray rst = new JSONArray();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            if (i >= untilIndex) {
                break;
            }
            rst.put(jsonArray.get(i));
        }
        return rst;
    }

    // Decodes a hex string whose bytes are XOR-chained with the previous byte.
    public static String decodeXorBytes(String str, int xorKey) {
        try {
            int len = str.length();
            int byteLen = len / 2;
            char[] chars = str.toCharArray();
            byte[] cipher = new byte[byteLen];

            for (int i = 0; i < len / 2; ++i) {
                int k = i * 2;
                cipher[i] = (byte) (("".indexOf(chars[k]) << 4) | "".indexOf(chars[k + 1]));
            }

            byte xor = (byte) (xorKey ^ 0x48);
            cipher[0] ^= 0x23;
            byte prev = cipher[0];

            for (int i = 1; i < byteLen; i++) {
                byte tmp = cipher[i];
                cipher[i] ^= (xor ^ prev);
                prev = tmp;
            }

            return new String(cipher, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decodeBase64Xor(String str) {
        try {
            byte[] cipher = Base64.decode(str, Base64.DEFAULT);

            int cipherLen = cipher.length;
            byte[] base64Ks = "".getBytes();
            int ksLen = base64Ks.length;
            for (int i = 0; i < cipherLen; ++i) {
                cipher[i] ^= (base64Ks[i % ksLen]);
            }

            return new String(cipher, "");

        } catch (Exception e) {
            return null;
        }
    }

}
