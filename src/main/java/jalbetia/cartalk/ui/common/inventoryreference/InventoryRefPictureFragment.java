/*
 * Shows a two-column grid of a visit's photos, or a placeholder message when there are none. The
 * factory stores the photo list text, visitId and a type tag. onCreateView reads them back,
 * turning the text into photoArray or null. onActivityCreated picks the grid or the placeholder,
 * and setupPhotoGrid hands visitId, photoArray and the type to PictureReferenceAdapter. The type
 * also decides which placeholder text is shown.
 */
package jalbetia.cartalk.ui.common.inventoryreference;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.Utils;

import org.json.JSONArray;

public class InventoryRefPictureFragment extends Fragment{

    private View rootView;
    private JSONArray photoArray;
    private String visitId;
    private String type;
    private RecyclerView imageRecycler;

    public InventoryRefPictureFragment() {
        // Required empty public constructor
    }

    /**
     * inventoryPicture is the JSON text of an array of photo entries and may be empty. type is
     * compared with "inventoryPicture" to choose the placeholder message.
     */
    public static InventoryRefPictureFragment newInstance(String inventoryPicture, String visitId, String type){
        InventoryRefPictureFragment fragment = new InventoryRefPictureFragment();
        Bundle args = new Bundle();
        args.putSerializable("inventoryPicture",inventoryPicture);
        args.putString("visitId",visitId);
        args.putString("imageType",type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_inventory_picture, container, false);
        try{
            if(!Utils.checkNotEmpty(getArguments().getString("inventoryPicture"))){
                photoArray = null;
            }
            else photoArray = new JSONArray(getArguments().getString("inventoryPicture"));
            visitId = getArguments().getString("visitId");
            type = getArguments().getString("imageType");

        }
        catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{

            LinearLayout takePhotoLayout = rootView.findViewById(R.id.ll_capture_photo);
            LinearLayout cameraButtonLayout = rootView.findViewById(R.id.ll_camera_button);
            TextView textView = rootView.findViewById(R.id.tv_no_image);
            imageRecycler = rootView.findViewById(R.id.image_grid);
            // The camera button is hidden whether or not there are photos.
            cameraButtonLayout.setVisibility(View.GONE);
            if(photoArray != null && photoArray.length()>0){
                 imageRecycler.setVisibility(View.VISIBLE);
                 // The bottom margin is set to zero and the left, top and right margins are kept.
                 ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageRecycler.getLayoutParams();
                 params.setMargins(params.leftMargin,params.topMargin,params.rightMargin,0);
                 imageRecycler.setLayoutParams(params);
                 takePhotoLayout.setVisibility(View.GONE);
                 setupPhotoGrid();
            }
            else{
                imageRecycler.setVisibility(View.GONE);
                takePhotoLayout.setVisibility(View.VISIBLE);
                // Only the exact tag "inventoryPicture" gets the inventory message. Any other tag,
                // including null, gets the inspection message.
                if(TextUtils.equals(type,"inventoryPicture")){
                    textView.setText(getContext().getResources().getString(R.string.no_inventory_photos_found));
                }
                else textView.setText(getContext().getResources().getString(R.string.no_inspection_photos_found));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupPhotoGrid(){
        // A span count of 2 lays the photos out two per row. For example, five photos fill three
        // rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        imageRecycler.setLayoutManager(manager);
        PictureReferenceAdapter pictureReferenceAdapter = new PictureReferenceAdapter(getContext(),visitId,photoArray,type);
        imageRecycler.setAdapter(pictureReferenceAdapter);
    }

}
