/*
 * Registers a push broadcast receiver that adds nothing to the library receiver it extends, so all
 * of its behaviour is inherited.
 */
package com.minetor.ywai;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
