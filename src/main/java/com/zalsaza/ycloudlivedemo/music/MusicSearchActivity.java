/*
 * Hosts a music picker screen. On creation it places ShowSDKMusicFragment in the
 * ll_show_sdka_music container. The search button swaps in ShowServerMusicFragment and passes the
 * typed text as its "content" argument. The close control finishes the activity. Each search
 * replaces the fragment in the container and is pushed on the back stack under "f2", so Back
 * returns to the fragment that was there before.
 */
package com.zalsaza.ycloudlivedemo.music;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvevio.hollyshow.R;
import com.melnenix.util.StringUtils;

public class MusicSearchActivity extends Activity implements View.OnClickListener {
	private RelativeLayout mRlClose;
	public FragmentManager manager;
	/**
	 * trans is given a fresh transaction for each search because a FragmentTransaction can be
	 * committed only once.
	 */
	public FragmentTransaction trans;
	private EditText mEtContent;
	private ImageView mIvSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_search);
		initView();
	}

	private void initView() {
		mRlClose = (RelativeLayout) findViewById(R.id.ll_music_search_close);
		mIvSearch = (ImageView) findViewById(R.id.iv_search_music_btn);
		mEtContent = (EditText) findViewById(R.id.et_music_search_name);
		mRlClose.setOnClickListener(this);
		mIvSearch.setOnClickListener(this);

		manager = getFragmentManager();
		trans = manager.beginTransaction();
		ShowSDKMusicFragment fragment1 = new ShowSDKMusicFragment();
		trans.replace(R.id.ll_show_sdka_music, fragment1, "f1");
		trans.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_music_search_close:
			finish();
			break;
		case R.id.iv_search_music_btn:
			String mContent = mEtContent.getText().toString();
			// Input rejected by StringUtils.isNullCenter only shows a toast, and no search
			// fragment is added.
			if (StringUtils.isNullCenter(mContent)) {
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			} else {
				// The soft keyboard is hidden through the focused view's window token before the
				// result fragment replaces the container.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				trans = manager.beginTransaction();
				ShowServerMusicFragment fragment2 = new ShowServerMusicFragment();
				Bundle bundle = new Bundle();
				bundle.putString("content", mContent);
				fragment2.setArguments(bundle);
				trans.replace(R.id.ll_show_sdka_music, fragment2, "f2");
				trans.addToBackStack("f2");
				trans.commit();
			}
			break;
		default:
			break;
		}
	}
}
