/*
 * Shows a vehicle scan report for one visit inside a dialog, fetched through two chained server
 * requests. onCreate sends the visit id to the inspection report endpoint through HTTPService. The
 * reply's scan_ended status either opens a failure dialog or, on automatic_success, stores the
 * scan object in a field and sends its vin to the scan check endpoint. When that check reports a
 * matching chassis number, the scan's code_details entries are filtered and grouped by module for
 * the list adapter; otherwise a message replaces the list. Replies arrive through
 * ServerResultReceiver callbacks, which write to the views bound in onCreateView.
 */
package jalbetia.cartalk.ui.franchise.technician;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link RPMDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RPMDialogFragment extends DialogFragment {

    private RPMAdapter mAdapter;
    private TextView noErrorCodes;
    private ProgressBar progressBar;
    private RecyclerView listView;
    /**
     * Holds code_details entries that pass the module and duplicate filter; the grouping loop
     * removes each entry as it places it, so after a grouped pass this array is empty again.
     */
    private JSONArray FilterErrorCodes = new JSONArray();
    /**
     * Scan object from the inspection report, assigned only on the automatic_success path and
     * before the chassis check is sent; getScanValidCheckReport reads code_details from it.
     */
    private JSONObject carpmObject;
    private String visitId;
    /**
     * Set to true once a chassis check reply matches; nothing here sets it back to false.
     */
    private boolean validScan = false;
    /**
     * Holds whichever alert was created last; the button handlers dismiss through this field, so
     * each reassignment changes which dialog the next dismiss closes.
     */
    private AlertDialog mAlertDialgoue;
    private ImageView closeButton;
    private CardView parentLayout;

    public RPMDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RPMDialogFragment.
     */
    public static RPMDialogFragment newInstance(String visitId) {
        RPMDialogFragment fragment = new RPMDialogFragment();
        // The visit id travels in the arguments bundle, which the framework keeps when it
        // recreates the fragment; onCreate and the first receiver both read it back under the same
        // "VisitId" key.
        Bundle args = new Bundle();
        args.putString("VisitId", visitId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The report request is sent here, before any view exists; its reply is delivered later
        // through a Handler, and the receiver writes to the views bound in onCreateView.
        if (getArguments() != null) {
            getReport(getArguments().getString("VisitId"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_r_p_m_dialog, container, false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        noErrorCodes = view.findViewById(R.id.no_error_codes);
        progressBar = view.findViewById(R.id.progress);
        listView = (RecyclerView) view.findViewById(R.id.listView);
        parentLayout = (CardView) view.findViewById(R.id.parent_layout);
        closeButton = (ImageView) view.findViewById(R.id.close_button);

        // Closing removes this fragment, then asks the user to detach the device; the notification
        // sound keeps playing until that dialog's Ok stops it.
        closeButton.setOnClickListener(v -> {
            MediaPlayer music = MediaPlayer.create(getContext(), R.raw.notification);
            music.start();
            getFragmentManager().beginTransaction().remove(RPMDialogFragment.this).commit();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

            dialogBuilder.setTitle("Please remove the device");

            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAlertDialgoue.dismiss();
                    music.stop();
                }
            });
            mAlertDialgoue = dialogBuilder.create();
            mAlertDialgoue.show();
        });
        return view;
    }

    /**
     * Packs the stored user id, auth token, visit id and the fixed PRE_INSPECTION mode into a JSON
     * body and hands it to HTTPService as an intent extra. Any exception while building the
     * request is printed and no request is sent.
     */
    private void getReport(String visitInfo) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("UserName", PrefUtils.getString(getContext(), "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(getContext(), "authToken"));
            jsonObject.put("VISIT_ID", visitInfo);
            jsonObject.put("INSPECTION_MODE", "PRE_INSPECTION");

            Intent intent = new Intent(Intent.ACTION_SYNC, null, getContext(), HTTPService.class);

            // new Handler() binds to the calling thread's looper, so the result callback is posted
            // back to that thread, here the main thread that runs onCreate.
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());

            mReceiver.setReceiver(getInspectionReportReceiver);

            intent.putExtra("url", "getinspectionreport.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "getInspectionReport");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());

            getActivity().startService(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the inspection report reply: maps scan_ended to a status number, then either starts
     * the chassis check or hides the card and shows a titled failure dialog.
     */
    ServerResultReceiver.Receiver getInspectionReportReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            JSONObject report = new JSONObject();
            // This local shadows the carpmObject field; the field is updated only in case 0 below.
            JSONObject carpmObject = new JSONObject();
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    try {

                        // requireNonNull throws when the bundle has no RESULT string; that
                        // exception, like any JSON parsing error here, falls to the catch, which
                        // only prints the trace.
                        report = new JSONObject(Objects.requireNonNull(resultData.getString("RESULT")));
                        if (report.has("CarpmList")) {
                            carpmObject = report.getJSONObject("CarpmList");
                        } else {
                            noErrorCodes.setText("We are processing to fetch the error codes. Please try again after some time in inspection Report ");
                            noErrorCodes.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                        // Maps the scan_ended text to a number; for example connection_failure
                        // becomes 2 and opens the Connection Failure dialog. Unrecognised text
                        // becomes -1, which matches no case of the next switch and leaves the
                        // screen unchanged.
                        int scanMessage = 0;
                        switch (carpmObject.getString("scan_ended")) {
                            case "automatic_success":
                                scanMessage = 0;
                                break;
                            case "user_pressed_scan_incomplete":
                                scanMessage = 1;
                                break;
                            case "connection_failure":
                                scanMessage = 2;
                                break;
                            case "reconnection_failure":
                                scanMessage = 3;
                                break;
                            case "ucm_not_fetched":
                                scanMessage = 4;
                                break;
                            case "commands_not_fetched":
                                scanMessage = 5;
                                break;
                            default:
                                scanMessage = -1;
                                break;
                        }
                        switch (scanMessage) {
                            case 0:

                                // Stored before the check is sent, because getScanValidCheckReport
                                // reads code_details from this field rather than from the reply it
                                // receives.
                                RPMDialogFragment.this.carpmObject = carpmObject;

                                getScanValidCheck(getArguments().getString("VisitId"), carpmObject.getString("vin"));

                                break;
                            case 1:
                                // Hiding the card leaves only the dialog on screen; the fragment
                                // itself is removed after the second dialog's Ok.
                                parentLayout.setVisibility(View.GONE);
                                showDialogue("Scan Incomplete");

                                break;
                            case 2:
                                parentLayout.setVisibility(View.GONE);
                                showDialogue("Connection Failure");

                                break;
                            case 3:
                                parentLayout.setVisibility(View.GONE);
                                showDialogue("Reconnection Failure");

                                break;
                            case 4:
                                parentLayout.setVisibility(View.GONE);
                                showDialogue("UCM Not Fetched");

                                break;
                            case 5:
                                parentLayout.setVisibility(View.GONE);
                                showDialogue("Commands Not Fetched");
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    // On failure the progress bar gives way to the noErrorCodes view with its
                    // layout text.
                    progressBar.setVisibility(View.GONE);
                    noErrorCodes.setVisibility(View.VISIBLE);
                    // Only error_code 1000 adds the connectivity toast; other failure codes just
                    // show the text view.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getContext(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the user id, auth token, visit id and chassis number to the scan check endpoint,
     * following the same intent and receiver pattern as getReport; exceptions while building are
     * printed and no request goes out.
     */
    public void getScanValidCheck(String visitId, String chasisNumber) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("UserId", PrefUtils.getString(getContext(), "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(getContext(), "authToken"));
            jsonObject.put("visitId", visitId);
            jsonObject.put("chasisNumber", chasisNumber);

            Intent intent = new Intent(Intent.ACTION_SYNC, null, getContext(), HTTPService.class);

            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());

            mReceiver.setReceiver(getScanValidCheckReport);

            intent.putExtra("url", "carpmscanvalidcheck.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "carpmscanvalidcheck");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());

            getActivity().startService(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the chassis check reply; on a match it turns the stored code_details into the flat,
     * module-grouped array that RPMAdapter receives.
     */
    ServerResultReceiver.Receiver getScanValidCheckReport = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            JSONObject scanValidObject = new JSONObject();
            JSONArray errorCodes = new JSONArray();
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    try {
                        scanValidObject = new JSONObject(resultData.getString("RESULT"));
                        // Validity rests on this exact description text; any other description is
                        // shown in red below as the reason.
                        if (Objects.equals(scanValidObject.getString("description"), "chasisNumber is matching")) {
                            validScan = true;
                        }
                        if (validScan) {
//                            Accounting For Multiple Error codes from given module

                            progressBar.setVisibility(View.GONE);
                            // An empty code_details array skips to the else branch, which shows
                            // noErrorCodes with its layout wording.
                            if (carpmObject.getJSONArray("code_details").length() > 0) {
                                // The first entry is kept without any check, even when its module
                                // is the string "null"; later entries with module "null" are
                                // dropped by the test below.
                                FilterErrorCodes.put(carpmObject.getJSONArray("code_details").getJSONObject(0));
                                for (int i = 1; i < carpmObject.getJSONArray("code_details").length(); ++i) {
                                    if (!carpmObject.getJSONArray("code_details").getJSONObject(i).getString("module").equals("null")) {
                                        boolean flag = false;
                                        // contains searches the whole serialized array text, so a
                                        // dtc string found anywhere in it, not only as another
                                        // entry's dtc, counts as already present.
                                        if (!FilterErrorCodes.toString().contains(carpmObject.getJSONArray("code_details").getJSONObject(i).getString("dtc"))) {
                                            FilterErrorCodes.put(carpmObject.getJSONArray("code_details").getJSONObject(i));
                                        } else {
                                            // The last entry with the same code decides whether this module is new
                                            for (int j = 0; j < FilterErrorCodes.length(); ++j) {
                                                // Example: kept [P0101/ECM] and a new P0101/ABS: the
                                                // only match has module ECM, which differs, so flag
                                                // ends true and the ABS entry is kept as well.
                                                if (FilterErrorCodes.getJSONObject(j).getString("dtc").equals(carpmObject.getJSONArray("code_details").getJSONObject(i).getString("dtc"))) {
                                                    flag = !FilterErrorCodes.getJSONObject(j).getString("module").equals(carpmObject.getJSONArray("code_details").getJSONObject(i).getString("module"));
                                                }
                                            }
                                        }
                                        // flag is set only in the else branch, so an entry already
                                        // added at the put above is not added a second time.
                                        if (flag)
                                            FilterErrorCodes.put(carpmObject.getJSONArray("code_details").getJSONObject(i));
                                    }
                                }

                                // Records the modules that already have a heading string in
                                // errorCodes.
                                ArrayList<String> finalCodes = new ArrayList<>();

                                // Each pass takes the module of the first remaining entry, writes
                                // the module name as a plain string, then one single-key object
                                // {dtc: entry} for every entry of that module, removing them.
                                // Example: kept [P0101/ECM, C0035/ABS, P0300/ECM] yields ["ECM",
                                // {P0101}, {P0300}, "ABS", {C0035}].
                                while (FilterErrorCodes.length() > 0) {
                                    // A pass removes every entry of its module, so the next head's
                                    // module is always new; each pass therefore removes at least
                                    // one entry and the loop ends.
                                    if (!finalCodes.contains(FilterErrorCodes.getJSONObject(0).getString("module"))) {
                                        errorCodes.put(FilterErrorCodes.getJSONObject(0).getString("module"));
                                        finalCodes.add(FilterErrorCodes.getJSONObject(0).getString("module"));
                                    }
                                    for (int i = 0; i <= FilterErrorCodes.length() - 1; ++i) {
                                        if (FilterErrorCodes.getJSONObject(i).getString("module").equals(finalCodes.get(finalCodes.size() - 1))) {
                                            JSONObject object = new JSONObject();
                                            object.put(FilterErrorCodes.getJSONObject(i).getString("dtc"), FilterErrorCodes.getJSONObject(i));
                                            errorCodes.put(object);
                                            FilterErrorCodes.remove(i);
                                            // Steps back after remove because the following
                                            // entries shift down one place and would otherwise be
                                            // skipped.
                                            i--;
                                        }
                                    }


                                    // The adapter is rebuilt after each pass over the growing
                                    // errorCodes; the one set after the last pass holds every
                                    // group.
                                    mAdapter = new RPMAdapter(getContext(), errorCodes);
                                    listView.setAdapter(mAdapter);
                                    listView.setLayoutManager(new LinearLayoutManager(getContext()));

                                    listView.setAdapter(mAdapter);
                                }

                            } else {
                                listView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                noErrorCodes.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A chassis mismatch hides the list and shows the server's description
                            // in red in its place.
                            listView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            noErrorCodes.setText(scanValidObject.getString("description"));
                            noErrorCodes.setTextColor(Color.RED);
                            noErrorCodes.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    // Unlike the report failure, this path replaces the layout text with a fixed
                    // message before showing it.
                    progressBar.setVisibility(View.GONE);
                    noErrorCodes.setText("Error fetching error codes");
                    noErrorCodes.setVisibility(View.VISIBLE);
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getContext(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Plays the notification sound and shows an alert titled with the scan problem. Its OK opens a
     * second alert asking to remove the device; that alert's Ok stops the sound, dismisses itself
     * and removes this fragment, so the fragment closes only after both alerts are acknowledged.
     */
    private void showDialogue(String title) {
        MediaPlayer music = MediaPlayer.create(getContext(), R.raw.notification);
        music.start();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

                dialogBuilder.setTitle("Please remove the device");

                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        music.stop();

                        // By the time this button can be pressed, mAlertDialgoue has been
                        // reassigned to the second alert, so this dismisses the alert that holds
                        // this button.
                        mAlertDialgoue.dismiss();
                        getFragmentManager().beginTransaction().remove(RPMDialogFragment.this).commit();
                    }
                });
                mAlertDialgoue = dialogBuilder.create();
                mAlertDialgoue.show();
            }
        });
        // The field holds this first alert only until its OK builds the second one.
        mAlertDialgoue = builder.create();
        mAlertDialgoue.show();
    }

    /**
     * Reads the asset rpm_response.json into one UTF-8 string, sizing the buffer from available()
     * and filling it with a single read. Returns null when opening or reading throws an
     * IOException.
     */
    public String JSONObjectFromPrevious() {
        String json = null;
        try {
            InputStream is = getContext().getAssets().open("rpm_response.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
