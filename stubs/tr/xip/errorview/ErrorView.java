/*
 * Stand-in for tr.xip.errorview.ErrorView, which no registry serves: a small working view with a
 * message and a retry button that calls its RetryListener.
 */
package tr.xip.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorView extends LinearLayout {
    private RetryListener retryListener;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        // The title is fixed here, and the stub reads none of the library's XML attributes, so a
        // layout's custom title, subtitle or image has no effect.
        title.setText("Nothing to show");
        title.setGravity(Gravity.CENTER);
        addView(title);
        Button retry = new Button(context);
        retry.setText("Retry");
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        addView(retry);
    }

    public void setOnRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public interface RetryListener {
        void onRetry();
    }
}
