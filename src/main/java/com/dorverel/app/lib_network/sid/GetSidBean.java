/*
 * Gson model of the api/sid answer. It holds a code, a message and data with the session id and
 * the server time, and exposes them through getters only.
 */
package com.dorverel.app.lib_network.sid;

public class GetSidBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sid;
        /** The server's time in seconds. */
        private int t;

        public String getSid() {
            return sid;
        }

        public int getT() {
            return t;
        }
    }
}
