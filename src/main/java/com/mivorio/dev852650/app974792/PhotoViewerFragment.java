/*
 * Pages are built only through newInstance, which puts path, title, caption and caption visibility
 * into the arguments bundle. onCreateView reads them back and binds the photo through ImageLoader,
 * using the view tag that ImageLoadTask checks. setCaptionsVisible writes its flag back to the
 * arguments, so the state outlives the view and the activity.
 */
package com.mivorio.dev852650.app974792;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: a photo with its title and caption. A long press opens the
 * screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    /**
     * Kept in the arguments, so that the page shows the same after the activity is recreated.
     */
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * newInstance sets this, but it is not in the arguments, so after recreation it is null and
     * onCreateView falls back to the singleton.
     */
    private ImageLoader imageLoader;
    /**
     * This is null whenever the fragment has no view; setCaptionsVisible then only records the
     * flag.
     */
    private TextView captionView;

    static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible,
                                           ImageLoader imageLoader) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PATH, path);
        arguments.putString(ARG_TITLE, title);
        arguments.putString(ARG_CAPTION, caption);
        arguments.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle arguments = getArguments();
        String path = arguments.getString(ARG_PATH);
        ((TextView) view.findViewById(R.id.photo_title)).setText(arguments.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.photo_caption);
        captionView.setText(arguments.getString(ARG_CAPTION));
        // No animation here, so the page appears already in its state.
        setCaptionsVisible(arguments.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        ImageView photo = (ImageView) view.findViewById(R.id.photo_image);
        // The tag is set before the load so ImageLoadTask can tell that this view still wants this
        // path; on a cache hit it is cleared below, just as a delivered load clears it.
        photo.setTag(path);
        if (imageLoader == null)
            imageLoader = ImageLoader.getInstance(getActivity());
        // A new task is made on every bind; on a cache miss the photo arrives later through it.
        BitmapDrawable drawable = imageLoader.load(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // The fragment becomes the photo's context-menu listener, which also makes the photo
        // long-clickable, so a long press builds the menu.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps setCaptionsVisible away from a detached view while the
        // pager keeps the fragment without a view.
        captionView = null;
    }

    void setCaptionsVisible(boolean visible, boolean animate) {
        // The flag is written before the view check, so the choice sticks when there is no view
        // and returns on the next onCreateView or after recreation.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionView == null)
            return;
        if (animate) {
            // Fades from 0 to 1 when showing and from 1 to 0 when hiding.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(200);
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
