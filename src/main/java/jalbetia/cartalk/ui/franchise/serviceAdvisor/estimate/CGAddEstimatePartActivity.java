/*
 * Lets a user add or edit one part line of an estimate and returns that part to the calling screen
 * as the activity result. onCreate reads the intent extras (existing item, state, position, visit
 * id), chooses which tax fields to show, and for an existing item fills the fields and locks some
 * of them. The search button opens a search screen whose result replaces the selected item, and
 * the view button opens a dock checklist screen whose result sets the item's dock flag. The camera
 * and upload paths copy images into a folder for the visit and part code, and a background task
 * compresses them and rebuilds the photo list. Submit validates one of two branches, depending on
 * whether a part code is present, copies the fields into selectedPartItem and finishes with it;
 * every path reads or replaces that one shared item.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartsWarranties;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate.search.LaborSearchActivity;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PermissionUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CGAnimateActivity;
import jalbetia.cartalk.util.ui.CGTextInputLayout;

import org.apache.log4j.Logger;

/**
 * All button clicks are routed through the single onClick below, which dispatches on the clicked
 * view's id.
 */
public class CGAddEstimatePartActivity extends AppCompatActivity implements View.OnClickListener {

    static Logger log = Logger.getLogger(CGAddEstimatePartActivity.class);
    /**
     * Request code for the dock checklist screen; onActivityResult sets the item's dock flag to
     * true on RESULT_OK and to false for any other result.
     */
    public static final int DOCK_CHECKLIST=123;
    private Button viewBtn;
    private TextView warrantytext;
    private RadioGroup warrantyRG;
    /**
     * Request codes 111, 112 and 113 must stay distinct, because onActivityResult tells camera,
     * gallery and part-search results apart only by these values.
     */
    private static final int INVENTORY_REQUEST_CODE = 111;
    private static final int INVENTORY_SELECT_IMAGE_CODE = 112;
    public static final int PART_SEARCH_CODE = 113;
    /**
     * Writable database handle opened in onCreate and held for the activity's lifetime.
     */
    private SQLiteDatabase db;
    private EditText et_serial_no;
    private EditText cost, code, description, quantity, sgst, cgst, igst, hsnCode, margin, discount;
    private RecyclerView image;
    /**
     * The part being added or edited; it is null in add mode until a search result arrives or
     * submit creates a new item.
     */
    private PartEstimateItem selectedPartItem;
    private CardView dockCV;

