/*
 * Binds one sound into a list row and marks whether that sound is the one now playing. bindView
 * keeps nothing between calls: each time it reads the controller's metadata and playback state
 * again, so rebinding a row after playback changes updates its mark. The single isPlaying result
 * chooses both the icon and its content description.
 */
package com.obvizo.v2.core.sounds.list.indicators;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.epawa.R;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBSound;

/**
 * A sound's row: its title and summary, and a pause mark while the media controller (the given
 * one, else the activity's) plays this sound; a play mark otherwise, also without a controller.
 */
public class SoundListClassicIndicator extends GBRecyclerViewIndicator {

    private final GBSound mSound;
    /**
     * May be null; bindView then looks up the activity's controller at bind time and does not
     * store it.
     */
    private final MediaControllerCompat mMediaController;

    public SoundListClassicIndicator(GBSound sound, MediaControllerCompat mediaController) {
        mSound = sound;
        mMediaController = mediaController;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.sound_list_classic_cell, parent, false);
    }

    @Override
    public void bindView(View view, int position) {
        ((TextView) view.findViewById(R.id.sound_cell_title)).setText(mSound.getTitle());
        ((TextView) view.findViewById(R.id.sound_cell_summary)).setText(mSound.getSummary());
        MediaControllerCompat controller = mMediaController;
        // Rows made before the media browser connected got no controller: they read the activity's.
        if (controller == null && view.getContext() instanceof Activity) {
            controller = MediaControllerCompat.getMediaController((Activity) view.getContext());
        }
        // Computed once, so the icon and its content description always come from the same answer.
        boolean playing = isPlaying(controller);
        ImageView state = view.findViewById(R.id.sound_cell_state);
        state.setImageResource(playing ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp);
        // The label follows the same choice as the icon: the pause label while playing, otherwise
        // the play label.
        state.setContentDescription(view.getContext().getString(playing ? R.string.label_pause : R.string.label_play));
    }

    /**
     * True only when all of these hold: a controller, non-null metadata, a non-null playback state
     * in STATE_PLAYING, and a non-null sound id equal to the metadata's media id. For example, a
     * paused controller on this sound gives false, and so does a playing controller on another id,
     * so the row shows the play mark.
     */
    private boolean isPlaying(MediaControllerCompat controller) {
        if (controller == null) {
            return false;
        }
        MediaMetadataCompat metadata = controller.getMetadata();
        PlaybackStateCompat state = controller.getPlaybackState();
        // The sound id is checked for null before equals is called on it; a null media id just
        // makes equals return false.
        return metadata != null && state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING
                && mSound.getId() != null && mSound.getId().equals(metadata.getDescription().getMediaId());
    }
}
