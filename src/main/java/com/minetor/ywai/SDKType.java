/*
 * Lists the sources that messages to Unity can come from. SDKUtil.sendMessage sends the constant's
 * ordinal as sdkType, so reordering these changes the numbers the receiving side sees.
 */
package com.minetor.ywai;

enum SDKType {
    Util,
    XunFeiAsrSDK,
    Permissions,
    EllaBookSDK
}