    /**
     * Order state from the intent; it decides between SGST/CGST and IGST and is passed into the
     * part total calculation.
     */
    private String state;
    private CardView classificationCV;
    /**
     * Kept as an Integer so it stays null when the caller sends no position; it is echoed back
     * unchanged in both the save and delete results.
     */
    private Integer position;
    private PartsWarranties partsWarranties;
    private Toolbar toolbar;
    private EstimateImageAdapter adapter;
    /**
     * Newest MediaStore image id, recorded just before the camera is launched so the id after
     * capture can be compared with it.
     */
    private int lastId = 0;
    /**
     * Cursor returned by managedQuery; closed in onDestroy.
     */
    private Cursor imageCursor;
    /**
     * Files written by the most recent capture or pick; the compression task iterates over exactly
     * this list.
     */
    private ArrayList<File> imageFile;
    private String visitId = "";
    /**
     * Starts true and is cleared in onCreate unless the account type is one of three listed
     * values; it gates the serial field, the photo card and all of sunLoad.
     */
    private boolean sunMob = true;
    private CardView warrantCV;
    /**
     * True only when an existing item arrived in the intent; returned so the caller knows whether
     * to replace or append.
     */
    private boolean isEdit;
    /**
     * Cap on photos per part, compared against the adapter's item count before capture or upload.
     */
    private int maxPhotoNumber;
    private Boolean vehicleWarrantyStatus = false;
    private RadioGroup classificationRG;
    /**
     * Copied into the item's repair-type flag in sunLoad, which then decides whether a
     * classification must be selected.
     */
    private boolean classificationStatus = false;
    private boolean warrantStatus = false;
    private boolean warrant_paid = false;
    private boolean dockStatus = false;
    private ArrayList<KeyValuePair> classificationValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgadd_estimate_part);

        DatabaseHandler handler = new DatabaseHandler(this);
        // The handle is opened before any UI work so it is ready for the rest of the activity's
        // life.
        db = handler.getWritableDatabase();
        toolbar = findViewById(R.id.toolbar);
        // The toolbar's own title is blanked because the text shown comes from the tv_title view
        // set further down.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isEdit = false;
        maxPhotoNumber = 10;

        // The presence of this extra alone switches the screen into edit mode.
        if (getIntent().hasExtra("estimateItem")) {
            this.selectedPartItem = (PartEstimateItem) getIntent().getSerializableExtra("estimateItem");
            isEdit = true;
        }
        if (getIntent().hasExtra("state")) {
            this.state = getIntent().getStringExtra("state");
        }
        if (getIntent().hasExtra("position")) {
            // Only read when the key is present, so position stays null otherwise rather than
            // taking the -1 default.
            this.position = getIntent().getIntExtra("position", -1);
        }
        if (getIntent().hasExtra("visitId")) {
            this.visitId = getIntent().getStringExtra("visitId");
        }

        Button submit = findViewById(R.id.submit);
        code = (EditText) findViewById(R.id.et_code);
        description = (EditText) findViewById(R.id.et_description);
        cost = (EditText) findViewById(R.id.et_cost);
        quantity = (EditText) findViewById(R.id.et_quantity);
        sgst = (EditText) findViewById(R.id.et_sgst);
        cgst = (EditText) findViewById(R.id.et_cgst);
        igst = (EditText) findViewById(R.id.et_igst);
        hsnCode = findViewById(R.id.et_hsn_code);
        margin = findViewById(R.id.et_margin);
        discount = findViewById(R.id.et_discount);
        et_serial_no = findViewById(R.id.et_serial_no);
        image = findViewById(R.id.image);
        dockCV = findViewById(R.id.dockCV);
        viewBtn=findViewById(R.id.viewBtn);
        warrantCV = findViewById(R.id.warrantCV);
        warrantyRG= findViewById(R.id.warrantyRG);
        warrantytext= findViewById(R.id.warrantytext);
        classificationRG = findViewById(R.id.classificationRG);
        classificationCV = findViewById(R.id.classificationCV);
        ImageButton camera = findViewById(R.id.camera_button);
        // Camera and upload buttons are hidden; their click listeners are still attached below but
        // cannot fire while the views are GONE.
        camera.setVisibility(View.GONE);
        ImageButton upload = findViewById(R.id.upload_button);
        upload.setVisibility(View.GONE);
        LinearLayout sgst_layout = (LinearLayout) findViewById(R.id.ll_sgst);
        LinearLayout igst_layout = (LinearLayout) findViewById(R.id.ll_igst);
        CGTextInputLayout serialLayout = (CGTextInputLayout) findViewById(R.id.serialLayout);
        CardView photoCV = (CardView) findViewById(R.id.photoCV);

        FloatingActionButton fab_part_search_button = findViewById(R.id.fab_part_search_button);
        // Example: a same-state order shows SGST and CGST and hides IGST; any other order shows
        // only IGST, and submit validates the same fields.
        if (Utils.isSameStateOrder(this, state)) { // Same state, show sgst and cgst
            igst_layout.setVisibility(View.GONE);
            sgst_layout.setVisibility(View.VISIBLE);
        } else { // Different states, show igst
            igst_layout.setVisibility(View.VISIBLE);
            sgst_layout.setVisibility(View.GONE);
        }
        // Discount editing is switched on only when the stored maximum discount preference is
        // above zero; otherwise the field keeps its state from the layout.
        if (PrefUtils.getInt(this, "maxLabourDiscount")>0)
            discount.setEnabled(true);

        // The empty branch deliberately keeps the serial and photo views for the three listed
        // account types; every other type hides them and turns off sunMob.
        if (TextUtils.equals(PrefUtils.getString(this, "customerAccType"), "2W_SUN") || TextUtils.equals(PrefUtils.getString(this, "customerAccType"), "3W_SUN")
                || TextUtils.equals(PrefUtils.getString(this, "customerAccType"), "MOEV")) {

        }else {
            serialLayout.setVisibility(View.GONE);
            photoCV.setVisibility(View.GONE);
            sunMob = false;
        }

        // Edit mode fills every field from the incoming item before deciding which fields to lock.
        if (this.selectedPartItem != null) {
            TextView title=(TextView) toolbar.findViewById(R.id.tv_title);
            title.setText("Edit Parts");
            code.setText(selectedPartItem.getItemCode());
            description.setText(selectedPartItem.getItemDescription());
            cost.setText(selectedPartItem.getListPrice());
            quantity.setText(selectedPartItem.getQuantity());
            hsnCode.setText(selectedPartItem.getHsnCode());
            sgst.setText(selectedPartItem.getSgst());
            cgst.setText(selectedPartItem.getCgst());
            igst.setText(selectedPartItem.getIgst());
            discount.setText(selectedPartItem.getDiscountAmount());
            margin.setText(selectedPartItem.getAdditionalMargin());
            // An approved item, or one that carries an HSN code, has every input and the search
            // button disabled; checkNotEmpty treats the literal text "null" as empty here.
            if (selectedPartItem.getApprovalStatus() == Constants.EstimationStatus.APPROVED.getStatus() || checkNotEmpty(selectedPartItem.getHsnCode())) {
                code.setEnabled(false);
                description.setEnabled(false);
                fab_part_search_button.setEnabled(false);
                cost.setEnabled(false);
                quantity.setEnabled(false);
                sgst.setEnabled(false);
                cgst.setEnabled(false);
                igst.setEnabled(false);
                discount.setEnabled(false);
                margin.setEnabled(false);
                et_serial_no.setEnabled(false);
            }
            // Re-opens only quantity for an unapproved item with both code and HSN. Example: code
            // present, HSN present, status not approved means everything is locked by the previous
            // block, then quantity alone becomes editable again.
            if (checkNotEmpty(selectedPartItem.getItemCode()) && checkNotEmpty(selectedPartItem.getHsnCode())) {
                if (selectedPartItem.getApprovalStatus() != Constants.EstimationStatus.APPROVED.getStatus()) {
                    quantity.setEnabled(true);
                }
            }

        } else {
            TextView title=(TextView) toolbar.findViewById(R.id.tv_title);
            title.setText("Add Parts");
            // Add mode starts the photo list in its no-photo state with an empty part code and a
            // null item.
            setadapter(Constants.EstimationPhotos.NOPHOTO.getStatus(), "",selectedPartItem);
        }

        fab_part_search_button.setOnClickListener(this);
        submit.setOnClickListener(this);
        camera.setOnClickListener(this);
        upload.setOnClickListener(this);
        viewBtn.setOnClickListener(this);
    }
    /**
     * Builds one radio button per classification pair, using the key parsed as an int as the view
     * id, so keys must be distinct numeric strings or parseInt throws. The button whose id equals
     * the item's classification is pre-checked when that value is above zero. classificationValues
     * and selectedPartItem must both be non-null before this runs.
     */
    public void setClassification(){
        // Tint for the radio buttons: the first color is used when unchecked and the second when
        // checked.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[] {
                        Color.rgb(213, 135, 126),
                        Color.rgb(226, 97, 83)
                }
        );

        for (int i = 0; i < classificationValues.size(); i++) {
            RadioButton rd = new RadioButton(this);
            rd.setId(Integer.parseInt(classificationValues.get(i).getKey()));
            rd.setButtonTintList(colorStateList);
            rd.setText(classificationValues.get(i).getValue());
            if (selectedPartItem.getClassification()>0) {
                if (rd.getId() == selectedPartItem.getClassification())
                    rd.setChecked(true);
            }
            classificationRG.addView(rd);

        }
    }

    /**
     * Each call builds a fresh adapter rather than updating the old one, so the list reloads for
     * the given visit, part code and photo mode.
     */
    private void setadapter(int updatePhotoCnt, String partCode,PartEstimateItem selectedPartItem) {
        adapter = new EstimateImageAdapter(this, this.visitId, updatePhotoCnt, partCode, selectedPartItem);
        image.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Part search result: all four conditions must hold, so a cancelled search leaves the
        // current item and fields untouched.
        if (requestCode == PART_SEARCH_CODE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The recommendation flag is read from the old item first because the search result is
            // a different object and would otherwise lose it.
            boolean isRecommendation = false;
            if (this.selectedPartItem != null) {
                isRecommendation = this.selectedPartItem.isRecommendation();
            }
            // From here on the search result becomes the shared item that submit, the dock screen
            // and the photo list all read.
            this.selectedPartItem = (PartEstimateItem) data.getExtras().getSerializable("selectedPartEstimate");

            if (this.selectedPartItem != null) {
                this.selectedPartItem.setRecommendation(isRecommendation);
                code.setText(this.selectedPartItem.getItemCode());
                description.setText(this.selectedPartItem.getItemDescription());
                cost.setText(this.selectedPartItem.getListPrice());
                quantity.setText(this.selectedPartItem.getQuantity());
                hsnCode.setText(this.selectedPartItem.getHsnCode());
                et_serial_no.setText(this.selectedPartItem.getSerialNumber());
                sgst.setText(this.selectedPartItem.getSgst());
                cgst.setText(this.selectedPartItem.getCgst());
                igst.setText(this.selectedPartItem.getIgst());
                // After a search, code, description, cost and taxes come from the catalogue entry
                // and are locked; quantity, margin and discount remain editable.
                code.setEnabled(false);
                description.setEnabled(false);
                cost.setEnabled(false);
                sgst.setEnabled(false);
                cgst.setEnabled(false);
                igst.setEnabled(false);
            }
        }

        // For a camera capture the image is already written to the EXTRA_OUTPUT file, so only
        // compression and gallery cleanup remain.
        if (requestCode == INVENTORY_REQUEST_CODE && resultCode == RESULT_OK) {
            new OptimizePhoto().execute("camera");

        } else if (requestCode == INVENTORY_SELECT_IMAGE_CODE && resultCode == RESULT_OK) {
            // A new list is created so that the compression task handles only the images picked in
            // this result.
            imageFile = new ArrayList<>();
            if (data != null) {
                //Multiple images
                if (data.getClipData() != null) {

                    // Example: 8 photos already shown plus 3 picked gives 11, which is over 10, so
                    // a toast is shown and none of the picked images is copied.
                    if (adapter.getItemCount() + data.getClipData().getItemCount() > maxPhotoNumber) {
                        Toast.makeText(this, "Maximum of " + maxPhotoNumber + " photos is allowed", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Each picked content uri is copied byte for byte into a newly named file
                    // under the visit and part code folder.
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        File imageFiles = getImageFile();

                        imageFile.add(imageFiles);
                        try {
                            if (imageFile != null) {
                                InputStream in = getContentResolver().openInputStream(data.getClipData().getItemAt(i).getUri());
                                OutputStream out = new FileOutputStream(imageFiles);
                                // Streams are closed after a successful copy; any exception is
                                // printed and the loop moves on to the next image.
                                copyStream(in, out);
                                out.close();
                                in.close();
                            } else {
                                Toast.makeText(this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The compression task starts once, after all copies have finished, so it sees
                    // the complete list.
                    new OptimizePhoto().execute("upload");
                } else {
                    //Single Image
                    File imageFiles = getImageFile();
                    // A single pick arrives through getData instead of clip data and is copied the
                    // same way.
                    imageFile.add(imageFiles);

                    try {
                        if (imageFile != null) {
                            InputStream in = getContentResolver().openInputStream(data.getData());
                            OutputStream out = new FileOutputStream(imageFiles);
                            copyStream(in, out);
                            out.close();
                            in.close();
                        } else {
                            Toast.makeText(this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Compresses the single copied image and then refreshes the photo list.
                    new OptimizePhoto().execute("upload");
                }
            }
        }
        // Any result other than RESULT_OK from the dock screen clears the item's dock flag;
        // selectedPartItem must be non-null by this point.
        if (requestCode == (DOCK_CHECKLIST)) {
            if (resultCode == RESULT_OK) {
                this.selectedPartItem.setDockCheckList(true);
            } else {
                this.selectedPartItem.setDockCheckList(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home closes the screen with the animation and sets no result; delete asks for
        // confirmation first.
        switch (item.getItemId()) {
            case android.R.id.home:
                new CGAnimateActivity(CGAddEstimatePartActivity.this).finishActivityFromBottomHold();
                return true;
            case R.id.action_delete:
                // On Yes the result is RESULT_OK with a delete flag, the item and its position;
                // when no item exists, the result is RESULT_OK with an empty intent. No does
                // nothing.
                CGUtilities.showAlert(this, getString(R.string.delete_alert), "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent delPartItemIntent = new Intent();
                        if (CGAddEstimatePartActivity.this.selectedPartItem != null) {
                            delPartItemIntent.putExtra("delete", true);
                            delPartItemIntent.putExtra("partItem", CGAddEstimatePartActivity.this.selectedPartItem);
                            delPartItemIntent.putExtra("position", CGAddEstimatePartActivity.this.position);
                        }
                        setResult(RESULT_OK, delPartItemIntent);
                        new CGAnimateActivity(CGAddEstimatePartActivity.this).finishActivityFromBottomHold();
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete action is offered only for an existing item that is not yet approved.
        if (this.selectedPartItem != null && this.selectedPartItem.getApprovalStatus() != Constants.EstimationStatus.APPROVED.getStatus()) {
            getMenuInflater().inflate(R.menu.menu_add_estimate, menu);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to PermissionUtil after the framework handles them.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Capture needs camera and storage permission, a non-empty part code (it names the target
        // folder and file) and room below the photo cap.
        if (v.getId() == R.id.camera_button) {
            if (PermissionUtil.checkAndRequestPermissions(this, null, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (Utils.checkNotEmpty(code.getText().toString())) {
                        if (adapter.getItemCount() < maxPhotoNumber) {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The target file is created before launch so the camera app can write
                            // straight into it.
                            File imageFiles = getImageFile();
                            imageFile = new ArrayList<>();
                            imageFile.add(imageFiles);
                            if (imageFile != null) {
                                // The authority string has to match a FileProvider entry declared
                                // in the app manifest, or getUriForFile throws.
                                Uri photoUri = FileProvider.getUriForFile(
                                        this,
                                        "jalbetia.cartalk.fit.service.provider",
                                        imageFiles
                                );
                                // The newest gallery id is taken before capture so that an extra
                                // copy saved by the camera app can be detected afterwards.
                                lastId = getLastImageId();
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                                // The camera is launched only when some app can handle the capture
                                // intent.
                                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivityForResult(takePictureIntent, INVENTORY_REQUEST_CODE);
                                }
                            } else {
                                Toast.makeText(this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "Cannot take more than " + maxPhotoNumber + " photos", Toast.LENGTH_SHORT).show();
                        }
                } else {
                    Toast.makeText(this, "Please enter part code", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Enable camera and storage permission to take picture", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.upload_button) {
            // Upload follows the same code and cap checks; multiple selection is allowed, so the
            // cap is checked again when the result comes back.
            if (Utils.checkNotEmpty(code.getText().toString())) {
                if (adapter.getItemCount() < maxPhotoNumber) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), INVENTORY_SELECT_IMAGE_CODE);
                } else {
                    Toast.makeText(this, "Cannot take more than " + maxPhotoNumber, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "Please enter part code", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.fab_part_search_button) {

            // Search prefers the typed code over the description and sends the search type "p".
            Intent partSearchIntent = new Intent(this, LaborSearchActivity.class);

            if (checkNotEmpty(code.getText().toString())) {
                partSearchIntent.putExtra("searchCode", code.getText().toString());
            } else if (checkNotEmpty(description.getText().toString())) {
                partSearchIntent.putExtra("searchCode", description.getText().toString());
            } else {
                Toast.makeText(this, "Please enter either code or description", Toast.LENGTH_SHORT).show();
                return;
            }
            partSearchIntent.putExtra("searchType", "p");
            startActivityForResult(partSearchIntent, PART_SEARCH_CODE);

        }else if(v.getId() == R.id.viewBtn){
            // The dock screen gets the visit id and the current code text; "add" is true until the
            // item has been flagged as having a checklist. selectedPartItem must already exist
            // here.
            Intent station=new Intent(this, DockActivity.class);
            station.putExtra("visitId",visitId);
            station.putExtra("partId", code.getText().toString());
            if (selectedPartItem.isDockCheckList())
                station.putExtra("add", false);
            else
                station.putExtra("add", true);

            startActivityForResult(station, DOCK_CHECKLIST);
        } else if (v.getId() == R.id.submit) {
            // With no code, this is a manual entry: description and quantity are required, and
            // taxes are checked only when a cost is given.
            if (!checkNotEmpty(code.getText().toString())) { // Manually adding part
                if (checkNotEmpty(description.getText().toString()) && checkNotEmpty(quantity.getText().toString())) {
                    // Example: a same-state order with cost 100 and an empty CGST shows "SGST and
                    // CGST are mandatory" and returns without saving.
                    if (checkNotEmpty(cost.getText().toString())) {
                        if (Utils.isSameStateOrder(this, state)) { // Same state, sgst and cgst are required
                            if (checkNotEmpty(cgst.getText().toString()) && checkNotEmpty(sgst.getText().toString())) {
                            } else {
                                Toast.makeText(this, "SGST and CGST are mandatory", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else { // Different states, igst is required
                            if (checkNotEmpty(igst.getText().toString())) {
                            } else {
                                Toast.makeText(this, "IGST is mandatory", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // A new item is created only in add mode; otherwise the existing object is
                    // updated in place.
                    if (this.selectedPartItem == null) {
                        this.selectedPartItem = new PartEstimateItem();
                    }
                    this.selectedPartItem.setItemDescription(description.getText().toString());
                    this.selectedPartItem.setAdditionalMargin(margin.getText().toString());
                    this.selectedPartItem.setDiscountAmount(discount.getText().toString());
                    // Manual items are always saved with the CHECKED approval status.
                    this.selectedPartItem.setApprovalStatus(Constants.EstimationStatus.CHECKED.getStatus());
                    this.selectedPartItem.setQuantity(String.valueOf(CGUtilities.roundTwoDecimalPlaces(Double.parseDouble(quantity.getText().toString()))));
                    // When a cost is given it is rounded to two places and stored as both cost and
                    // list price, the tax texts are copied, and then the discount limits are
                    // checked.
                    if (checkNotEmpty(cost.getText().toString())) {
                        this.selectedPartItem.setCost(String.valueOf(CGUtilities.roundTwoDecimalPlaces(Double.parseDouble(cost.getText().toString()))));
                        this.selectedPartItem.setListPrice(String.valueOf(CGUtilities.roundTwoDecimalPlaces(Double.parseDouble(cost.getText().toString()))));
                        this.selectedPartItem.setIgst(igst.getText().toString());
                        this.selectedPartItem.setSgst(sgst.getText().toString());
                        this.selectedPartItem.setCgst(cgst.getText().toString());
                        if (!Utils.checkPartDiscount(this, this.selectedPartItem)) {
                            Toast.makeText(this, "Discount amount is greater than maximum allowed discount", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The discount-over-cost check runs only when the cost is above zero and
                        // compares the computed total with zero.
                        if ((Double.parseDouble(this.selectedPartItem.getCost())) > 0 && Utils.getPartTotalAmount(this.selectedPartItem, this.state, this) < 0) {
                            Toast.makeText(this, "Discount cannot be greater than the part cost", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // sunLoad copies the serial number and other fields into the item before it is
                    // placed in the result intent.
                    sunLoad();
                    Intent intent = new Intent();
                    intent.putExtra("partItem", this.selectedPartItem);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("position", this.position);
                    setResult(RESULT_OK, intent);
                    new CGAnimateActivity(CGAddEstimatePartActivity.this).finishActivityFromBottomHold();
                    return;
                } else {
                    Toast.makeText(this, "Description and quantity are mandatory", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // With a code, an HSN code is required; it is filled in by the part search, so its
                // absence prompts the user to pick from search.
                if (checkNotEmpty(hsnCode.getText().toString()) ) {
                    if (checkNotEmpty(code.getText().toString())) {
                        if (checkNotEmpty(description.getText().toString())) {
                            // Quantity passes this check when it is non-empty and either exactly
                            // "." or nonzero; "." is let through only so the next check can show
                            // its own message. Example: "0" gives enter_quantity, while "." gives
                            // quantity_should_be_number.
                            if (checkNotEmpty(quantity.getText().toString()) && (TextUtils.equals(quantity.getText().toString(), ".") || Float.valueOf(quantity.getText().toString()) != 0)) {
                                if (TextUtils.equals(quantity.getText().toString(), ".")) {
                                    Toast.makeText(this, R.string.quantity_should_be_number, Toast.LENGTH_SHORT).show();
                                } else {

                                    if (this.selectedPartItem == null) {
                                        this.selectedPartItem = new PartEstimateItem();
                                    }

                                    this.selectedPartItem.setItemDescription(description.getText().toString());
                                    // Cost and quantity are parsed and rounded to two places; list
                                    // price and taxes keep their values from the search result.
                                    this.selectedPartItem.setCost(String.valueOf(CGUtilities.roundTwoDecimalPlaces(Double.parseDouble(cost.getText().toString()))));
                                    this.selectedPartItem.setQuantity(String.valueOf(CGUtilities.roundTwoDecimalPlaces(Double.parseDouble(quantity.getText().toString()))));
                                    this.selectedPartItem.setAdditionalMargin(margin.getText().toString());
                                    this.selectedPartItem.setDiscountAmount(discount.getText().toString());
                                    // Discount is checked against the allowed maximum before the
                                    // total is computed.
                                    if (!Utils.checkPartDiscount(this, this.selectedPartItem)) {
                                        Toast.makeText(this, "Discount amount is greater than maximum allowed discount", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if ((Double.parseDouble(this.selectedPartItem.getCost())) <= 0 && Utils.getPartTotalAmount(this.selectedPartItem, this.state, this) < 0) {
                                        Toast.makeText(this, "Discount cannot be greater than the part cost", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // This path finishes the same way as the manual path: sunLoad,
                                    // then an OK result carrying the item, isEdit and position.
                                    sunLoad();
                                    Intent intent = new Intent();
                                    intent.putExtra("partItem", this.selectedPartItem);
                                    intent.putExtra("isEdit", isEdit);
                                    intent.putExtra("position", this.position);
                                    setResult(RESULT_OK, intent);
                                    new CGAnimateActivity(this).finishActivityFromBottomHold();
                                }
                            } else {
                                Toast.makeText(this, R.string.enter_quantity, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, R.string.enter_description, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.enter_code, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.select_part_from_search, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Applies only when sunMob is set: copies the serial number and repair-type flag, requires a
     * classification when that flag is on, and requires at least one photo when the dock flag is
     * on. When the dock flag is set and photos exist, list price is refreshed from the cost field;
     * when the dock flag is off, a reminder toast is shown.
     */
    public void sunLoad(){
        if (sunMob) {
            selectedPartItem.setSerialNumber(et_serial_no.getText().toString());
            selectedPartItem.setAaRepairtype(classificationStatus);
            if(selectedPartItem.isAaRepairtype()){
                if (classificationRG.getCheckedRadioButtonId()==-1) {
                    Toast.makeText(this, "Select estimate classification", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (selectedPartItem.isDockCheckList()){
                if (adapter.getItemCount() == 0) {
                    Toast.makeText(this, "Photos for docklist is mandatory", Toast.LENGTH_SHORT).show();
                    return;
                }else
                    this.selectedPartItem.setListPrice(String.valueOf(CGUtilities.roundTwoDecimalPlaces(Double.parseDouble(cost.getText().toString()))));

            }else{
                Toast.makeText(this, "Please enter dock checklist", Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * Returns false for null, an empty string and the literal text "null".
     */
    private boolean checkNotEmpty(String value) {
        return (!TextUtils.isEmpty(value)) && (!TextUtils.equals(value, "null"));
    }

    /**
     * The folder is the root path from Utils plus the visit id and part code, created if missing;
     * file names combine a date string and the part code.
     */
    private File getImageFile() {
        String RootDirectory = Utils.getpartSerialNumber(this) + visitId + "/" + code.getText().toString();
        File folder = new File(RootDirectory);
        folder.mkdirs();
        return new File(RootDirectory, "partSerialNumber" + Utils.getStringDateForFile() + "_" + code.getText().toString() + ".jpg");
    }

    /**
     * Queries external MediaStore images sorted by id descending, so the first row is the newest;
     * returns 0 when there are none. The cursor is kept in a field so onDestroy can close it.
     */
    private int getLastImageId() {
        String[] imageCol = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.DATA};
        imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageCol, null, null, MediaStore.Images.ImageColumns._ID + " DESC");

        if (imageCursor.moveToFirst()) {
            return imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
        } else {
            return 0;
        }
    }

    /**
     * Deletes the MediaStore row whose id matches, passing the id as a selection argument.
     */
    private void removeImage(int id) {
        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)});
    }


    /**
     * Compresses the files in imageFile off the main thread, removes the gallery copy after a
     * camera capture, and then rebuilds the photo list on the main thread with the add-photo mode.
     */
    private class OptimizePhoto extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // The single parameter names the source: "camera" or "upload".
            String method = params[0];
            checkOrientationAndSave();

            if (CGAddEstimatePartActivity.this != null && TextUtils.equals(method, "camera")) {

                // A newest id different from the one recorded before capture means the camera app
                // added its own gallery entry, which is removed.
                int lastImageId = getLastImageId();

                // Drop the gallery copy the camera app may have added
                if (lastImageId != lastId) {
                    removeImage(lastImageId);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (CGAddEstimatePartActivity.this != null) {
                // onPostExecute runs on the main thread, so the adapter can be replaced safely; it
                // uses the code text as it reads at that moment.
                setadapter(Constants.EstimationPhotos.ADDPHOTO.getStatus(), code.getText().toString(),selectedPartItem);
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the caller is responsible for closing both
     * streams.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Compresses each file in place through Utils; an exception from any file ends the loop and is
     * only printed.
     */
    private void checkOrientationAndSave() {

        try {
            for (File file : imageFile) {
                Utils.compressImage(file.getPath(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Closes the last MediaStore cursor, if one was opened, when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (imageCursor != null) {
            imageCursor.close();
        }
    }
}
