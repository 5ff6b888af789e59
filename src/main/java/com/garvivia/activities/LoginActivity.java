/*
 * Signs a user in with an id and password and opens RegisterActivity once the server returns a
 * token. onCreate binds the views, creates a VolleyRequest tied to the completion listener, then
 * refills the fields from preferences if the remember flag is set. A login tap validates both
 * fields, shows a loading indicator and sends a request tagged with LOGIN_URL. The JSONObject
 * callback parses the reply with Gson and either shows an error or, after saving the fields when
 * remember is checked, starts the next screen with the Login object as an extra.
 */
package com.garvivia.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.garvivia.R;
import com.garvivia.customview.CustomFontTextView;
import com.garvivia.model.Login;
import com.garvivia.network.VolleyRequest;
import com.garvivia.network.WebAPIUtil;
import com.garvivia.util.AppPreferences;
import com.garvivia.util.LoadingIndicator;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    private AppCompatButton btn_login;
    private Toolbar toolbar;
    private CustomFontTextView title;
    private EditText mUserId;
    private EditText mPassword;
    private CheckBox mRemember;

    private VolleyRequest mVolleyRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    // initView must run before setRemember, because setRemember writes into the views it looks up;
    // initVolley must run before any login tap can use mVolleyRequest.
    initView();
    initVolley();
        setRemember();
    }

    private void setRemember() {
        // The flag defaults to false when the key was never written, so a first launch leaves the
        // fields empty. setChecked(true) also fires the checkbox listener, which writes the same
        // true value again.
        if(AppPreferences.getInstance().getBooleanSharedPreferences("isRemember",false) == true) {
            mRemember.setChecked(true);
            mUserId.setText(AppPreferences.getInstance().getStringSharedPreferences("userName"));
            mPassword.setText(AppPreferences.getInstance().getStringSharedPreferences("password"));
        }
    }

    private void initVolley() {
        // mRequestCompletedListener is a field initializer, so it is already set when onCreate
        // runs this.
        mVolleyRequest = new VolleyRequest(mRequestCompletedListener,LoginActivity.this);
    }

    private void initView() {
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new LoginBackClickListener());
        title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.item_login));
        mUserId = findViewById(R.id.edt_email);
        mPassword = findViewById(R.id.edt_password);
        mRemember = findViewById(R.id.check_remember);
        // Checking only sets the flag; the user name and password are stored later, after a
        // successful login. Unchecking writes false and then calls clearPreferences.
        mRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    AppPreferences.getInstance().setBooleanSharedpreferences("isRemember",true);

                }else {
                    AppPreferences.getInstance().setBooleanSharedpreferences("isRemember",false);
                    AppPreferences.getInstance().clearPreferences();
                }
            }
        });
        // createFromAsset throws if the font file is absent from the assets folder.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"ge_ss_two_medium.otf");
        mRemember.setTypeface(typeface);
        btn_login.setTypeface(typeface);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only btn_login registers this activity as its click listener, so this is the only case.
        switch (view.getId()) {
            case R.id.btn_login:
                employeeSignIn();
                break;
        }
    }


    /**
     * Routes the toolbar arrow through onBackPressed so it and the system back button share one
     * exit path.
     */
    private class LoginBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            LoginActivity.this.onBackPressed();
        }
    }

    private void employeeSignIn() {
        if (validateUserDetails()) {
            LoadingIndicator.dismissLoading();
            LoadingIndicator.showLoading(LoginActivity.this, getString(R.string.please_wait));
            String userId = mUserId.getText().toString().trim();
            String password = mPassword.getText().toString().trim();
            // The values are trimmed exactly as in validateUserDetails. The LOGIN_URL tag passed
            // here is what the JSONObject callback matches on.
            WebAPIUtil.createVolleyRequestForLogin(mVolleyRequest, new JSONObject(), userId, password, WebAPIUtil.LOGIN_URL);

        }
    }

    /**
     * Trimming makes whitespace-only input count as empty: "  " becomes "" and is rejected. The
     * user id is checked first, so when both fields are empty only the user id field gets focus.
     */
    private boolean validateUserDetails() {

        String userId = mUserId.getText().toString().trim();
        String password = mPassword.getText().toString().trim();

        if (userId.isEmpty()) {
            Toast.makeText(this, getString(R.string.cannot_empty), Toast.LENGTH_SHORT).show();
            mUserId.requestFocus();
            return false;
        }

        if (password.isEmpty()) {
            Toast.makeText(this, getString(R.string.cannot_empty), Toast.LENGTH_SHORT).show();
            mPassword.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Only the JSONObject form of the callback reacts; replies delivered as a String or JSONArray
     * are ignored.
     */
    private VolleyRequest.OnRequestCompletedListener mRequestCompletedListener =
            new VolleyRequest.OnRequestCompletedListener() {
                @Override
                public void onRequestCompleted(String requestTag, boolean success, String response, String error) {

                }

                @Override
                public void onRequestCompleted(String requestTag, boolean success, JSONArray response, String error) {

                }

                @Override
                public void onRequestCompleted(String requestTag, boolean success, JSONObject response, String error) {
                    if (requestTag.equals(WebAPIUtil.LOGIN_URL)) {
                        try {
                            Gson gson = new Gson();
                            Login login = gson.fromJson(response.toString(), Login.class);
                            // the response carries the session token, so its body is not logged
                            Log.e("lgon", "login response received");
                            // A null or empty token counts as a failed login. The early return
                            // skips the dismiss at the end, so the indicator is dismissed here.
                            if (login.getToken() == null || login.getToken().isEmpty()){
                                Toast.makeText(LoginActivity.this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                                LoadingIndicator.dismissLoading();
                                return;
                            }else{
                                if (mRemember.isChecked()) {
                                    // The raw field text is stored, not the trimmed values that
                                    // were sent in the request.
                                    AppPreferences.getInstance().setStringSharedPreferences("userName",mUserId.getText().toString());
                                    AppPreferences.getInstance().setStringSharedPreferences("password",mPassword.getText().toString());
                                }
                               Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                               // putExtra accepts the Login object as a Serializable or
                               // Parcelable.
                               intent.putExtra("key_login",login);
                               startActivity(intent);

                            }
                        } catch (Exception e) {
                            // Any exception, such as a null response or JSON that Gson cannot map,
                            // is logged and control falls through to the dismiss below.
                            Log.e(TAG, e.toString());
                        }
                        // Reached after a successful login and after a caught exception, so the
                        // indicator is cleared on both paths.
                        LoadingIndicator.dismissLoading();
                    }
                }
            };
}
