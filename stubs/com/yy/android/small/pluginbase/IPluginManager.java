// Stand-in for the host's plug-in manager handed to initialize/terminate (the plug-in never calls it).
package com.yy.android.small.pluginbase;

public interface IPluginManager {
}
