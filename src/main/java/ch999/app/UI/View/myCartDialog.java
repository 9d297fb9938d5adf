/*
 * Dialog that hides the soft keyboard of its focused view before closing.
 */
package ch999.app.UI.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class myCartDialog extends Dialog {
    Context context;

    public myCartDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // If no view has focus or the lookup throws, the exception is swallowed and the finally
        // block still dismisses the dialog.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = getCurrentFocus();
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0); //强制隐藏键盘
        } catch (Exception e) {

        } finally {
            super.dismiss();
        }
    }
}
