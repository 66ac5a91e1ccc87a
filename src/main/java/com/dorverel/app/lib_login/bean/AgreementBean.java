/*
 * Gson model of the agreement response, with a title and a key for the user agreement and for the
 * privacy policy, plus content. Fields are filled by matching JSON names, and an absent "data" or
 * key leaves null.
 */
package com.dorverel.app.lib_login.bean;

public class AgreementBean {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String user_title;
        private String user_key;
        private String privacy_title;
        private String privacy_key;
        private String content;

        public String getUser_title() {
            return user_title;
        }

        public String getUser_key() {
            return user_key;
        }

        public String getPrivacy_title() {
            return privacy_title;
        }

        public String getPrivacy_key() {
            return privacy_key;
        }

        public String getContent() {
            return content;
        }
    }
}
