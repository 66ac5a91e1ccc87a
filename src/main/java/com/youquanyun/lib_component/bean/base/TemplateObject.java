package com.youquanyun.lib_component.bean.base;

import java.util.List;
import java.util.Map;

/**
 * A page template: its id, title and the components it is built from.
 */
public class TemplateObject {
    private String id;
    private String title;
    private List<Map<String, Object>> components;
}
