/*
 * Builds and immediately shows a platform alert dialog with a title, a message and up to two
 * buttons. Each button is added only when its text is non-null and non-empty.
 */
package com.minetor.ywai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyAlertDialog {
    synchronized public static void ShowDialog(Context con, String p_strTitle, String p_strMsg,
                                               String p_strButtonTxt, String p_strNButtonTxt,
                                               DialogInterface.OnClickListener p_lisnBtnClickListener,
                                               DialogInterface.OnClickListener p_lisnNBtnClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setTitle(p_strTitle);
        builder.setMessage(p_strMsg);
        if (p_strNButtonTxt != null && !p_strNButtonTxt.isEmpty()) {
            // The N-prefixed text and listener become the positive button, while p_strButtonTxt
            // below becomes the negative one. If both texts are empty, the dialog has no buttons.
            builder.setPositiveButton(p_strNButtonTxt, p_lisnNBtnClickListener);
        }
        if (p_strButtonTxt != null && !p_strButtonTxt.isEmpty()) {
            builder.setNegativeButton(p_strButtonTxt, p_lisnBtnClickListener);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
