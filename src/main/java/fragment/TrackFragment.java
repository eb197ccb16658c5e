/*
 * Builds one player page from its arguments and shared player state. The playlist entry at index
 * "id" in PlayerManager supplies the translations, and the "name" argument supplies the heading.
 * The hosting PlayerActivity supplies the background colour.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dict.model.TranslationNode;

import dordelin.alldict.com.base.ui.activity.PlayerActivity;
import dordelin.alldict.ruen.R;

import util.PlayerManager;

/**
 * One player page: the word at playlist index "id" and its translations, on the set's colour.
 */
public class TrackFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track, container, false);
        // Needs an "id" argument within the playlist's range, and the fragment must be hosted by
        // PlayerActivity for the cast below.
        TranslationNode word = PlayerManager.getInstance().getPlaylist().get(getArguments().getInt("id"));
        ((TextView) view.findViewById(R.id.tvTrackWord)).setText(getArguments().getString("name"));
        ((TextView) view.findViewById(R.id.tvTrackTranslations)).setText(word.joinWords());
        view.setBackgroundColor(((PlayerActivity) getActivity()).getThemeOption().getBackgroundColor());
        return view;
    }
}
