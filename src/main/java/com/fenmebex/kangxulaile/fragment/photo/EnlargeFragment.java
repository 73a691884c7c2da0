/*
 * Shows one image as a zoomable full-screen page: newInstance stores the image address in the
 * arguments under "url", and onCreateView reads it back and has the shared ImageLoader fill a new
 * ZoomableImageView with the application's display options.
 */
package com.fenmebex.kangxulaile.fragment.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.view.ZoomableImageView;

/**
 * 照片放大EnlargeFragment
 */
public class EnlargeFragment extends Fragment {


    /**
     * Pass the address through arguments rather than a field so it survives the fragment being
     * recreated.
     */
    public static EnlargeFragment newInstance(String imgResId) {
        //实例化EnlargeFragment
        EnlargeFragment f = new EnlargeFragment();
        Bundle b = new Bundle();
        b.putString("url", imgResId);
        f.setArguments(b);
        return f;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ZoomableImageView img=new ZoomableImageView(getActivity());
        String resId = getArguments().getString("url");
        ImageLoader.getInstance().displayImage(resId, img, MyApplication.options);
        // String.valueOf turns a missing address into the text "null" rather than a null tag.
        img.setTag(String.valueOf(resId));
        return img;
    }
}
