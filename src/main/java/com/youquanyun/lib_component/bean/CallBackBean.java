/*
 * Gson model of a template answer; its data field holds the TemplateObject.
 */
package com.youquanyun.lib_component.bean;

import com.youquanyun.lib_component.bean.base.TemplateObject;

public class CallBackBean {
    private TemplateObject data;

    public TemplateObject getData() {
        return data;
    }
}
