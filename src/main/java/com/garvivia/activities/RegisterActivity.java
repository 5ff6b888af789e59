/*
 * Shows a signed-in member's profile from the Login passed in the launching intent, fetches the
 * member's photo, and downloads and opens the member's attached PDF documents. onCreate builds the
 * VolleyRequest first, then reads the intent, binds the views and fills them. Filling the views
 * immediately requests the photo, so both the request object and login must already exist at that
 * point. The photo and every PDF go through WebAPIUtil.createVolleyRequestForFile with a tag, and
 * one shared JSONObject callback branches on that tag: it either paints the photo or writes the
 * PDF to Downloads and hands it to a viewer. The loading indicator is shown before each request
 * and dismissed at the end of that callback.
 */
package com.garvivia.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.garvivia.R;
import com.garvivia.customview.CustomFontLoginTextView;
import com.garvivia.customview.CustomFontTextView;
import com.garvivia.model.GetFile;
import com.garvivia.model.Login;
import com.garvivia.model.Member;
import com.garvivia.network.VolleyRequest;
import com.garvivia.network.WebAPIUtil;
import com.garvivia.util.LoadingIndicator;
import com.garvivia.util.ScreenUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the toolbar edit icon and the four document rows, and
 * onClick tells them apart by view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";
    private Toolbar toolbar;
    private CustomFontTextView title;
    private AppCompatImageView mEditers, mUserProfile;
    private CustomFontLoginTextView mName, mEmirateId, mDOB, mGender, mMobileNumber, mCity,
            mResedentialAddress, mFloorNo, mPostBox, mEmail, mEmirate, mArea, mBuilding, mMembershipNumber, mStakeholderType,
            mShareValue, mNumberOfShares, mStatus, mApprove;
    private CustomFontTextView mMemberShipAlert, mFamilyBookAlert, mEmirateIdAlert, mPassportAlert;
    private LinearLayout mMembershipContainer, mFamilyBookContainer, mEmirateIdContainer, mPassportContainer;
    /**
     * Set from the intent extra; it holds the member, the token sent with each file request, and
     * the profile Base64 text once the photo arrives.
     */
    private Login login;
    /**
     * Every file request goes through this one instance, so the photo and PDF responses all reach
     * mRequestCompletedListener.
     */
    private VolleyRequest mVolleyRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Order matters here: populateLoginData starts the photo request, so it needs
        // mVolleyRequest from initVolley and login from getIntentData first.
        initVolley();
        getIntentData();
        initView();
        populateLoginData();
    }

    private void initVolley() {
        mVolleyRequest = new VolleyRequest(mRequestCompletedListener, RegisterActivity.this);
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // The "key_login" key matches the extra that onClick puts when it opens the edit form.
            login = bundle.getParcelable("key_login");
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation arrow is routed to the activity's normal back handling.
        toolbar.setNavigationOnClickListener(new RegisterBackClickListener());

        title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.item_login));

        // The edit icon is part of the toolbar layout, so it is looked up on the toolbar.
        mEditers = toolbar.findViewById(R.id.editer);
        mEditers.setOnClickListener(this);

        mUserProfile = findViewById(R.id.user_profile);
        mName = findViewById(R.id.txt_name);
        mEmirateId = findViewById(R.id.txt_emitate_id);
        mDOB = findViewById(R.id.txt_dob);
        mGender = findViewById(R.id.txt_gender);
        mMobileNumber = findViewById(R.id.txt_mobile_no);
        mCity = findViewById(R.id.txt_city);
        mResedentialAddress = findViewById(R.id.txt_residentail_address);
        mFloorNo = findViewById(R.id.txt_floor_no);
        mPostBox = findViewById(R.id.txt_po_box);
        mEmail = findViewById(R.id.txt_email);
        mEmirate = findViewById(R.id.txt_emirate);
        mArea = findViewById(R.id.txt_area);
        mBuilding = findViewById(R.id.txt_building);
        mMembershipNumber = findViewById(R.id.txt_membership_number);
        mStakeholderType = findViewById(R.id.txt_stakeholder_type);
        mShareValue = findViewById(R.id.txt_share_value);
        mNumberOfShares = findViewById(R.id.txt_number_of_shares);
        mStatus = findViewById(R.id.txt_status);
        mApprove = findViewById(R.id.txt_approve);

        // populateLoginData makes each of these labels visible when the matching attachment is
        // empty.
        mMemberShipAlert = findViewById(R.id.membership_alert);
        mFamilyBookAlert = findViewById(R.id.family_book_alert);
        mEmirateIdAlert = findViewById(R.id.emirates_id_alert);
        mPassportAlert = findViewById(R.id.passport_alert);

        // Each container row opens its matching attachment through onClick.
        mMembershipContainer = findViewById(R.id.membership_container);
        mMembershipContainer.setOnClickListener(this);

        mFamilyBookContainer = findViewById(R.id.family_book_container);
        mFamilyBookContainer.setOnClickListener(this);
        mEmirateIdContainer = findViewById(R.id.emirate_id_container);
        mEmirateIdContainer.setOnClickListener(this);
        mPassportContainer = findViewById(R.id.passport_container);
        mPassportContainer.setOnClickListener(this);
    }

    private void populateLoginData() {
        Member member = login.getMember();
        mName.setText(member.getName());
        mEmirateId.setText(member.getEmiratesId());
        // Only the part before "T" is formatted; for example, "1990-05-01T00:00:00" passes
        // "1990-05-01" to ScreenUtils.getDOBValue.
        mDOB.setText(ScreenUtils.getDOBValue(member.getDateOfBirth().split("T")[0]));
        mGender.setText(member.getGender());
        mMobileNumber.setText(member.getMobileNumber());
        mCity.setText(member.getCity());
        mResedentialAddress.setText(member.getResidentialAddress());
        mFloorNo.setText(member.getFloorNumber());
        mPostBox.setText(member.getPoBox());
        mEmail.setText(member.getEmail());
        mEmirate.setText(member.getEmirate());
        mArea.setText(member.getArea());
        mBuilding.setText(member.getBuilding());
        // Prefixing "" turns the value into its text form before it is displayed, and the next two
        // numeric fields do the same.
        mMembershipNumber.setText("" + member.getMembershipNumber());
        mStakeholderType.setText(member.getType());
        mShareValue.setText("" + member.getShareValue());
        mNumberOfShares.setText("" + member.getNumberOfShares());
        mStatus.setText(member.getStatus());
        mApprove.setText(member.getApproved());
        // TextUtils.isEmpty counts both null and "" as missing, so either value shows the alert.
        if (TextUtils.isEmpty(member.getMembershipCertificate())) {
            mMemberShipAlert.setVisibility(LinearLayout.VISIBLE);
        }

        if (TextUtils.isEmpty(member.getFamilyBook())) {
            mFamilyBookAlert.setVisibility(LinearLayout.VISIBLE);
        }

        if (TextUtils.isEmpty(member.getEmiratesIdAttachment())) {
            mEmirateIdAlert.setVisibility(LinearLayout.VISIBLE);
        }

        if (TextUtils.isEmpty(member.getPassportAttachment())) {
            mPassportAlert.setVisibility(LinearLayout.VISIBLE);
        }


        // The result of this call arrives in mRequestCompletedListener under the PHOTO_FILE_URL
        // tag.
        startImageService();
    }

    private void startImageService() {
        // Dismissing before showing replaces any indicator still open from an earlier request.
        LoadingIndicator.dismissLoading();
        LoadingIndicator.showLoading(RegisterActivity.this, getString(R.string.please_wait));
        // Sends the member's photo value with the login token, and passes PHOTO_FILE_URL as the
        // tag that the callback branches on.
        WebAPIUtil.createVolleyRequestForFile(mVolleyRequest, new JSONObject(), login.getMember().getPhoto(),
                login.getToken(), WebAPIUtil.PHOTO_FILE_URL);
    }

    /**
     * url is the attachment value that onClick passes in, and the PDF_FILE_URL tag routes the
     * response to the file-saving branch.
     */
    private void startPdfService(String url) {
        LoadingIndicator.dismissLoading();
        LoadingIndicator.showLoading(RegisterActivity.this, getString(R.string.please_wait));
        WebAPIUtil.createVolleyRequestForFile(mVolleyRequest, new JSONObject(), url,
                login.getToken(), WebAPIUtil.PDF_FILE_URL);
    }

    /**
     * Only the JSONObject overload acts: it parses the response into GetFile and then branches on
     * util_tag.
     */
    private VolleyRequest.OnRequestCompletedListener mRequestCompletedListener
            = new VolleyRequest.OnRequestCompletedListener() {
        @Override
        public void onRequestCompleted(String util_tag, boolean isSuccess, String response, String message) {

        }

        @Override
        public void onRequestCompleted(String util_tag, boolean isSuccess, JSONArray response, String message) {

        }

        @Override
        public void onRequestCompleted(String util_tag, boolean isSuccess, JSONObject response, String message) {
            try {
                // A failed request hands on an empty object and its error message.
                if (!isSuccess) {
                    // Throwing here jumps to the catch below, which logs the error and shows
                    // request_failed, and the indicator is still dismissed afterwards.
                    throw new IOException("Request failed: " + message);
                }
                Gson g = new Gson();
                // GetFile carries the Base64 content and, for PDFs, the file name to save under.
                GetFile getFile = g.fromJson(response.toString(), GetFile.class);
                if (util_tag.equals(WebAPIUtil.PHOTO_FILE_URL)) {
                    // Strip the data URI prefix before decoding
                    String encodedImage = getFile.getBase64().substring(
                            getFile.getBase64().indexOf(",") + 1);
                    // The stripped text is kept on login so it can travel to the edit screen, and
                    // onClick clears it if it is too large.
                    login.setProfileBase64(encodedImage);
                    byte[] imageByteArray = Base64.decode(encodedImage.getBytes(), Base64.DEFAULT);
                    Bitmap bitmapImage = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                    // The decoded bitmap is scaled to the profile_size dimension in both
                    // directions before it becomes the view's background.
                    BitmapDrawable background = new BitmapDrawable(RegisterActivity.this.getResources(),
                            ScreenUtils.getResizedBitmap(bitmapImage, getResources().getDimension(R.dimen.profile_size),
                                    getResources().getDimension(R.dimen.profile_size)));
                    mUserProfile.setBackgroundResource(android.R.color.transparent);
                    mUserProfile.setBackground(background);
                } else if (util_tag.equals(WebAPIUtil.PDF_FILE_URL)) {
                    // PDFs are written to the public Downloads directory under the name the
                    // response supplies, and an existing file is overwritten because append is
                    // false.
                    File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    File file = new File(downloadDir + "/" + getFile.getFileName());
                    // Canonical paths resolve ".." and links, so a name such as "../x.pdf" lands
                    // outside Downloads and is refused. The trailing separator stops a sibling
                    // such as "Downloads2" from passing the prefix test.
                    if (!file.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid file name: " + getFile.getFileName());
                    }
                    // This strips the data URI prefix the same way as the photo branch; when there
                    // is no comma, indexOf gives -1 and substring(0) keeps the whole string.
                    final String encodedFile = getFile.getBase64().substring(
                            getFile.getBase64().indexOf(",") + 1);
                    final byte[] bytes = Base64.decode(encodedFile.getBytes(), Base64.DEFAULT);
                    FileOutputStream output = new FileOutputStream(file, false);
                    // The finally block closes the stream even if write or flush throws, and that
                    // exception then reaches the outer catch.
                    try {
                        output.write(bytes);
                        output.flush();
                    } finally {
                        output.close();
                    }
                    if (file.exists()) {
                        // FileProvider gives a content URI under the authority packageName +
                        // ".fileprovider", which has to match the provider declared in the
                        // manifest; the read-grant flag lets the chosen app open the file.
                        Uri path = FileProvider.getUriForFile(RegisterActivity.this, getPackageName() + ".fileprovider", file);
                        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                        pdfIntent.setDataAndType(path, "application/pdf");
                        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        String pdfTitle = getString(R.string.choose_pdf_application);
                        // A chooser lets the user pick a PDF app each time instead of using a
                        // remembered default.
                        Intent i = Intent.createChooser(pdfIntent, pdfTitle);
                        startActivity(i);
                    } else
                        Toast.makeText(RegisterActivity.this, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                Toast.makeText(RegisterActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
            // This runs after both success and a caught failure, so each response closes the
            // indicator that startImageService or startPdfService opened.
            LoadingIndicator.dismissLoading();
        }

    };


    @Override
    public void onClick(View v) {
        // Only the edit icon and the four containers registered in initView send clicks here.
        int id = v.getId();
        switch (id) {
            case R.id.editer:
                // Drop an oversized profile image before passing it on in the intent
                if (login != null && login.getProfileBase64() != null) {
                    byte data[] = login.getProfileBase64().getBytes();
                    // The length counts the bytes of the Base64 text; above 990000 the image is
                    // cleared, so the edit screen receives null instead of the photo.
                    if (data.length > 990000) {
                        login.setProfileBase64(null);
                    }
                }
                Intent intent = new Intent(RegisterActivity.this, EditerFormActivity.class);
                intent.putExtra("key_login", login);
                startActivity(intent);
                // Finishing removes this screen, so going back from the edit form does not return
                // here.
                finish();
                break;
            case R.id.emirate_id_container:
                // A null attachment shows file_not_exist instead of starting a request, and the
                // three cases below follow the same pattern.
                if (login.getMember().getEmiratesIdAttachment() != null) {
                    startPdfService(login.getMember().getEmiratesIdAttachment());
                } else {
                    Toast.makeText(RegisterActivity.this, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.family_book_container:
                if (login.getMember().getFamilyBook() != null) {
                    startPdfService(login.getMember().getFamilyBook());
                } else {
                    Toast.makeText(RegisterActivity.this, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.membership_container:
                if (login.getMember().getMembershipCertificate() != null) {
                    startPdfService(login.getMember().getMembershipCertificate());
                } else {
                    Toast.makeText(RegisterActivity.this, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.passport_container:
                if (login.getMember().getPassportAttachment() != null) {
                    startPdfService(login.getMember().getPassportAttachment());
                } else {
                    Toast.makeText(RegisterActivity.this, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Sends the toolbar navigation click to the activity's onBackPressed.
     */
    private class RegisterBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

}
