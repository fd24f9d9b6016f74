/*
 * Dialog whose only content is an indeterminate ProgressBar drawn with the app's own drawable,
 * styled and animated by the app's dialog styles.
 */
package ua.com.weltalia.hi;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Spinner shown while a request is on its way; the back key still closes it.
 */
public class NetworkRequestProgressDialog extends Dialog {

    public NetworkRequestProgressDialog(Context context) {
        super(context, R.style.niceProgressDialogStyle);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.nice_progress_dialog));
        // The bar is the whole content view, so no text is shown.
        setContentView(progressBar);
        getWindow().setWindowAnimations(R.style.niceProgressDialogAnimation);
    }
}
