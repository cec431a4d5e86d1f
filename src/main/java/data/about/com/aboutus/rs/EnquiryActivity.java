/*
 * Screen where the user writes an enquiry. onCreate reads an Enquiry from the intent extras, binds
 * the four text fields and the toolbar, then sets the toolbar title from that enquiry. Submit
 * copies the trimmed field text into that same Enquiry object and gives it to the presenter. The
 * presenter then calls this activity's EnquiryActivityManager methods to show progress, show an
 * error toast, or show a success toast and close. collectData must run before setupData, because
 * setupData reads mEnquiry.
 */
package data.about.com.aboutus.rs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import data.about.com.aboutus.R;
import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.model.SubmitEnquiry;
import data.about.com.aboutus.presenter.EnquiryActivityManager;
import data.about.com.aboutus.presenter.EnquiryActivityPresenter;

public class EnquiryActivity  extends BaseActivity implements EnquiryActivityManager{

    /**
     * Extras key under which the caller puts the serialized Enquiry.
     */
    public static String ARG_DATA_ENQUIRY_DATA = "data.about.com.aboutus.rs_data";
    /**
     * Only collectData sets this; it stays null when the extra is missing. updateEnquiryObject
     * writes into it in place.
     */
    private Enquiry mEnquiry;
    private EnquiryActivityPresenter mPresenter;
    private Toolbar toolbar;
    private TextView mName, mEmail, mMessage, mSubject;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);

        // The presenter uses this activity as its Context for string lookups and as the manager
        // for callbacks.
        mPresenter = new EnquiryActivityPresenter(this);

        //collect the data
        collectData(getIntent());

        //init view
        initView();

        //init data
        setupData(mEnquiry);
    }

    private void initView(){
        mName = findViewById(R.id.name);
        mEmail = findViewById(R.id.email);
        mSubject = findViewById(R.id.subject);
        mMessage = findViewById(R.id.message);
        Button submit = findViewById(R.id.submit_button);
        toolbar = findViewById(R.id.toolbar);
        progress = findViewById(R.id.progress);

        progress.setVisibility(View.GONE);
        // The toolbar must be set as the support action bar first, otherwise getSupportActionBar
        // has nothing to return.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form text is copied in first so the presenter checks what is on screen now.
                updateEnquiryObject();
                mPresenter.submitEnquiry(EnquiryActivity.this, mEnquiry);
            }
        });

    }

    private void collectData(Intent intent){
        if(intent != null){
            if(intent.getExtras() != null){
                if(intent.getExtras().containsKey(ARG_DATA_ENQUIRY_DATA)){
                    // The value under the key is cast to Enquiry, so the caller must store an
                    // Enquiry there.
                    mEnquiry = (Enquiry) intent.getExtras().getSerializable(ARG_DATA_ENQUIRY_DATA);
                }
            }
        }
    }

    private void updateEnquiryObject(){

        // Trimming turns whitespace-only input into an empty string, for example "  " becomes "",
        // which the presenter then rejects.
        mEnquiry.setName(mName.getText().toString().trim());
        mEnquiry.setSubject(mSubject.getText().toString().trim());
        mEnquiry.setEmail(mEmail.getText().toString().trim());
        mEnquiry.setMessage(mMessage.getText().toString().trim());

    }

    private void setupData(Enquiry enquiry){
        // If there is no enquiry or no title, the toolbar keeps its default title.
        if(mEnquiry == null || mEnquiry.getTitle() == null){

        }else{
            toolbar.setTitle(enquiry.getTitle());
        }

    }

    /**
     * Uses the decor view's window token. Any exception is printed and ignored.
     */
    public void hideSoftKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //menu for back

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in initView just closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void submitEnquiry(Enquiry enquiry) {
        // Called when the task reports it is connecting: the keyboard is hidden and progress is
        // shown until an error or a response arrives.
        hideSoftKeyboard();
        progress.setVisibility(View.VISIBLE);
        Log.d("Enquiry", mEnquiry.toString());
    }

    @Override
    public void submitEnquiryError(String errMessage) {
        // Errors can come before or after connecting, so progress is hidden either way.
        progress.setVisibility(View.GONE);
        Toast.makeText(this, errMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void submitEnquiryResponse(SubmitEnquiry submitEnquiry) {
        progress.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.sent), Toast.LENGTH_LONG).show();
        // Closes the screen after the success toast.
        finish();
    }
}
