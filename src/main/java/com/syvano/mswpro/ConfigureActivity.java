/*
 * Configuration screen for one widget, opened by the host when a widget is placed or by a tap on a
 * widget. onCreate reads the widget id, shows the license status, labels the save button and sets
 * a canceled result, finishing at once if no valid id came in. onStart loads that widget's
 * settings into the check boxes and radio buttons and only then attaches listeners, which write
 * each change into the shared settings object. The save click stores and caches the settings,
 * starts UpdateService and finishes with an OK result.
 */
package com.syvano.mswpro;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class ConfigureActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener
{
    private Button saveButton;
    private Button licenseButton;
    private TextView licenseText;
    /**
     * Stays INVALID_APPWIDGET_ID when the launching intent carries no id, which makes onCreate
     * finish.
     */
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Loaded in onStart, changed in place by the check and radio listeners, and written out only
     * by the save click.
     */
    private WidgetSettings preferences;

    public ConfigureActivity()
    {
        super();
        Log.d("SignalWidgetConfigure", "Constructor");
    }

    /**
     * Sets the result without finishing. The widget id goes into the result for both OK and
     * canceled, so the host knows which widget is meant.
     */
    private void setWidgetResult(int resultValue)
    {
        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(resultValue, intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Dispatches on the view id; any other id changes nothing.
        switch (buttonView.getId())
        {
            case R.id.conf_show_emo:
                preferences.setShowEmoticon(isChecked);
                break;
            case R.id.conf_show_signal_strength:
                preferences.setShowSignalStrength(isChecked);
                break;
            case R.id.conf_show_background:
                preferences.setShowBackground(isChecked);
                break;
            case R.id.conf_show_operator:
                preferences.setShowOperator(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Unit codes match the widgets' builders: 0 shows dBm text, 1 shows ASU text.
        switch (checkedId)
        {
            case R.id.conf_units_dbm:
                preferences.setUnitType(0);
                break;
            case R.id.conf_units_asu:
                preferences.setUnitType(1);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.conf_save:
                // Save result
                WidgetSettings.saveSettings(this, preferences, widgetId);
                WidgetSettings.cacheSettings(preferences, widgetId);

                // Each start request makes the service reload settings for all placed widgets and
                // register their ids, so a widget missing from its id set is tracked again.
                Intent intent = new Intent(this, UpdateService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

                startService(intent);

                // Destroy this activity
                setWidgetResult(RESULT_OK);
                // The OK result set just before replaces the canceled default from onCreate;
                // finishing hands it to the host.
                finish();
                break;
            case R.id.check_license_button:
                // Only reachable from the license button, which gets this listener only when the
                // check is done and reported unlicensed.
                Uri uri = Uri.parse(getString(R.string.conf_pro_link));
                Intent proIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(proIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        Log.d("SignalWidgetConfigure", "OnCreate");

        Log.d("SignalWidgetConfigure", "OnCreate:Getting id from intent");
        // Get unique identifier for the widget being configured
        Intent intent = getIntent();
        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        // Set to true only by the click intents that the widget builders attach, so a host-started
        // configuration reads false.
        boolean widgetWasTapped = intent.getBooleanExtra("WidgetWasTapped", false);

        Log.d("SignalWidgetConfigure", "OnCreate:requestWindowFeature");
        // Window features must be requested before setContentView; the platform throws if content
        // is already set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        Log.d("SignalWidgetConfigure", "OnCreate:setContentView");
        setContentView(R.layout.signalwidget_configure);


        licenseButton = (Button) findViewById(R.id.check_license_button);
        licenseText = (TextView) findViewById(R.id.check_license_text);

        // Three cases: check not finished hides the button and shows the checking text; licensed
        // hides it; unlicensed shows it with a click listener.
        if (WidgetSettings.isLicenseCheckDone())
        {
            if (WidgetSettings.isLicensed())
            {
                licenseButton.setVisibility(View.GONE);
                licenseText.setText(getString(R.string.conf_licensed));
            } else
            {
                licenseText.setText(getString(R.string.conf_not_licensed));
                licenseButton.setVisibility(View.VISIBLE);
                licenseButton.setOnClickListener(this);
            }

        } else
        {
            licenseButton.setVisibility(View.GONE);
            licenseText.setText(getString(R.string.conf_checking_license));
        }

        saveButton = (Button) findViewById(R.id.conf_save);
        saveButton.setOnClickListener(this);

        // A tapped widget whose id the service's static set lacks, for example after the process
        // restarted and the set was empty again, gets the unfreeze label; saving restarts
        // monitoring for it.
        if (widgetWasTapped && !UpdateService.containsWidgetId(widgetId))
        {
            saveButton.setText(R.string.conf_unfreeze);
        } else
        {
            saveButton.setText(R.string.conf_save);
        }

        Log.d("SignalWidgetConfigure", "OnCreate:Set configure result");
        // Set default result before they specify otherwise
        setWidgetResult(RESULT_CANCELED);

        Log.d("SignalWidgetConfigure", "OnCreate:Checking for invalid id");

        // The canceled result is already set, so finishing here reports cancel to the host.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
        {
            // Notify user by ending the activity and just returning canceled result
            Log.d("SignalWidgetConfigure", "OnCreate:Invalid appwidgetid");
            finish();
        } else
        {
            Log.d("SignalWidgetConfigure", "OnCreate:Valid appwidgetid");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.d("SignalWidgetConfigure", "OnCreate:Checkbox references");
        // Setup listeners for checkboxes
        CheckBox chkBackground, chkEmo, chkOperator, chkSignal;
        RadioButton rbDbm, rbAsu;

        chkBackground = (CheckBox) findViewById(R.id.conf_show_background);
        chkEmo = (CheckBox) findViewById(R.id.conf_show_emo);
        chkOperator = (CheckBox) findViewById(R.id.conf_show_operator);
        chkSignal = (CheckBox) findViewById(R.id.conf_show_signal_strength);

        rbDbm = (RadioButton) findViewById(R.id.conf_units_dbm);
        rbAsu = (RadioButton) findViewById(R.id.conf_units_asu);

        // Runs on every start, so after returning from another activity the object is loaded
        // afresh and the boxes show the stored settings again.
        preferences = WidgetSettings.loadSettings(this, widgetId);

        Log.d("SignalWidgetConfigure", "OnCreate:Setting preferences");
        //Reload checked state's from preferences
        chkBackground.setChecked(preferences.isShowBackground());
        chkEmo.setChecked(preferences.isShowEmoticon());
        chkOperator.setChecked(preferences.isShowOperator());
        chkSignal.setChecked(preferences.isShowSignalStrength());
        // Exactly one button is checked for units 0 or 1; any other stored value leaves both
        // unchecked.
        rbDbm.setChecked(preferences.getUnitType() == 0);
        rbAsu.setChecked(preferences.getUnitType() == 1);

        Log.d("SignalWidgetConfigure", "OnCreate:Setting checkbox listeners");
        // Listeners go on only after the states are set, so on the first start the setChecked
        // calls above do not write back into preferences.
        chkBackground.setOnCheckedChangeListener(this);
        chkEmo.setOnCheckedChangeListener(this);
        chkOperator.setOnCheckedChangeListener(this);
        chkSignal.setOnCheckedChangeListener(this);

        Log.d("SignalWidgetConfigure", "OnCreate:Setting radio group listener");
        ((RadioGroup) findViewById(R.id.conf_units)).setOnCheckedChangeListener(this);
    }
}
