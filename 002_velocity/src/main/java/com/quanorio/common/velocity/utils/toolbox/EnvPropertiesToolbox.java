/*
 * Lets templates read configuration values by key through PropertyManager; getProp is an alias.
 */
package com.quanorio.common.velocity.utils.toolbox;

import com.quanorio.common.utils.PropertyManager;

public class EnvPropertiesToolbox {
    public String getProperty(String key) {
        return PropertyManager.getString(key);
    }

    public String getProp(String key) {
        return getProperty(key);
    }
}
