/*
 * When its view is created, lists the folder's mp3 files in a pull-to-refresh list, or shows the
 * no-music text when there are none. Each entry is the file's full path, handed to
 * MusicShowSDKaAdapter.
 */
package com.zalsaza.ycloudlivedemo.music;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the mp3 files already downloaded to the musicNeton directory.
 */
public class ShowSDKMusicFragment extends Fragment {
    /**
     * Fixed when the fragment is built: the external storage root plus /musicNeton.
     */
    private String musicUrl = Environment.getExternalStorageDirectory().toString() + "/musicNeton";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_show_sdka, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PullToRefreshListView mPlList = (PullToRefreshListView) view.findViewById(R.id.pl_show_music_sdka);
        TextView mTvNo = (TextView) view.findViewById(R.id.tv_show_music_no);
        List<String> data = new ArrayList<String>();
        // listFiles gives null if the folder is missing or can't be read; the check below treats
        // that as no files.
        File[] subFile = new File(musicUrl).listFiles();
        if (subFile != null) {
            for (File f : subFile) {
                // Case and surrounding spaces are ignored, so " Song.MP3" counts; folders are
                // skipped even when named like mp3 files.
                if (!f.isDirectory() && f.getName().trim().toLowerCase().endsWith(".mp3")) {
                    data.add(f.toString());
                }
            }
        }
        // Exactly one of the list and the message is visible, and the adapter is set only when
        // there is data.
        if (data.isEmpty()) {
            mPlList.setVisibility(View.GONE);
            mTvNo.setVisibility(View.VISIBLE);
        } else {
            mPlList.setVisibility(View.VISIBLE);
            mTvNo.setVisibility(View.GONE);
            mPlList.setAdapter(new MusicShowSDKaAdapter(getActivity(), data));
        }
    }
}
