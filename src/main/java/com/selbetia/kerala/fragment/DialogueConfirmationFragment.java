/*
 * Shows a yes/no dialog for the DialogueData passed under ARG_data. The title becomes the call
 * string for call actions, and the content becomes the body text. Cancel closes the dialog;
 * confirm dials the content for call actions and then closes. onCreateDialog removes the title bar
 * and stops taps outside from closing it.
 */
package com.selbetia.kerala.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selbetia.kerala.R;
import com.selbetia.kerala.bean.DialogueData;
import com.selbetia.kerala.utilclass.Constants;

public class DialogueConfirmationFragment extends DialogFragment {

    /**
     * Only ARG_data is read in this class.
     */
    public static final String ARG_data = "com.shell.mysplot.fragment.AddPlotFragment.data";
    public static final String ARG_action = "com.shell.mysplot.fragment.AddPlotFragment.action";
    private DialogueData dialogueData;
    private TextView mTitle;
    private TextView mContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is used unchecked, so this fragment must be created with an arguments
        // bundle.
        if (getArguments().containsKey(ARG_data)) {
            dialogueData = (DialogueData) getArguments().getSerializable(ARG_data);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);


        // The title feature is removed here, before the dialog receives its content view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the dialog do not close it, but back still cancels it because the dialog
        // stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_dialoge, container, false);

        initView(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupData();

    }

    private void initView(View view){
        mTitle = view.findViewById(R.id.title_text);
        mContent = view.findViewById(R.id.title_content);

        Button mCancell_btn = view.findViewById(R.id.cancel_button);
        Button mok_button = view.findViewById(R.id.confirm_button);

        mCancell_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a call action dials. dismiss runs afterwards for every action, and
                // without data.
                if(dialogueData != null && Constants.ACTION_CALL == dialogueData.getAction()){
                    Intent intent = new Intent(Intent.ACTION_CALL);

                    // Example: content "123" gives the URI "tel:123". ACTION_CALL places the call
                    // directly and needs the CALL_PHONE permission.
                    intent.setData(Uri.parse("tel:" + dialogueData.getContent()));

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivity().startActivity(intent);
                }
                dismiss();

            }
        });
    }

    /**
     * The title changes only for a call action; other actions keep the layout's title, and null
     * content keeps the layout's body text.
     */
    private void setupData(){

        try {
            if(dialogueData != null && dialogueData.getAction() == Constants.ACTION_CALL){
                mTitle.setText(getString(R.string.call));
            }

            if(dialogueData != null && dialogueData.getContent() != null){
                mContent.setText(dialogueData.getContent());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
