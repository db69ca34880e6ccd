/*
 * Application subclass that keeps app-wide state: the active category and its id lists, the
 * decrypted page templates, the ad cooldown flags and the store prefixes. Page addresses come from
 * one encrypted asset per category, which is decrypted once with cryptoPassword and cached; the
 * list id at the given index then replaces the JAINEX marker. showAd picks at random among the
 * interstitial networks, and a shown ad starts an 18-second cooldown that blocks further ads until
 * its timer finishes. onCreate is where prefs and audienceAdManager are set, so it must run before
 * they are read.
 */
package com.bririvik.hindirochaktathy;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;
import com.onesignal.ai;
import com.unity3d.ads.UnityAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class JA extends Application{
	
	public static JA instance;
	public String bannerAdId 	= "YOUR_ADMOB_BANNER_ID";
	public String interstitialAdId 	= "YOUR_ADMOB_INTERSTITIAL_ID";
	
	
	/**
	 * Reference screen size. Layout code scales pixel values by designHeight/1280 and
	 * designWidth/720, which both equal 1 with these defaults.
	 */
	public int designHeight = 1280;
	public int designWidth	= 720;
	public int counter = 0;
	
	public final String appName				= "Rochak Tathya Hindi";
	public Typeface typeface;	
	public int adInterval = 30;
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	public ArrayList<Integer> rochakIds = new ArrayList<Integer>();
	public ArrayList<Integer>	sacchiIds	= new ArrayList<Integer>();
	public ArrayList<Integer> jokesIds = new ArrayList<Integer>();
	public ArrayList<String> names = new ArrayList<String>();
	/**
	 * Decrypted templates, one per category. An empty string means not loaded yet, so a failed
	 * decrypt that returns "" is tried again on the next call.
	 */
	String cachedArray		= "";
	String cachedArrayNew	= "";
	String cachedArrayNew1	= "";
	int bannerHeight 		= 90;
	int secondaryLimit 		= 100;
	public String cryptoPassword;
	/**
	 * Selects the category: 0 uses rochakIds and array.json, 1 uses sacchiIds and array_new.json,
	 * and any other value uses jokesIds and array_new1.json.
	 */
	int category 		= 0;
	/**
	 * Item counts indexed by category. MainActivity caps its grid size at these values.
	 */
	public int maxCounts[] 	= new int[]{1796, 1442, 647};
	public String categoryTitles[] = new String[]{"Rochak Tathya", "Sacchi Baate", "Hindi Jokes"};
	
	/**
	 * An object built here does not run onCreate, so it reaches prefs and audienceAdManager only
	 * through the static fields that onCreate fills.
	 */
	public static JA getInstance() {
		if (instance == null)
			instance = new JA();
		return instance;
	}
	public void onCreate() {
		super.onCreate();
		
		try {
			// A builder with nothing enabled produces a policy with no checks, and that policy
			// replaces whatever VM policy was in place.
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Any failure in this chain is ignored, so startup goes on.
		try {
			ai.b(this).a(ai.k.c).a().b();
		} catch (Exception e) {
		}
		
		// The preferences file is named after the app_name string. loadFacebookInterstitial reads
		// its placement id from the "Interstitial" key here.
		prefs = getSharedPreferences(getResources().getString(R.string.app_name), Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		audienceAdManager = AudienceAdManager.getInstance(this);
	}
	public final float scaleToWidth(float size) {
		// Example: with designWidth 720, scaleToWidth(35) returns 35; with 1080 it returns 52.5.
		return size * designWidth / 720;
	}
	/**
	 * The index must be within the current category's id list, or get throws. Example: if
	 * rochakIds.get(5) is 42, every JAINEX in the array.json template becomes 42.
	 */
	public final String getPageUrl(Context context, int index) {
		String content = "";
		
			if (category == 0) {
				if (cachedArray.equals(""))
					cachedArray = decrypt(readAsset(context, "array.json"));
				content = cachedArray.replace("JAINEX", String.valueOf(rochakIds.get(index)));
			} 
			else if (category == 1) {
				if (cachedArrayNew.equals(""))
					cachedArrayNew = decrypt(readAsset(context, "array_new.json"));
				content = cachedArrayNew.replace("JAINEX", String.valueOf(sacchiIds.get(index)));
			}
			else {
				if (cachedArrayNew1.equals(""))
					cachedArrayNew1 = decrypt(readAsset(context, "array_new1.json"));
				content = cachedArrayNew1.replace("JAINEX", String.valueOf(jokesIds.get(index)));
			}
		return content;
	}
	/**
	 * Example: category 0 with id 42 gives rochak_tathya_42.jpg. The jokes branch joins
	 * "hindi_jokes" and the id with no underscore between them.
	 */
	public final String getImageName(int index) {
		if (category == 0)
			return "rochak_tathya_" + String.valueOf(rochakIds.get(index))+".jpg";
		else if (category == 1)
			return "sacchi_baate_" + String.valueOf(sacchiIds.get(index))+".jpg";
		else 
			return "hindi_jokes" + String.valueOf(jokesIds.get(index))+".jpg";
	}
	/**
	 * Failures are printed and become an empty string rather than an exception.
	 */
	public final String encrypt(String content) {
		String value = "";
		try {
			value = AesCrypto.encrypt(cryptoPassword, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * An empty result means decryption failed, and getPageUrl treats that as not yet cached.
	 */
	private String decrypt(String content) {
		String value = "";
		try {
			value = AesCrypto.decrypt(cryptoPassword, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	private static String readAsset(Context context, String assetfile) {
		String content = "";
		InputStream is;
		try {
			is = context.getAssets().open(assetfile);
			// available() is taken as the whole asset size and one read fills the buffer. An
			// IOException leaves content empty.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			content = new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}
	/**
	 * Only a connected mobile or Wi-Fi network counts as online.
	 */
	public static boolean isOnline(Context context) {
		// A null context counts as offline.
		if (context == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
	}
	
	
	/**
	 * False while a cooldown runs. showAd returns at once in that state.
	 */
	boolean canShowAd = true;
	CountDownTimer adCooldownTimer = null;
	
	/**
	 * Cancels any running cooldown first so that only one timer can re-enable ads. Ads stay
	 * blocked for 18000 ms from the latest call.
	 */
	public final void startAdCooldown() {
		try {
			if (adCooldownTimer != null) {
				adCooldownTimer.cancel();
				adCooldownTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		canShowAd = false;
		// Ticks every second, but only onFinish has any effect.
		adCooldownTimer = new CountDownTimer(18000, 1000L) {
	        public void onTick(long millisUntilFinished) {
	        }
	        public void onFinish() {
	        	canShowAd = true;
	        }
	     }.start();
	}
	
	/*
	ADMOB INTERSTITIAL
	*/
	h admobInterstitial = null;
	
	/**
	 * Replaces any earlier object with a new one on each call and starts its request.
	 * showAdmobInterstitial calls this after every attempt, so the next attempt has a new object.
	 */
	public final void loadAdmobInterstitial(Context context) {
		admobInterstitial 	= new h(context);
		admobInterstitial.a(interstitialAdId);
		c_2 adRequest 			= new c_2.a_2().a();
		admobInterstitial.a(adRequest);
	}
	
	/*
	STARTUP AD SEQUENCE (StartingActivity)
	*/
	public boolean adLoaded = false;
	public boolean timerFinished = false;
	/**
	 * Once set, later popup loads stop showing their ad. loadAppnextAd takes its own isClosed
	 * argument instead of reading this field.
	 */
	public boolean isClosed = false;
	public boolean secondaryLoaded = false;
	/**
	 * Static like prefs, so the instance from getInstance reaches the one onCreate makes.
	 */
	static AudienceAdManager audienceAdManager;
	
	public final void showLog(String message) {
		Log.d("JA", message);
	}
	
	/**
	 * A new AdMob interstitial on every call: a load sets adLoaded and shows it unless isClosed is
	 * set; closing it sets isClosed.
	 */
	public final void loadAdmobInterstitialPopup(Activity activity) {
		final h popup = new h(activity);
		popup.a(interstitialAdId);
		popup.a(new AdListener() {
			@Override
			public void onAdLoaded() {
				adLoaded = true;
				if (!isClosed)
					popup.b();
			}
			@Override
			public void onAdClosed() {
				isClosed = true;
			}
		});
		popup.a(new c_2.a_2().a());
	}
	
	/*
	FACEBOOK INTERSTITIAL
	*/
	InterstitialAd facebookInterstitial;
	public final void loadFacebookInterstitial(Context context) {
		try {
			// The placement id comes from prefs under "Interstitial", falling back to the
			// placeholder default. Any exception just returns.
			facebookInterstitial = new InterstitialAd(context, prefs.getString("Interstitial", "YOUR_FACEBOOK_PLACEMENT_ID"));
			facebookInterstitial.loadAd();
		} catch (Exception e) {
			return;
		}
	}
	
	/*
	APPNEXT INTERSTITIAL
	 */
	Interstitial appnextInterstitial;
	public final void loadAppnextInterstitial(Context context) {
		try {
			// Callbacks are attached only on the first call; later calls reuse the same object and
			// only load again. A loaded ad shows at once and starts the cooldown, and closing it
			// starts the cooldown again.
			if (appnextInterstitial == null) {
				appnextInterstitial = new Interstitial(context, context.getResources().getString(R.string.interstitial_id_appnext));
				
				appnextInterstitial.setBackButtonCanClose(true);
				appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
					public final void adLoaded(String bannerId) {
						appnextInterstitial.showAd();
						startAdCooldown();
					}
				});
				appnextInterstitial.setOnAdOpenedCallback(new OnAdOpened() {
					public final void adOpened() {
					}
				});
				appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
					public final void adClicked() {
					}
				});
				appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
					public final void onAdClosed() {
						startAdCooldown();
					}
				});
				appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
					public final void adError(String error) {
					}
				});
			}
			appnextInterstitial.loadAd();
		} catch (Exception e) {
			return;
		}
	}
	
	/**
	 * A new Appnext interstitial: a load sets secondaryLoaded and shows it unless isClosed was
	 * passed in; when it closes or fails the screen is restored.
	 */
	public final void loadAppnextAd(Activity activity, final LinearLayout contentFrame, final FrameLayout adFrame, final boolean isClosed, final Dialog dialog) {
		final Interstitial interstitial = new Interstitial(activity, activity.getResources().getString(R.string.interstitial_id_appnext));
		interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
			public final void adLoaded(String bannerId) {
				secondaryLoaded = true;
				if (!isClosed)
					interstitial.showAd();
			}
		});
		interstitial.setOnAdClosedCallback(new OnAdClosed() {
			public final void onAdClosed() {
				restoreScreen(contentFrame, adFrame, dialog);
			}
		});
		interstitial.setOnAdErrorCallback(new OnAdError() {
			public final void adError(String error) {
				restoreScreen(contentFrame, adFrame, dialog);
			}
		});
		interstitial.loadAd();
	}
	/**
	 * Sets the content background to white, shows the ad frame and dismisses the dialog if it is
	 * showing. The dialog may be null.
	 */
	private static void restoreScreen(LinearLayout contentFrame, FrameLayout adFrame, Dialog dialog) {
		contentFrame.setBackgroundColor(Color.parseColor("#ffffff"));
		adFrame.setVisibility(View.VISIBLE);
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
	/**
	 * Nothing happens during a cooldown, and a coin flip (nextInt(2) == 1) halves what remains. A
	 * non-exit call tries Facebook with chance 2/3, so it reaches Facebook with chance 1/2 × 2/3 =
	 * 1/3 once cooled down. Otherwise AdMob is tried with chance 1/2. Each fallback shows a ready
	 * Unity video with chance 2/3 and otherwise loads Appnext.
	 */
	public final void showAd(Activity activity, boolean isExit) {
		Random random = new Random();
		int number = random.nextInt(2);
		if (!canShowAd)
			return;
		if (number != 1)
			return;
		if (!isExit && random.nextInt(3) <= 1) {
			if (!showFacebookInterstitial(activity)) {
				if (random.nextInt(3) <= 1) {
					if (!showAdmobInterstitial(activity)) {
						if (random.nextInt(3) <= 1) {
							if (UnityAds.isReady("video")) {
								UnityAds.show(activity, "video");
								startAdCooldown();
							} else
								loadAppnextInterstitial(activity);
						} else
							loadAppnextInterstitial(activity);
					}
				} else {
					if (random.nextInt(3) <= 1) {
						if (UnityAds.isReady("video")) {
							UnityAds.show(activity, "video");
							startAdCooldown();
						} else
							loadAppnextInterstitial(activity);
					} else
						loadAppnextInterstitial(activity);
				}
			}
		} else {
			if (random.nextInt(2) == 1) {				
				if (!showAdmobInterstitial(activity)) {
					if (random.nextInt(3) <= 1) {
						if (UnityAds.isReady("video")) {
							UnityAds.show(activity, "video");
							startAdCooldown();
						} else {
							loadAppnextInterstitial(activity);
						}
					} else
						loadAppnextInterstitial(activity);
				}
			} else {
				if (random.nextInt(3) <= 1) {
					if (UnityAds.isReady("video")) {
						UnityAds.show(activity, "video");
						startAdCooldown();
					} else {
						loadAppnextInterstitial(activity);
					}
				} else {
					loadAppnextInterstitial(activity);
				}
			}
		}
	}
	
	/**
	 * Shows only when an object exists and a() returns true, and starts the cooldown in that case.
	 * It then reloads whether or not an ad was shown or an exception occurred.
	 */
	private final boolean showAdmobInterstitial(Context context) {
		boolean shownAd = false;
		try {
			if (admobInterstitial != null && admobInterstitial.a()) {
				admobInterstitial.b();
				shownAd = true;
				startAdCooldown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadAdmobInterstitial(context);
		return shownAd;
	}
	/**
	 * Same pattern with isAdLoaded(): show and start the cooldown when ready, then start a new
	 * load in every case.
	 */
	private final boolean showFacebookInterstitial(Context context) {
		boolean shownAd = false;
		try {
			if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
				facebookInterstitial.show();
				shownAd = true;
				startAdCooldown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadFacebookInterstitial(context);
		return shownAd;
	}
	
	/*
	APPNEXT BANNER
	*/
	public final static void showAppnextBanner(Context context, LinearLayout banner_container) {
		// Adds a full-width banner to the container and requests an ad. Any failure is only
		// printed.
		try {
			BannerView bannerView = new BannerView(context);
	        bannerView.setPlacementId(context.getResources().getString(R.string.banner_id_appnext));
	        bannerView.setBannerSize(BannerSize.BANNER);
			bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			banner_container.addView(bannerView);
			BannerAdRequest bannerAdRequest = new BannerAdRequest();
	        bannerView.loadAd(bannerAdRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Values 0, 1 and 2 select the market, amzn and samsungapps prefixes; any other value gives an
	 * empty string. Callers append a package name.
	 */
	int storeType = 0;
	public final String marketUrlPrefix = "market://details?id=";
	public final String playStoreUrl = "http://play.google.com/store/apps/details?id=";
	public final String samsungScheme = "samsungapps://ProductDetail/";
	public final String samsungUrl = "http://www.samsungapps.com/appquery/appDetail.as?appId=";
	public final String amazonScheme = "amzn://apps/android?p=";
	public final String amazonUrl = "http://www.amazon.com/gp/mas/dl/android?p=";
	/**
	 * Returns the app-scheme prefix for storeType; getStoreWebUrl returns the matching http
	 * prefix.
	 */
	public final String getStoreUrl() {
		if (storeType == 0)
			return marketUrlPrefix;
		else if (storeType == 1)
			return amazonScheme;
		else if (storeType == 2)
			return samsungScheme;
		else
			return "";
	}
	public final String getStoreWebUrl() {
		if (storeType == 0)
			return playStoreUrl;
		else if (storeType == 1)
			return amazonUrl;
		else if (storeType == 2)
			return samsungUrl;
		else
			return "";
	}
	
}
