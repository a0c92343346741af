/*
 * Version gate that reads a JSON client list from the "data" extra. If the running release has
 * expired, it shows a full-page screen with a download button, and back then sends the user to the
 * login screen with an exit request. Otherwise it shows a small prompt offering the new version
 * and stores the latest version when isShowAlertNewVersion is false. While the current release is
 * near expiry and no alert has yet been shown today, the prompt also states how many days remain.
 * Yes opens the new-version screen, and cancel just closes.
 */
package com.solnetix.rahavard365.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.hollowsoft.library.fontdroid.Button;
import com.hollowsoft.library.fontdroid.TextView;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.activitys.LoginActivity;
import com.solnetix.rahavard365.screens.activitys.NewVersionActivity;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.rahavard365_sdk.models.ClientList;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class ReleaseDialog extends Activity implements View.OnClickListener {

    private ClientList data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // data is kept in a field because onBackPressed repeats the expiry check against it.
        data = new Gson().fromJson(getIntent().getStringExtra("data"), ClientList.class);

        if (Rahavard365.getInstance().isExpired(getApplicationContext(), data.getData())) {

            // In this branch only btn_download gets a click listener.
            super.setTheme(R.style.AppTheme);
            setContentView(R.layout.dialog_release);
            ((Button) findViewById(R.id.btn_download)).setOnClickListener(this);

        } else {


            if (!Rahavard365.getInstance().isShowAlertNewVersion(data.getData())) {
                Rahavard365.getInstance().saveDate("releases.last_available_version", Rahavard365.getInstance().getLastestRelease(data.getData()).getVersion().toLowerCase());
            }

            // The title feature has to be requested before setContentView, or Android rejects it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_release_mini);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView yes = (TextView) findViewById(R.id.btn_yes);
            TextView no = (TextView) findViewById(R.id.btn_cancel);
            TextView textView = (TextView) findViewById(R.id.textView_update_text);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);


            // Today's device date, used both for the day count and as the value stored for the
            // daily alert.
            LocalDate client = (new DateTime().toLocalDate());


            String expairationDate = null;

            if (Rahavard365.getInstance().getCurrentRelease(getApplicationContext(), data.getData()) != null) {
                expairationDate = Rahavard365.getInstance().getCurrentRelease(getApplicationContext(), data.getData()).getExpirationDate();
            }


            if (expairationDate != null) {

                // DateFormat splits the expiration string into Persian year, month and day, and
                // ConvertDate turns those back into a Gregorian LocalDate.
                LocalDate userExp = (new ConvertDate(Integer.parseInt((String) DateFormat.toPersainDate(expairationDate).get(DateType.Year)),
                        Integer.parseInt((String) DateFormat.toPersainDate(expairationDate).get(DateType.Month)),
                        Integer.parseInt((String) DateFormat.toPersainDate(expairationDate).get(DateType.Day)))).toGregorianDate().toLocalDate();


                if (Rahavard365.getInstance().isNearToExpired(getApplicationContext(), data.getData())) {
                    // When either check skips this block, the text view keeps whatever text the
                    // layout gives it.
                    if (!Rahavard365.getInstance().isShowLastExpirationAlertDateForToday()) {

                        Rahavard365.getInstance().saveDate("releases.last_expiration_alert_date", client.toString());
                        // Whole calendar days between the two dates. Example: two dates 3 days
                        // apart give 3.
                        long expire = Days.daysBetween(client, userExp).getDays();
                        textView.setText("این نسخه از برنامه تنها تا " +
                                CurrencyUtils.toFarsi(String.valueOf(expire)) +
                                " روز دیگر قابل استفاده است.\n" +
                                "آیا مایل به دریافت نسخه جدید هستید؟");

                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Download goes through DownloadDialog; the other two buttons act directly and leave
        // intent null.
        if (v.getId() == R.id.btn_download) {
            intent = new Intent(this, DownloadDialog.class);
        } else if (v.getId() == R.id.btn_cancel) {
            finish();
        } else if (v.getId() == R.id.btn_yes) {
            // Finishing before starting NewVersionActivity means that going back from that screen
            // does not return here.
            finish();
            startActivity(new Intent(this, NewVersionActivity.class));
        }

        if (intent != null) startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // While the release is expired, back does not simply close this screen. LoginActivity is
        // started with "exit" set and CLEAR_TOP, which removes the activities above an existing
        // LoginActivity in the task.
        if (Rahavard365.getInstance().isExpired(getApplicationContext(), data.getData())) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("exit", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        } else {
            super.onBackPressed();
        }

    }
}
