/*
 * Shows one picture of the current category at a time through Picasso, starting at the INDEX extra
 * (0 if absent). Previous and next move the index one step, and at either end the click does
 * nothing. Download writes the shown bitmap as a JPEG into the folder getSavedFolder names, the
 * same folder DownloadGrid lists.
 */
package com.bririvik.hindirochaktathy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

/**
 * One page of the current category at a time, opened at the grid's "INDEX"; previous and next
 * move between 0 and the category's count, download saves the shown picture.
 */
public class PagerActivity extends Activity implements View.OnClickListener {

	JA app = JA.getInstance();
	ImageView image;
	ProgressBar progress;
	TextView previousButton;
	TextView nextButton;
	TextView downloadButton;
	int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager_activity);
		image 			= findViewById(R.id.image);
		progress 		= findViewById(R.id.progressBar1);
		previousButton 	= findViewById(R.id.previous);
		nextButton 		= findViewById(R.id.next);
		downloadButton 	= findViewById(R.id.download);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		index = getIntent().getIntExtra("INDEX", 0);
		showPage();
	}
	private void showPage() {
		// The spinner doubles as the loading flag: savePicture refuses while it is visible, so it
		// is shown before each load and hidden only when a load succeeds.
		progress.setVisibility(View.VISIBLE);
		Picasso.with(getApplicationContext()).load(app.getPageUrl(getApplicationContext(), index)).into(image, new Callback.EmptyCallback() {
			public final void onSuccess() {
				progress.setVisibility(ProgressBar.GONE);
			}
		});
	}
	public void onClick(View view) {
		if (view == previousButton && index > 0) {
			index--;
			showPage();
		} else if (view == nextButton && index < app.maxCounts[app.category] - 1) {
			index++;
			showPage();
		} else if (view == downloadButton) {
			savePicture();
		}
	}
	/**
	 * Writes the shown picture as JPEG into the pictures folder named after the app; nothing is
	 * written while the page is still loading.
	 */
	private void savePicture() {
		Drawable drawable = image.getDrawable();
		// A missing or non-bitmap drawable means nothing is loaded yet. A visible spinner means a
		// page load is still running, so either case gives the wait toast and writes nothing.
		if (!(drawable instanceof BitmapDrawable) || progress.getVisibility() == View.VISIBLE) {
			Toast.makeText(getApplicationContext(), "Please wait, the picture is loading", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			File folder = getSavedFolder(app);
			// mkdirs creates the folder and any missing parents on the first save and does nothing
			// when they exist; if the folder still cannot be made, the FileOutputStream throws and
			// the catch shows the failure toast.
			folder.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(folder, app.getImageName(index)));
			((BitmapDrawable)drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
			Toast.makeText(getApplicationContext(), "Picture saved", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Picture could not be saved", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * The public pictures directory with a subfolder named after appName; DownloadGrid reads this
	 * same path, so changing appName leaves earlier saves out of its grid.
	 */
	static File getSavedFolder(JA app) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.appName);
	}
}
