/*
 * Activity that shows the current category as a grid of images, which grows as the user scrolls.
 * Each cell asks JA for the page address at its position, loads it with Picasso and, when tapped,
 * opens PagerActivity with that position as INDEX. A banner sits in adBar, hidden until
 * AdEventListener sends message 123 to the handler. An Appnext banner is added as well, and
 * JA.showAd is offered on start, on back and on the menu icon. JA's category, id lists and
 * maxCounts must be set before this activity starts.
 */
package com.bririvik.hindirochaktathy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.c_2;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MainActivity extends Activity implements View.OnClickListener{
	
	JA app 			= JA.getInstance();
	LinearLayout contentFrame;
	ImageView menuIcon;
	ImageView shareButton;
	LinearLayout topLayout;
	LinearLayout drawerFrame;
	FrameLayout adBar;
	TextView topText;
	Handler handler;
	GridView gridView;
	String shareMessage 	= "Hey, I just found Interesting Facts in Hindi - Rochak Tathya. You would love it. You can download from here";
	AssetHolder	assets 		= new AssetHolder();
	/**
	 * Number of cells offered to the grid. It starts at 60 and grows by 60, up to the category's
	 * maxCounts entry.
	 */
	int itemCount = 60;
	ImageAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Runs before the layout is set up. It may show nothing because of showAd's cooldown and
		// random gates.
		app.showAd(this, false);
		// Adds a line with the store web prefix followed by this package name.
		shareMessage = shareMessage + "\n" + app.getStoreWebUrl() + getPackageName();
		contentFrame 	= findViewById(R.id.content_frame);
		topLayout 		= findViewById(R.id.top_linear);
		menuIcon 		= findViewById(R.id.menu_icon);
		topText 		= findViewById(R.id.top_text);
		shareButton 	= findViewById(R.id.download_list);
		adBar 			= findViewById(R.id.ad_bar);
		gridView 		= findViewById(R.id.gridView);
		drawerFrame 	= findViewById(R.id.drawer_frame);
		
		topText.setText(app.categoryTitles[app.category]);
		
		// Sizes are given in 1280×720 units and scaled by designHeight and designWidth. With the
		// defaults, the bar is 80 px tall and the icons are 60 px square.
		int viewHeight 		= app.designHeight * 80 / 1280;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, viewHeight);
		params.bottomMargin = app.designHeight * 2 / 1280;
		topLayout.setLayoutParams(params);
		viewHeight 			= app.designHeight * 60 / 1280;
		params 				= new LinearLayout.LayoutParams(viewHeight, viewHeight);
		params.rightMargin  = app.designWidth * 10 / 720;
		menuIcon.setLayoutParams(params);
		// Both icons share one params object, so they get the same size and right margin.
		shareButton.setLayoutParams(params);
		
		gridView.setVerticalSpacing(app.designHeight * 4 / 1280);
		menuIcon.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// 35 px at design width 720, scaled through scaleToWidth.
		topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleToWidth(35));
		topText.setTypeface(app.typeface);

		adBar.setVisibility(View.GONE);
		handler = new Handler(new Handler.Callback() {
			public final boolean handleMessage(Message message) {
				if (message.what == 123)
					adBar.setVisibility(View.VISIBLE);
				// Returning false lets the Handler still pass the message to its own
				// handleMessage.
				return false;
			}
		});
		
		// AdEventListener is attached below so that its a() posts 123 to handler and reveals
		// adBar.
		com.google.android.gms.ads.e adView  = new com.google.android.gms.ads.e(MainActivity.this);
		adView.a(app.bannerAdId);
		adView.a(com.google.android.gms.ads.d_2.g);
		adView.a(new AdEventListener(MainActivity.this, handler));
		adBar.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
		adView.a(new c_2.a_2().a());
		
		//=========================================== APPNEXT ================================================
		try {
			// A missing container or any banner failure is ignored.
			LinearLayout banner_container = findViewById(R.id.banner_container);
			JA.showAppnextBanner(getApplicationContext(), banner_container);
		} catch (Exception e) {
		}	
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// When the last visible cell reaches the end, 60 more cells are offered. Example:
				// with maxCounts 647 for category 2, the count goes 60, 120, … 600 and then stops
				// at 647. onScroll can fire repeatedly at the end, and the cap keeps itemCount
				// from passing the limit.
				if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					itemCount = itemCount + 60;
					if (itemCount >= app.maxCounts[app.category])
						itemCount = app.maxCounts[app.category];
					try {
						// adapter is null until the end of onCreate, so a scroll callback that
						// arrives before then throws, and the exception is ignored.
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}
			}
		});
		
		// Being offline only shows a dismissable warning; setup continues.
		if (!JA.isOnline(MainActivity.this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle("Attention");
			builder.setMessage("You are not connected with Internet, Please check your Internet.");
		    builder.setCancelable(true);
		    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {          
		        public void onClick(DialogInterface dialog,int id) {
		        	dialog.dismiss();
		        }
		        });
		    builder.show();
		}
		
		if (adapter == null) {
			adapter = new ImageAdapter();
			gridView.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
	}
	public void onClick(View view) {
		// Closes this screen and offers an exit ad. isExit is true, so showAd skips the Facebook
		// branch.
		if (view == menuIcon) {
			finish();
			app.showAd(this, true);
		}
		else if (view == shareButton) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
			try {
				// If no app can handle the share, a toast is shown instead.
				startActivity(Intent.createChooser(intent, "Share App by..."));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "No Application can found", Toast.LENGTH_SHORT).show();
			}
		}
	}
	protected void onDestroy() {
		super.onDestroy();
	}
	@SuppressWarnings("deprecation")
	public void onBackPressed() {
		super.onBackPressed();
		// The exit ad is offered after the activity has started finishing.
		app.showAd(this, true);
	}
	
	/**
	 * Reports itemCount cells and uses the position as both item and id. Each view is recycled
	 * through an ItemHolder tag.
	 */
	private final class ImageAdapter extends BaseAdapter {
		
		public final int getCount() {
			return itemCount;
		}
		public final Object getItem(int position) {
			return position;
		}
		public final long getItemId(int position) {
			return position;
		}
		public final View getView(final int position, View convertView, ViewGroup parent) {
			
			final ItemHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.main_list_item, parent, false);
				holder = new ItemHolder();
				holder.frame  		= convertView.findViewById(R.id.main_frame);
				holder.image 		= convertView.findViewById(R.id.image);
				holder.progress 	= convertView.findViewById(R.id.progressBar1);
				
				// Each square cell is a little under half the design width: 720 / 2.02 gives 356
				// px.
				int mainSize 		= (int)(app.designWidth / 2.02);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mainSize, mainSize, Gravity.CENTER);
				holder.frame.setLayoutParams(params);
				
				params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
				params.topMargin 	= app.designHeight * 2 / 1280;
				params.bottomMargin = app.designHeight * 2 / 1280;
				// All four margins use designHeight, so each is 2 px at the default design size.
				params.leftMargin 	= app.designHeight * 2 / 1280;
				params.rightMargin 	= app.designHeight * 2 / 1280;
				holder.image.setLayoutParams(params);
				
				// The spinner is one ninth of the design width, 80 px at 720.
				mainSize 			= app.designWidth / 9;
				params 				= new FrameLayout.LayoutParams(mainSize, mainSize, Gravity.CENTER);
				holder.progress.setLayoutParams(params);

				holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.frame.setBackgroundColor(getResources().getColor(R.color.back));
				convertView.setTag(holder);
			} else
				holder = (ItemHolder)convertView.getTag();
			
			// Reset on every bind, because a recycled view may have had its spinner hidden.
			holder.progress.setVisibility(View.VISIBLE);
			
			// The page for this position is loaded into the image view; onSuccess hides the
			// spinner.
			Picasso.with(getApplicationContext()).load(app.getPageUrl(getApplicationContext(), position)).into(holder.image, new Callback.EmptyCallback() {
				public final void onSuccess() {
					holder.progress.setVisibility(ProgressBar.GONE);
				}
			});
			
			// A new listener on each bind captures this position, so a recycled view opens the
			// right page.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), PagerActivity.class);
					// PagerActivity receives the grid position, not the id from the category's
					// list.
					intent.putExtra("INDEX", position);
					startActivity(intent);
				}
			});
			
			return convertView;
		}
		final class ItemHolder {
			ImageView image;
			ProgressBar progress;
			FrameLayout frame;
		}
	}
}
