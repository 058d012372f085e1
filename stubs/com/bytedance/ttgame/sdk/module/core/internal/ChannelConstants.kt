// Stand-in for the host SDK's constants: the upgrade server's base URL, from the system property
// upgrade.server.url (default http://localhost:8080/).
package com.bytedance.ttgame.sdk.module.core.internal

object ChannelConstants {
    @JvmField
    val GSDK_SERVER_URL: String = System.getProperty("upgrade.server.url", "http://localhost:8080/")
}
