package com.dorverel.app.lib_common_ui.systemset;

/**
 * The system chosen in the system settings, stored as JSON: {bizid, base URL}.
 */
public class SystemConfigBean {
    private String[] systemConfig = {"0", ""};

    public String[] getSystemConfig() {
        return systemConfig;
    }
}
