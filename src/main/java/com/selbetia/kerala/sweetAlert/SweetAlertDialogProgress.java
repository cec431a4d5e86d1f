/*
 * Shows a modal progress dialog with an animated spinner and an optional text message. The message
 * is stored by the constructor or by setComment and written into the layout's comment view once
 * onCreate has inflated it. show() starts the spinner animation after the dialog is displayed.
 */
package com.selbetia.kerala.sweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetia.kerala.R;

public class SweetAlertDialogProgress extends Dialog {
    private final Context mContext;
    private AnimationDrawable spinner;
    private TextView commentTextView;
    private String comment;

    public SweetAlertDialogProgress(Context context, String comment) {
        super(context, R.style.ProgressHUD);
        this.mContext = context;
        this.comment = comment;
    }

    public SweetAlertDialogProgress(Context context) {
        super(context, R.style.ProgressHUD);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_hud);
        ImageView spinnerImageView = findViewById(R.id.spinnerImageView);
        commentTextView = findViewById(R.id.comment);
        if (comment != null)
            commentTextView.setText(comment);
        // The spinner image's background in the layout must be an AnimationDrawable, or this cast
        // fails.
        spinner = (AnimationDrawable) spinnerImageView.getBackground();
        // Neither outside touches nor the back key dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                // Other keys return false and so get normal dialog handling.
                return false;
            }
        });
    }

    public void setComment(String comment) {
        // Updating the text needs commentTextView, which only onCreate assigns, so call this after
        // the dialog has been created.
        this.comment = comment;
        if (comment != null)
            commentTextView.setText(comment);
    }

    @Override
    public void show() {
        // On its first call, super.show() creates the dialog and runs onCreate, which assigns
        // spinner before it is started here.
        super.show();
        spinner.start();
    }
}
