// Stand-in for the host SDK's monitor log service: a module logger writes to android.util.Log under the
// module's name.
package com.bytedance.ttgame.main.internal.sdkmonitor

import android.util.Log

interface ISdkMonitorLogService {
    fun newModuleLogger(moduleName: String): ModuleLogger
}

class ModuleLogger(private val moduleName: String) {
    fun i(tag: String, msg: String?) {
        Log.i(moduleName, "$tag: $msg")
    }

    fun w(tag: String, msg: String?) {
        Log.w(moduleName, "$tag: $msg")
    }
}

class LogSdkMonitorLogService : ISdkMonitorLogService {
    override fun newModuleLogger(moduleName: String) = ModuleLogger(moduleName)
}
