/*
 * The fields of one update_check_finish event, filled in by UpgradeChecker and turned into JSON by
 * UpgradeLogReporter.
 */
package app.optional.upgrade

class UpgradeLogInfo {
    var versionName: String? = null
    var url: String? = null
    /**
     * -1 here and in updateCheckResult and upgradeType means not set. On the no-update and error
     * paths, upgradeType stays -1 and minVersion and maxVersion keep their defaults.
     */
    var isSuccess: Int? = -1
    var errorCode: Int? = 0
    var errorMsg: String? = null
    var errorCount: Int? = 0
    var updateCheckResult: Int? = -1
    var duration: Int? = 0
    var upgradeType: Int? = -1
    var minVersion: String? = "0"
    var maxVersion: String? = ""

    override fun toString(): String {
        return "UpgradeLogInfo{" +
                "versionName='" + versionName + '\'' +
                ", url='" + url + '\'' +
                ", isSuccess=" + isSuccess +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", errorCount=" + errorCount +
                ", updateCheckResult=" + updateCheckResult +
                ", duration=" + duration +
                ", upgrageType=" + upgradeType +
                ", minVersion='" + minVersion + '\'' +
                ", maxVersion='" + maxVersion + '\'' +
                '}'
    }
}
