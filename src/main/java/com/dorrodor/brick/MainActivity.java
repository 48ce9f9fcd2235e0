/*
 * Hosts the libGDX Tetris game inside an Android activity and connects the game's IFunctions
 * callbacks to toasts, dialogs, banner and interstitial ads, analytics tracking and the FBMain
 * social helper. onCreate builds the game view first, then the ads, then the FBMain helper, and
 * the lifecycle methods pass each event on to that helper. The two background services are stopped
 * while the activity exists and started again when it is destroyed. Profile pictures from FBMain
 * are converted once into libGDX textures and cached in a map that this class disposes. A share
 * path reads the current GL frame into a Bitmap, saves it as a JPEG and opens a share chooser.
 */
package com.dorrodor.brick;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalrotra.fblib.FBMain;
import com.jalrotra.fblib.interfaces.ScoreboardEntry;
import com.rey.libgdx.ResourceFileHandleResolver;
import com.dorrodor.brickgame.GameScreen;
import com.dorrodor.brickgame.IFunctions;
import com.dorrodor.brickgame.ScoreboardObject;
import com.dorrodor.brickgame.Tetris;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class MainActivity extends AndroidApplication{
	/**
	 * Created only once; if initGame runs again the same Tetris instance is reused with a new
	 * view.
	 */
	private Tetris game;
	private FrameLayout frameLayout;
	private AdView adView;
	private InterstitialAd interstitial;
	/**
	 * True until the first banner loads, so the banner view is added to the layout only once even
	 * when later ads refresh.
	 */
	private boolean firstLoad = true;
private FBMain fb;
/**
 * Textures keyed by the same keys as FBMain's profile images; this class owns them and disposes
 * them in onDestroy and initGame.
 */
private HashMap<String, Texture> imageProfiles =  new HashMap<String, Texture>();
/**
 * The game's waiting-dialog callbacks use this field, so it must be set before the game calls
 * them.
 */
private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set first because initGame looks up R.id.main_frame in it.
		setContentView(R.layout.main);
		
		
		// Create the libGDX View
		initGame();
		
		initAds();
		
		// FBMain is created after initGame; the game callbacks read fb only when they are invoked,
		// so they work once this has run.
		initFace( savedInstanceState);
		
		progressDialog =new ProgressDialog(this);
		
		// Both background services are stopped while the game is open and restarted in onDestroy.
		stopService(new Intent(this,InvitePlayer.class));
		stopService(new Intent(this,AdvertisGames.class));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets FBMain handle the result of a login or dialog activity it started.
		fb.onActivityResult(this,requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// FBMain stores its own state in the bundle before the framework saves the activity state.
		fb.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		fb.onResume();
	}
	
	@Override
	protected void onStop() {
		fb.onStop();
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		fb.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Textures hold GL resources, so each one is disposed before the map is emptied.
		for (String key : imageProfiles.keySet()) {
			Texture tex = imageProfiles.get(key);
			tex.dispose();
		}
		imageProfiles.clear();
		
		// Starts the background services again once the activity is gone.
		startService(new Intent(this,InvitePlayer.class));
		startService(new Intent(this,AdvertisGames.class));
		
	}
	
	private void initFace(Bundle savedInstanceState){
		fb = new FBMain(this);
		fb.onCreate(savedInstanceState);
		fb.setAppID("YOUR_FACEBOOK_APP_ID");
	}
	
	/**
	 * Disposes any cached profile textures, builds the game once, then attaches a fresh libGDX
	 * view to the frame.
	 */
	private void initGame() {
		//clear the old state
	 
			for (String key : imageProfiles.keySet()) {
				Texture tex = imageProfiles.get(key);
				tex.dispose();
			}
			imageProfiles.clear();
		 
		 
		
		frameLayout = (FrameLayout) findViewById(R.id.main_frame);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();		
		// Requests an OpenGL ES 2.0 context, which the GL20 calls in createBitmapFromGLSurface
		// use.
		cfg.useGL20 = true;
		if (game == null) {
			game = new Tetris(new IFunctions() {
				
				@Override
				public void showToast(final String string) {
					// Game callbacks arrive from the libGDX render thread, so every UI change is
					// posted to the UI thread.
					MainActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, string, Toast.LENGTH_SHORT).show();
								
						}
					});
				}
				
				@Override
				public void callToExit() {

					MainActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									MainActivity.this);
							builder.setMessage("Do you want to exit?");
							builder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											Date currentDate1=Calendar.getInstance().getTime();
											
											// Minutes since Tetris.onlineDate, rounded; for
											// example 90500 ms gives 1.508 and rounds to 2.
											int minutes =Math.round( (currentDate1.getTime() - Tetris.onlineDate.getTime())*1.0f/(1000*60*1.0f));
											
											// Label reads day/month/year; getMonth counts from 0
											// and getYear from 1900, hence the +1 and +1900.
											track("Exit", "onlineTime ", currentDate1.getDate()+"/"+(currentDate1.getMonth()+1)+"/"+(currentDate1.getYear()+1900)+": "+minutes+" minutes", 1l);
											
											
											// Exits only after the online-time event has been sent
											// to the tracker.
											Gdx.app.exit();

										}

									});

							builder.setNegativeButton("No",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {

										}
									});
							AlertDialog dialog = builder.create();

							dialog.show();

						}
					});

				}
				
				@Override
				public void displayInterstitial() {
					// MathUtils.random(1, 100) is inclusive, so values 1 to 74 pass: a 74 in 100
					// chance to request an interstitial.
					if(MathUtils.random(1, 100)<75){
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								System.out.println("loadAd");
								AdRequest adRequest = new AdRequest.Builder().build();
								// This only loads the ad; it is shown by the interstitial
								// listener's onAdLoaded in initAds.
								interstitial.loadAd(adRequest);

							}
						});
						}
				}
				
				@Override
				public void showAdView() {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							adView.setVisibility(View.VISIBLE);
						}
					});

				}
				@Override
				public void hideAdView() {

					
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							adView.setVisibility(View.INVISIBLE);
						}
					});

				}
				
				@Override
				public String getAndroidId() {
					// Reads the device's ANDROID_ID from the secure settings.
					String android_id = Settings.Secure.getString(getContentResolver(),
				            Settings.Secure.ANDROID_ID); 
					
					return android_id;
				}
				
				@Override
				public boolean isInternet() {
					return NetworkUtil.haveInternet(MainActivity.this);
					 
				}
				@Override
				public void postWallDialog(String slogan, String description,
						String caption, String iconLink, String downloadLink,
						Runnable onStart, Runnable onError, Runnable onCancel,
						Runnable onComplete) {
					fb.postWallDialog(slogan, description, caption, iconLink, downloadLink, onStart, onError, onCancel, onComplete);
					
				}
				
				@Override
				public void inviteFriends(String slogan, String iconLink,
						String downloadLink, Runnable onStart, Runnable onError,
						Runnable onCancel, Runnable onComplete) {

					fb.inviteFriends(slogan, iconLink, downloadLink, onStart, onError, onCancel, onComplete);
										
				}
				
				@Override
				public void showWaitingDialog() {

					MainActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							progressDialog.setTitle("");
							progressDialog.show();
						}
					});
				
				}
				
				@Override
				public void hideWaitingDialog() {

					MainActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							progressDialog.dismiss();
						}
					});

				}
				
				@Override
				public void createDialog(final String slogan, final Runnable ok,
						final Runnable cancel) {

					MainActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							

							AlertDialog.Builder builder = new AlertDialog.Builder(
									MainActivity.this);
							builder.setMessage(slogan);
							builder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											// Either runnable may be null, in which case that
											// button just closes the dialog.
											if(ok!=null)  ok.run();
										}
									});

							builder.setNegativeButton("No",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											if(cancel!=null)  cancel.run();
										}
									});

							AlertDialog dialog = builder.create();

							dialog.show();
						}
					});
					
					
				}
				
				@Override
				public FileHandleResolver getFileHandleResolver() {
					return new ResourceFileHandleResolver(MainActivity.this);
				}
				
				@Override
				public void postImageToWall(String slogan, String description,
						String caption, String imagePath, String downloadLink,
						Runnable onStart, Runnable onError, Runnable onCancel,
						Runnable onComplete) {
					// All arguments are ignored; the call takes a screenshot and opens the share
					// chooser, and none of the runnables are run.
					onFaceClick();
					
				}
				@Override
				public boolean isLoggined() {
					return fb.isLoggedin();
				}
				
				@Override
				public void track(String category, String action, String label,long value) {
					
					// The Application object must be an AnalyticsSampleApp or this cast throws
					// ClassCastException.
					Tracker t = ((AnalyticsSampleApp) getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder()
		            .setCategory(category)
		            .setAction(action)
		            .setLabel(label)
		            .setValue(value)
		            .build());
					
		 		}
				
				@Override
				public void postScoreToFace(final int score,Runnable onStart, Runnable onError, Runnable onCancel,Runnable onComplete) {
					fb.postScoreToFace(score,onStart, onError, onCancel, onComplete);
					
				}
				@Override
				public ArrayList<ScoreboardObject> getFaceLeaderBoards() {
					// Copies each FBMain scoreboard entry into a ScoreboardObject, then sorts the
					// list in reverse of ScoreboardObject's natural order.
					ArrayList<ScoreboardObject> scoreboard = new ArrayList<ScoreboardObject>();
					for (String key : fb.getLeaderBoards().keySet()) {
						ScoreboardEntry entry = fb.getLeaderBoards().get(key);
						scoreboard.add(new ScoreboardObject(entry.getId(), entry.getName(), entry.getScore()));
					}
					Comparator<ScoreboardObject> comparator = Collections.reverseOrder();
					Collections.sort(scoreboard, comparator);
					return scoreboard;
				}
				
				@Override
				public HashMap<String, Texture> getImageProfiles() {
					// Textures are built only when the cache is empty, so later calls return the
					// first set even if FBMain has gathered more images since.
					if(imageProfiles.isEmpty())
					for (String key : fb.getProfilesImage().keySet()) {
						// convertBitmapToTexture creates a libGDX Texture, so this needs the GL
						// context of the render thread.
						Texture tex = convertBitmapToTexture(fb.getProfilesImage().get(key));
						imageProfiles.put(key, tex);
						Log.e("callback", key+" co "+tex);
					}
					Log.e("callback", "test images "+imageProfiles.isEmpty());
					return imageProfiles;
				}
				
				@Override
				public void fetchScoreboard(Runnable onStart, Runnable onError,
						Runnable onCancel, Runnable onComplete) {
					fb.fetchScoreboard(onStart, onError, onCancel, onComplete);
				}
				
				@Override
				public void connectToFace(Runnable onStart, Runnable onError,
						Runnable onCancel, Runnable onComplete) {
					// Connects with the FBMain option that also fetches the friends list.
					fb.connectToFace(onStart, onError, onCancel, onComplete,FBMain.typeConnectWithGetFriendsList);
				}
			});
		}
		// initializeForView creates the GL surface that runs the game; it is added first, so the
		// banner added later is drawn above it.
		frameLayout.addView(initializeForView(game, cfg));
	}
	private void initAds() {

		// Banner ad loaded at startup; the game shows or hides it through showAdView and
		// hideAdView.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				if (firstLoad) {
					firstLoad = false;
					// The banner view joins the frame only after its first successful load.
					frameLayout.addView(adView);
					adView.setLayoutParams(new FrameLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView
							.getLayoutParams();
					// getLayoutParams returns the object just set, so changing its gravity pins
					// the banner to the bottom of the frame.
					params.gravity = Gravity.BOTTOM;

				}
			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Shows the ad error code in a toast.
				Toast.makeText(MainActivity.this,
						"FaildedToLoadAd " + errorCode, Toast.LENGTH_SHORT)
						.show();
			}

		});

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Toast.makeText(MainActivity.this,
						"FaildedToLoadAd " + errorCode, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				// The interstitial is shown as soon as it loads, and a running GameScreen is
				// paused so play does not continue behind it.
				if (interstitial.isLoaded()) {
					interstitial.show();
					if (game.getScreen() instanceof GameScreen)
						((GameScreen) game.getScreen()).pauseGame();
				}

			}

			@Override
			public void onAdOpened() {
			}

		});
	}
	
	/**
	 * Returns WePlay/BatChu on external storage if it exists or can be made, else WePlay, else the
	 * app cache directory.
	 */
	public static String getAppStorageDirectory(Context maincontext) {
		String path="";
		 
		File ex = new File(Environment.getExternalStorageDirectory(), "WePlay");
		try {
			if (ex!=null&&!ex.exists()) {
				ex.mkdirs();
			}
			// path is set to WePlay first, then replaced by WePlay/BatChu if that folder exists,
			// so the deeper folder wins.
			if (ex.exists()) {
				path = ex.getPath();
				
				File ex2 = new File(Environment.getExternalStorageDirectory(), "WePlay/BatChu");
				if (ex2!=null&&!ex2.exists()) {
					ex2.mkdirs();
				}
				if (ex2.exists()) {
					path = ex2.getPath();
				}
			}
		} catch (Exception e) {
			// fall back to the cache directory below
		}

		// An empty path means neither folder could be used (or an exception was thrown), so the
		// cache directory is used instead.
		if (path.length() == 0) {
			ex = maincontext.getCacheDir();
			ex.mkdirs();
			path = ex.getPath();
		}
		
		return path;
	}
	
	public void onFaceClick()
	{
		// Captures the whole drawing surface from (0,0) to the current screen width and height.
		Bitmap b = createBitmapFromGLSurface(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					
		
					// The file name is fixed, so each share overwrites the previous screenshot.
					String fullpath =getAppStorageDirectory(getApplicationContext())+"/"+ "screenshot.jpg";
			File to = new File(fullpath);
					System.out.println(to.getAbsolutePath());
			
			try {
				to.createNewFile();
				FileOutputStream out = new FileOutputStream(to);
				// Compresses a copy of the captured bitmap as a JPEG at quality 100; result is
				// false if compression fails.
				boolean result = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight()).
						compress(Bitmap.CompressFormat.JPEG, 100,
		                        out);
				out.close();

				if (b != null) {
					b.recycle();
				}

				// The chooser opens only when the JPEG was written.
				if (result) {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");

					share.putExtra(Intent.EXTRA_SUBJECT, "Share");
					share.putExtra(Intent.EXTRA_TEXT, "Face");

					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(to));
					startActivity(Intent.createChooser(share, "Share by"));
				}

			} catch (Exception e) {
				if (b != null) {
					b.recycle();
				}
				// Copied into a final variable so the anonymous Runnable can read it.
				final Exception ex = e;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, "" + ex.getMessage(), Toast.LENGTH_LONG).show();

					}
				});
			}
		}
	
	 /**
	  * Reads the RGBA framebuffer with glReadPixels into a direct buffer, copies it into a second
	  * buffer with the rows reversed, and wraps it in an ARGB_8888 Bitmap.
	  */
	 public Bitmap createBitmapFromGLSurface(int x, int y, int w, int h) throws OutOfMemoryError {
	        int mWidth = w;
	        int mHeight = h;
	        
	        // Each buffer takes width × height × 4 bytes; for 720 × 1280 that is 3,686,400 bytes,
	        // and there are two of them.
	        IntBuffer intBuffer = ByteBuffer.allocateDirect(mWidth * 4 * mHeight).order(ByteOrder.nativeOrder()).asIntBuffer();
	        IntBuffer buffer = ByteBuffer.allocateDirect(mWidth * 4 * mHeight).order(ByteOrder.nativeOrder())
	                .asIntBuffer();
	        // GL rows start at the bottom of the screen, while Bitmap rows start at the top.
	        Gdx.gl.glReadPixels(0, 0, mWidth, mHeight, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, intBuffer);
	        // flip the rows vertically
	        for (int i = 0; i < mHeight; i++) {
	             for (int j = 0; j < mWidth; j++) {
	              // Source row i goes to row h - 1 - i; with h = 3, rows 0, 1, 2 land at 2, 1, 0.
	              buffer.put((mHeight - i - 1) * mWidth + j, intBuffer.get(i * mWidth + j));
	             }
	            }
	        Bitmap mBitmap = Bitmap.createBitmap(mWidth, mHeight,
	          Bitmap.Config.ARGB_8888);
	        // The RGBA bytes from GL are copied into the bitmap unchanged, with no per-channel
	        // conversion.
	        mBitmap.copyPixelsFromBuffer(buffer);
	        return mBitmap;
	    }

	public static String getFaceAppID() {
		// Returns a fixed string.
		return "2131099711";
	}
	
	/**
	 * Copies the bitmap's pixels, rearranges each from ARGB to RGBA, fills a Pixmap with them and
	 * uploads it into a new Texture that the caller must dispose.
	 */
	public Texture convertBitmapToTexture(Bitmap bitmap)
	{
		int[] dTemp = new int[bitmap.getWidth() * bitmap.getHeight()]; // - This array will hold the colors from the bitmap.


				          bitmap.getPixels(dTemp, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

				       

				          for(int i=0; i<dTemp.length; i++) // - Converting ARGB to RGBA
				          {
				            int r=dTemp[i];
				            // Shifting left by 8 moves R, G and B up one byte and alpha drops into
				            // the low byte: 0x80FF0000 becomes 0xFF000080.
				            dTemp[i] = ((r >> 24) & 0xFF)| (r << 8);
				          }

				          /* - Create a Pixmap of the same size to hold the bitmap colors */
				          Pixmap pix = new Pixmap(bitmap.getWidth(),  bitmap.getHeight(), Pixmap.Format.RGBA8888);

				          /* - Get the Buffer of the Pixmap and put the colors in it */
				          pix.getPixels().asIntBuffer().put(dTemp);

				         

				          /* - Create an empty texture of the same size as the Pixmap and draw

				          * the Pixmap into that texture. */

				          Texture tex = new Texture(bitmap.getWidth(),  bitmap.getHeight(), Pixmap.Format.RGBA8888);

				          // Drawing uploads the Pixmap into the texture, so the Pixmap can be
				          // disposed right after.
				          tex.draw(pix, 0, 0);
				          pix.dispose();

				          return tex;
	}
	
}
