/*
 * Shows and saves the signed-in account's profile (first and last name, gender, birth date and
 * avatar), using the account id stored in preferences. onCreate binds the views, builds a custom
 * action bar that holds the edit button, and asks the SDK for the current avatar and profile.
 * onClick handles the edit button (save the fields, then upload the avatar if one was chosen), a
 * tap on the avatar (open a picker dialog) and the dialog's gallery and camera options.
 * onActivityResult sends picked images to a crop activity and writes the returned bitmap to
 * avatarFile, which the save path reads later. A TextWatcher keeps the birth date field in
 * dddd/dd/dd form.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.Account;
import com.solnetix.sdk.rahavard365_sdk.service.AccountService;
import com.solnetix.sdk.rahavard365_sdk.service.SessionsService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_profile_name)
    EditText txtFname;
    @BindView(R.id.txt_profile_lname)
    EditText txtLname;
    @BindView(R.id.sp_profile_sex)
    Spinner spSex;
    @BindView(R.id.img_user_avatar)
    ImageView imgAvatar;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;
    @BindView(R.id.txt_profile_birthDate)
    EditText txtBirthDate;

    /**
     * A new dialog is created on every avatar tap; the gallery and camera cases dismiss it, and
     * they can only be reached from this dialog's own views.
     */
    private Dialog dialogAvatar;
    /**
     * Set from a request code 1 result and read by performCrop as the image to crop.
     */
    private Uri picUri;
    /**
     * Non-null only after onActivityResult has tried to write a returned bitmap, and nulled again
     * if opening or writing the file failed; the save path checks it to decide whether to upload
     * an avatar before leaving.
     */
    private File avatarFile = null;
    /**
     * Assigned when the edit button is pressed and reused by editAvatar, which only runs from that
     * save's success callback.
     */
    private String accountId;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate and setContentView, so whatever it sets on this activity is
        // already in place before any view is inflated or string is read below.
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // setDisplayOptions with a single flag replaces all display options, which hides the
        // default title in favour of the custom view; the up arrow is switched back on separately
        // below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View layoutActionbar = getLayoutInflater().inflate(R.layout.actionbar_profile, null);
        TextView lblTitleActionBar = (TextView) layoutActionbar.findViewById(R.id.lbl_title);
        Button btnEditProfile = (Button) layoutActionbar.findViewById(R.id.btn_edit);
        btnEditProfile.setOnClickListener(this);
        lblTitleActionBar.setText(getString(R.string.edit_profile));
        getSupportActionBar().setCustomView(layoutActionbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Placeholder shown until the avatar request returns; a failed request sets the same
        // placeholder.
        imgAvatar.setImageResource(R.drawable.person);
        // The stored account id falls back to null here, while the profile request below falls
        // back to an empty string.
        Rahavard365.getInstance().rahavardSDK.accountService.getAvatar(Rahavard365.getInstance().getPreferences().getString("account.id", null),
                false,
                new AccountService.AvatarCallback() {
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        imgAvatar.setImageBitmap(bitmap);

                    }

                    @Override
                    public void onFail(String code, String message) {
                        imgAvatar.setImageResource(R.drawable.person);
                    }
                });

        Rahavard365.getInstance().rahavardSDK.sessionsService.getProfile(Rahavard365.getInstance().getPreferences().getString("account.id", ""),
                new SessionsService.ProfileCallback() {
                    @Override
                    public void onComplete(Account account) {
                        // A missing profile leaves every field empty, but the loading and error
                        // layouts are still hidden.
                        if (account.getProfile() != null) {
                            Account.Profile profile = account.getProfile();
                            if (profile.getFirst_name() != null) txtFname.setText(profile.getFirst_name());
                            if (profile.getLast_name() != null) txtLname.setText(profile.getLast_name());
                            if (profile.getGender_type() != null) {
                                // Spinner positions are 0 for unset or unknown, 1 for male and 2
                                // for female, the same mapping onClick uses when saving; for
                                // example, "Male" lowercases to "male" and selects 1.
                                if (profile.getGender_type().toLowerCase().equals("male")) {
                                    spSex.setSelection(1);
                                } else if (profile.getGender_type().toLowerCase().equals("female")) {
                                    spSex.setSelection(2);
                                } else {
                                    spSex.setSelection(0);
                                }
                            }
                            // The date is shown with toFarsi digits; if the watcher attached below
                            // is already in place when this runs, the text also passes through it
                            // and is reformatted.
                            if (profile.getBirth_date() != null)txtBirthDate.setText(CurrencyUtils.toFarsi(profile.getBirth_date()));

                        }
                        errorLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // The loading layout is left as it is; the error layout is shown with the
                        // text that ErrHandler maps from the failure code.
                        errorLayout.setVisibility(View.VISIBLE);
                        lblError.setText(ErrHandler.getMessage(getApplicationContext(), code));
                    }
                });

        txtBirthDate.addTextChangedListener(txtBirthDateWatcher);
        btnEditProfile.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                // The button stays disabled until the save outcome is known; it is enabled again
                // on every callback path: success without an avatar, failure, and both editAvatar
                // outcomes.
                v.setClickable(false);
                accountId = Rahavard365.getInstance().getPreferences().getString("account.id", "");

                final String firstName = txtFname.getText().toString();
                final String lastName = txtLname.getText().toString();
                // Reverses the load mapping: position 2 gives "female", position 1 gives "male",
                // and 0 gives an empty value.
                final String sex = spSex.getSelectedItemPosition() == 0 ? "" : spSex.getSelectedItemPosition() == 2 ? "female" : "male";
                // Drops the slashes and underscore placeholders before converting digits, so
                // "1370/05/__" becomes "137005" and a partial date is sent as it stands.
                String birthDate = CurrencyUtils.toEnglish(txtBirthDate.getText().toString().replaceAll("/", "").replaceAll("_", ""));
                if (birthDate.length() < 1) birthDate = "";
                final String finalBirthDate = birthDate;
                Rahavard365.getInstance().rahavardSDK.sessionsService.editProfile(accountId, firstName, lastName, sex, finalBirthDate,
                        new SessionsService.EditProfileCallback() {
                            @Override
                            public void onComplete() {
                                // The full name is joined with one space even when a part is
                                // empty, so first name "A" with an empty last name is stored as "A
                                // ".
                                Rahavard365.getInstance().saveDate("account.full_name", firstName + " " + lastName);
                                // The avatar is uploaded only after the text fields have saved,
                                // and the screen closes only when that upload finishes.
                                if (avatarFile != null) {
                                    editAvatar(v);
                                } else {
                                    v.setClickable(true);
                                    onBackPressed();
                                }
                            }

                            @Override
                            public void onFail(String code, String message) {
                                v.setClickable(true);
                                ErrHandler.showMessage(getApplicationContext(), code);
                            }
                        });
                break;
            case R.id.img_user_avatar:
                //show select image dialog
                dialogAvatar = new Dialog(this);
                dialogAvatar.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogAvatar.setContentView(R.layout.dialog_select_photo);
                dialogAvatar.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Both options report to this activity, so their clicks come back through the
                // gallery and camera cases of this switch.
                dialogAvatar.findViewById(R.id.rdb_select_gallery).setOnClickListener(this);
                dialogAvatar.findViewById(R.id.rdb_take_photo).setOnClickListener(this);

                dialogAvatar.show();
                break;
            case R.id.rdb_select_gallery:
                dialogAvatar.dismiss();
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Gallery and camera share request code 1. A result with an image address goes
                // through performCrop, and a camera thumbnail is used as it is. Code 2 is the crop
                // result.
                startActivityForResult(intent, 1);
                break;
            case R.id.rdb_take_photo:
                dialogAvatar.dismiss();
                try {
                    // call android default camera
                    Intent intentTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // No output location is given, so the camera result is handled by
                    // onActivityResult using the request code 1 paths described above.
                    startActivityForResult(intentTakePhoto, 1);
                } catch (ActivityNotFoundException anfe) {
                    //display an error message
                    String errorMessage = "This device doesn't support the crop action!";
                    Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only request code 1 goes to the crop step, so a crop result (code 2) never starts
            // another crop, even if it carries an image address.
            if (requestCode == 1 && data != null && data.getData() != null) {
                // when an image was picked or taken
                picUri = data.getData();
                performCrop();
            } else if ((requestCode == 1 || requestCode == 2) && data != null && data.getExtras() != null) {
                // when crop finished, or the camera returned only a thumbnail
                Bundle extras = data.getExtras();
                // get the cropped bitmap
                Bitmap thePic = extras.getParcelable("data");

                imgAvatar.setImageBitmap(thePic);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (thePic != null) {
                    // The image is encoded as JPEG at quality 100 into memory before any file is
                    // opened.
                    thePic.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                }
                byte[] avatarBytes = baos.toByteArray();
                // avatarFile is assigned before the write and cleared again if writing fails, so
                // editAvatar runs on save only for a written file. With no returned bitmap an
                // empty file is written.
                avatarFile = new File(Environment.getExternalStorageDirectory(), "avatar.png");
                // Removes the file left by an earlier pick before the new bytes are written.
                if (avatarFile.exists()) {
                    avatarFile.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(avatarFile.getPath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    avatarFile = null;
                }
                try {
                    // Skipped when the stream could not be opened, in which case avatarFile has
                    // already been cleared.
                    if (fos != null) {
                        fos.write(avatarBytes);
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    avatarFile = null;
                }

            }
        }
    }

    /**
     * Asks for a square crop scaled to 200 by 200 and returned inline ("return-data"), which
     * onActivityResult reads from the "data" extra under code 2. If no activity handles the crop,
     * a toast is shown and avatarFile keeps its earlier value.
     */
    private void performCrop() {
        try {
            //call the standard crop action intent (the user device may not support it)
            Intent performCropIntent = new Intent("com.android.camera.action.CROP");
            performCropIntent.setDataAndType(picUri, "image/*");
            performCropIntent.putExtra("crop", "true");
            performCropIntent.putExtra("aspectX", 1);
            performCropIntent.putExtra("aspectY", 1);
            performCropIntent.putExtra("outputX", 200);
            performCropIntent.putExtra("outputY", 200);
            performCropIntent.putExtra("return-data", true);
            startActivityForResult(performCropIntent, 2);
        }
        catch (ActivityNotFoundException anfe) {
            String errorMessage = "This device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Uploads avatarFile for the accountId set by the save that called it. On success it
     * re-enables the button and leaves the screen; on failure it shows the error and stays, and
     * the text fields are already saved at that point.
     */
    private void editAvatar(final View v) {
        Rahavard365.getInstance().rahavardSDK.sessionsService.editAvatar(getApplicationContext(), accountId,
                avatarFile, new SessionsService.EditProfileCallback() {
                    @Override
                    public void onComplete() {
                        v.setClickable(true);
                        onBackPressed();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        ErrHandler.showMessage(getApplicationContext(), code);
                        v.setClickable(true);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate acts the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the birth date field in the form dddd/dd/dd, with underscores for digits not yet
     * typed; only digits are kept from the input.
     */
    private TextWatcher txtBirthDateWatcher = new TextWatcher() {
        // The last text this watcher wrote itself; the comparison below makes its own setText
        // re-enter onTextChanged without doing anything, which stops endless recursion.
        private String current = "";
        // Eight placeholders, one for each digit slot of the four-digit year, two-digit month and
        // two-digit day.
        private String ddmmyyyy = "________";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().equals(current)) {
                // Digits are converted by toEnglish before everything else is stripped, so the new
                // text and the previous text are compared as Latin digits only.
                String clean = CurrencyUtils.toEnglish(s.toString()).replaceAll("[^\\d]", "");
                String cleanC = CurrencyUtils.toEnglish(current).replaceAll("[^\\d]", "");

                int cl = clean.length();
                int sel = cl;
                // The caret goes at the digit count plus one for each slash passed, after digit 4
                // and digit 6, so at most two are added; for 5 digits, sel is 5 + 1 = 6.
                for (int i = 4; i <= cl && i < 8; i += 2) {
                    sel++;
                }
                //Fix for pressing delete next to a forward slash
                if (clean.equals(cleanC)) sel--;

                if (clean.length() < 8) {
                    // Fills the missing slots with placeholders, so "13700" becomes "13700___".
                    clean = clean + ddmmyyyy.substring(clean.length());
                } else {
                    //This part makes sure that when we finish entering numbers
                    //the date is correct, fixing it otherwise
                    int year = Integer.parseInt(clean.substring(0, 4));
                    int mon = Integer.parseInt(clean.substring(4, 6));
                    int day = Integer.parseInt(clean.substring(6, 8));

                    // The month is capped at 12 before the range check; for example, "13701520"
                    // becomes month 12, while a day of 40 fails the check below.
                    if (mon > 12) mon = 12;
                    // Accepts years 1300 to 1385. The day is capped at 31 for months 1 to 6 and at
                    // 30 for months 7 to 12, so "13700831" becomes "13700830".
                    if (1300 <= year && year <= 1385 && mon <= 12 && day <= 31) {
                        day = Math.min(day, mon <= 6 ? 31 : 30);
                        clean = String.format("%02d%02d%02d", year, mon, day);
                    } else {
                        // A date outside these ranges is reset to the eight placeholders and shows
                        // as "____/__/__".
                        clean = ddmmyyyy;
                    }
                }

                // Both branches leave exactly eight characters here, so the three substrings
                // always fit.
                clean = String.format("%s/%s/%s", clean.substring(0, 4),
                        clean.substring(4, 6),
                        clean.substring(6, 8));

                // Keeps the caret inside the field: never below 0 and never past the formatted
                // text's length.
                sel = sel < 0 ? 0 : sel;
                current = clean;
                // Writes Latin digits, so after any edit the field no longer shows the toFarsi
                // digits set when the profile loaded.
                txtBirthDate.setText(current);
                txtBirthDate.setSelection(sel < current.length() ? sel : current.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
