/*
 * Gson model of the nav answer, nested as data, then global, then a data string that holds more
 * JSON. MainFragment parses that string a second time into NavData, whose content map is left
 * untyped.
 */
package com.youquanyun.lib_component.bean.template;

import java.util.Map;

public class BottomTabBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private GlobalBean global;

        public GlobalBean getGlobal() {
            return global;
        }
    }

    public static class GlobalBean {
        /** The nav as a JSON string, read as NavData. */
        private String data;

        public String getData() {
            return data;
        }
    }

    public static class NavData {
        private Map<String, Object> content;

        public Map<String, Object> getContent() {
            return content;
        }
    }
}
