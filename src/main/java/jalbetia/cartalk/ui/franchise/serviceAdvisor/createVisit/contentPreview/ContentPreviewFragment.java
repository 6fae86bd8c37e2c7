/*
 * Shows a full-screen preview of one image, loaded by Glide from a location string passed in
 * through the fragment arguments. The back button closes the hosting activity.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.contentPreview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import jalbetia.cartalk.R;

public class ContentPreviewFragment extends Fragment implements View.OnClickListener
{
    private String location;
    private View mView;

    /**
     * Only the location goes into the arguments. The title parameter is accepted but not stored.
     */
    public static ContentPreviewFragment newInstance(String location, String title)
    {
        ContentPreviewFragment fragment = new ContentPreviewFragment();
        Bundle args = new Bundle();
        args.putString("location", location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is kept in mView so onActivityCreated can look up its children later.
        mView = inflater.inflate(R.layout.fragment_content_preview, container, false);
        location = getArguments().getString("location");
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The image frame is forced visible here, whatever its visibility in the layout.
        FrameLayout frame_image = mView.findViewById(R.id.frame_image);
        frame_image.setVisibility(View.VISIBLE);
        ImageView imageView = mView.findViewById(R.id.image_camera_image);
        Glide.with(getContext()).load(this.location).into(imageView);
        Button btn_back = mView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }
}
