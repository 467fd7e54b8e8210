/*
 * onCreateView builds the pager, the view finder and the page listener. onActivityCreated then
 * starts loader 0, and its result fills the pager in onLoadFinished. Every callback shares the
 * pager field, which is null until the view exists; release checks for that.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornenix.ResourceIds;

/**
 * The pager of PartGallery: one page for each media part of the thread named by the activity's
 * "threadId" extra, opened on the first part of its "mmsId" message. Page events reach the
 * current page's player through pageChangeListener.
 */
public class MediaListFragment extends Fragment implements LoaderManager.LoaderCallbacks<MediaPartList> {
    ViewPager.OnPageChangeListener pageChangeListener;
    private MediaListViewPager pager;
    private MediaViewFinder viewFinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutResources.part_gallery_medialist_fragment, container, false);
        pager = (MediaListViewPager) view.findViewById(ResourceIds.Id.pager);
        viewFinder = new MediaViewFinder(getActivity());
        pageChangeListener = new PageChangeDispatcher(new DefaultPageListenerSource(pager, null, viewFinder));
        pager.addOnPageChangeListener(pageChangeListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 with no args; onCreateLoader ignores both. initLoader reuses a loader that
        // already exists, so a recreated fragment gets the loaded list again instead of a new
        // read.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<MediaPartList> onCreateLoader(int id, Bundle args) {
        // A missing threadId extra gives -1.
        return new MediaListLoader(getActivity(), getActivity().getIntent().getLongExtra("threadId", -1));
    }

    /**
     * A thread with no MMS gives null, and the gallery closes.
     */
    @Override
    public void onLoadFinished(Loader<MediaPartList> loader, MediaPartList parts) {
        if (parts == null) {
            getActivity().finish();
            return;
        }
        pager.setMediaPartList(parts);
        pager.setAdapter(new MediaPagerAdapter(parts, viewFinder));
        // This comes after setAdapter, once the pages exist to move to. A missing mmsId extra
        // gives -1.
        pager.setCurrentMmsId(getActivity().getIntent().getLongExtra("mmsId", -1));
    }

    @Override
    public void onLoaderReset(Loader<MediaPartList> loader) {
        // Dropping the adapter stops the pager from showing parts of the reset list.
        pager.setAdapter(null);
    }

    @Override
    public void onDestroyView() {
        // Players are released while the pager still holds its page views, before the base class
        // tears the view down.
        release();
        super.onDestroyView();
    }

    /**
     * Releases the players of the pages still in the pager.
     */
    public final void release() {
        if (pager == null) {
            return;
        }
        // Only pages the pager has built are its children, so a page never created has no player
        // to free.
        for (int i = 0; i < pager.getChildCount(); i++) {
            MediaPlayerView playerView = MediaViewFinder.findMediaPlayer(pager.getChildAt(i));
            // A page with no player view gives null and is skipped.
            if (playerView != null) {
                playerView.releasePlayer();
            }
        }
    }
}
