package com.dorverel.app.lib_guide.bean;

import java.util.Map;

/**
 * The login page config: the login ways shown and their texts.
 */
public class LoginConfigBean {
    private Map<String, Object> data;
}
