/*
 * Lets the user pick a source and then a source type for one worklist visit, and sends both ids to
 * the server. onCreateView loads the sources from the local database, puts a hint entry at the
 * head of each list, and preselects the worklist's current source and source type. Picking a
 * source in the dialog that setSearchListAdapter builds calls populateAdapters, which reloads the
 * source types for that source. Each selector keeps the chosen key in its tag and the shown value
 * in its text, and updateSourceDetails reads only the tags. The request goes through HTTPService,
 * and updateSourceReceiver closes the progress dialog and removes this fragment once a final
 * result arrives.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.SourceMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.SourceTypeMasterDBTable;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CustomSearchListDialog;
import jalbetia.cartalk.util.ui.SearchListAdapter;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceTypeChangeFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Clickable selectors; the text is the shown value, and the tag is the key sent on submit, or
     * the hint string while nothing real is chosen.
     */
    private TextView source,sourceType;
    private Button submit,cancel;
    private DatabaseHandler mDBHandler;

    /**
     * One adapter per picker, rebuilt by setSearchListAdapter; onClick points it at the current
     * list before showing it.
     */
    private SearchListAdapter sourceTypeSearchListAdapter,sourceSearchListAdapter;
    /**
     * sourceList and sourceTypeList each hold a hint entry at index 0; selectedKeyValue holds the
     * last lookup used for preselection.
     */
    private ArrayList<KeyValuePair> sourceList,sourceTypeList,selectedKeyValue;
    /**
     * The picker shown last; both item click handlers dismiss this field, so it must be set by
     * onClick before any item can be clicked.
     */
    private CustomSearchListDialog customSearchListDialog;

    private SaWorklist saWorklist;
    private static Logger log = Logger.getLogger(SourceTypeChangeFragment.class);
    /**
     * Opened in onCreateView and shared by every master table lookup in this class.
     */
    private SQLiteDatabase db = null;
    /**
     * Read from preferences once and passed to every source and source type lookup.
     */
    private String dmsCustomerId;
    /**
     * Not cancelable, so it stays up until updateSourceReceiver gets a result other than
     * INITIATE_REQUEST.
     */
    private ProgressDialog mProgressDialog;


    public SourceTypeChangeFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the worklist into the arguments so onCreate can restore it; onCreateView and the submit
     * path read its source, source type and visit id, so a worklist is expected.
     */
    public static SourceTypeChangeFragment newInstance(SaWorklist saWorklist) {
        SourceTypeChangeFragment fragment = new SourceTypeChangeFragment();
        Bundle args = new Bundle();
        args.putSerializable("saWorklist", saWorklist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, saWorklist stays null.
        if (getArguments() != null) {
            saWorklist = (SaWorklist) getArguments().getSerializable("saWorklist");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_source_type_change, container, false);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);

        mDBHandler = new DatabaseHandler(getContext());
        db = mDBHandler.getWritableDatabase();
        dmsCustomerId = PrefUtils.getString(getContext(), "dmsCustomerId");

        source = (TextView) view.findViewById(R.id.tv_source_selection);
        sourceType = (TextView) view.findViewById(R.id.tv_source_type_selection);

        submit = (Button) view.findViewById(R.id.btn_submit);
        cancel = (Button) view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(this);

        source.setOnClickListener(this);
        sourceType.setOnClickListener(this);
        submit.setOnClickListener(this);

        KeyValuePair keyValuePair = new KeyValuePair();

        //Source Hint
        sourceList = SourceMasterDBTable.getAllSource(db,dmsCustomerId);
        // The hint's key equals its value, so picking it sets the tag to the hint text, which
        // updateSourceDetails rejects.
        KeyValuePair sourceKeyValuePair = new KeyValuePair();
        sourceKeyValuePair.setKey("Select source *");
        sourceKeyValuePair.setValue("Select source *");
        sourceList.add(0, sourceKeyValuePair);
        // Type 6 builds the source adapter, whose click handler also rebuilds the source type
        // list.
        setSearchListAdapter(sourceList, 6);

        //Source Type Hint

        if(!TextUtils.equals(source.getText(),"Select source *")) {
            // Loads the source types for the worklist's stored source, puts the hint first, and
            // resets the selector to the hint.
            sourceTypeList = SourceTypeMasterDBTable.getSourceTypeForSource(db, saWorklist.getSource(),dmsCustomerId);
            KeyValuePair keyValuePairType = new KeyValuePair();
            keyValuePairType.setKey("Select source type *");
            keyValuePairType.setValue("Select source type *");
            sourceTypeList.add(0, keyValuePairType);
            setSearchListAdapter(sourceTypeList, 7);
            sourceType.setText("Select source type *");
            sourceType.setTag("Select source type *");


            //Look up the worklist's existing source type for its source
            if (Utils.checkNotEmpty(saWorklist.getSourceType())) {
                ArrayList<KeyValuePair> sourceTypeForSourceAndSourceType = SourceTypeMasterDBTable.getSourceTypeForSourceAndSourceType(db,saWorklist.getSource(), saWorklist.getSourceType(),dmsCustomerId);
                if (sourceTypeForSourceAndSourceType != null && sourceTypeForSourceAndSourceType.size() > 0) {
                    setSearchListAdapter(sourceTypeList, 7);
                    sourceType.setText("Select source type *");
                    sourceType.setTag("Select source type *");
                }
            }
        }

        // Preselects the worklist's current source from the first match; with no match, the
        // selector keeps whatever text and tag the layout gave it.
        selectedKeyValue = SourceMasterDBTable.getSourceFromId(db, saWorklist.getSource(),dmsCustomerId);
        if (selectedKeyValue != null && selectedKeyValue.size() > 0) {
            source.setText(selectedKeyValue.get(0).getValue());
            source.setTag(selectedKeyValue.get(0).getKey());
        }

        //Preselect the worklist's existing source type
        if (Utils.checkNotEmpty(saWorklist.getSourceType())) {
            // A source type is shown only when both the stored source and the stored source type
            // match a row; otherwise the hint set above stays.
            selectedKeyValue = SourceTypeMasterDBTable.getSourceTypeForSourceAndSourceType(db,saWorklist.getSource(), saWorklist.getSourceType(),dmsCustomerId);
            if (selectedKeyValue != null && selectedKeyValue.size() > 0) {
                sourceType.setText(selectedKeyValue.get(0).getValue());
                sourceType.setTag(selectedKeyValue.get(0).getKey());
            }
        }

        return view;
    }

    /**
     * Type 6 builds the source adapter and type 7 the source type adapter; any other value builds
     * nothing. Each click handler captures the list passed in and reads the clicked position from
     * it.
     */
    private void setSearchListAdapter(ArrayList<KeyValuePair> list, int type) {
        if (type == 6) {
            sourceSearchListAdapter = new SearchListAdapter(getActivity(), list, 6, new SearchListAdapter.onItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    source.setText(list.get(position).getValue());
                    source.setTag(list.get(position).getKey());
                    customSearchListDialog.dismiss();
                    // Rebuilds the source type choices for the source just chosen.
                    populateAdapters(position, 6);
                }
            });
        } else if (type == 7) {
            sourceTypeSearchListAdapter = new SearchListAdapter(getActivity(), list, 7, new SearchListAdapter.onItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    sourceType.setText(list.get(position).getValue());
                    sourceType.setTag(list.get(position).getKey());
                    customSearchListDialog.dismiss();
                }
            });
        }

    }

    /* Rebuilds the source type list after a source has been picked */
    private void populateAdapters(int position, int type) {
        // Only type 6 does anything. If a real source is picked, for example key S1, the types for
        // S1 are loaded and the hint is put first. If the hint is picked, the list holds only the
        // hint, so no source type can be chosen until a source is.
        if (type == 6) {
            KeyValuePair sourceTypePair = sourceList.get(position);
            if(!TextUtils.equals(sourceTypePair.getKey(),"Select source *")) {
                sourceTypeList = SourceTypeMasterDBTable.getSourceTypeForSource(db, sourceTypePair.getKey(),dmsCustomerId);

                KeyValuePair sourceTypeKeyValuePair = new KeyValuePair();
                sourceTypeKeyValuePair.setKey("Select source type *");
                sourceTypeKeyValuePair.setValue("Select source type *");
                sourceTypeList.add(0,sourceTypeKeyValuePair);


                setSearchListAdapter(sourceTypeList, 7);  // 7 for SOURCE TYPE
                sourceType.setText("Select source type *");
                sourceType.setTag("Select source type *");


                //Look up the worklist's existing source type for its source
                if (Utils.checkNotEmpty(saWorklist.getSourceType())) {
                    ArrayList<KeyValuePair> sourceTypeForSourceAndSourceType = SourceTypeMasterDBTable.getSourceTypeForSourceAndSourceType(db,saWorklist.getSource(), saWorklist.getSourceType(),dmsCustomerId);
                    if (sourceTypeForSourceAndSourceType != null && sourceTypeForSourceAndSourceType.size() > 0) {
                        setSearchListAdapter(sourceTypeList, 7);
                        sourceType.setText("Select source type *");
                        sourceType.setTag("Select source type *");
                    }
                }
            }else{
                sourceTypeList = new ArrayList<>();
                KeyValuePair sourceTypeKeyValuePair = new KeyValuePair();
                sourceTypeKeyValuePair.setKey("Select source type *");
                sourceTypeKeyValuePair.setValue("Select source type *");
                sourceTypeList.add(0,sourceTypeKeyValuePair);
                setSearchListAdapter(sourceTypeList, 7);
                sourceType.setText("Select source type *");
                sourceType.setTag("Select source type *");
            }
        }

    }


    @Override
    public void onClick(View view) {
        // Each tap makes a new picker over the current list, so a source type list rebuilt by
        // populateAdapters shows the next time that picker opens.
        if (view.getId() == R.id.tv_source_selection) {
            sourceSearchListAdapter.setAdapter(sourceList);
            sourceSearchListAdapter.notifyDataSetChanged();
            customSearchListDialog = new CustomSearchListDialog(getActivity(), sourceSearchListAdapter);
            customSearchListDialog.setCancelable(true);
            customSearchListDialog.show();
        } else if (view.getId() == R.id.tv_source_type_selection) {
            sourceTypeSearchListAdapter.setAdapter(sourceTypeList);
            sourceTypeSearchListAdapter.notifyDataSetChanged();
            customSearchListDialog = new CustomSearchListDialog(getActivity(), sourceTypeSearchListAdapter);
            customSearchListDialog.setCancelable(true);
            customSearchListDialog.show();

        } else if (view.getId() == R.id.btn_submit) {
            updateSourceDetails();

        }else if(view.getId() == R.id.btn_cancel){
            // Removes the fragment without sending anything.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * The tags are sent as they stand. If a source or source type has not been chosen, nothing is sent.
     */
    private void updateSourceDetails() {

        if (source.getTag() == null || "Select source *".equals(source.getTag())
                || sourceType.getTag() == null || "Select source type *".equals(sourceType.getTag())) {
            Toast.makeText(getActivity(), "Please select source and source type", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName",PrefUtils.getString(getActivity(),"userid"));
            jsonObject.put("AuthenticationToken",PrefUtils.getString(getActivity(),"authToken"));


            jsonObject.put("SourceId",source.getTag());
            jsonObject.put("SourceTypeId",sourceType.getTag());
            jsonObject.put("VisitId",saWorklist.getVisitId());

            // The request and its routing details travel as extras. The receiver's Handler is
            // created here on the click thread, so updateSourceReceiver runs on that thread.
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(),
                    HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(updateSourceReceiver);
            intent.putExtra("url", "updatesourcedetails.php");
            intent.putExtra("receiver", receiver);
            intent.putExtra("response_key", "updatesourcedetails");

            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            // Shown before the service starts; only hideProgressDialog closes it.
            showProgressDialog("Saving details, please wait..");
            getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * Also removes this fragment, so every result path that calls it closes the whole dialog, not
     * just the spinner.
     */
    private void hideProgressDialog() {
        getFragmentManager().beginTransaction().remove(this).commit();
        mProgressDialog.dismiss();
    }

    /**
     * Handles the result codes the service reports for the update request.
     */
    private ServerResultReceiver.Receiver updateSourceReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    // Logs the raw response, or a placeholder when it is absent, before confirming
                    // and closing.
                    log.info("Success Source Change"
                            + (resultData.getString("RESULT") != null ? resultData
                            .getString("RESULT") : "Null ServerResponse"));
                    Toast.makeText(getContext(),"Source Changed Successfully ",Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure while Source Change "+resultData.getInt("error_code"));
                    log.info("Failure while Source Change  "
                            +(resultData.getString("error_message") != null ? resultData
                            .getString("error_message") : "Null ServerResponse"));

                    // The fragment is removed before the error is parsed, so the toasts below
                    // appear after the dialog has closed.
                    hideProgressDialog();

                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));
                        // With an ErrorDescription, the handler returns right after its toast. The
                        // error code 1000 check below therefore runs only when the error object
                        // lacks that field or cannot be parsed.
                        if(jsonObject.has("ErrorDescription")){
                            Toast.makeText(getActivity(),"Error while Source Change "+jsonObject.getString("ErrorDescription"),Toast.LENGTH_LONG).show();
                            return;
                        }else{
                            Toast.makeText(getActivity(),"Error while Source Change",Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        log.info("Error while Source Changer "+(resultData.getString("RESULT") != null ?
                                resultData.getString("RESULT") : "Null ServerResponse" ));
                        e.printStackTrace();
                    }
                    // Code 1000 adds a toast asking the user to connect and retry.
                    if(resultData.getInt("error_code")==1000){
                        Toast.makeText(getActivity(),"Please connect to internet and try again",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:
                    // The request-started signal leaves the progress dialog up.
                    break;
                default:
                    // Any unrecognised code also closes the dialog.
                    hideProgressDialog();
                    log.info("Failure while Source Change No result Code satisfied");
                    break;
            }

        }
    };

}
