package com.caldeto.nim.uikit.common;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ToJsonUtil {
    /**
     * 将List集合转为JSON格式
     *
     */
    public static String getJsonList(List list) {
        // Nested lists and maps are written recursively. Strings are quoted and escaped; other
        // elements are appended with toString() and no quotes. A null element throws.
        StringBuffer json = new StringBuffer("[");
        for (Object item : list) {
            if (item instanceof List) {
                json.append(getJsonList((List) item));
            } else if (item instanceof Map) {
                json.append(getJsonMap((Map<String, Object>) item));
            } else if (item instanceof String) {
                json.append(JSON.toJSONString(item));
            } else {
                json.append(item.toString());
            }
            json.append(",");
        }
        // 去掉末尾多余的逗号
        if (json.length() > 1) {
            // Length > 1 means at least one element was written, so the last char is a comma, e.g.
            // "[1,2," becomes "[1,2"; an empty list gives "[]".
            json = new StringBuffer(json.substring(0, json.length() - 1));
        }
        json.append("]");
        return json.toString();
    }

    /**
     * json格式化map
     *
     */
    public static String getJsonMap(Map<String, Object> map) {
        // Keys are always quoted and escaped, and so are plain values, e.g. {a=1} gives {"a":"1"}.
        // Nested maps and lists are not. Order follows the map's key iteration.
        StringBuffer json = new StringBuffer();
        Set<String> key = map.keySet();
        json.append("{");
        for (String k : key) {
            json.append(JSON.toJSONString(k));
            json.append(":");
            if (map.get(k) instanceof Map) {
                json.append(getJsonMap((Map<String, Object>) map.get(k)));
            } else if (map.get(k) instanceof List) {
                json.append(getJsonList((List) map.get(k)));
            } else {
                json.append(JSON.toJSONString(String.valueOf(map.get(k))));
            }
            json.append(",");
        }
        // 去掉末尾多余的逗号
        if (json.length() > 1) {
            // An empty map leaves only "{" (length 1), so nothing is cut and the result is "{}".
            json = new StringBuffer(json.substring(0, json.length() - 1));
        }

        json.append("}");
        return json.toString();
    }
}
