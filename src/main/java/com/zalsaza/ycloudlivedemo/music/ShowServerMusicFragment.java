/*
 * Shows server search results for the "content" argument. When the view is created, it first
 * collects the mp3 files in musicNeton into dataSDk and then posts the search through Volley. The
 * response callbacks only fill mData and send messages. The Handler does the view work: it creates
 * MusicShowServerAdapter on the first non-empty result and notifies it after that. Both lists are
 * shared with the adapter by reference.
 */
package com.zalsaza.ycloudlivedemo.music;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowServerMusicFragment extends Fragment {
    private MusicShowServerAdapter adapter;
    private List<MusicInfo.MusicEntity> mData = new ArrayList<>();
    private PullToRefreshListView mPlList;
    private TextView mTvNo;
    /**
     * This is the same directory that MusicShowServerAdapter saves downloads into.
     */
    private String musicUrl = Environment.getExternalStorageDirectory().toString() + "/musicNeton";
    /**
     * Messages: 1 shows the list, 2 shows the empty-result text, 3 shows the server error state as
     * a toast, and 5 shows the error text as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mPlList.setVisibility(View.VISIBLE);
                    mTvNo.setVisibility(View.GONE);
                    // The adapter is built once from mData and dataSDk. Later results refill mData
                    // in place and only notify, so both fields must keep pointing at the same list
                    // objects.
                    if (adapter == null) {
                        adapter = new MusicShowServerAdapter(getActivity(), mData, dataSDk);
                        mPlList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    mPlList.setVisibility(View.GONE);
                    mTvNo.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    Toast.makeText(getActivity(), "连接服务器异常" + msg.arg1 + "!!", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    String obj = "" + msg.obj;
                    Toast.makeText(getActivity(), obj + "!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * dataSDk is declared after the handler, but it is read only when a message is handled, by
     * which time field initialization has finished.
     */
    private List<String> dataSDk = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_show_sdka, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This step needs the argument bundle with "content" set by the activity that created the
        // fragment.
        String newText = getArguments().getString("content");
        mPlList = (PullToRefreshListView) view.findViewById(R.id.pl_show_music_sdka);
        mTvNo = (TextView) view.findViewById(R.id.tv_show_music_no);
        // The local scan finishes before the asynchronous search is sent, so dataSDk is filled
        // before any result builds the adapter.
        getData(musicUrl);
        gotoSearch(newText, 1);
    }

    private void gotoSearch(String mContents, int pageNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("audioName", mContents);
        // Only page 1 is requested, with pageNo sent as a decimal string.
        params.put("pageNo", pageNo + "");
        VolleyHelper.getInstance().post(
                new APIRequest(Constants.Extra.HEAD_URL + "audio/searchAudio", params, new APIRequestListener<String>(String.class) {
                    @Override
                    public void onResponse(String response, Object tag) {
                        // mData is cleared first, so each response replaces the earlier results.
                        // Only errorState 220000 counts as success. An empty result list then
                        // shows the no-results text, and any other state sends message 3 with the
                        // state in arg1.
                        mData.clear();
                        Gson gson = new Gson();
                        MusicInfo info = gson.fromJson(response, MusicInfo.class);
                        if (info.getErrorState() == 220000) {
                            List<MusicInfo.MusicEntity> result = info
                                    .getResult();
                            if (result.size() > 0) {
                                mData.addAll(result);
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        } else {
                            Message message = handler.obtainMessage();
                            message.arg1 = info.getErrorState();
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, Object tag) {
                        // Request failures send message 5 carrying the Volley error text.
                        Message message = handler.obtainMessage();
                        message.obj = error.getMessage();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                }, null));
    }

    // 收集本地目录下的 mp3 文件
    private void getData(String url) {
        // listFiles gives null for a missing path or a non-directory, and then nothing is added.
        // Only direct children are checked, and a name qualifies after trim and lower-casing, so
        // "Song.MP3" is included.
        File file = new File(url);
        File[] subFile = file.listFiles();
        if (subFile != null) {
            for (int i = 0; i < subFile.length; i++) {
                if (!subFile[i].isDirectory()) {
                    String filename = subFile[i].getName();
                    if (filename.trim().toLowerCase().endsWith(".mp3"))
                        dataSDk.add(subFile[i].toString());
                }
            }
        }
    }
}
