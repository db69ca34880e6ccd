/*
 * Lists the picture files in the folder that PagerActivity.getSavedFolder names and sorts them. It
 * shows each one in a cell of the grid in the shared main layout, with the menu icon and download
 * list hidden. PictureAdapter reads the pictures array that onCreate fills, so the array is set
 * before the adapter is attached.
 */
package com.bririvik.hindirochaktathy;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Arrays;

/**
 * Grid of the pictures saved by PagerActivity, one cell each, in the grid screen's layout.
 */
public class DownloadGrid extends Activity {

	JA app = JA.getInstance();
	File[] pictures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TextView topText = findViewById(R.id.top_text);
		topText.setText(app.appName);
		topText.setTypeface(app.typeface);
		findViewById(R.id.menu_icon).setVisibility(View.GONE);
		findViewById(R.id.download_list).setVisibility(View.GONE);
		pictures = PagerActivity.getSavedFolder(app).listFiles();
		// listFiles gives null when the folder does not exist yet (before the first save) or
		// cannot be read; an empty array keeps getCount at zero instead.
		if (pictures == null)
			pictures = new File[0];
		// Files compare by path, so the cells follow file-name order, not save order.
		Arrays.sort(pictures);
		((GridView)findViewById(R.id.gridView)).setAdapter(new PictureAdapter());
	}

	private final class PictureAdapter extends BaseAdapter {
		public final int getCount() {
			return pictures.length;
		}
		public final Object getItem(int position) {
			return pictures[position];
		}
		public final long getItemId(int position) {
			return position;
		}
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.main_list_item, parent, false);
			final ProgressBar progress = convertView.findViewById(R.id.progressBar1);
			// The spinner is shown on every bind because a reused cell may carry a hidden one from
			// its last picture; only onSuccess hides it again.
			progress.setVisibility(View.VISIBLE);
			Picasso.with(getApplicationContext()).load(Uri.fromFile(pictures[position]).toString()).into(convertView.findViewById(R.id.image), new Callback.EmptyCallback() {
				public final void onSuccess() {
					progress.setVisibility(ProgressBar.GONE);
				}
			});
			return convertView;
		}
	}
}
