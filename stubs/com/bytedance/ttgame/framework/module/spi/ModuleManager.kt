// Stand-in for the host SDK's module registry: finds a service's implementation through
// java.util.ServiceLoader (registered under stubs/META-INF/services).
package com.bytedance.ttgame.framework.module.spi

import java.util.ServiceLoader

object ModuleManager {
    fun <T> getService(clazz: Class<T>): T? = ServiceLoader.load(clazz).firstOrNull()
}
