/*
 * Builds one pager page. newInstance packs the asset path, title and caption into arguments but
 * sets the loader and caption state on fields, so onCreate restores the caption state from saved
 * state and falls back to the app's shared loader. onCreateView shows the cached photo or leaves
 * the loader's callback to deliver it. captionShown holds the caption state across recreation and
 * is pushed to the panel whenever the view exists.
 */
package com.mivorio.dev660614.app713043;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

/**
 * One page of the photo pager: the photo, with its title and caption in a sliding panel.
 */
public final class PhotoViewerFragment extends Fragment {

    /**
     * Argument and saved-state keys; they must stay the same between writing and reading.
     */
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String KEY_CAPTION_SHOWN = "captionShown";

    private BitmapLoader loader;
    /**
     * Held only while the view exists; onDestroyView clears it so setCaptionVisible never touches
     * a destroyed view.
     */
    private SlidingPanel captionPanel;
    private boolean captionShown;

    public static PhotoViewerFragment newInstance(final String assetPath, final String title, final String caption,
                                                  final boolean captionsShown, final BitmapLoader loader) {
        final Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);

        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // These two fields are not in the arguments, so a fragment that the system recreates
        // starts with a null loader and false caption state until onCreate fills them in.
        fragment.loader = loader;
        fragment.captionShown = captionsShown;
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page restored by the pager's adapter comes back with its caption state but without
        // its loader.
        if (savedInstanceState != null)
            captionShown = savedInstanceState.getBoolean(KEY_CAPTION_SHOWN);
        if (loader == null)
            loader = BitmapLoader.getInstance(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.photo_page, container, false);
        final Bundle args = getArguments();
        final String assetPath = args.getString(ARG_ASSET_PATH);

        final PhotoView photoView = view.findViewById(R.id.photo);
        // Lets a long press on the photo open the activity's context menu.
        registerForContextMenu(photoView);
        // As in the index, the tag names the path that the view waits for.
        photoView.setTag(assetPath);
        // On a cache miss null comes back and the callback is left to set the photo once it is
        // decoded.
        final BitmapDrawable cachedImage = loader.getBitmap(assetPath, new PhotoViewBitmapCallback(photoView, assetPath));
        if (cachedImage != null) {
            photoView.setImageDrawable(cachedImage);
            // With its image in place, the view no longer waits for a path, so the tag is cleared.
            photoView.setTag(null);
        }

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Every page lies on the one shared gradient drawable from the cache.
        ViewCompat.setBackground(captionPanel, GradientDrawableCache.getGradientDrawable());
        // false: a newly made page takes its caption state without animating.
        captionPanel.setShown(captionShown, false);
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated page comes back with the same caption state.
        outState.putBoolean(KEY_CAPTION_SHOWN, captionShown);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption; a page whose view is not made yet shows them as asked
     * once it is.
     */
    public void setCaptionVisible(final boolean shown, final boolean animate) {
        // Stored first, so a page whose view is made later applies it in onCreateView.
        captionShown = shown;
        if (captionPanel != null)
            captionPanel.setShown(shown, animate);
    }
}
