/*
 * Hosts a sound section's pages in a ViewPager and owns the media browser connection to
 * MusicService that the pages share. The browser is built in onCreate, connected in onStart and
 * disconnected in onStop. Once it connects, a media controller is built from the session token and
 * attached to the activity. The page currently shown is then told to register its playback
 * callback. Child pages reach the browser through getMediaBrowser.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.ui.MediaBrowserProvider;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.sounds.list.adapters.SoundListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class SoundListPagerFragment extends SimpleNavbarPagerFragment implements MediaBrowserProvider {

    /**
     * Set only by the three-argument constructor; an instance made with the empty constructor
     * leaves it null.
     */
    private SettingsConstants.TemplateType mTemplateType;
    private SoundListPagerAdapter mSoundListPagerAdapter;

    private MediaBrowserCompat mMediaBrowser;
    private MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                // If the session cannot be reached, a RemoteException shows the error toast and no
                // page is notified.
                MediaControllerCompat mediaController = new MediaControllerCompat(getContext(), mMediaBrowser.getSessionToken());
                MediaControllerCompat.setMediaController(getActivity(), mediaController);
            } catch (RemoteException e) {
                Toast.makeText(getContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                return;
            }

            /** Behaviour delegation when the MediaBrowser is used **/
            int currentItem = getPager().getCurrentItem();
            // Only the visible page is notified here; the other pages check the connection
            // themselves in their onStart.
            Fragment currentFragment = mSoundListPagerAdapter.getCurrentFragment(currentItem);

            if (currentFragment != null && currentFragment instanceof SoundBaseListFragment){
                SoundBaseListFragment soundBaseListFragment = (SoundBaseListFragment) currentFragment;
                soundBaseListFragment.onConnected();

            }
        }

        @Override
        public void onConnectionSuspended() {
            // Clearing the controller makes getMediaController return null for the pages, so their
            // onStop skips unregistering.
            MediaControllerCompat.setMediaController(getActivity(), null);
        }

        @Override
        public void onConnectionFailed() {
            Toast.makeText(getContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
        }
    };

    public SoundListPagerFragment() {

    }

    public SoundListPagerFragment(String sectionId, int subsectionIndex, SettingsConstants.TemplateType templateType) {
        super(sectionId, subsectionIndex);
        mTemplateType = templateType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is not available before the fragment is attached, so the browser is created
        // here. The null argument sends no root hints.
        mMediaBrowser = new MediaBrowserCompat(getContext(), new ComponentName(getContext(), MusicService.class), mConnectionCallback, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The pager layout is inflated into the base class's content view, and the pager is then
        // found through the returned root view.
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
        setPager((ViewPager) view.findViewById(R.id.multicat_pager));
        mSoundListPagerAdapter = new SoundListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
        getPager().setAdapter(mSoundListPagerAdapter);

        initPagerBehaviour();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting is asynchronous; the connection callback above runs once it completes.
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        mMediaBrowser.disconnect();
        super.onStop();
    }

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return mMediaBrowser;
    }
}
