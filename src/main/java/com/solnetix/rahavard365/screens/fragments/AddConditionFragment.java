/*
 * Builds the parameter rows for one alert condition type inside the host AddAlertActivity's table,
 * then sends the filled values to the alert service, either as a new condition or as an edit of an
 * existing alert. onCreateView reads the condition JSON and mode flags from the arguments, builds
 * rows through fill, and starts loading the account's alerts and license count. Entity rows open
 * EntitiesListActivity for a result, and onActivityResult writes the chosen name and id back into
 * the first row. On save, canAddAlert checks the license limit against the loaded alerts, and then
 * each row is validated and collected into a positional parameter array.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hollowsoft.library.fontdroid.EditText;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.LicenseHelper;
import com.solnetix.rahavard365.screens.activitys.AddAlertActivity;
import com.solnetix.rahavard365.screens.activitys.EntitiesListActivity;
import com.solnetix.rahavard365.screens.adapters.AddConditionAdapter;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.Index;
import com.solnetix.sdk.db_sdk.models.stock.Company;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.AlertDto;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.AlertsList;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.ConditionTypeDto;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.ConditionTypeParameterDto;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.service.AlertService;
import com.solnetix.sdk.rahavard365_sdk.service.LicenseSrevice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddConditionFragment extends Fragment implements View.OnClickListener
{


    /**
     * Adapter built from the same parameter list. onActivityResult also writes the picked entity
     * into the view it returns for position 0.
     */
    private AddConditionAdapter addConditionAdapter;
    /**
     * Condition type parsed from the "condition" argument. Its parameter order fixes both the
     * order of the rows and the order of the array sent on save.
     */
    private ConditionTypeDto conditionTypeDto;
    /**
     * Host activity captured in onAttach. It is used for adapters, intents and error messages, and
     * to close the screen after a successful save.
     */
    private Activity fragmentActivity;
    private List<ConditionTypeParameterDto> parameterList;
    private boolean isSelectExchange = false;
    /**
     * The account's alerts, replaced whenever the alert list loads. canAddAlert counts them
     * against the license.
     */
    private List<AlertDto> alertDtoList = new ArrayList<>();
    /**
     * License alert count, -1 until the license call succeeds. While it is -1, canAddAlert always
     * refuses, because the used count it compares with is never negative.
     */
    private int alertLicenseSize = -1;
    /**
     * True when editing an existing alert. In that case save calls editAlert, and canAddAlert also
     * allows the case where the used count equals the license count.
     */
    private boolean forUpdate = false;
    /**
     * Like forUpdate, this selects initForUpdate and prefilled rows, but save still creates a new
     * condition because only forUpdate chooses the edit call.
     */
    private boolean fromEntity = false;
    /**
     * Prefill values keyed by parameter name. It stays null in create mode, and fill uses that
     * null to skip prefilling.
     */
    Map<String, String> values = null;


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        fragmentActivity = activity;
    }
    /**
     * Set only when the host is an AddAlertActivity. Rows, table lookups and failure reporting all
     * go through it.
     */
    AddAlertActivity addAlertActivity;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        Gson g;
        g = new Gson();

        if (getActivity() instanceof AddAlertActivity)
            addAlertActivity = (AddAlertActivity) getActivity();

        // parameterList has to be read before either init method runs, because fill builds one row
        // per entry.
        conditionTypeDto = g.fromJson(getArguments().getString("condition"), ConditionTypeDto.class);
        parameterList = conditionTypeDto.getParameters();
        forUpdate = getArguments().getBoolean("forUpdate", false);
        fromEntity = getArguments().getBoolean("fromEntity", false);

        // Either flag prefills rows from the arguments; otherwise the rows start empty.
        if (forUpdate | fromEntity)
            initForUpdate(inflater);
        else
            initForCreate(inflater);


        // Loading starts after the rows exist. Until it finishes, canAddAlert sees an empty list
        // and the -1 license count.
        getAlertListAndLicense();

        // fill attaches the rows to the activity's table, so this returns Fragment's default view
        // rather than a layout of its own.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Loads the alert list first and the license second, so alertDtoList is filled before
     * alertLicenseSize changes. A failure at either step is reported through the activity, and the
     * whole chain starts again from the alert list.
     */
    private void getAlertListAndLicense()
    {
        Rahavard365.getInstance().rahavardSDK.alertService.getAlertsList(Rahavard365.getInstance().getAccountId(), null, new AlertService.AlertsResponseHandler()
        {
            @Override
            public void onComplete(AlertsList alertsList)
            {

                // Clearing first makes a repeated load replace the list instead of appending
                // duplicates.
                alertDtoList.clear();
                alertDtoList.addAll(alertsList.getData());

                Rahavard365.getInstance().rahavardSDK.licenseSrevice.getAccountLicense(
                        Rahavard365.getInstance().getAccountId(),
                        new LicenseSrevice.AccountLicenseHandler()
                        {
                            @Override
                            public void onComplete(LicenseList licenseList)
                            {
                                // Number of alerts the license allows, as worked out by
                                // LicenseHelper.
                                alertLicenseSize = LicenseHelper.getCountAlert(licenseList);
                            }

                            @Override
                            public void onFail(String code, String message)
                            {
                               addAlertActivity.onFail(code,message);
                               getAlertListAndLicense();
                            }
                        });
            }

            @Override
            public void onFail(String code, String message)
            {
                addAlertActivity.onFail(code,message);
               getAlertListAndLicense();
            }
        });
    }

    void initForCreate(LayoutInflater inflater)
    {

        // Create mode gives the adapter only the parameter list and leaves values null.
        addConditionAdapter = new AddConditionAdapter(fragmentActivity, parameterList);
        fill(inflater);
    }

    void initForUpdate(LayoutInflater inflater)
    {

        // Each key is copied from the arguments, and an absent argument stores null under its key.
        values = new HashMap<>();
        values.put("name", getArguments().getString("name"));
        values.put("asset_id", getArguments().getString("asset_id"));
        values.put("entity_id", getArguments().getString("entity_id"));
        values.put("index_id", getArguments().getString("index_id"));
        values.put("currency", getArguments().getString("currency"));
        values.put("volume", getArguments().getString("volume"));
        values.put("index_value", getArguments().getString("index_value"));
        values.put("date_range", getArguments().getString("date_range"));
        values.put("percentage", getArguments().getString("percentage"));
        addConditionAdapter = new AddConditionAdapter(fragmentActivity, parameterList, values);
        fill(inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code every entity picker in fill launches with, so only those
        // results are handled here.
        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // The first parameter's value type decides which extra to parse, and the choice
                // lands in table row 1, which is the row for parameter 0.
                if (this.conditionTypeDto.getParameters().get(0).getValue_type().equals("asset_id"))
                {
                    Asset asset = new Gson().fromJson(data.getStringExtra("Asset"), Asset.class);
                    View convertView = addAlertActivity.getTbl().getChildAt(1);
                    ((EditText) convertView.findViewById(R.id.et_paramater_value_type)).setText(asset.getTrade_symbol()!=null? asset.getTrade_symbol():asset.getShort_name());
                    convertView.findViewById(R.id.et_paramater_value_type).setTag(asset.getId());
                    // The same text and tag are also set on the adapter's view for position 0.
                    convertView = addConditionAdapter.getView(0, null, null);
                    ((EditText) convertView.findViewById(R.id.et_paramater_value_type)).setText(asset.getTrade_symbol()!=null? asset.getTrade_symbol():asset.getShort_name());
                    convertView.findViewById(R.id.et_paramater_value_type).setTag(asset.getId());
                    isSelectExchange = true;

                }
                else if (this.conditionTypeDto.getParameters().get(0).getValue_type().equals("company_id"))
                {
                    // Company results read the "Company" extra and fill the same row in the same
                    // way.
                    Company company = new Gson().fromJson(data.getStringExtra("Company"), Company.class);
                    View convertView = addAlertActivity.getTbl().getChildAt(1);
                    ((EditText) convertView.findViewById(R.id.et_paramater_value_type)).setText(company.getTrade_symbol()!=null? company.getTrade_symbol():company.getShort_name());
                    convertView.findViewById(R.id.et_paramater_value_type).setTag(company.getId());
                    convertView = addConditionAdapter.getView(0, null, null);
                    ((EditText) convertView.findViewById(R.id.et_paramater_value_type)).setText(company.getTrade_symbol()!=null? company.getTrade_symbol():company.getShort_name());
                    convertView.findViewById(R.id.et_paramater_value_type).setTag(company.getId());
                    isSelectExchange = true;
                }
                else if (this.conditionTypeDto.getParameters().get(0).getValue_type().equals("index_id"))
                {
                    // Index results show only the short name, since no trade symbol is read for
                    // them.
                    Index index = new Gson().fromJson(data.getStringExtra("Index"), Index.class);
                    View convertView = addAlertActivity.getTbl().getChildAt(1);
                    ((EditText) convertView.findViewById(R.id.et_paramater_value_type)).setText(index.getShort_name());
                    convertView.findViewById(R.id.et_paramater_value_type).setTag(index.getId());
                    convertView = addConditionAdapter.getView(0, null, null);
                    ((EditText) convertView.findViewById(R.id.et_paramater_value_type)).setText(index.getShort_name());
                    convertView.findViewById(R.id.et_paramater_value_type).setTag(index.getId());
                    isSelectExchange = true;
                }
            }
        }
    }

    /**
     * Returns false for null or empty text, so a blank field or an empty spinner item stops the
     * save.
     */
    boolean checkValid(String input)
    {
        boolean flag = true;
        if (input == null || input.isEmpty() || input.length() == 0)
            flag = false;
        return flag;
    }

    @Override
    public void onClick(final View view)
    {
        switch (view.getId())
        {
            // Save runs in this order: check the license limit, validate every visible row, build
            // one string per parameter, then call the service.
            case R.id.btn_save:
                if (!canAddAlert())
                {
                    return;
                }
                // Clicks stay disabled while saving. Every validation exit and both service
                // callbacks turn them back on.
                view.setClickable(false);
                // The array is sized by parameter count. A row where neither input is visible (an
                // unrecognised value type) leaves its slot null.
                String[] parameters = new String[this.conditionTypeDto.getParameters().size()];
                // The loop starts at 1 because table child i holds parameter i-1, which matches
                // the getChildAt(1) lookup in onActivityResult.
                for (int i = 1; i < addAlertActivity.getTbl().getChildCount(); i++)
                {
                    View convertView = addAlertActivity.getTbl().getChildAt(i);
                    if (convertView.findViewById(R.id.et_paramater_value_type).getVisibility() == View.VISIBLE)
                    {
                        if (!(checkValid(((EditText) convertView.findViewById(R.id.et_paramater_value_type)).getText().toString())))
                        {
                            ErrHandler.show(this.fragmentActivity, getString(R.string.pleaseInsertCompleteInformation));
                            view.setClickable(true);
                            return;

                        }
                        // entity parameters send the selected id kept in the tag, others send the typed text
                        if (this.conditionTypeDto.getParameters().get(i - 1).getValue_type().equals("asset_id") || this.conditionTypeDto.getParameters().get(i - 1).getValue_type().equals("company_id") || this.conditionTypeDto.getParameters().get(i - 1).getValue_type().equals("index_id"))
                        {
                            parameters[i - 1] = convertView.findViewById(R.id.et_paramater_value_type).getTag().toString();
                        }
                        else
                        {
                            if (this.conditionTypeDto.getParameters().get(i - 1).getValue_type().equals("volume"))
                            {
                                // Volume must fit in a long. Anything above Long.MAX_VALUE
                                // (9223372036854775807) is rejected, while that exact value passes
                                // because compareTo then returns 0.
                                BigDecimal volume = new BigDecimal(((EditText) convertView.findViewById(R.id.et_paramater_value_type)).getText().toString());
                                BigDecimal maxVolume = new BigDecimal(Long.MAX_VALUE);
                                if (volume.compareTo(maxVolume) == 1) {
                                    ErrHandler.show(this.fragmentActivity, getString(R.string.invalidVolume));
                                    view.setClickable(true);
                                    return;
                                }
                            }
                            // Decimal fields allow at most 4 fractional digits and 19 integer
                            // digits. For example, 123.45670 strips to 123.4567, which has 4
                            // places and 3 integer digits and passes, while 1.23456 has 5 places
                            // and fails.
                            if (this.conditionTypeDto.getParameters().get(i - 1).getValue_type().equals("currency") || parameterList.get(i - 1).getValue_type().equals("index_value") || parameterList.get(i - 1).getValue_type().equals("percentage"))
                            {
                                BigDecimal value = new BigDecimal(((EditText) convertView.findViewById(R.id.et_paramater_value_type)).getText().toString());
                                if (getNumberOfDecimalPlaces(value) > 4 || getNumberOfIntegerDigits(value) > 19)
                                {
                                    ErrHandler.show(this.fragmentActivity, getString(R.string.invalidValue));
                                    view.setClickable(true);
                                    return;
                                }
                            }
                            // Every non-entity text field sends its raw typed text once it passes
                            // the checks above.
                            parameters[i - 1] = ((EditText) convertView.findViewById(R.id.et_paramater_value_type)).getText().toString();
                        }
                    }
                    else if (convertView.findViewById(R.id.sp_paramater_value_type).getVisibility() == View.VISIBLE) {
                        // Date-range rows send the spinner's selected item as text.
                        if (checkValid(((Spinner) convertView.findViewById(R.id.sp_paramater_value_type)).getSelectedItem().toString()))
                            parameters[i - 1] = ((Spinner) convertView.findViewById(R.id.sp_paramater_value_type)).getSelectedItem().toString();
                        else {
                            ErrHandler.show(fragmentActivity, getString(R.string.pleaseInsertCompleteInformation));
                            view.setClickable(true);
                            return;
                        }
                    }
                }
                // Only forUpdate picks the edit call, so fromEntity on its own still adds a new
                // condition.
                if (forUpdate)
                {
                    // The account id comes from preferences, with the text "null" as its default,
                    // whereas the loading path uses getAccountId.
                    Rahavard365.getInstance().rahavardSDK.alertService.editAlert(
                            Rahavard365.getInstance().getPreferences().getString("account.id", "null"),
                            getArguments().getString("alert_id"),
                            null,
                            1,
                            1,
                            null,
                            1, 1,
                            Integer.parseInt(conditionTypeDto.getId()),
                            parameters,
                            new AlertService.EditAlertResponseHndler()
                            {
                                @Override
                                public void onComplete()
                                {
                                    if (fragmentActivity != null)
                                    {
                                        // Success closes this screen through the back action.
                                        fragmentActivity.onBackPressed();
                                    }
                                    view.setClickable(true);
                                }

                                @Override
                                public void onFail(String code, String message)
                                {
                                    // On failure the button becomes usable again and the activity
                                    // reports the error.
                                    view.setClickable(true);
                                    addAlertActivity.onFail(code,message);
                                }
                            }
                    );
                }
                else
                {
                    Rahavard365.getInstance().rahavardSDK.alertService.addCondition(
                            Rahavard365.getInstance().getPreferences().getString("account.id", "null"),
                            null,
                            1,
                            1,
                            null,
                            1,
                            1,
                            Integer.parseInt(conditionTypeDto.getId()), parameters, new AlertService.AddAlertResponseHandler()
                            {
                                @Override
                                public void onComplete()
                                {
                                    if (fragmentActivity != null)
                                        fragmentActivity.onBackPressed();
                                    view.setClickable(true);
                                }

                                @Override
                                public void onFail(String code, String message)
                                {
                                    view.setClickable(true);
                                    addAlertActivity.onFail(code,message);
                                }

                            });
                }
                break;
        }
    }

    /**
     * Counts alerts whose state id is "3" or "4" and leaves them out of the used total, then
     * compares the remainder with the license count. Example: 7 alerts with 3 in those states give
     * 4 used. A license of 5 allows the save, a license of 4 allows it only when editing, and a
     * license of 3 opens the limit dialog and returns false.
     */
    private boolean canAddAlert()
    {
        int activeSize = 0;

        for (AlertDto alertDto: alertDtoList)
        {
            // The single | evaluates both comparisons, and a match on either one counts the alert.
            if (alertDto.getState().getId().equals("3")|alertDto.getState().getId().equals("4"))
                activeSize++;

        }
        if ( alertLicenseSize > alertDtoList.size() - activeSize)
            return true;
        else if (alertLicenseSize == alertDtoList.size() - activeSize && forUpdate)
            return true;
        else
        {
            // The fromAddCondition extra makes WatchListLimitDialog show the add-condition limit
            // text under the alert title.
            Intent intent = new Intent(getActivity(), WatchListLimitDialog.class);
            intent.putExtra("fromAddCondition", true);
            startActivity(intent);
            return false;
        }
    }

    /**
     * Inflates one row per parameter in list order. Each row starts with both inputs hidden, then
     * the input its value type needs is shown, and the row is handed to the activity's table.
     * Entity types get a read-only text field that opens a picker, numeric types get a typed text
     * field, and date_range gets the spinner.
     */
    private void fill(LayoutInflater inflater)
    {
        for (int i = 0; i < parameterList.size(); i++)
        {
            TableRow convertView = (TableRow) inflater.inflate(R.layout.row_add_parameter, null);
            Spinner sp_paramater_value_type = (Spinner) convertView.findViewById(R.id.sp_paramater_value_type);
            TextView lbl_paramater_title = (TextView) convertView.findViewById(R.id.lbl_paramater_title);
            EditText et_paramater_value_type = (EditText) convertView.findViewById(R.id.et_paramater_value_type);
            sp_paramater_value_type.setSelection(sp_paramater_value_type.getSelectedItemPosition());
            lbl_paramater_title.setText(parameterList.get(i).getTitle() + ":");
            // Both inputs start hidden so an unknown type shows only its title. onClick relies on
            // this visibility to decide which input to read.
            et_paramater_value_type.setVisibility(View.GONE);
            sp_paramater_value_type.setVisibility(View.GONE);
            if (parameterList.get(i).getValue_type().equals("asset_id")) {
                et_paramater_value_type.setVisibility(View.VISIBLE);
                // Not focusable, so a tap opens the picker instead of the keyboard. The field
                // shows the picked name and keeps the id in its tag.
                et_paramater_value_type.setFocusable(false);
                if (values != null) {
                    et_paramater_value_type.setText(values.get("name"));
                    // Update mode restores the stored name and asset id, so save works without
                    // picking again.
                    et_paramater_value_type.setTag(values.get("asset_id"));
                }
                et_paramater_value_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent = new Intent(fragmentActivity, EntitiesListActivity.class);

                        intent.putExtra("alert", "Asset");
                        // Request code 1 routes the result to onActivityResult, and the "alert"
                        // extra tells the list which kind of entity to offer.
                        startActivityForResult(intent, 1);
                    }
                });
            }
            else if (parameterList.get(i).getValue_type().equals("company_id")) {
                et_paramater_value_type.setVisibility(View.VISIBLE);
                et_paramater_value_type.setFocusable(false);
                if (values != null) {
                    et_paramater_value_type.setText(values.get("name"));
                    // Companies keep entity_id as the id in their tag.
                    et_paramater_value_type.setTag(values.get("entity_id"));
                }
                et_paramater_value_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent = new Intent(fragmentActivity, EntitiesListActivity.class);

                        intent.putExtra("alert", "Company");
                        startActivityForResult(intent, 1);
                    }
                });
            }
            else if (parameterList.get(i).getValue_type().equals("index_id")) {
                et_paramater_value_type.setVisibility(View.VISIBLE);
                et_paramater_value_type.setFocusable(false);
                // Index rows are prefilled only when an index id was passed in; otherwise the
                // field stays empty.
                if (values != null && values.get("index_id") != null) {
                    et_paramater_value_type.setText(values.get("name"));
                    et_paramater_value_type.setTag(values.get("index_id"));
                }
                et_paramater_value_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent = new Intent(fragmentActivity, EntitiesListActivity.class);

                        intent.putExtra("alert", "Index");
                        startActivityForResult(intent, 1);
                    }
                });
            }
            else if (parameterList.get(i).getValue_type().equals("date_range")) {
                // date_range uses only the spinner and is not prefilled from values.
                sp_paramater_value_type.setVisibility(View.VISIBLE);

            }
            else if (parameterList.get(i).getValue_type().equals("currency")) {
                et_paramater_value_type.setVisibility(View.VISIBLE);
                // Accepts signed decimal numbers, and the decimal-place and digit limits are
                // checked on save.
                et_paramater_value_type.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                if (values != null) {
                    et_paramater_value_type.setText(values.get("currency"));
                }
            }
            else if (parameterList.get(i).getValue_type().equals("volume")) {
                et_paramater_value_type.setVisibility(View.VISIBLE);
                // Uses the plain number class, so only whole, unsigned digits can be typed, which
                // suits the long bound checked on save.
                et_paramater_value_type.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (values != null) {
                    et_paramater_value_type.setText(values.get("volume"));
                }
            }
            else if (parameterList.get(i).getValue_type().equals("index_value")) {
                et_paramater_value_type.setVisibility(View.VISIBLE);
                et_paramater_value_type.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                if (values != null) {
                    et_paramater_value_type.setText(values.get("index_value"));
                }
            }
            else if (parameterList.get(i).getValue_type().equals("percentage")) {
                et_paramater_value_type.setVisibility(View.VISIBLE);
                et_paramater_value_type.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                if (values != null) {
                    et_paramater_value_type.setText(values.get("percentage"));
                }
            }
            // The activity owns the table, and each row becomes one of its children in parameter
            // order.
            addAlertActivity.addViewToTable(convertView);
        }
    }

    /**
     * Counts the digits after the decimal point once trailing zeros are stripped, so 2.500 becomes
     * "2.5" and gives 1, and 300 gives 0. toPlainString avoids the exponent form, such as 3E+2,
     * that stripping can produce.
     */
    private int getNumberOfDecimalPlaces(BigDecimal bigDecimal)
    {
        String string = bigDecimal.stripTrailingZeros().toPlainString();
        int index = string.indexOf(".");
        return index < 0 ? 0 : string.length() - index - 1;
    }

    /**
     * Digits left of the point, computed as precision minus scale: 123.45 has precision 5 and
     * scale 2, giving 3. Zero is fixed at 1. Values below one give zero or less; for example, 0.05
     * gives 1 - 2 = -1, so such values always pass the 19-digit limit.
     */
    private int getNumberOfIntegerDigits(BigDecimal bigDecimal)
    {
        return bigDecimal.signum() == 0 ? 1 : bigDecimal.precision() - bigDecimal.scale();
    }
}
