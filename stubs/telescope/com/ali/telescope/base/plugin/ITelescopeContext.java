// Stand-in for the Aliyun APM (telescope) SDK: what a plugin is handed by its host.
package com.ali.telescope.base.plugin;

public interface ITelescopeContext {
    /** Asks the host to deliver events of the given type to the plugin with this id. */
    void registerBroadcast(int eventType, String pluginId);

    INameConverter getNameConverter();
}
