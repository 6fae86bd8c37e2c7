/*
 * Builds an accessory checklist screen from the JSON checklist stored in preferences under
 * "inventoryChecklist", keeping only entries whose TYPE is "ACC". Each kept entry gets an inflated
 * row with a title, a condition radio group and a remark field. Picking the bad-condition option
 * fades the remark field in, and the other two options fade it out and hide it. Pressing next
 * walks the rows in display order and turns each one into a JSON record with visit id, checklist
 * version, code, condition and remark. The serialized array and the selected task are then passed
 * to the PDC checklist screen. The title view's tag carries each entry's checklist key from build
 * time to submit time.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Iterator;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.ui.common.inventoryreference.InventoryReferenceActivity;
import jalbetia.cartalk.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CGAccessoriesActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Read from the "selectedTask" extra and forwarded unchanged to the next screens; if the extra
     * is missing, task is null and the getVisitId call during submit throws inside the try, so no
     * navigation happens.
     */
    private SaWorklist task;
    Button next;
    LinearLayout accessoryListParent;
    /**
     * Holds the records of the most recent submit; only its string form leaves this screen, as the
     * ACCESSORY_LIST extra.
     */
    private JSONArray accessoryChecklist = new JSONArray();

    /**
     * Intent extra key under which the serialized accessory array is handed to the PDC checklist
     * screen.
     */
    public static final String ACCESSORY_LIST ="accessoryList";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cg_accessory);

        task = (SaWorklist) getIntent().getSerializableExtra("selectedTask");

        ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);


        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Vehicle Accessories");
        accessoryListParent = (LinearLayout)findViewById(R.id.accessory_list);
        next = (Button)findViewById(R.id.button_next);
        next.setOnClickListener(this);


        try {
            // The stored text is expected to be a JSON object keyed by checklist code, where each
            // value is an object with TYPE and DESC; if it doesn't parse, the catch below leaves
            // the list empty and next sends an empty array.
            String pdcChecklist = PrefUtils.getString(this, "inventoryChecklist");
            JSONObject mCheckListObject = new JSONObject(pdcChecklist);
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Row order on screen, and so record order on submit, follows the key iteration order
            // of this JSONObject.
            Iterator iterator = mCheckListObject.keys();
            while (iterator.hasNext()) {
                final String pdcId = iterator.next().toString();

                // A value that isn't an object, or has no TYPE or DESC, throws a JSONException
                // that stops the loop; rows added before it stay on screen and are still
                // submitted.
                if(TextUtils.equals(mCheckListObject.getJSONObject(pdcId).getString("TYPE"),"ACC")){

                    // Inflated against the parent only for its layout params (attachToRoot false);
                    // the row is attached explicitly with addView below.
                    View item = inflater.inflate(R.layout.inventory_component,accessoryListParent, false);

                    final TextView title = (TextView)item.findViewById(R.id.inventory_title);
                    final RadioGroup rgOptions = (RadioGroup)item.findViewById(R.id.rg_inventory);
                    final EditText inventoryRemark = (EditText)item.findViewById(R.id.inventory_edittext);

                    // The checklist key lives in the tag so startPDCActivity can read it back as
                    // INVENTORY_CODE without a separate map.
                    title.setTag(pdcId);
                    title.setText(mCheckListObject.getJSONObject(pdcId).getString("DESC"));

                    accessoryListParent.addView(item);


                    // Each row gets its own listener that captures that row's remark field, so a
                    // choice only shows or hides its own remark.
                    rgOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {


                            if (radioGroup.getId() == R.id.rg_inventory) {

                                if(i == R.id.rb_good_condition)
                                {
                                    // The field fades to transparent over 500 ms and only becomes
                                    // GONE when the fade ends, so the layout collapses after the
                                    // fade rather than before it.
                                    inventoryRemark.animate()
                                            .translationY(0)
                                            .alpha(0.0f)
                                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            inventoryRemark.setVisibility(View.GONE);
                                        }
                                    });

                                }else if(i == R.id.rb_bad_condition){
                                    // The field is made visible at zero alpha first, because a
                                    // GONE view would not show the fade-in.
                                    inventoryRemark.setVisibility(View.VISIBLE);
                                    inventoryRemark.setAlpha(0.0f);
                                    inventoryRemark.animate()
                                            .translationY(1)
                                            .alpha(1)
                                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            inventoryRemark.setVisibility(View.VISIBLE);
                                        }
                                    });

                                }else if(i == R.id.rb_not_available){

                                    // Not available is handled the same way as good condition: no
                                    // remark field is shown.
                                    inventoryRemark.animate()
                                            .translationY(0)
                                            .alpha(0.0f)
                                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            inventoryRemark.setVisibility(View.GONE);
                                        }
                                    });

                                }
                            }
                        }
                    });

                } //if acc ends
            } // iterator end
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the inventory_checklist and home items are handled below; any other item in this
        // menu resource falls through to the superclass.
        getMenuInflater().inflate(R.menu.post_inspection_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.inventory_checklist:
                // Opens the inventory reference screen for the same task; this screen stays on the
                // back stack.
                Intent mPastInventoryReferenceActivity = new Intent(this, InventoryReferenceActivity.class);
                mPastInventoryReferenceActivity.putExtra("selectedTask", task );
                startActivity(mPastInventoryReferenceActivity);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.button_next) {
            startPDCActivity();
        }

    }

    private void startPDCActivity() {

        try {
            // rebuild the list from the current selections on every submit
            accessoryChecklist = new JSONArray();
            // Every child of the list is assumed to be an inventory row; a child without these
            // views yields null lookups, and the resulting exception aborts the whole submit.
            for (int j = 0; j < accessoryListParent.getChildCount(); j++) {
                String condition ="";
                View child = accessoryListParent.getChildAt(j);
                TextView title = (TextView) child.findViewById(R.id.inventory_title);
                EditText inventoryRemark = (EditText)child.findViewById(R.id.inventory_edittext);
                RadioGroup rgOptions = (RadioGroup) child.findViewById(R.id.rg_inventory);
                // nothing selected counts as good condition
                if((rgOptions.getCheckedRadioButtonId())==-1)
                {
                    condition ="GOOD";
                }
                // With nothing checked the id is -1, and findViewById with that id returns null,
                // so none of the branches below match and condition stays "GOOD" from the check
                // above.
                int selectedId = rgOptions.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton)rgOptions.findViewById(selectedId);



                // Conditions are matched by the button's tag text against string resources, not by
                // view id. A checked button whose tag matches none of the three strings leaves
                // condition as "".
                if(radioButton != null && TextUtils.equals(radioButton.getTag().toString(), getString(R.string.good_condition)))
                {
                    condition ="GOOD";
                }else if(radioButton != null && TextUtils.equals(radioButton.getTag().toString(), getString(R.string.bad_condition))){
                    condition ="BAD";
                }else if(radioButton != null && TextUtils.equals(radioButton.getTag().toString(), getString(R.string.not_available))){
                    condition ="NA";
                }


                JSONObject pdcObject = new JSONObject();
                pdcObject.put("VISIT_ID",task.getVisitId());
                // The checklist version is read from preferences again for every row, so all
                // records carry the value stored at the moment of submit.
                pdcObject.put("VEHICLE_INV_VER",PrefUtils.getString(this,"inventoryChecklistVersion"));
                pdcObject.put("INVENTORY_CODE",title.getTag().toString());
                pdcObject.put("INVENTORY_CONDITION",condition);
                pdcObject.put("INVENTORY_TYPE","ACC");
                // The remark is sent even when its field is hidden. For example, text typed after
                // choosing bad condition is still sent if the user then switches to good
                // condition.
                pdcObject.put("REMARKS",inventoryRemark.getText().toString());

                accessoryChecklist.put(pdcObject);
            }

            // The accessory records travel only as a string extra; nothing is saved here, so going
            // back and pressing next again rebuilds and resends them.
            Intent mPDCChecklistActivity = new Intent(this, CGPDCChecklistActivity.class);
            mPDCChecklistActivity.putExtra("selectedTask", task);
            mPDCChecklistActivity.putExtra(ACCESSORY_LIST, accessoryChecklist.toString());
            startActivity(mPDCChecklistActivity);


        } catch (Exception e) {
            // A failure while building the records is only logged, and the screen does not
            // advance.
            e.printStackTrace();
        }
    }

}
