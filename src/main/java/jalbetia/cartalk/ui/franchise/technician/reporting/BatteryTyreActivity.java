/*
 * Collects a battery and tyre inspection for a visit and passes it to the technician comments
 * step. onCreate parses the upload and time-spent JSON from the launching intent, binds the views
 * and fills three spinners from local database tables, each headed by a placeholder entry. On the
 * next button, validateData checks each field in turn. onClick then adds a "batteryTyre" entry to
 * the upload JSON and records the time spent on this screen. startNextActivity forwards both JSON
 * payloads as strings.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.db.BatteryOEMDBTable;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.TyreOEMDBTable;
import jalbetia.cartalk.db.TyreSizeDBTable;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.SpinnerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatteryTyreActivity extends GenericActivity implements View.OnClickListener {
	Spinner batteryMake, tyreSize, tyreMake;
	/**
	 * Report for the whole visit, received from the previous screen and forwarded with this
	 * screen's data added; it must hold "VISIT_ID".
	 */
	JSONObject uploadJSON;
	ArrayList<KeyValuePair> batteryMakes, tyreMakes, tyreSizes;

	EditText etBatteryVolt, etFR, etFL, etRR, etRL;
	TextInputLayout tilBatteryVolt, tilFR, tilFL, tilRR, tilRL;

	/**
	 * Per-section time log passed from screen to screen; replaced in onClick before it is
	 * forwarded.
	 */
	JSONArray timeSpentArray;
	private SQLiteDatabase db;
	/**
	 * Seconds since the epoch at which this screen was created; the start of the time-spent
	 * interval.
	 */
	private long startTimestamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Battery and Tires");
		db = new DatabaseHandler(this).getWritableDatabase();
		// Divided by 1000 so both ends of the interval are in seconds, matching the end time taken
		// in onClick.
		startTimestamp = Calendar.getInstance().getTimeInMillis()/1000;
		final View view = LayoutInflater.from(this).inflate(R.layout.activity_battery_tyre, getBodyLayout(), false);
		getBodyLayout().addView(view);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// If either extra is missing or malformed, the exception is only printed and the field
		// stays null.
		try {
			uploadJSON = new JSONObject(getIntent().getStringExtra("uploadJSON"));
			timeSpentArray = new JSONArray(getIntent().getStringExtra("TIME_SPENT_JSON"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		batteryMake = (Spinner) findViewById(R.id.spi_make_battery);
		tyreMake = (Spinner) findViewById(R.id.spi_make_tyre);
		tyreSize = (Spinner) findViewById(R.id.spi_size_tyre);
		tilBatteryVolt = (TextInputLayout) findViewById(R.id.til_battery_volt);
		tilFR = (TextInputLayout) findViewById(R.id.til_front_right);
		tilFL = (TextInputLayout) findViewById(R.id.til_front_left);
		tilRR = (TextInputLayout) findViewById(R.id.til_rear_right);
		tilRL = (TextInputLayout) findViewById(R.id.til_rear_left);

		etBatteryVolt = (EditText) findViewById(R.id.et_battery_volt);
		etFR = (EditText) findViewById(R.id.et_front_right);
		etFL = (EditText) findViewById(R.id.et_front_left);
		etRR = (EditText) findViewById(R.id.et_rear_right);
		etRL = (EditText) findViewById(R.id.et_rear_left);

		((Button) findViewById(R.id.next_button)).setOnClickListener(this);


		// Must run after db is opened, because every list is loaded from it.
		setupSpinners();
	}

	/**
	 * For each spinner, loads its rows from the database and puts a placeholder at index 0. The
	 * placeholder's key is the exact string validateData compares against, so changing one text
	 * means changing the other.
	 */
	private void setupSpinners() {
		batteryMakes = BatteryOEMDBTable.getAllBatteryOEM(db);
		KeyValuePair batteryMakesKey = new KeyValuePair();
		batteryMakesKey.setKey("Select Battery Make *");
		batteryMakesKey.setValue("Select Battery Make *");
		batteryMakes.add(0, batteryMakesKey);
		SpinnerAdapter lobTypeSpinnerAdapter = new SpinnerAdapter(this, R.layout.spinner_text, batteryMakes);
		batteryMake.setAdapter(lobTypeSpinnerAdapter);

		tyreMakes = TyreOEMDBTable.getAllTyreOEM(db);
		KeyValuePair tyreMakesKey = new KeyValuePair();
		tyreMakesKey.setKey("Select Tyre Make *");
		tyreMakesKey.setValue("Select Tyre Make *");
		tyreMakes.add(0, tyreMakesKey);
		SpinnerAdapter tyreMakeSpinnerAdapter = new SpinnerAdapter(this, R.layout.spinner_text, tyreMakes);
		tyreMake.setAdapter(tyreMakeSpinnerAdapter);


		tyreSizes = TyreSizeDBTable.getAllTyreSize(db);
		KeyValuePair tyreSizeKey = new KeyValuePair();
		tyreSizeKey.setKey("Select Tyre Size *");
		tyreSizeKey.setValue("Select Tyre Size *");
		tyreSizes.add(0, tyreSizeKey);
		SpinnerAdapter tyreSizeSpinnerAdapter = new SpinnerAdapter(this, R.layout.spinner_text, tyreSizes);
		tyreSize.setAdapter(tyreSizeSpinnerAdapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action-bar up arrow simply closes this screen and returns to the previous step.
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next_button) {
			// Nothing is built or sent unless every check passes; validateData has already shown
			// the reason.
			if (validateData()) {
				try {
					JSONObject batteryTyreObject = new JSONObject();
					batteryTyreObject.put("BATTERY_MAKE", ((KeyValuePair) batteryMake.getSelectedItem()).getKey());
					batteryTyreObject.put("BATTERY_VOLTAGE", etBatteryVolt.getText().toString());
					batteryTyreObject.put("TYRE_MAKE", ((KeyValuePair) tyreMake.getSelectedItem()).getKey());
					batteryTyreObject.put("TYRE_SIZE", ((KeyValuePair) tyreSize.getSelectedItem()).getKey());
					batteryTyreObject.put("FL_TREAD", etFL.getText().toString());
					batteryTyreObject.put("FR_TREAD", etFR.getText().toString());
					batteryTyreObject.put("RL_TREAD", etRL.getText().toString());
					batteryTyreObject.put("RR_TREAD", etRR.getText().toString());
					batteryTyreObject.put("VISIT_ID", uploadJSON.get("VISIT_ID"));
					// Wrapped in a one-element array under "batteryTyre"; the same VISIT_ID as the
					// parent report ties the entry to the visit.
					uploadJSON.put("batteryTyre", new JSONArray().put(batteryTyreObject));

					// The interval runs from startTimestamp to now in seconds under the label
					// "BatteryTyre". It is added to a fresh parse of the original intent extra
					// rather than to the field. Any exception here stops the flow, so the next
					// screen does not open.
					timeSpentArray = Utils.updateTimeSpent(uploadJSON.getString("VISIT_ID"), startTimestamp, Calendar.getInstance().getTimeInMillis() / 1000,
							"BatteryTyre", new JSONArray(getIntent().getStringExtra("TIME_SPENT_JSON")));

					startNextActivity();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Checks run in screen order and stop at the first failure, which shows one toast. Voltage is
	 * trimmed, so a voltage of only spaces fails. The four tread fields are checked untrimmed, so
	 * a single space passes.
	 */
	private boolean validateData() {
		// Selecting the placeholder leaves its key equal to this text, so an untouched spinner is
		// rejected.
		if (TextUtils.equals(((KeyValuePair) batteryMake.getSelectedItem()).getKey(), "Select Battery Make *")) {
			Toast.makeText(this, "Please select Battery make", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(etBatteryVolt.getText().toString().trim())) {
			Toast.makeText(this, "Please enter Battery Voltage", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (TextUtils.equals(((KeyValuePair) tyreMake.getSelectedItem()).getKey(), "Select Tyre Make *")) {
			Toast.makeText(this, "Please select Tyre make", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (TextUtils.equals(((KeyValuePair) tyreSize.getSelectedItem()).getKey(), "Select Tyre Size *")) {
			Toast.makeText(this, "Please select Tyre size", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (TextUtils.isEmpty(etFL.getText().toString())) {
			Toast.makeText(this, "Please enter tread depth for Front Left", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (TextUtils.isEmpty(etFR.getText().toString())) {
			Toast.makeText(this, "Please enter tread depth for Front Right", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (TextUtils.isEmpty(etRL.getText().toString())) {
			Toast.makeText(this, "Please enter tread depth for Rear Left", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (TextUtils.isEmpty(etRR.getText().toString())) {
			Toast.makeText(this, "Please enter tread depth for Rear Right", Toast.LENGTH_SHORT).show();
			return false;
		}


		return true;
	}

	private void startNextActivity() {
		// Both payloads travel as JSON strings under the same extra names this screen reads, so
		// the next screen can parse them the same way.
		Intent nextActivityIntent = new Intent(this, TechnicianCommentsActivity.class);
		nextActivityIntent.putExtra("uploadJSON", uploadJSON.toString());
		nextActivityIntent.putExtra("TIME_SPENT_JSON", timeSpentArray.toString());
		startActivity(nextActivityIntent);
	}
}
