/*
 * Shows a member's profile from the Login passed in the launching intent and lets the user edit
 * contact and address fields, view stored documents, and replace the photo or attachments. Edits
 * go straight into login.getMember() through text watchers and the spinner listener, so that
 * member object is the one state that validation and the update request read. Every server call
 * goes through one VolleyRequest whose results arrive in mRequestCompletedListener, which branches
 * on the request type string to draw the photo, save and open a PDF, confirm an upload, or leave
 * after a member update. Replacing a file takes two steps: a click records the file type and name
 * in static fields and opens a picker, and onActivityResult then encodes the chosen file and
 * uploads it.
 */
package com.garvivia.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.garvivia.R;
import com.garvivia.customview.CustomFontLoginEditText;
import com.garvivia.customview.CustomFontLoginTextView;
import com.garvivia.customview.CustomFontTextView;
import com.garvivia.model.GetFile;
import com.garvivia.model.Login;
import com.garvivia.model.Member;
import com.garvivia.network.VolleyRequest;
import com.garvivia.network.WebAPIUtil;
import com.garvivia.util.LoadingIndicator;
import com.garvivia.util.PathUtil;
import com.garvivia.util.ScreenUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditerFormActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the picker launched in openFileViaIntent to the branch in
     * onActivityResult; any other request code is ignored there.
     */
    private static final int PICKFILE_REQUEST_CODE = 11111;
    private ImageButton mSaveUserProfile;
    private VolleyRequest mVolleyRequest;
    private CustomFontTextView title;
    private AppCompatImageView mEditers;
    private Toolbar toolbar;
    /**
     * Parcelable login read from the intent. Its Member is read on open, changed by every edit
     * listener, and sent as it stands on update, so it must not be null once onCreate runs.
     */
    private Login login;
    private CustomFontLoginEditText mEmail, mMobileNumber, mCity, mResedentialAddress, mFloorNo, mPostBox, mBuilding, mArea;
    private AppCompatImageView mUserProfile, mMembershipContainer, mFamilyBookContainer, mEmirateIdContainer, mPassportContainer,
            mFamilyBookContainerImage, mEmirateIdContainerImage, mPassportContainerImage;
    private CustomFontLoginTextView mName, mGender, mDOB, mEmirateId, mMembershipNumber, mStakeholderType, mApprove, mNumberOfShares, mShareValue, mStatus;
    /**
     * Pending upload state. onClick sets the type and the server-side name, onActivityResult sets
     * the base64 content, and the upload response reads them again. Because they are static, the
     * values outlive this activity instance.
     */
    private static String mSelectedFileBase64, mSelectedFileName, mSelectedFileType;
    private static final String TAG = "EditerFormActivity";
    private CustomFontTextView mMemberShipAlert, mFamilyBookAlert, mEmirateIdAlert, mPassportAlert;
    private Spinner mEmirate;

    /**
     * The order matters. initVolley must run before anything sends a request, getIntentData before
     * initView because initView reads login for the spinner selection, and populateLoginData last
     * because it fills the views found in initView and may start the photo request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editer);
        initVolley();
        getIntentData();
        initView();
        populateLoginData();
    }

    private void initVolley() {
        mVolleyRequest = new VolleyRequest(mRequestCompletedListener, this);
    }

    /**
     * Reads the Login parcel stored under "key_login". Without extras, login stays null and the
     * later login.getMember() calls in initView throw, so whatever starts this activity must
     * always supply it.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            login = getIntent().getExtras().getParcelable("key_login");
        }
    }

    /**
     * Returns the index of the first entry equal to s ignoring case, or 0 when none matches.
     * Example: for the list [A, B, C], "b" gives 1, while "D" or null gives 0, since
     * equalsIgnoreCase(null) is false.
     */
    private int containsIgnoreCase(List<String> l, String s) {
        int i = 0;
        for (String string : l) {
            if (string.equalsIgnoreCase(s))
                return i;
            i++;
        }
        return 0;
    }

    /**
     * Finds the views and attaches listeners. Each editable field's TextWatcher copies the whole
     * text into the matching Member setter after every change, so the member mirrors the screen
     * and no separate read step is needed before saving.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ToolbarNavigationClickListener());
        title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.item_login));
        mEditers = toolbar.findViewById(R.id.editer);
        mEditers.setOnClickListener(this);
        mSaveUserProfile = findViewById(R.id.update_profile);
        mSaveUserProfile.setOnClickListener(this);
        mUserProfile = findViewById(R.id.user_profile);
        mName = findViewById(R.id.txt_name);
        mEmirateId = findViewById(R.id.txt_emitate_id);
        mDOB = findViewById(R.id.txt_dob);
        mGender = findViewById(R.id.txt_gender);
        mMobileNumber = findViewById(R.id.txt_mobile_no);
        mMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This also runs when populateLoginData calls setText, which writes the loaded
                // value back unchanged.
                login.getMember().setMobileNumber(editable.toString());
            }
        });
        mCity = findViewById(R.id.txt_city);
        mCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                login.getMember().setCity(editable.toString());
            }
        });
        mResedentialAddress = findViewById(R.id.txt_residentail_address);
        mResedentialAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                login.getMember().setResidentialAddress(editable.toString());
            }
        });
        mFloorNo = findViewById(R.id.txt_floor_no);
        mFloorNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                login.getMember().setFloorNumber(editable.toString());
            }
        });
        mPostBox = findViewById(R.id.txt_po_box);
        mPostBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                login.getMember().setPoBox(editable.toString());
            }
        });
        mEmail = findViewById(R.id.txt_email);
        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                login.getMember().setEmail(editable.toString());
            }
        });

        // The same list backs both the adapter and the selection lookup, so a spinner position
        // maps directly to country.get(i).
        final List<String> country = Arrays.asList(getResources().getStringArray(R.array.country));
        mEmirate = findViewById(R.id.txt_emirate);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, country);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mEmirate.setAdapter(dataAdapter);

        mEmirate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // When the spinner reports the selection set below, the member's emirate is
                // replaced by the list entry's spelling. A stored value that matches no entry
                // becomes the first entry, because containsIgnoreCase falls back to 0.
                login.getMember().setEmirate(country.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Preselects the member's stored emirate. This must come after setAdapter, since before
        // that the spinner has no positions to select.
        mEmirate.setSelection(containsIgnoreCase(country, login.getMember().getEmirate()));

        mArea = findViewById(R.id.txt_area);
        mArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                login.getMember().setArea(editable.toString());
            }
        });
        mBuilding = findViewById(R.id.txt_building);
        mBuilding.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                login.getMember().setBuilding(editable.toString());
            }
        });

        mMembershipNumber = findViewById(R.id.txt_membership_number);
        mStakeholderType = findViewById(R.id.txt_stakeholder_type);
        mShareValue = findViewById(R.id.txt_share_value);
        mNumberOfShares = findViewById(R.id.txt_number_of_shares);
        mStatus = findViewById(R.id.txt_status);
        mApprove = findViewById(R.id.txt_approve);

        mMemberShipAlert = findViewById(R.id.membership_alert);
        mFamilyBookAlert = findViewById(R.id.family_book_alert);
        mEmirateIdAlert = findViewById(R.id.emirates_id_alert);
        mPassportAlert = findViewById(R.id.passport_alert);

        // The container views open the stored document, and the matching _image views below launch
        // the picker to replace it; both are handled in onClick.
        mMembershipContainer = findViewById(R.id.membership_container);
        mMembershipContainer.setOnClickListener(this);
        mFamilyBookContainer = findViewById(R.id.family_book_container);
        mFamilyBookContainer.setOnClickListener(this);
        mEmirateIdContainer = findViewById(R.id.emirate_id_container);
        mEmirateIdContainer.setOnClickListener(this);
        mPassportContainer = findViewById(R.id.passport_container);
        mPassportContainer.setOnClickListener(this);

        mFamilyBookContainerImage = findViewById(R.id.family_book_container_image);
        mFamilyBookContainerImage.setOnClickListener(this);
        mEmirateIdContainerImage = findViewById(R.id.emirate_id_container_image);
        mEmirateIdContainerImage.setOnClickListener(this);
        mPassportContainerImage = findViewById(R.id.passport_container_image);
        mPassportContainerImage.setOnClickListener(this);

    }

    /**
     * Fills the views from the member after initView has found them, shows an alert for each of
     * the four attachments whose reference is null or empty, then loads the photo.
     */
    private void populateLoginData() {
        Member member = login.getMember();
        mName.setText(member.getName());
        mEmirateId.setText(member.getEmiratesId());
        // Keeps only the date part before "T", e.g. "1990-05-01T00:00:00" becomes "1990-05-01",
        // before ScreenUtils formats it. A null date of birth throws here.
        mDOB.setText(ScreenUtils.getDOBValue(member.getDateOfBirth().split("T")[0]));
        mGender.setText(member.getGender());
        mMobileNumber.setText(member.getMobileNumber());
        mCity.setText(member.getCity());
        mResedentialAddress.setText(member.getResidentialAddress());
        mFloorNo.setText(member.getFloorNumber());
        mPostBox.setText(member.getPoBox());
        mEmail.setText(member.getEmail());
        mArea.setText(member.getArea());
        mBuilding.setText(member.getBuilding());

        // Concatenating with "" turns these values into strings whatever their declared type.
        mMembershipNumber.setText("" + member.getMembershipNumber());
        mStakeholderType.setText(member.getType());
        mShareValue.setText("" + member.getShareValue());
        mNumberOfShares.setText("" + member.getNumberOfShares());
        mStatus.setText(member.getStatus());
        mApprove.setText(member.getApproved());

        // Alerts are only ever made visible in this class, so when a file exists the layout's
        // default visibility decides the state.
        if (TextUtils.isEmpty(member.getMembershipCertificate())) {
            mMemberShipAlert.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(member.getFamilyBook())) {
            mFamilyBookAlert.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(member.getEmiratesIdAttachment())) {
            mEmirateIdAlert.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(member.getPassportAttachment())) {
            mPassportAlert.setVisibility(View.VISIBLE);
        }
        startImageService();
    }

    /**
     * Uses the cached base64 photo from the login when present, decoding it and scaling it to
     * profile_size on both axes. Otherwise it requests the file by the member's photo reference,
     * and the PHOTO_FILE_URL branch of the listener draws it.
     */
    private void startImageService() {
        if (login.getProfileBase64() != null) {
            byte[] imageByteArray = Base64.decode(login.getProfileBase64().getBytes(), Base64.DEFAULT);
            Bitmap bitmapImage = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
            mUserProfile.setBackgroundResource(android.R.color.transparent);
            mUserProfile.setImageBitmap(ScreenUtils.getResizedBitmap(bitmapImage,
                    getResources().getDimension(R.dimen.profile_size), getResources()
                            .getDimension(R.dimen.profile_size)));
        } else {
            // Dismissing first clears any indicator still shown before a new one opens; the
            // listener dismisses this one when the response arrives.
            LoadingIndicator.dismissLoading();
            LoadingIndicator.showLoading(this, getString(R.string.please_wait));
            WebAPIUtil.createVolleyRequestForFile(mVolleyRequest, new JSONObject(),
                    login.getMember().getPhoto(), login.getToken(), WebAPIUtil.PHOTO_FILE_URL);
        }
    }

    /**
     * Downloads a stored document by its reference. The PDF_FILE_URL type tag routes the response
     * to the branch that writes the file to Downloads and opens it.
     */
    private void startPdfService(String link) {
        LoadingIndicator.dismissLoading();
        LoadingIndicator.showLoading(this, getString(R.string.please_wait));
        WebAPIUtil.createVolleyRequestForFile(mVolleyRequest, new JSONObject(),
                link, login.getToken(), WebAPIUtil.PDF_FILE_URL);

    }

    /**
     * The single callback for every request on mVolleyRequest. Only the JSONObject overload does
     * any work, dispatching on type, which is the URL constant given when the request was made.
     */
    private VolleyRequest.OnRequestCompletedListener mRequestCompletedListener = new VolleyRequest.OnRequestCompletedListener() {
        @Override
        public void onRequestCompleted(String type, boolean result, String response, String message) {
        }

        @Override
        public void onRequestCompleted(String type, boolean result, JSONArray array, String message) {
        }

        @Override
        public void onRequestCompleted(String type, boolean result, JSONObject object, String message) {
            try {
                // A failed request hands on an empty object and its error message.
                if (!result) {
                    // Throwing sends a failure into the catch below, which logs it and shows
                    // request_failed; the loading indicator is still dismissed after the try.
                    throw new IOException("Request failed: " + message);
                }
                GetFile getFile = new Gson().fromJson(object.toString(), GetFile.class);
                if (type.equals(WebAPIUtil.PHOTO_FILE_URL)) {
                    // Drops everything up to the first comma, such as a data URI header. With no
                    // comma, indexOf returns -1, so the start index is 0 and the whole string is
                    // decoded.
                    byte[] imageByteArray = Base64.decode(getFile.getBase64().substring(getFile.getBase64().indexOf(",") + 1).getBytes(), Base64.DEFAULT);
                    Bitmap bitmapImage = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                    BitmapDrawable background = new BitmapDrawable(getResources(), ScreenUtils.getResizedBitmap(bitmapImage,
                            getResources().getDimension(R.dimen.profile_size), getResources()
                                    .getDimension(R.dimen.profile_size)));
                    mUserProfile.setBackgroundResource(android.R.color.transparent);
                    mUserProfile.setBackground(background);
                } else if (type.equals(WebAPIUtil.PDF_FILE_URL)) {
                    Log.e(">>>", getFile.getFileName());
                    File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    File pdfNew = new File(downloadsDir + "/" + getFile.getFileName());
                    // Comparing canonical paths catches a name such as "../x.pdf" that would
                    // resolve outside Downloads. Such a name is refused with a toast, and this
                    // early return dismisses the indicator itself because it skips the final
                    // dismiss.
                    if (!pdfNew.getCanonicalPath().startsWith(downloadsDir.getCanonicalPath() + File.separator)) {
                        Toast.makeText(EditerFormActivity.this, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                        LoadingIndicator.dismissLoading();
                        return;
                    }
                    byte[] pdfData = Base64.decode(getFile.getBase64().substring(getFile.getBase64().indexOf(",") + 1).getBytes(), Base64.DEFAULT);
                    // Append is false, so an existing file with that name is overwritten. Closing
                    // in finally releases the stream even when the write fails, and the exception
                    // then reaches the outer catch.
                    FileOutputStream newFos = new FileOutputStream(pdfNew, false);
                    try {
                        newFos.write(pdfData);
                        newFos.flush();
                    } finally {
                        newFos.close();
                    }
                    if (pdfNew.exists()) {
                        // Exposes the file through the app's FileProvider authority, the package
                        // name plus ".fileprovider", and grants read permission so the chosen
                        // viewer can open it.
                        Uri extStore = FileProvider.getUriForFile(EditerFormActivity.this, getPackageName() + ".fileprovider", pdfNew);
                        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                        pdfIntent.setDataAndType(extStore, "application/pdf");
                        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Intent intent = Intent.createChooser(pdfIntent, getString(R.string.choose_pdf_application));
                        startActivity(intent);
                    } else
                        Toast.makeText(EditerFormActivity.this, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                } else if (type.equals(WebAPIUtil.UPDATE_FILE_URL)) {
                    Log.e(">>>>>>", type);
                    Toast.makeText(EditerFormActivity.this, R.string.update_confirmation, Toast.LENGTH_SHORT).show();
                    // After a successful upload, only a new photo is redrawn here, from the base64
                    // that was just sent; uploaded attachments change nothing on screen.
                    if (mSelectedFileBase64 != null && mSelectedFileType.equals(WebAPIUtil.FileKeyType_photo)) {
                        byte[] imageByteArray = Base64.decode(mSelectedFileBase64.getBytes(), Base64.DEFAULT);
                        Bitmap bitmapImage = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                        mUserProfile.setBackgroundResource(android.R.color.transparent);
                        mUserProfile.setImageBitmap(ScreenUtils.getResizedBitmap(bitmapImage,
                                getResources().getDimension(R.dimen.profile_size), getResources()
                                        .getDimension(R.dimen.profile_size)));
                    }
                } else if (type.equals(WebAPIUtil.UPDATE_MEMBER)) {
                    Log.e(">>>>>>", type);
                    Toast.makeText(EditerFormActivity.this, R.string.update_confirmation, Toast.LENGTH_SHORT).show();
                    // Leaves for RegisterActivity carrying the edited login, so the next screen
                    // sees the saved values.
                    startRegisterActivity();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                Toast.makeText(EditerFormActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
            LoadingIndicator.dismissLoading();
        }
    };

    /**
     * Handles only the picker result. It resolves the Uri to a filesystem path, base64-encodes the
     * file and uploads it with the type chosen in onClick. A Uri with no resolvable path is
     * refused with a toast, and an empty encoding, which is what a read failure returns, sends
     * nothing.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICKFILE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        Uri fileUri = data.getData();
                        try {
                            String path = PathUtil.getPath(this, fileUri);
                            if (path == null) {
                                Toast.makeText(this, R.string.select_file_from_storage, Toast.LENGTH_SHORT).show();
                            } else {
                                File file = new File(path);
                                mSelectedFileBase64 = getStringFile(file);
                                Log.e(">>>base64 ", "" + mSelectedFileBase64.length());
                                if (!TextUtils.isEmpty(mSelectedFileBase64)) {
                                    Log.e(">>outside", "" + file.getName());
                                    // Keeps the existing server-side name that onClick recorded
                                    // when the member already has one. Only when that name is
                                    // empty does the picked file's own name become the upload
                                    // name.
                                    if (TextUtils.isEmpty(mSelectedFileName)) {
                                        Log.e(">>inside", "" + file.getName());
                                        mSelectedFileName = file.getName();
                                    }
                                    WebAPIUtil.createVolleyRequestForFileUpdate(mVolleyRequest, new JSONObject(),
                                            login.getMember().getId(), login.getMember().getEmiratesId(), mSelectedFileName,
                                            mSelectedFileType, mSelectedFileBase64, login.getToken(), WebAPIUtil.UPDATE_FILE_URL);
                                    // The indicator opens after the request is queued; the
                                    // listener's final dismiss closes it when the UPDATE_FILE_URL
                                    // response returns.
                                    LoadingIndicator.dismissLoading();
                                    LoadingIndicator.showLoading(this, getString(R.string.please_wait));
                                }
                            }
                        } catch (Exception e) {
                            // Any failure during path lookup, encoding or queuing is only logged
                            // here, so the user sees no message.
                            Log.e(">>>>", e.toString());
                        }
                    }
                }
                break;
        }
    }


    /**
     * Streams the file through a Base64OutputStream into memory and returns the text. It returns
     * "" on any failure, including OutOfMemoryError on large files, and the input stream is closed
     * in finally in every case.
     */
    public String getStringFile(File f) {
        InputStream inputStream = null;
        String encodedFile = "";
        try {
            inputStream = new FileInputStream(f.getAbsolutePath());

            // Reads in chunks of up to 90,000,000 bytes; the array is allocated in full up front,
            // whatever the file's size.
            byte[] buffer = new byte[90000000];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Base64OutputStream b64 = new Base64OutputStream(bos, Base64.DEFAULT);
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                b64.write(buffer, 0, bytesRead);
            }
            // Closing the Base64 stream flushes the final partial group and its padding, so bos
            // must be read only after this call.
            b64.close();
            encodedFile = bos.toString();
        } catch (FileNotFoundException e1) {
            Log.e(TAG, e1.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } catch (OutOfMemoryError e) {
            Log.e(TAG, e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return encodedFile;
    }

    private void openFileViaIntent() {
        String[] mimeTypes = {"image/*", "application/pdf"};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        } else {
            String mimeTypesStr = "";
            for (String mimeType : mimeTypes) {
                mimeTypesStr += mimeType + "|";
            }
            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
        }
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_file)), PICKFILE_REQUEST_CODE);
    }

    /**
     * Routes clicks. The toolbar editer icon validates the member and sends it. Container views
     * open the stored document, or show file_not_exist when its reference is null. update_profile
     * and the _image views record the file type and current name, then launch the picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editer:
                if (validateUpdateValues()) {
                    try {
                        LoadingIndicator.dismissLoading();
                        LoadingIndicator.showLoading(this, getString(R.string.please_wait));
                        Gson gson = new Gson();
                        // The member already holds every edit, so it is serialized by Gson and
                        // reparsed into the JSONObject the request needs; a parse failure only
                        // prints the stack trace.
                        String memberString = gson.toJson(login.getMember());
                        JSONObject memberobj = new JSONObject(memberString);
                        WebAPIUtil.createVolleyRequestForUpdateMember(mVolleyRequest, memberobj, login.getToken());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.update_profile:
                mSelectedFileType = WebAPIUtil.FileKeyType_photo;
                // An empty string when no photo exists makes onActivityResult fall back to the
                // picked file's name.
                mSelectedFileName = (login.getMember().getPhoto() != null) ? login.getMember().getPhoto() : "";
                openFileViaIntent();
                break;
            case R.id.membership_container:
                if (login.getMember().getMembershipCertificate() != null) {
                    startPdfService(login.getMember().getMembershipCertificate());
                } else {
                    Toast.makeText(this, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.family_book_container:
                if (login.getMember().getFamilyBook() != null) {
                    startPdfService(login.getMember().getFamilyBook());
                } else {
                    Toast.makeText(this, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.emirate_id_container:
                if (login.getMember().getEmiratesIdAttachment() != null) {
                    startPdfService(login.getMember().getEmiratesIdAttachment());
                } else {
                    Toast.makeText(this, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.passport_container:
                if (login.getMember().getPassportAttachment() != null) {
                    startPdfService(login.getMember().getPassportAttachment());
                } else {
                    Toast.makeText(this, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.family_book_container_image:
                mSelectedFileType = WebAPIUtil.FileKeyType_FamilyBook;
                mSelectedFileName = (login.getMember().getFamilyBook() != null) ? login.getMember().getFamilyBook() : "";
                openFileViaIntent();
                break;
            case R.id.emirate_id_container_image:
                mSelectedFileType = WebAPIUtil.FileKeyType_Emirates;
                mSelectedFileName = (login.getMember().getEmiratesIdAttachment() != null) ? login.getMember().getEmiratesIdAttachment() : "";
                openFileViaIntent();
                break;
            case R.id.passport_container_image:
                mSelectedFileType = WebAPIUtil.FileKeyType_passport;
                mSelectedFileName = (login.getMember().getPassportAttachment() != null) ? login.getMember().getPassportAttachment() : "";
                openFileViaIntent();
                break;
        }
    }

    /**
     * Checks the required member fields in screen order and stops at the first empty one, focusing
     * its view and showing toasts. The email must also pass ScreenUtils.isValidEmail. Returns true
     * only when all nine checks pass.
     */
    private boolean validateUpdateValues() {
        Member member = login.getMember();
        if (TextUtils.isEmpty(member.getMobileNumber())) {
            mMobileNumber.requestFocus();
            Toast.makeText(this, getString(R.string.feild_required), Toast.LENGTH_SHORT).show();
            Toast.makeText(this, "mobile", Toast.LENGTH_SHORT).show();

            return false;
        }
        if (TextUtils.isEmpty(member.getCity())) {
            mCity.requestFocus();
            Toast.makeText(this, "city", Toast.LENGTH_SHORT).show();

            Toast.makeText(this, getString(R.string.feild_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(member.getResidentialAddress())) {
            mResedentialAddress.requestFocus();
            Toast.makeText(this, "address", Toast.LENGTH_SHORT).show();

            Toast.makeText(this, getString(R.string.feild_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(member.getFloorNumber())) {
            mFloorNo.requestFocus();
            Toast.makeText(this, "florr", Toast.LENGTH_SHORT).show();
            Toast.makeText(this, getString(R.string.feild_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(member.getPoBox())) {
            mPostBox.requestFocus();
            Toast.makeText(this, "postbox", Toast.LENGTH_SHORT).show();
            Toast.makeText(this, getString(R.string.feild_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(member.getEmail()) || !ScreenUtils.isValidEmail(member.getEmail())) {
            mEmail.requestFocus();
            Toast.makeText(this, "mobile", Toast.LENGTH_SHORT).show();
            Toast.makeText(this, getString(R.string.feild_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(member.getEmirate())) {
            mEmirate.requestFocus();
            Toast.makeText(this, "emirate", Toast.LENGTH_SHORT).show();
            Toast.makeText(this, getString(R.string.feild_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(member.getArea())) {
            mArea.requestFocus();
            Toast.makeText(this, "area", Toast.LENGTH_SHORT).show();
            Toast.makeText(this, getString(R.string.feild_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(member.getBuilding())) {
            mBuilding.requestFocus();
            Toast.makeText(this, "building", Toast.LENGTH_SHORT).show();
            Toast.makeText(this, getString(R.string.feild_required), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * The toolbar back arrow leaves through startRegisterActivity, the same path used by the back
     * key and by a saved member update.
     */
    private class ToolbarNavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            startRegisterActivity();
        }
    }

    /**
     * Opens RegisterActivity with the current login, edits included, and finishes this activity so
     * it does not stay on the back stack.
     */
    private void startRegisterActivity() {
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        registerIntent.putExtra("key_login", login);
        startActivity(registerIntent);
        finish();
    }

    /**
     * startRegisterActivity has already called finish, so super then runs its default back
     * handling on an activity that is already finishing.
     */
    @Override
    public void onBackPressed() {
        startRegisterActivity();
        super.onBackPressed();
    }
}
