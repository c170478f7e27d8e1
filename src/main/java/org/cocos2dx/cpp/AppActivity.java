/*
 * Bridges a cocos2d-x game's native code and Android. Native code sends an integer event code and
 * a string parameter (often JSON) to SendMessageToJava. Results go back to native code as
 * ToCppEvent codes through nativeSendMessageToCPP, mostly posted onto the GL thread with
 * runOnGLThread, while dialogs and ad views are touched inside runOnUiThread blocks. onCreate
 * wires up Play Games sign-in, a bottom banner and interstitial, Chartboost and AdColony rewarded
 * video, the saved language, and a bind to the in-app billing service whose binder lands in
 * mService. A purchase runs through Pay, the store's buy screen, onActivityResult,
 * QueryPurchasedItem and ConsumePruchasedItem, sharing mLockPlayer and mPayData until ClearPay
 * resets them.
 */
package org.cocos2dx.cpp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.sheepdog.petjump.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as both the connection callback and the failure listener on mGoogleApiClient in
 * onCreate, so sign-in outcomes arrive in onConnected, onConnectionSuspended and
 * onConnectionFailed below.
 */
public class AppActivity extends Cocos2dxActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	
	/**
	 * Language codes are strings because they travel as the parameter of DefaultLanguage and
	 * LanguageChange and also name the share image asset; for example, English "2" opens
	 * share/2.png.
	 */
	public class LanguageDefine
	{
		static final String TraditionalChinese = "0";
		static final String SimplifiedChinese = "1";
		static final String English = "2";	
	}
	/**
	 * Codes that native code passes as the event argument of SendMessageToJava. Codes with no case
	 * there (SendCSEmail, Terminal_Help, Terminal_About, DestoryGame, ShowMsgBox) are only logged.
	 */
	public class ToAndroidEvent
	{
		static final int Pay = 0;							
		static final int CreateExitGameDialog = 1;			
		static final int SendCSEmail = 2;						
		static final int Terminal_MoreGame = 3;				
		static final int Terminal_Help = 4;					
		static final int Terminal_About = 5;				
		static final int DestoryGame = 6;					
		static final int ShowMsgBox = 7;					
		static final int GoSignIn = 8;						
		static final int GoSignOut = 9;						
		static final int OpenAchievement = 10;				
		static final int OpenLeaderboard = 11;				
		static final int NotLogin = 12;						
		static final int UnlockAchievement = 13;			
		static final int UpdateScore = 14;					
		static final int HideBannerAds = 15;				
		static final int ShowBannerAds = 16;				
		static final int ShowInsertAds = 17;				
		static final int ShowVideoAds = 18;
		static final int OpenGooglePlay = 19;
		static final int OpenGameWall = 20;
		static final int LanguageChange = 21;
		static final int RecoverPurchase = 22;			
		static final int ShareMessage = 23;
		static final int GiveFiveStar = 24;
		static final int UnlockEasyMode = 25;
		static final int RequestFirstTimePlayMultiplayerGift = 26;
		static final int CheckIfLittleAlienInstalled = 27;
		static final int StartLittleAlien = 28;
	}
	/**
	 * Passed as the event argument of nativeSendMessageToCPP, so each value is exactly what native
	 * code receives; renumbering one changes its meaning on that side.
	 */
	public class ToCppEvent 
	{
		static final int PaySuccess = 0;			
		static final int PayFailed = 1;				
		static final int PayCancel = 2;				
		static final int OnPause = 3;				
		static final int OnResume = 4;				
		static final int ExitGame = 5;				
		static final int EnableMusic = 6;		
		static final int IsSignIn = 7;				
		static final int IsSignOut = 8;				
		static final int InsertAdsHidden = 9;		
		static final int VideoAdsHidden = 10;		
		static final int VideoAdsComplete = 11;		
		static final int GameWallReward = 12;		
		static final int DefaultLanguage = 13;		
		static final int BannerAdsHeight = 14;		
		static final int PayForUnlockEasyMode = 15;	
		static final int ReceiveFirstTimePlayMultiplayerGift = 16;
		static final int LittleAlienInstalled = 17;
	}
	
	/**
	 * Replaced with a new object on each fallback attempt in the ShowVideoAds handler; its reward
	 * arrives through the V4VC listener added in onCreate.
	 */
	private AdColonyV4VCAd adcolonyVideo;
	/**
	 * Bundle key that carries the error code from showErrorDialog into ErrorDialogFragment's
	 * arguments.
	 */
	private static final String DIALOG_ERROR = "dialog_error";
	/**
	 * Instance-state key, so a pending resolution survives activity recreation and onStart does
	 * not start a new connect in the middle of it.
	 */
	private static final String STATE_RESOLVING_ERROR = "resolving_error";
	/**
	 * Shared-preference keys; both values persist across launches, unlike mGive5StarShown.
	 */
	private static final String STATE_GIVE_5_STAR = "give5star";
	private static final String STATE_FIRSTTIME_MULTIPLAYER = "firsttime_multiplayer";

	/**
	 * Request code for the achievements and leaderboard screens; onActivityResult has no branch
	 * for it, so their results are dropped.
	 */
	private static final int RC_UNUSED = 5001;
	/**
	 * Routes the sign-in resolution result back to onActivityResult; the Play services error
	 * dialog uses the same code.
	 */
	private static final int RC_RESOLVING_ERROR = 1001;
	/**
	 * Billing binder, null until onServiceConnected runs and again after a disconnect; Pay,
	 * QueryPurchasedItem and ConsumePruchasedItem all call through it.
	 */
	IInAppBillingService mService;
	/**
	 * Passed to bindService at the end of onCreate and to unbindService in onDestroy.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		   @Override
		   public void onServiceDisconnected(ComponentName name) {
		       mService = null;
		   }

		   @Override
		   public void onServiceConnected(ComponentName name, 
		      IBinder service) {
		       // asInterface wraps the raw binder in the AIDL proxy used for getBuyIntent,
		       // getPurchases and consumePurchase.
		       mService = IInAppBillingService.Stub.asInterface(service);
		   }
		};
	/**
	 * Loaded once in onCreate and reloaded after each close, so one ad is normally ready when
	 * ShowInsertAds arrives.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * Static handle to the running instance, set at the start of onCreate; the static sign-in
	 * methods, GetActivityObj and the anonymous runnables all reach the activity through it.
	 */
	private static AppActivity mActivity;
	private AdView adView;
	private static final String TAG = "mylog";
	private boolean mResolvingError = false;
	/**
	 * Static so the static sign-in and sign-out methods can use it; it is rebuilt in each
	 * onCreate.
	 */
	private static GoogleApiClient mGoogleApiClient;
	private Cocos2dxGLSurfaceView glSurfaceView;
	/**
	 * True from the start of a purchase in Pay until ClearPay; while it is set, a second Pay only
	 * shows a wait dialog.
	 */
	public boolean mLockPlayer = false;
	/**
	 * Request code that routes the store's purchase result to onActivityResult.
	 */
	private static final int RC_BUY_INTENT = 8001;
	/**
	 * Holds one of the LanguageDefine codes; set in onCreate from the saved locale and replaced by
	 * LanguageChange.
	 */
	private String mLanguage;
	/**
	 * Persisted under STATE_GIVE_5_STAR once the user taps the rate button; while true, the rating
	 * prompt is never shown again.
	 */
	private boolean mGive5Star = false;
	/**
	 * In memory only, so the rating prompt appears at most once per activity instance.
	 */
	private boolean mGive5StarShown = false;
	
	@Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so a recreated activity keeps waiting on the resolution instead
        // of letting onStart connect again.
        outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
    }
	
	/**
	 * Chooses by SDK level between Display.getSize and the reflective getWidth/getHeight path;
	 * onCreate uses only the width.
	 */
	private Point getDisplaySize(final Display display) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		    return getDisplaySizeGE11(display);
		else
		    return getDisplaySizeLT11(display);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2) private Point getDisplaySizeGE11(final Display display) {
		final Point point = new Point(0, 0);
		display.getSize(point);
		return point;
	}

	/**
	 * Each failure returns a distinct negative pair instead of throwing. For example, a missing
	 * getWidth method yields (-1, -1) and an exception inside the call yields (-4, -4), so a
	 * caller must treat negative sizes as errors.
	 */
	private Point getDisplaySizeLT11(final Display display) {
		  try {
		    // Used for android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
		    final Method getWidth = Display.class.getMethod("getWidth");
		    final Method getHeight = Display.class.getMethod("getHeight");
		      // invoke returns Object, so each result is cast to Integer and unboxed into the
		      // Point.
		      return new Point((Integer) getWidth.invoke(display), (Integer) getHeight.invoke(display));
		  } catch (NoSuchMethodException e) {
		        return new Point(-1, -1);
		  } catch (IllegalArgumentException e) {
		      return new Point(-2, -2);
		  } catch (IllegalAccessException e) {
		      return new Point(-3, -3);
		  } catch (InvocationTargetException e) {
		      return new Point(-4, -4);
		  }
		}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		// Set before super.onCreate, so every later step in this method and any callback that uses
		// the static handle already finds it set.
		mActivity = this;
		super.onCreate(savedInstanceState);

		
		int x;


		
		// Built here but connected only in onStart; the Plus and Games APIs and their scopes are
		// requested on the same client.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();
		// False on a fresh start; true only if a resolution was in progress when the previous
		// instance saved its state.
		mResolvingError = savedInstanceState != null && savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		

		
		// Restores the persisted rating flag that gates the prompts in the OpenGooglePlay and
		// GiveFiveStar handlers.
		mGive5Star = sp.getBoolean(STATE_GIVE_5_STAR, false);
		
		// Keeps the display awake while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		x = getDisplaySize(getWindowManager().getDefaultDisplay()).x;
    	// Full width, own height and pinned to the bottom, so the banner sits over the lower edge
    	// of the game view.
    	FrameLayout.LayoutParams adParams = 
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
                							 FrameLayout.LayoutParams.WRAP_CONTENT);
    	adParams.gravity = Gravity.BOTTOM;
    
    	adView = new AdView(this);
    
    	// SMART_BANNER chooses its height from the screen, which is why the same size object is
    	// queried for pixels further down.
    	adView.setAdSize(
                AdSize.SMART_BANNER);
    
    	// The unit ID comes from resources, and requests from the emulator are marked as test
    	// requests.
    	adView.setAdUnitId(this.getString(R.string.banner_ad_unit_id));
    	AdRequest adRequest = new AdRequest.Builder()
    									   .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
    									   .build();
    	adView.loadAd(adRequest);
    	adView.setBackgroundColor(0xFF000000);
    	adView.setBackgroundColor(0x00000000);
    	// addContentView layers the banner on top of the content the base class already set.
    	addContentView(adView, adParams);
    	

		// Goes through the normal event switch, so the banner starts hidden and disabled until
		// native code sends ShowBannerAds.
		SendMessageToJava(ToAndroidEvent.HideBannerAds, "");
    	// Native code gets the banner height in pixels as a decimal string; for example, a
    	// 150-pixel banner arrives as "150".
    	mActivity.runOnGLThread(new Runnable() {
    		@Override
    		public void run() {
    			nativeSendMessageToCPP(ToCppEvent.BannerAdsHeight, String.valueOf(AdSize.SMART_BANNER.getHeightInPixels(mActivity)));
    		}
    	});
		Log.v(TAG, "Banner Ads Height = " + AdSize.SMART_BANNER.getHeightInPixels(this));
		// Only the first load is requested here; the listener below chains each later load.
		mInterstitialAd = new InterstitialAd(this);
    	mInterstitialAd.setAdUnitId(this.getString(R.string.insert_ad_unit_id));
    	
    	
    	 requestNewInterstitial();
    	 
    	 // On close, a fresh ad is requested before native code is told the interstitial is gone,
    	 // so the next ShowInsertAds can find one loaded.
    	 mInterstitialAd.setAdListener(new AdListener() {
    		    @Override
    		    public void onAdClosed() {
    		        requestNewInterstitial();
    		       

    		        mActivity.runOnGLThread(new Runnable() {
    		        	@Override
    		        	public void run() {
    		        		nativeSendMessageToCPP(ToCppEvent.InsertAdsHidden, "");
		        	}
    	        });
    	    };
        });
        
    	// Chartboost is started and given the delegate defined at the end of the class before
    	// onCreate is forwarded to it. The activity's onStart, onResume, onPause, onStop,
    	// onDestroy and back press are forwarded the same way further down.
    	Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
    	Chartboost.setImpressionsUseActivities(false);
        Chartboost.setDelegate(chartboostdelegate);
        Chartboost.onCreate(this);
        Chartboost.setAutoCacheAds(true);
        Chartboost.setShouldPrefetchVideoContent(true);
        Chartboost.setShouldRequestInterstitialsInFirstSession(true);
        
        // Fallback client string kept when the package lookup fails; otherwise the installed
        // versionName is spliced in after "version:".
        String client_option = "version:undefinestore:gogle";
        PackageInfo pInfo;
		try {
			pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			client_option = "version:" + pInfo.versionName + "store:gogle";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
       
        // AdColony is configured with the client string and its zone before the reward listener is
        // attached.
        AdColony.configure( 
            this,                 // Activity calling configure.
            client_option,   // Arbitrary client version info.
            "YOUR_ADCOLONY_APP_ID",      // Mobile app ID
            "YOUR_ADCOLONY_ZONE_ID"  // "V4VC" zone ID
            );

        // Only successful rewards reach native code, as VideoAdsComplete on the GL thread; a
        // failed AdColony reward sends nothing.
        AdColony.addV4VCListener( new AdColonyV4VCListener()
        {
           public void onAdColonyV4VCReward( AdColonyV4VCReward reward )
           {
        	   if(reward.success())
        	   {        		   
        		   mActivity.runOnGLThread(new Runnable() {
        			   	@Override
        			   	public void run() {
        			   		nativeSendMessageToCPP(ToCppEvent.VideoAdsComplete, "");
	        	   		}
        		   });
	       	   }
           }
       });
        
       
        // Reads the locale saved by ChangeLanguage and defaults to the device locale in lower
        // case; for example, a Taiwan Chinese device gives "zh_tw" and a British English one gives
        // "en_gb".
        String language_code = sp.getString("locale", Locale.getDefault().toString().toLowerCase());
        Log.v(TAG, "language_code = " + language_code);
        
        // Matching is exact: "zh_tw" maps to "0" and "zh_cn" to "1". Anything else, such as
        // "zh_hk" or "en_gb", falls back to English "2".
        if (language_code.compareTo(Locale.TRADITIONAL_CHINESE.toString().toLowerCase()) == 0)
        {
            Log.v(TAG, "Locale.TRADITIONAL_CHINESE");
            mLanguage = LanguageDefine.TraditionalChinese;
        }
        else if(language_code.compareTo(Locale.SIMPLIFIED_CHINESE.toString().toLowerCase()) == 0)
        {
            Log.v(TAG, "Locale.SIMPLIFIED_CHINESE");
            mLanguage = LanguageDefine.SimplifiedChinese;
        }
        else
        {
            Log.v(TAG, "default to Locale.English");
            mLanguage = LanguageDefine.English;
        }
        
        Log.v(TAG, "mLanguage = " + mLanguage);
        // Posted to the GL thread so native code receives the starting language as
        // DefaultLanguage.
        mActivity.runOnGLThread(new Runnable() {
        	@Override
        	public void run() {
        		nativeSendMessageToCPP(ToCppEvent.DefaultLanguage, mLanguage);
        	}
        });
		// Setting the package makes the intent explicit, which bindService requires on current
		// Android; mService stays null until the connection callback runs.
		Intent serviceIntent =
		new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);
    }
        
	/**
	 * Maps the current mLanguage code back to a locale string and saves it under "locale", the key
	 * onCreate reads on the next start. For example, code "1" saves "zh_cn", which onCreate maps
	 * back to "1"; any other code saves "en_us", which comes back as English "2".
	 */
	private void ChangeLanguage()
	{
		String language_code;
		
		if(mLanguage.compareTo(LanguageDefine.TraditionalChinese) == 0)
        {
			Log.v(TAG, "mLanguage = LanguageDefine.TraditionalChinese");
            language_code = Locale.TRADITIONAL_CHINESE.toString().toLowerCase();
        }
        else if(mLanguage.compareTo(LanguageDefine.SimplifiedChinese) == 0)
        {
        	Log.v(TAG, "mLanguage = LanguageDefine.SimplifiedChinese");
            language_code = Locale.SIMPLIFIED_CHINESE.toString().toLowerCase();
        }
        else
        {
        	Log.v(TAG, "mLanguage = " + mLanguage);
        	Log.v(TAG, "default to Local.US");
            language_code = Locale.US.toString().toLowerCase();
        }
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // commit writes synchronously, so the value is stored before setLocale runs.
        sp.edit().putString("locale", language_code).commit();
		
		((MyApplication)getApplication()).setLocale();
	}
	
	/**
	 * Builds an ACTION_SEND chooser with subject and body text. When the per-language asset can be
	 * read, it also attaches an image by inserting that image into the media store and sharing the
	 * returned URI.
	 */
	public void ShareMessage()
	{
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("image/*");
			
		String subject = getString(R.string.subject_share_message);
		String body = getString(R.string.body_share_message);

		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
					
		try {
			// The asset name comes from the language code; for example, Simplified Chinese opens
			// share/1.png. A missing asset throws IOException and the share goes out with text
			// only.
			InputStream shareIs = getAssets().open("share/" + mLanguage + ".png");
			Bitmap shareBmp = BitmapFactory.decodeStream(shareIs);
			shareIs.close();
			// insertImage copies the bitmap into the shared media store and returns a content URI
			// string that the receiving app can open.
			String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), shareBmp,"PetJump", null);
			Uri bmpUri = Uri.parse(pathofBmp);
					
			sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
					
		} catch (IOException e) {
			e.printStackTrace();
		}
					
		// The chooser is started whether or not the image step succeeded.
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.title_share_message)));	
	}

	/**
	 * Copies character by character until read returns -1; both streams are closed in the finally
	 * block, even when writing fails part way.
	 */
	private void copyAssetFile(BufferedReader fileBr, File toFile) throws IOException {
	    BufferedWriter out = null;

	    try {
		    out = new BufferedWriter(new FileWriter(toFile));
		    int in;
		
		    while ((in = fileBr.read()) != -1) {
		        out.write(in);
		    }
	    } finally {
	        if (out != null)
	            out.close();

	        fileBr.close();
	    }
	}
	
	/**
	 * Each call starts a new load; isLoaded in the ShowInsertAds handler reports whether it has
	 * finished.
	 */
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder()
	                                       .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	                                       .build();

	    mInterstitialAd.loadAd(adRequest);
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		
		// Skipped while a resolution is pending or after an explicit sign-out, which also sets
		// mResolvingError; onSignInButtonClicked clears the flag and connects.
		if (!mResolvingError) {
		    mGoogleApiClient.connect();
		}
		Chartboost.onStart(this);
        // Caching is keyed by the "Game Over" location, the same name the has and show calls use,
        // so all of them must change together.
        Chartboost.cacheInterstitial("Game Over");
        Chartboost.cacheRewardedVideo("Game Over");
	}
	@Override
	protected void onStop() {
		// Disconnects before the base class stops; onStart reconnects unless mResolvingError is
		// set.
		mGoogleApiClient.disconnect();
	    super.onStop();
	    Chartboost.onStop(this);
	}
	
	@Override
	protected void onPause() {
		if (adView != null)
   	 		adView.pause();
		super.onPause();
		Chartboost.onPause(this);		
		AdColony.pause();
		
		// Native code is told about the pause after the banner and ad SDKs have paused; the
		// message is queued to run on the GL thread.
		mActivity.runOnGLThread(new Runnable() {
        	@Override
        	public void run() {
        		nativeSendMessageToCPP(ToCppEvent.OnPause,"");
        	}
		});
	}
	
	@Override
	protected void onResume() {
		if (adView != null)
			adView.resume();
		super.onResume();				
		Chartboost.onResume(this);
		AdColony.resume(this);
		
		// Mirrors onPause: the ad SDKs resume first, then OnResume is queued for native code.
		mActivity.runOnGLThread(new Runnable() {
        	@Override
        	public void run() {
        		nativeSendMessageToCPP(ToCppEvent.OnResume,"");
        	}
		});
	}
	
	/**
	 * Shows a confirmation dialog that cannot be cancelled with back. Only the positive button
	 * sends ExitGame; the other button just closes the dialog. Both the exit-dialog event and the
	 * more-game event arrive here.
	 */
	public void CocosLeaveGame()
	{
		runOnUiThread(new Runnable() {
			
			public void run() {

				String Title = AppActivity.this.getString(R.string.exit_dialog_title);
				String RightBtnMsg = AppActivity.this.getString(R.string.exit_game_yes);
				String LiftBtnMsg = AppActivity.this.getString(R.string.exit_game_cancel);
				String Msg = AppActivity.this.getString(R.string.exit_dialog_msg);

				AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);	
				dialog.setTitle(Title);
				dialog.setMessage(Msg);
				dialog.setPositiveButton(RightBtnMsg, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						nativeSendMessageToCPP(ToCppEvent.ExitGame,"");
					}
				});
				dialog.setNegativeButton(LiftBtnMsg, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog.setCancelable(false);
				AlertDialog alertDialog = dialog.create();
				alertDialog.show();
			}
		});
	}

	/**
	 * Dispatches one native request by event code. The parameter is JSON for Pay,
	 * UnlockAchievement and UpdateScore, a LanguageDefine code for LanguageChange, and "revive" or
	 * other text for ShowVideoAds. Most branches post their work to the UI thread, but
	 * UpdateScore, LanguageChange, RecoverPurchase and ShareMessage run on the caller's thread.
	 */
	public void SendMessageToJava(final int event, final String jsonPareamter) {
		
		Log.v(TAG, " GetEventFromCpp = " + event + ", Param = " + jsonPareamter);
		switch (event) {
			case ToAndroidEvent.Pay:
			{
				Pay(mActivity, jsonPareamter);
			}
			break;
			case ToAndroidEvent.CreateExitGameDialog:
			{
				CocosLeaveGame();
			}
			break;
			case ToAndroidEvent.Terminal_MoreGame:
			{
				CocosLeaveGame();
			}
			break;
			case ToAndroidEvent.GoSignIn:
			{
				// Returns instead of breaking; the effect is the same, since nothing follows the
				// switch.
				onSignInButtonClicked();
				return;
			}
			case ToAndroidEvent.GoSignOut:
			{
				onSignOutButtonClicked();
				return;
			}
			case ToAndroidEvent.OpenAchievement:
			{
				// Opens the Play Games achievements screen, which needs a connected client;
				// RC_UNUSED means its result is dropped.
				mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),RC_UNUSED);
			}		
			return;
			case ToAndroidEvent.OpenLeaderboard:
			{
				mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_UNUSED);
			}	
			return;
			case ToAndroidEvent.NotLogin:
			{
				mActivity.runOnUiThread(new Runnable() {
					
					public void run() {
						Toast.makeText(mActivity, "Not Login In", Toast.LENGTH_SHORT).show();
					}
				});
			}	
			return;
			case ToAndroidEvent.UnlockAchievement:
			{
				// Runs on a new thread so the Games calls stay off the caller's thread. With
				// {"id":..., "inc":true, "value":5} the achievement is incremented by 5, and with
				// "inc" false it is unlocked. The special id "click" bumps the three click-count
				// achievements by 1 each.
				Thread thread = new Thread(){
			        	
					public void run(){
				           try{
				           		JSONObject jValue = new JSONObject(jsonPareamter);
				           		String achievementID = jValue.optString("id");
				          
				           		if(achievementID.compareTo("click") == 0)
				           		{
				           			Games.Achievements.increment(mGoogleApiClient, 
				   						getString(R.string.achievement_clickscreen1000), 1);
				           			Games.Achievements.increment(mGoogleApiClient, 
				       					getString(R.string.achievement_clickscreen10000), 1);
				           			Games.Achievements.increment(mGoogleApiClient, 
				       					getString(R.string.achievement_clickscreen100000), 1);
				           		}
				           		else
				           		{
				           			boolean isInc = jValue.optBoolean("inc");
				           			if(isInc)
				           			{
				           				// optInt yields 0 when "value" is missing, so such a
				           				// request increments by 0.
				           				int value = jValue.optInt("value");
				           				Games.Achievements.increment(mGoogleApiClient, achievementID, value);
				           			}
				           			else
				           			{
				           				Games.Achievements.unlock(mGoogleApiClient, achievementID);
				           			}
				           		}
				            } 
						 	catch (JSONException e){
				            } 
				           	catch (Exception e){
				           	}
				        }
				    };
				    // 스레드 시작
				    thread.start();
			}
			break;
			case ToAndroidEvent.UpdateScore:
			{
				try
				{
					// Expects {"id":..., "score":...}. A missing score submits 0, because optLong
					// defaults to 0, and any parse or API error is dropped silently.
					JSONObject jValue = new JSONObject(jsonPareamter);
					String leaderboardID = jValue.optString("id");
					long score = jValue.optLong("score");
					Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardID, score);
				}
				catch (JSONException e){
	            } 
	           	catch (Exception e){
	           	}
			}
			break;
			case ToAndroidEvent.HideBannerAds:
			{
				mActivity.runOnUiThread(new Runnable() {
					
					public void run() {
						
						 // Disables and hides the banner, calling each setter only when the state
						 // differs; INVISIBLE keeps the view's layout space.
						 if (mActivity.adView.isEnabled())
				         {
				        	 mActivity.adView.setEnabled(false);
				         }
				         if (mActivity.adView.getVisibility() != View.INVISIBLE)
				         {
				        	 mActivity.adView.setVisibility(View.INVISIBLE);
				         }
					}
				});
			}
			break;
			case ToAndroidEvent.ShowBannerAds:
			{
				mActivity.runOnUiThread(new Runnable() {
					
					public void run() {

						 // Counterpart of HideBannerAds: re-enables the banner and makes it
						 // visible only if it was INVISIBLE.
						 if (!mActivity.adView.isEnabled())
				         {
							 mActivity.adView.setEnabled(true);
				         }
				         if (mActivity.adView.getVisibility() == View.INVISIBLE)
				         {
				        	 mActivity.adView.setVisibility(View.VISIBLE);
				         }
					}
				});
			}
			break;
			case ToAndroidEvent.ShowInsertAds:
			{
				mActivity.runOnUiThread(new Runnable() {
					
					public void run() {						
						// Chartboost is tried first; after its ad is shown, InsertAdsHidden is
						// posted at once rather than when the ad closes.
						if (Chartboost.hasInterstitial("Game Over")) {
				            Chartboost.showInterstitial("Game Over");
				          
				            mActivity.runOnGLThread(new Runnable() {
				        		@Override
				        		public void run() {
				        			nativeSendMessageToCPP(ToCppEvent.InsertAdsHidden, "");
				        		}
			        		});
				        } 
						else 
						{
				        	// With no Chartboost ad, the preloaded interstitial is shown and its
				        	// hidden message comes from onAdClosed. With neither available,
				        	// InsertAdsHidden is posted at once, so native code is not left
				        	// waiting.
				        	if (mInterstitialAd.isLoaded()) 
				        	{						 		
							 	mInterstitialAd.show();
				        	} 
				        	else 
				        	{
				        		mActivity.runOnGLThread(new Runnable() {
				        	        		@Override
				        	        		public void run() {
				        	        				nativeSendMessageToCPP(ToCppEvent.InsertAdsHidden, "");
					        	        	}
				        		});
				        	}
				        }
					}
				});
			}
			break;
			case ToAndroidEvent.ShowVideoAds:
			{
				mActivity.runOnUiThread(new Runnable() {
					
					public void run() {	
						Log.v(TAG,"Chartboost.showRewardedVideo");
						// Only an exact "revive" parameter selects the revive texts and, further
						// down, a free reward when no video exists.
						final boolean isRevive = jsonPareamter.compareTo("revive") == 0;
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				        builder.setMessage(getString(isRevive ? R.string.context_watch_video_revive : R.string.context_watch_video));  
				        builder.setTitle(getString(isRevive ?R.string.title_watch_video_revive : R.string.title_watch_video));  
				        
				        // The negative button is the watch action and the positive button
				        // postpones, so changing the roles means swapping both buttons.
				        builder.setNegativeButton(getString(isRevive ?R.string.go_watch_video_revive : R.string.go_watch_video), new OnClickListener() {
				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {
				                        dialog.dismiss();
				                        boolean noVideo = false;
				                        if (Chartboost.hasRewardedVideo("Game Over")) {
								            Chartboost.showRewardedVideo("Game Over");
								        } else {
								        	noVideo = true;
								        }
								        
								        // Re-caching runs after every watch attempt, so a
								        // Chartboost video may be ready next time.
								        Chartboost.cacheRewardedVideo("Game Over");
								        
								        // Fall back to AdColony when Chartboost has no video ready
								        if (noVideo) {
								            // A new V4VC ad object is made on each fallback;
								            // isReady reports whether it has a video loaded.
								            adcolonyVideo = new AdColonyV4VCAd();
								            if (adcolonyVideo.isReady()) {
								            	noVideo = false;
								                adcolonyVideo.show();
								            }
								        }
								        
								        // When neither network has a video, a revive is granted by
								        // sending VideoAdsComplete directly, while other requests
								        // only show a notice dialog.
								        if (noVideo) {
								        	if (isRevive) {
								        		mActivity.runOnGLThread(new Runnable() {
								                    @Override
								                    public void run() {
								                    	nativeSendMessageToCPP(ToCppEvent.VideoAdsComplete, "");
								                    }
								                });
								            } else {
								            	ShowMsgDialog(getString(R.string.title_no_reward_video_now), getString(R.string.context_no_reward_video_now));
								            }
								        }
				                }});  
				        
				        builder.setPositiveButton(getString(isRevive ?R.string.later_watch_video_revive : R.string.later_watch_video), new OnClickListener() {  
				            public void onClick(DialogInterface dialog, int which) {  
				                dialog.dismiss();  
				            }  
				        });  
				        
				        builder.create().show();  
					}
				});
			}
			break;
			case ToAndroidEvent.OpenGooglePlay:
			{
				mActivity.runOnUiThread(new Runnable() {
					
					public void run() {	
						// The first request in this instance shows the rating prompt unless the
						// user already rated. Every later request, and any request after rating,
						// opens the store page directly.
						if(!mGive5StarShown && !mGive5Star)
						{
							mGive5StarShown = true;
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					        builder.setMessage(getString(R.string.context_give_5_star));  
					        builder.setTitle(getString(R.string.title_give_5_star));  
					        
					        builder.setNegativeButton(getString(R.string.go_give_5_star), new OnClickListener() {
					                    @Override
					                    public void onClick(DialogInterface dialog, int which) {
					                        dialog.dismiss();
					                        // The rated flag is saved before the store opens, so
					                        // the prompt does not come back on later launches.
					                        mGive5Star = true;
					        				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
					        				sp.edit().putBoolean(STATE_GIVE_5_STAR, mGive5Star).commit();
					                        mActivity.OpenGooglePlay();
					                       
				                }});  
					        
					        builder.setPositiveButton(getString(R.string.later_give_5_star), new OnClickListener() {  
					            public void onClick(DialogInterface dialog, int which) {  
					                dialog.dismiss();  
					            }  
					        });  
					        
					        builder.create().show();  
						}
						else
						{
							mActivity.OpenGooglePlay();
						}
					}
				});
			}
			break;
			case ToAndroidEvent.OpenGameWall:
			{
				mActivity.runOnUiThread(new Runnable() {
					
					public void run() {
						
					}
				});
			}
			break;	
			case ToAndroidEvent.LanguageChange:
			{
				mLanguage = jsonPareamter;
				mActivity.ChangeLanguage();
			}
			break;
			case ToAndroidEvent.RecoverPurchase:
			{
				try{
				QueryPurchasedItem();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			break;
			case ToAndroidEvent.ShareMessage:
			{
				mActivity.ShareMessage();
			}
			break;
			case ToAndroidEvent.GiveFiveStar:
			{
				mActivity.runOnUiThread(new Runnable() {
					
					public void run() {	
						// Uses the same prompt and the same mGive5StarShown flag as the
						// OpenGooglePlay handler, but when the prompt was already shown or the
						// user rated, nothing happens at all.
						if(!mGive5StarShown && !mGive5Star)
						{
							mGive5StarShown = true;
							
							// Native code receives InsertAdsHidden when the prompt is shown, not
							// when it closes.
							mActivity.runOnGLThread(new Runnable() {
			                    @Override
			                    public void run() {
			                    	nativeSendMessageToCPP(ToCppEvent.InsertAdsHidden, "");
			                    }
							});
							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					        builder.setMessage(getString(R.string.context_give_5_star));  
					        builder.setTitle(getString(R.string.title_give_5_star));  
					        
					        builder.setNegativeButton(getString(R.string.go_give_5_star), new OnClickListener() {
					                    @Override
					                    public void onClick(DialogInterface dialog, int which) {
					                        dialog.dismiss();
					                        mGive5Star = true;
					        				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
					        				sp.edit().putBoolean(STATE_GIVE_5_STAR, mGive5Star).commit();
					                        mActivity.OpenGooglePlay();						                       
				                }});  
					        
					        builder.setPositiveButton(getString(R.string.later_give_5_star), new OnClickListener() {  
					            public void onClick(DialogInterface dialog, int which) {  
					                dialog.dismiss();  
					            }  
					        });  
					        
					        builder.create().show();						
						}
					}
				});	
			}
			break;
			case ToAndroidEvent.UnlockEasyMode:
			{
				// Only asks for confirmation; confirming sends PayForUnlockEasyMode to native
				// code, and no purchase starts in this handler.
				mActivity.runOnUiThread(new Runnable() {
					
					public void run() {	
						
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				        builder.setMessage(getString(R.string.context_unlock_easy_mode));  
				        builder.setTitle(getString(R.string.title_unlock_easy_mode));  
				        
				        builder.setNegativeButton(getString(R.string.go_unlock_easy_mode), new OnClickListener() {
				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {
				                        dialog.dismiss();
				                        
				                        mActivity.runOnGLThread(new Runnable() {
						                    @Override
						                    public void run() {
						                    	nativeSendMessageToCPP(ToCppEvent.PayForUnlockEasyMode, "");
						                    }
										});

			                }});  
				        
				        builder.setPositiveButton(getString(R.string.later_unlock_easy_mode), new OnClickListener() {  
				            public void onClick(DialogInterface dialog, int which) {  
				                dialog.dismiss();  
				            }  
				        });  
				        
				        builder.create().show();						
					
					}
				});
			}
			break;
			case ToAndroidEvent.RequestFirstTimePlayMultiplayerGift:
			{
				// The preference defaults to true, so the offer appears until the user takes the
				// gift.
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
				boolean isFirstTimeMultiplayer = sp.getBoolean(STATE_FIRSTTIME_MULTIPLAYER, true);
				
				if(isFirstTimeMultiplayer)
				{
					mActivity.runOnUiThread(new Runnable() {				
						public void run() {							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					        builder.setMessage(getString(R.string.context_firsttime_multiplayer));  
					        builder.setTitle(getString(R.string.title_firsttime_multiplayer));  
					        
					        builder.setNegativeButton(getString(R.string.go_firsttime_multiplayer), new OnClickListener() {
					                    @Override
					                    public void onClick(DialogInterface dialog, int which) {
					                        dialog.dismiss();
					                        
					                        mActivity.runOnGLThread(new Runnable() {
							                    @Override
							                    public void run() {
							                    	nativeSendMessageToCPP(ToCppEvent.ReceiveFirstTimePlayMultiplayerGift, "");
							                    }
											});
					                        
					                        // Cleared only when the button is pressed, after the
					                        // native message is queued; closing the dialog any
					                        // other way leaves the flag true, so the offer returns
					                        // on the next request.
					                        sp.edit().putBoolean(STATE_FIRSTTIME_MULTIPLAYER, false).commit();
					                }});  
					          
					          builder.create().show();			
						}
					});	
				}
			
			}
			break;
			case ToAndroidEvent.CheckIfLittleAlienInstalled:
			{
				// Both branches show a prompt whose button sends LittleAlienInstalled; when the
				// package is absent, the button also opens its store listing.
				if(appInstalledOrNot("com.sheepdog.littlealien"))
				{
					mActivity.runOnUiThread(new Runnable() {				
						public void run() {							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					        builder.setMessage(getString(R.string.context_littlealien_installed));  
					        builder.setTitle(getString(R.string.title_littlealien_installed));  
					        
					        builder.setNegativeButton(getString(R.string.go_littlealien_installed), new OnClickListener() {
					                    @Override
					                    public void onClick(DialogInterface dialog, int which) {
					                        dialog.dismiss();
					                        
					                        mActivity.runOnGLThread(new Runnable() {
							                    @Override
							                    public void run() {
							                    	nativeSendMessageToCPP(ToCppEvent.LittleAlienInstalled, "");
							                    }
											});
					                }});  
					          
					          builder.create().show();			
						}
					});	
				}
				else
				{
					mActivity.runOnUiThread(new Runnable() {				
						public void run() {							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					        builder.setMessage(getString(R.string.context_install_littlealien));  
					        builder.setTitle(getString(R.string.title_install_littlealien));  
					        
					        builder.setNegativeButton(getString(R.string.go_install_littlealien), new OnClickListener() {
					                    @Override
					                    public void onClick(DialogInterface dialog, int which) {
					                        dialog.dismiss();
					                        
					                        mActivity.runOnGLThread(new Runnable() {
							                    @Override
							                    public void run() {
							                    	nativeSendMessageToCPP(ToCppEvent.LittleAlienInstalled, "");
							                    }
											});
					                        
					                        mActivity.OpenLittleAlien();
					                }});  
					        
					        builder.setPositiveButton(getString(R.string.later_install_littlealien), new OnClickListener() {  
					            public void onClick(DialogInterface dialog, int which) {  
					                dialog.dismiss();  
					            }  
					        });  
					        
					        builder.create().show();						
						
						}
					});	
				}
			}
			break;
			case ToAndroidEvent.StartLittleAlien:
			{
				mActivity.StartLittleAlien();
			}
			break;
		}

	}

	/**
	 * Launches the other app through its launcher intent when its package is installed; otherwise
	 * it opens that app's store listing.
	 */
	public void StartLittleAlien()
	{
		if(appInstalledOrNot("com.sheepdog.littlealien"))
		{
			PackageManager manager = getPackageManager();
			Intent launchIntent = manager.getLaunchIntentForPackage("com.sheepdog.littlealien"); 
			startActivity(launchIntent);
		}
		else
		{
			OpenLittleAlien();
		}
	}
	/**
	 * The argument is a package name; getPackageInfo throws NameNotFoundException for a package
	 * that is not installed, and that becomes false.
	 */
	private boolean appInstalledOrNot(String uri) {
	    PackageManager packageManager = this.getPackageManager();
	    boolean app_installed = false;
	    try {
	        packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed;
	}
	
	public void OpenLittleAlien()
	{
		try {
		    // The market scheme opens the store app; when no activity handles it, the web listing
		    // is opened instead.
		    startActivity(new Intent(Intent.ACTION_VIEW, 
		             Uri.parse("market://details?id=com.sheepdog.littlealien")));
		} catch (ActivityNotFoundException anfe) {
		    startActivity(new Intent(Intent.ACTION_VIEW, 
		            Uri.parse("http://play.google.com/store/apps/details?id=com.sheepdog.littlealien")));
		}
	}
	public void OpenGooglePlay()
	{
		// Builds the store link from this app's own package name, with the same market-then-web
		// fallback as OpenLittleAlien.
		String appPackageName = getPackageName();
		try {
		    startActivity(new Intent(Intent.ACTION_VIEW, 
		             Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
		    startActivity(new Intent(Intent.ACTION_VIEW, 
		            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
	
	/// Returns the current activity instance
	public static AppActivity GetActivityObj()
	{
		// Null until the first onCreate; after recreation it returns the newest instance.
		return mActivity;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();   
		Chartboost.onDestroy(this);        
		// Unbinding happens only while mService is set.
		if (mService != null) { 
			   unbindService(mServiceConn); 
			}
	}
	
	@Override
	public void onBackPressed() {
		// Chartboost sees the back press first; when it reports it handled the press, for example
		// by closing an ad, the activity stays open.
		if (!Chartboost.onBackPressed())
        {
			super.onBackPressed();
        }
	}

	@Override
	public void onConnected(Bundle arg0) {
		
		// Sign-in success reaches native code as IsSignIn; the connection hint bundle is ignored.
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeSendMessageToCPP(ToCppEvent.IsSignIn,"");
			}
		});
	}

	@Override
	public void onConnectionSuspended(int arg0) {

		// A suspended connection is reported to native code the same way as a sign-out.
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeSendMessageToCPP(ToCppEvent.IsSignOut,"");
			}
		});
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Handles three cases. A resolution already in progress only reports IsSignOut. A
		// resolvable failure sets mResolvingError and launches the resolution, whose outcome
		// returns to onActivityResult. An unresolvable failure shows the Play services error
		// dialog and keeps the flag set until the dialog is dismissed.
		if (mResolvingError) {
		    // Already attempting to resolve an error.
			mActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					nativeSendMessageToCPP(ToCppEvent.IsSignOut,"");
				}
			});
			
		} else if (result.hasResolution()) {
		    
			try {
		        // Set before launching, so another failure callback during the resolution falls
		        // into the first branch instead of starting a second one.
		        mResolvingError = true;
		        result.startResolutionForResult(this, RC_RESOLVING_ERROR);
		    } catch (IntentSender.SendIntentException e) {
		        // There was an error with the resolution intent. Try again.
		    	mGoogleApiClient.connect();
		    }
			
		} else {
			
		    showErrorDialog(result.getErrorCode());
		    mResolvingError = true;
		    
		}
	}
	
	private void showErrorDialog(int errorCode) {
	    // Create a fragment for the error dialog
	    ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
	    // Pass the error that should be displayed
	    Bundle args = new Bundle();
	    // The error code goes through fragment arguments, so the dialog can be rebuilt if the
	    // fragment is recreated.
	    args.putInt(DIALOG_ERROR, errorCode);
	    dialogFragment.setArguments(args);
	    dialogFragment.show(getFragmentManager(), "errordialog");
	}
	
	public static class ErrorDialogFragment extends DialogFragment {
	    /**
	     * The framework needs a public no-argument constructor to recreate the fragment; data
	     * reaches it only through its arguments.
	     */
	    public ErrorDialogFragment() { }

	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Get the error code and retrieve the appropriate dialog
	        int errorCode = this.getArguments().getInt(DIALOG_ERROR);
	        // getErrorDialog builds the standard Play services dialog, and its action reports back
	        // with RC_RESOLVING_ERROR.
	        return GooglePlayServicesUtil.getErrorDialog(errorCode,
	                this.getActivity(), RC_RESOLVING_ERROR);
	    }

	    @Override
	    public void onDismiss(DialogInterface dialog) {
	        ((AppActivity)getActivity()).onDialogDismissed();
	    }
	}

	/**
	 * Clears the resolving flag so a later sign-in or onStart can connect, and tells native code
	 * the user is signed out.
	 */
	public void onDialogDismissed() {
		mResolvingError = false;
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeSendMessageToCPP(ToCppEvent.IsSignOut,"");
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (requestCode == RC_RESOLVING_ERROR) {
	        // Any result clears the flag. Only RESULT_OK retries, and the isConnecting/isConnected
	        // check avoids a second concurrent connect.
	        mResolvingError = false;
	        if (resultCode == RESULT_OK) {
              
	            if (!mGoogleApiClient.isConnecting() &&
	                    !mGoogleApiClient.isConnected()) {
	                mGoogleApiClient.connect();
	            }
	        }
	    } else if (requestCode == RC_BUY_INTENT)
	    {
	    	int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
	    	
	    	String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

	        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
	        
	        // Any result other than RESULT_OK, including the user backing out of the buy screen,
	        // reports PayFailed rather than PayCancel and unlocks purchasing.
	        if (resultCode == RESULT_OK) {
		        try {
		            // getString throws when productId is missing, which lands in the catch and
		            // reports PayFailed; the actual success report comes from the owned-items
		            // query below.
		            JSONObject jo = new JSONObject(purchaseData);
		            String sku = jo.getString("productId");
		            // False means the owned list was empty or the query returned a non-zero
		            // response code, so the purchase is reported as failed.
		            if(QueryPurchasedItem() == false)
		            {
		            	mActivity.runOnGLThread(new Runnable() {
		            		@Override
		            		public void run() {
		            			nativeSendMessageToCPP(ToCppEvent.PayFailed,"");
		            		}
		            	});
		            	ClearPay();
		            }
		            
		        }
		        catch (Exception e) {
		            e.printStackTrace();
		            
		            mActivity.runOnGLThread(new Runnable() {
	            		@Override
	            		public void run() {
	            			nativeSendMessageToCPP(ToCppEvent.PayFailed,"");
	            		}
	            	});
		            ClearPay();
		        }
	        } 
	        else
	        {
	        	mActivity.runOnGLThread(new Runnable() {
            		@Override
            		public void run() {
            			nativeSendMessageToCPP(ToCppEvent.PayFailed,"");
            		}
            	});
	        	ClearPay();
	        }
	    }
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
	    // Keeps the view created by the base class so hideSystemUI can set flags on it.
	    glSurfaceView = super.onCreateView();
	    
	    hideSystemUI();
	    
	    return glSurfaceView;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    // The immersive flags are reapplied each time focus returns, for example after a dialog
	    // closes.
	    if (hasFocus) {
	        hideSystemUI();
	    }
	}
	
	private void hideSystemUI() {
	    // IMMERSIVE_STICKY combined with HIDE_NAVIGATION and FULLSCREEN hides both system bars and
	    // lets a swipe show them only briefly; the LAYOUT flags size the game view as if the bars
	    // were absent.
	    glSurfaceView.setSystemUiVisibility(
	    		View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	    		| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
	            | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}
	/**
	 * Asks the billing service (API version 3) for owned in-app items, passing a null continuation
	 * token, so only the first page is read. Each owned entry goes to ConsumePruchasedItem, which
	 * reports it to native code. With two owned items it reports twice and returns true; with
	 * none, or a non-zero response code, it returns false. Exceptions from consumption propagate
	 * to the caller.
	 */
	public boolean QueryPurchasedItem() throws Exception
	{
		boolean rtn = false;
		
		Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);

		int response = ownedItems.getInt("RESPONSE_CODE");
		
		if (response == 0) {
			
		   ArrayList<String> ownedSkus =
		   ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
		   ArrayList<String> purchaseDataList =
		   ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		   ArrayList<String> signatureList =
		   ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		   String continuationToken =
		   ownedItems.getString("INAPP_CONTINUATION_TOKEN");

		   // The data, signature and SKU lists are parallel and are read at the same index i.
		   for (int i = 0; i < purchaseDataList.size(); ++i) {
			   
		      String purchaseData = purchaseDataList.get(i);
		      String signature = signatureList.get(i);
		      String sku = ownedSkus.get(i);
		      
		      rtn = true;
		      ConsumePruchasedItem(purchaseData);
		   }
		   return rtn;
		}
		return rtn;
	}
	
	/**
	 * getString throws JSONException when productId, purchaseToken or developerPayload is absent.
	 * The payload is the JSON string that Pay sent to getBuyIntent, so native code gets its own
	 * request back with PaySuccess, for example {"ItemID":3,"PayID":"...","Price":0.99}.
	 */
	public void ConsumePruchasedItem(String purchaseData) throws Exception
	{
		JSONObject jValue = new JSONObject(purchaseData);
		String productId = jValue.getString("productId");
        String purchaseToken = jValue.getString("purchaseToken");
        String developerPayload = jValue.getString("developerPayload");
        
        // The easy mode unlock is kept owned; other items are consumed
        if(productId.compareTo("com.sheepdog.petjump.easymode") == 0)
        {
        	SendToCppTransectionComplete(developerPayload);
        }
        else
        {
        	// A non-zero consume response throws a bare Exception, so no success is reported for
        	// that item and the caller's catch decides the outcome.
        	if( mService.consumePurchase(3, getPackageName(), purchaseToken) != 0)
        		throw new Exception();
        	else
            	SendToCppTransectionComplete(developerPayload);
        }

	}
	public static void onSignInButtonClicked() {
		// Clears the flag left by sign-out or a failed resolution before connecting, so later
		// onStart calls also connect.
		mActivity.mResolvingError = false;
		mGoogleApiClient.connect();
	}

	public static void onSignOutButtonClicked() {
		
		// Signs out of Games first, then disconnects if connected. Setting mResolvingError keeps
		// onStart from reconnecting automatically until onSignInButtonClicked runs.
		Games.signOut(mGoogleApiClient);
		
		if (mGoogleApiClient.isConnected()) 
		{
			mGoogleApiClient.disconnect();
		}
		
		mActivity.mResolvingError = true;
		
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeSendMessageToCPP(ToCppEvent.IsSignOut,"");
			}
		});
	}
	
	/**
	 * Holds the purchase request parsed in Pay; -1 and the empty string mark an empty record,
	 * which Clear restores.
	 */
	class PayData
	{
		int 	ItemID 	= -1;
		String 	PayID 	= "";	
		double  Price	= -1;
		
		public void Clear()
		{
			ItemID 	= -1;
			PayID 	= "";	
			Price	= -1;
		}
		
		public boolean DataNotEmpty()
		{
			// Both the SKU and the price must be set; for example, PayID "x" with Price -1 still
			// counts as empty.
			return !PayID.equals("") &&  Price != -1;
		}
	}
	
	/**
	 * Holds one request at a time; it is filled by Pay and reset by ClearPay.
	 */
	private PayData mPayData = new PayData();
	
	/**
	 * The work runs on the UI thread, so synchronized only covers posting the runnable;
	 * mLockPlayer is what blocks overlapping purchases. JSON such as
	 * {"ItemID":..,"PayID":..,"Price":..} fills mPayData, PayID is the SKU sent to getBuyIntent,
	 * and the whole string becomes the developer payload. Every failure path posts PayFailed and
	 * calls ClearPay.
	 */
	public synchronized void Pay(final Activity act, final String jsonPareamter)
	{

		act.runOnUiThread(new Runnable() {
			
			public void run() {
				
				// A purchase is already open, so the new request shows a wait dialog and is
				// dropped without touching mPayData.
				if(mLockPlayer)
				{
					ShowMsgDialog("Progressing", "Please Wait...");
					return;
				}
				
				mLockPlayer = true;
				

				try
				{
					// The opt methods do not throw for a missing key, so only malformed JSON
					// reaches the catch; a missing PayID becomes the empty string.
					JSONObject jobj = new JSONObject(jsonPareamter);
				    mPayData.ItemID =  jobj.optInt("ItemID");
				    mPayData.PayID  = jobj.optString("PayID");
				    mPayData.Price = jobj.optDouble("Price");
				} 
				catch (JSONException e1) 
				{
					e1.printStackTrace();
					mActivity.runOnGLThread(new Runnable() {
	            		@Override
	            		public void run() {
	            			nativeSendMessageToCPP(ToCppEvent.PayFailed,"");
	            		}
	            	});
					ClearPay();
					return;
				} 
				

				try 
				{
					// With mService still null, this call throws NullPointerException, which the
					// catch below reports as PayFailed.
					Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), mPayData.PayID, "inapp", jsonPareamter);

					// Response 0 means the store accepted the request. The buy screen then reports
					// to onActivityResult with RC_BUY_INTENT, and mLockPlayer stays set until that
					// result is handled.
					if(buyIntentBundle.getInt("RESPONSE_CODE") == 0)
					{
						PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
						startIntentSenderForResult(pendingIntent.getIntentSender(), RC_BUY_INTENT, new Intent(),
				                   0, 0, 0);
					}
					else
					{
						mActivity.runOnGLThread(new Runnable() {
		            		@Override
		            		public void run() {
		            			nativeSendMessageToCPP(ToCppEvent.PayFailed,"");
		            		}
		            	});
						ClearPay();
					}
					
				} 
				catch (Exception e) {
					e.printStackTrace();
					mActivity.runOnGLThread(new Runnable() {
	            		@Override
	            		public void run() {
	            			nativeSendMessageToCPP(ToCppEvent.PayFailed,"");
	            		}
	            	});
					ClearPay();
				}		
			}
		});
	}

	public void SendToCppTransectionComplete(final String developerPayload)
	{
		// Posts PaySuccess with the payload to the GL thread, then unlocks purchasing immediately
		// on the current thread; QueryPurchasedItem calls this once per owned item.
		runOnGLThread(new Runnable() {
			
			public void run() {
				Log.v(TAG, "SendToCppTransectionComplete  ," + "developerPayload =  " +developerPayload);
				nativeSendMessageToCPP(ToCppEvent.PaySuccess,developerPayload);
			}
		});
		
		ClearPay();
	}
	
	public void ClearPay()
	{
		// Releases the purchase lock and empties mPayData; every success and failure path of a
		// purchase ends here.
		mLockPlayer = false;
		mPayData.Clear();
	}
	
	public void ShowMsgDialog(final String title , final String msg)
	{

		// Can be called from any thread; the dialog is built on the UI thread, has one OK button
		// and cannot be dismissed with back.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Log.v(TAG, msg);
				Log.v(TAG, title);
				AlertDialog.Builder tDialog = new AlertDialog.Builder(mActivity);
				tDialog.setTitle(title);
				tDialog.setMessage(msg);
				tDialog.setPositiveButton(android.R.string.ok, null);
				tDialog.setCancelable(false);
				tDialog.show();
			}
		});
	}
	
	public void ShowToast(final String msg)
	{
		// Posted to the UI thread, so it can be called from any thread.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Implemented in the game's native library; most calls in this class are queued with
	 * runOnGLThread so the native handler runs on the render thread.
	 */
	public static native void nativeSendMessageToCPP(int event, String jsonParameter);

	/**
	 * Each rewarded-video close reports VideoAdsComplete; the location is only logged, and the
	 * delegate does not check whether the reward was earned.
	 */
	private ChartboostDelegate chartboostdelegate = new ChartboostDelegate() {
		@Override
        public void didCloseRewardedVideo(String location) {
			Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", (location == null) ? "null" : location));
			
            mActivity.runOnGLThread(new Runnable() {
            	@Override
            	public void run() {
            		nativeSendMessageToCPP(ToCppEvent.VideoAdsComplete, "");
            	}
            });

        }
    }; 
}
