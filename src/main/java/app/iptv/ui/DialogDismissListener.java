/*
 * Closes the given dialog on any click; both mode values reach the same dismiss call.
 */
package app.iptv.ui;

import android.app.Dialog;
import android.view.View;

/** يغلق مربع الحوار عند النقر */
public final class DialogDismissListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }
}
