/*
 * The two choices a user can make in the upgrade dialog.
 */
package app.optional.upgrade

enum class UpgradeAction{
    CONFIRM, CANCEL
}
