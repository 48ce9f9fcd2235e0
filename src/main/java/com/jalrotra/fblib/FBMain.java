/*
 * Wraps a Facebook SDK session for one Activity: login, connect, invite, feed posts, score posting
 * and scoreboard reads. Each public entry point stores its inputs and four callbacks, sets `type`,
 * and opens the active session with basic permissions. The shared status callback then branches on
 * `type` to run the matching request or dialog. Publish or friends permissions are requested at
 * most once per operation, and an OPENED_TOKEN_UPDATED state resumes the operation. The friends
 * flow goes on to download profile pictures in a background task into a cache that `onStop`
 * recycles. The lifecycle methods must be forwarded from the Activity, starting with `onCreate`,
 * because that is where the helper they use is created.
 */
package com.jalrotra.fblib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.jalrotra.fblib.interfaces.FBFriendsInterface;
import com.jalrotra.fblib.interfaces.FBStatusAccount;
import com.jalrotra.fblib.interfaces.FBUserInterface;
import com.jalrotra.fblib.interfaces.IFaceAPI;
import com.jalrotra.fblib.interfaces.ScoreboardEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one operation is tracked at a time. A new public call overwrites `type` and the callbacks,
 * so any later session or request events are handled as belonging to that newest call.
 */
public class FBMain implements IFaceAPI {

	/**
	 * Friend ids from the last successful friends parse, with the user's own id appended before
	 * pictures are downloaded. `Download` iterates this field on a background thread.
	 */
	ArrayList<String> listFriendsUIDs;

	private UiLifecycleHelper uiHelper;
	/**
	 * Replaced as a set by `initRunnable` on each public call. The private `onX` helpers post them
	 * to the UI thread and skip any that are null.
	 */
	private Runnable onComplete, onError, onStart, onCancel;
	/**
	 * Allows one permission request per operation. `login`, `postToWall`, `postScoreToFace` and
	 * `fetchScoreboard` reset it to true. After the request it becomes false, so an OPENED state
	 * still lacking the permissions ends in `onCancel` instead of asking again.
	 */
	private boolean mStartLogin = true;
	/**
	 * Operation codes stored in `type`, which the status callback and the request callbacks branch
	 * on. Callers pass one of the four login/connect codes to `login` or `connectToFace`; the
	 * other entry points set their own code.
	 */
	public static final int typeLoginNormal = 1;
	public static final int typeLoginWithGetFriendsList = 8;
	public static final int typeConnectNormal = 7;
	public static final int typeConnectWithGetFriendsList = 9;
	private static final int typePublish = 2;
	private static final int typeGetFriends = 3;
	private static final int typeGetUserId = 4;
	private static final int typePublishDialog = 6;
	private static final int typeInvite = 5;
	public static final int typePublishImage = 10;
	public static final int typePostScore = 11;
	public static final int typeGetBoard = 12;
	public static final int typeGetTotalInfo = 13;
	private int type = 0;
	/**
	 * Set from the `me` request and cleared to "" when that request returns no user.
	 */
	String userUId;

	/**
	 * Kept so the callback can post it later, once publish permissions are confirmed.
	 */
	int score = 0;

	Activity act;

	private FBStatusAccount fbStatusAcc;

	private FBUserInterface fbUserInterface;

	private FBFriendsInterface fbFriendsInterface;

	private String linkIcon, linkDownload, slogan, description;

	private String caption;

	private String message;

	/**
	 * Used as the first path segment of the scores request.
	 */
	private String appId = "";

	/**
	 * Keyed by user id and rebuilt from scratch on each successful scoreboard fetch.
	 */
	private HashMap<String, ScoreboardEntry> leaderboards = new HashMap<String, ScoreboardEntry>();

	/**
	 * Keyed by user id. Every access to it is synchronized on the map itself, because `Download`
	 * fills it on a background thread while `onStop` recycles it on the main thread.
	 */
	private HashMap<String, Bitmap> profileImages = new HashMap<String, Bitmap>();

	private String imagePath;

	/**
	 * No `UiLifecycleHelper` exists yet, so `onCreate` must run before `onResume`, `onPause`,
	 * `onSaveInstanceState` or `onStop`.
	 */
	public FBMain(Activity act) {
		this.act = act;
		listFriendsUIDs = new ArrayList<String>();
		userUId = "";
	}

	public void onCreate(Bundle savedInstanceState) {
		// The helper gets no status callback. Session changes reach this class only through
		// `callback`, which is passed to each `openActiveSession`.
		uiHelper = new UiLifecycleHelper(act, null);
		uiHelper.onCreate(savedInstanceState);
	}

	public void onResume() {
		uiHelper.onResume();
	}

	public void onSaveInstanceState(Bundle outState) {

		uiHelper.onSaveInstanceState(outState);
	}

	public void onPause() {
		uiHelper.onPause();
	}

	/**
	 * After this, bitmaps previously obtained from `getProfilesImage` are recycled and must not be
	 * drawn. The emptied map makes the next friends flow download the pictures again.
	 */
	public void onStop() {
		uiHelper.onStop();
		synchronized (profileImages) {
			for (String key : profileImages.keySet()) {
				Bitmap bitmap = profileImages.get(key);
				bitmap.recycle();
			}
			profileImages.clear();
		}
	}

	/**
	 * The session needs these results to finish a login or permission request it started. Without
	 * them, `callback` would not see the outcome.
	 */
	public void onActivityResult(Activity act, int requestCode, int resultCode,
			Intent data) {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(act, requestCode,
					resultCode, data);
		}

	}

	/**
	 * Shared by every `openActiveSession` call in this class. It maps the session state plus the
	 * pending `type` to the next step.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {

		@Override
		public void call(final Session session, SessionState state,
				final Exception exception) {
			// An exception is only shown as a toast; handling then still continues according to
			// the session state.
			if (exception != null) {
				Log.e("thangibrahim", exception.toString());
				final String error = exception.toString();
				act.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(act, error, Toast.LENGTH_LONG).show();
					}
				});
			}

			if (session.getState() == SessionState.OPENING) {
				Log.e("thangibrahim", "Opening");
				onStart();
			} else if (session.getState() == SessionState.CLOSED) {

			} else if (session.getState() == SessionState.OPENED) {
				Log.e("callback", session.getExpirationDate().toString());
				// Stores the logged-in flag that `isLoggedin` reads.
				FBPreferences.setStatusAcc(act, 1);
				if (type == typeLoginNormal || type == typeConnectNormal
						|| type == typeLoginWithGetFriendsList
						|| type == typeConnectWithGetFriendsList) {
					// The four login/connect codes all fetch the user id first; `getUserId`
					// decides what follows.
					getUserId(session);
				} else if (type == typePublishDialog) {
					Log.e("callback", "publishDialo");
					postWallDialog();
				} else if (type == typePublishImage) {
					List<String> permissions = session.getPermissions();					
					Log.e("callback", "upImage " + permissions);
					// Example: on the first OPENED state without publish permissions,
					// `mStartLogin` is true, so permissions are requested and the flag turns
					// false. A grant arrives as OPENED_TOKEN_UPDATED below. Another OPENED state
					// without them fires `onCancel`.
					if (!FBCommon.isSubsetOf(FBPermission.PERMISSIONS_PUBLISH,
							permissions)) {
						if (mStartLogin) {
							Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
									act, FBPermission.PERMISSIONS_PUBLISH);
							session.requestNewPublishPermissions(newPermissionsRequest);
							mStartLogin = false;
						} else {
							onCancel();
						}
					} else {

						upWallDialog(session);
					}
				} else if (type == typePublish) {
					List<String> permissions = session.getPermissions();
					if (!FBCommon.isSubsetOf(FBPermission.PERMISSIONS_PUBLISH,
							permissions)) {
						if (mStartLogin) {
							Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
									act, FBPermission.PERMISSIONS_PUBLISH);
							session.requestNewPublishPermissions(newPermissionsRequest);
							mStartLogin = false;
						} else {
							onCancel();
						}
					} else {
						postToWall(session);
					}
				} else if (type == typePostScore) {
					List<String> permissions = session.getPermissions();
					Log.e("callback", "permission in PostScore" + permissions);
					if (!FBCommon.isSubsetOf(FBPermission.PERMISSIONS_PUBLISH,
							permissions)) {
						if (mStartLogin) {
							Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
									act, FBPermission.PERMISSIONS_PUBLISH);
							session.requestNewPublishPermissions(newPermissionsRequest);
							mStartLogin = false;
						} else {
							onCancel();
						}
					} else {
						postScore(score);
					}
				} else if (type == typeGetBoard) {
					// Same once-only pattern, checked against the friends permission set.
					List<String> permissions = session.getPermissions();
					Log.e("callback", "permission GetBoard" + permissions);
					if (!FBCommon.isSubsetOf(FBPermission.PERMISSIONS_FRIENDS,
							permissions)) {
						if (mStartLogin) {
							Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
									act, FBPermission.PERMISSIONS_FRIENDS);
							session.requestNewPublishPermissions(newPermissionsRequest);
							mStartLogin = false;
						} else {
							onCancel();
						}
					} else {
						fetchScoreboard();
					}
				} else if (type == typeGetFriends) {
					getFriendsUid(session);
				} else if (type == typeGetUserId) {
					getUserId(session);
				}

				else if (type == typeInvite) {
					sendInviteDialog();
				}

			} else if (session.getState() == SessionState.CLOSED_LOGIN_FAILED) {
				// A failed login clears the token and the stored flag before reporting an error.
				Log.e("callback", "CLOSED_LOGIN_FAILED");
				logout();
				onError();
			} else if (session.getState() == SessionState.CLOSED) {
				Log.e("callback", "CLOSED");
				onError();
			} else if (session.getState() == SessionState.OPENED_TOKEN_UPDATED) {
				// Reached after a permission request changes the token. The pending operation
				// resumes only if the required set is now granted; otherwise, and for any other
				// `type`, it reports an error.
				Log.e("callback", "OPENED_TOKEN_UPDATED");
				if (type == typePublish) {
					List<String> permissions = session.getPermissions();
					Log.e("callback", "OPEN Post" + permissions);
					if (FBCommon.isSubsetOf(FBPermission.PERMISSIONS_PUBLISH,
							permissions)) {
						postToWall(session);
					} else {
						onError();
					}
				} else if (type == typePublishImage) {
					List<String> permissions = session.getPermissions();
					Log.e("callback", "OPEN Publish Image" + permissions);
					if (FBCommon.isSubsetOf(FBPermission.PERMISSIONS_PUBLISH,
							permissions)) {
						upWallDialog(session);
					} else {
						onError();
					}
				} else if (type == typePostScore) {
					List<String> permissions = session.getPermissions();
					Log.e("callback", "OPEN PostScore" + permissions);
					if (FBCommon.isSubsetOf(FBPermission.PERMISSIONS_PUBLISH,
							permissions))
						postScore(score);
					else
						onError();
				} else if (type == typeGetBoard) {
					List<String> permissions = session.getPermissions();
					Log.e("callback", "OPEN GetBoard" + permissions);
					if (FBCommon.isSubsetOf(FBPermission.PERMISSIONS_FRIENDS,
							permissions))
						fetchScoreboard();
					else
						onError();

				} else
					onError();
			}
		}
	};

	/**
	 * The four `onX` helpers all run the stored callback on the UI thread, so they are safe to
	 * call from request callbacks or a background task.
	 */
	private void onCancel() {
		if (onCancel != null) {
			act.runOnUiThread(onCancel);
		}
	}

	private void onStart() {
		if (onStart != null) {
			act.runOnUiThread(onStart);
		}
	}

	private void onComplete() {
		if (onComplete != null) {
			act.runOnUiThread(onComplete);
		}
	}

	private void onError() {
		if (onError != null) {
			act.runOnUiThread(onError);
		}
	}
	
	/**
	 * `allowLoginUI` is true, so the SDK may show its login UI. The outcome arrives in `callback`,
	 * not here.
	 */
	@Override
	public void login(Runnable onStart, Runnable onError, Runnable onCancel,
			Runnable onComplete, int typeLogin) {
		type = typeLogin;
		mStartLogin = true;
		initRunnable(onStart, onError, onCancel, onComplete);
		Session.openActiveSession(act, true, FBPermission.PERMISSIONS_BASIC,
				callback);
	}

	/**
	 * Runs synchronously: `onStart`, close the session, then `onComplete`, each posted to the UI
	 * thread.
	 */
	@Override
	public void logout(Runnable onStart, Runnable onError, Runnable onCancel,
			Runnable onComplete) {
		initRunnable(onStart, onError, onCancel, onComplete);
		onStart();
		logout();
		onComplete();
	}

	/**
	 * Clears the stored flag even when there is no active session.
	 */
	private void logout() {
		Session session = Session.getActiveSession();
		if (session != null) {
			Log.e("Logout", "Logout");
			session.closeAndClearTokenInformation();
		}
		FBPreferences.setStatusAcc(act, 0);
	}

	/**
	 * Reflects the stored flag, not the live session. The flag becomes 1 on OPENED and 0 on
	 * `logout`.
	 */
	@Override
	public boolean isLoggedin() {
		int status = FBPreferences.getStatusAcc(act);
		return status == 1;
	}

	/**
	 * Sends an asynchronous `me` request. On success it stores the id, then either returns it
	 * through `fbUserInterface`, continues with the friends list, or completes, depending on
	 * `type`.
	 */
	private void getUserId(final Session session) {

		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {

					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user != null) {
							userUId = user.getId();
							if (type == typeGetUserId) {
								fbUserInterface.returnIdUser(user.getId());
							} else if (type == typeConnectWithGetFriendsList
									|| type == typeLoginWithGetFriendsList) {
								getFriendsUid(session);
							} else if (type == typeConnectNormal
									|| type == typeLoginNormal) {
								onComplete();
							}

						} else {
							// On failure, login types report an error. Connect types first sync
							// the stored flag with the live session, then report.
							userUId = "";
							if (type == typeGetUserId) {
								fbUserInterface.error();
							} else if (type == typeLoginNormal
									|| type == typeLoginWithGetFriendsList) {
								onError();
							} else if (type == typeConnectNormal
									|| type == typeConnectWithGetFriendsList) {
								// getting the user failed, but the session may
								// still be open, so sync the stored status with it
								Session activeSession = Session.getActiveSession();
								if (activeSession != null && activeSession.isClosed()) {
									logout();
									FBPreferences.setStatusAcc(act, 0);
								} else if (activeSession != null && activeSession.isOpened())
									FBPreferences.setStatusAcc(act, 1);
								// Connect failures fire both `onError` and `onComplete`, in that
								// order.
								onError();
								onComplete();
							}
						}

					}
				});
		request.executeAsync();
	}

	/**
	 * The request is built on `Session.getActiveSession()` rather than the `session` argument. Its
	 * response is handled by `extractResultListFriendsUids`.
	 */
	private void getFriendsUid(Session session) {
		// request the friends list of the current user
		Bundle fbParams = new Bundle();
		Request request = new Request(Session.getActiveSession(),
				"me/friends", fbParams, HttpMethod.GET, new Request.Callback() {
					public void onCompleted(Response response) {
						extractResultListFriendsUids(response);

					}
				});
		Request.executeBatchAsync(request);
	}

	/**
	 * A non-empty cache completes at once with the existing pictures. Otherwise `Download`
	 * completes when it finishes.
	 */
	private void downloadProfileImages() {
		if (profileImages.isEmpty()) {
			new Download().execute("");
		} else {
			onComplete();
		}

	}

	/**
	 * Example: friends A and B with `userUId` "U" give the list [A, B, U]; `Download` then fetches
	 * three pictures and fires `onComplete`. An empty friends list completes straight away with no
	 * download.
	 */
	private void extractResultListFriendsUids(Response response) {
		Log.e("callback", "" + response.toString());
		if (response.getError() == null) {
			GraphObject object = response.getGraphObject();
			JSONObject json = object.getInnerJSONObject();
			try {
				listFriendsUIDs = FBCommon.listFriendsUIDs(json);
				if (type == typeGetFriends) {
					fbFriendsInterface.returnListFriendsUid(listFriendsUIDs);

				}
				// no friends: nothing to download, the call is complete
				if (listFriendsUIDs.isEmpty())
					onComplete();

			} catch (JSONException e) {
				if (type == typeGetFriends) {
					fbFriendsInterface.error();
				} else if (type == typeConnectWithGetFriendsList
						|| type == typeLoginWithGetFriendsList) {
					onError();
				}

			}
			// The user's own id is appended so their picture is downloaded with the friends'. This
			// happens only when userUId was set and at least one friend was returned. An empty
			// list has already completed above.
			if (listFriendsUIDs.size() > 0) {
				if (userUId.length() > 0)
					listFriendsUIDs.add(userUId);
				downloadProfileImages();
			}

		} else {

			if (type == typeGetFriends) {
				fbFriendsInterface.error();
			} else if (type == typeConnectWithGetFriendsList
					|| type == typeLoginWithGetFriendsList) {
				onError();
			}

		}
	}

	/**
	 * Like `login`, but `onStart` fires immediately, and `mStartLogin` is not reset here.
	 */
	@Override
	public void connectToFace(Runnable onStart, Runnable onError,
			Runnable onCancel, Runnable onComplete, int typeConnect) {
		type = typeConnect;
		initRunnable(onStart, onError, onCancel, onComplete);
		onStart();
		Session.openActiveSession(act, true, FBPermission.PERMISSIONS_BASIC,
				callback);

	}

	/**
	 * The slogan becomes the request message. The dialog opens only after the session reaches
	 * OPENED.
	 */
	@Override
	public void inviteFriends(String slogan, String iconLink,
			String downloadLink, Runnable onStart, Runnable onError,
			Runnable onCancel, Runnable onComplete) {
		type = typeInvite;
		this.slogan = slogan;
		linkIcon = iconLink;
		linkDownload = downloadLink;
		initRunnable(onStart, onError, onCancel, onComplete);
		Session.openActiveSession(act, true, FBPermission.PERMISSIONS_BASIC,
				callback);

	}

	/**
	 * A cancel exception fires `onCancel`. Any other error fires `onError`. Success with a request
	 * id fires `onComplete`; a missing id fires `onError`.
	 */
	private void sendInviteDialog() {
		Bundle params = new Bundle();
		params.putString("message", slogan);
		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(act,
				Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						if (error != null) {
							if (error instanceof FacebookOperationCanceledException) {
								onCancel();
							} else {

								onError();
							}
						} else {
							final String requestId = values.getString("request");
							if (requestId != null) {
								// `FBMain.this` is required because the listener's own
								// `onComplete(Bundle, FacebookException)` shadows the outer
								// method.
								FBMain.this.onComplete();
							} else {
								onError();
							}
						}
					}
				}).build();
		requestsDialog.show();
	}

	/**
	 * Stores the post fields. The private overload runs from `callback` once publish permissions
	 * are present.
	 */
	@Override
	public void postToWall(String message, String slogan, String description,
			String caption, String iconLink, String downloadLink,
			Runnable onStart, Runnable onError, Runnable onCancel,
			Runnable onComplete) {
		mStartLogin = true;
		this.message = message;
		this.linkDownload = downloadLink;
		this.linkIcon = iconLink;
		this.slogan = slogan;
		this.description = description;
		this.caption = caption;
		type = typePublish;
		initRunnable(onStart, onError, onCancel, onComplete);
		Session.openActiveSession(act, true, FBPermission.PERMISSIONS_BASIC,
				callback);

	}

	/**
	 * Builds the feed parameters from the stored fields, leaving out any that are null. It POSTs
	 * to `me/feed` and maps any response error to `onError`.
	 */
	private void postToWall(final Session session) {

		Bundle bundle = new Bundle();
		fillMessageToBundle(bundle);
		fillNameToBundle(bundle);
		fillCaptionToBundle(bundle);
		fillDescriptionToBundle(bundle);
		fillLinkToBundle(bundle);
		fillPictureToBundle(bundle);

		Request.Callback callback = new Request.Callback() {
			@Override
			public void onCompleted(Response response) {

				FacebookRequestError error = response.getError();
				if (error == null) {
					onComplete();
				} else {
					onError();
				}
			}
		};

		Request request = new Request(session, "me/feed", bundle,
				HttpMethod.POST, callback);

		RequestAsyncTask task = new RequestAsyncTask(request);
		task.execute();

	}

	/**
	 * A null argument leaves that callback unset, so its event is silently skipped.
	 */
	private void initRunnable(Runnable onStart, Runnable onError,
			Runnable onCancel, Runnable onComplete) {
		this.onComplete = null;
		this.onError = null;
		this.onCancel = null;
		this.onStart = null;
		this.onStart = onStart;
		this.onComplete = onComplete;
		this.onCancel = onCancel;
		this.onError = onError;
	}

	@Override
	public String getUserId() {
		// Returns "" until a `me` request succeeds.
		return userUId;
	}

	@Override
	public ArrayList<String> getFriendsUid() {
		return listFriendsUIDs;

	}

	/**
	 * `message` is not set here, so the feed dialog includes whatever message the last
	 * `postToWall` stored, if any.
	 */
	@Override
	public void postWallDialog(String slogan, String description,
			String caption, String iconLink, String downloadLink,
			Runnable onStart, Runnable onError, Runnable onCancel,
			Runnable onComplete) {
		type = typePublishDialog;
		this.slogan = slogan;
		this.description = description;
		this.caption = caption;
		linkIcon = iconLink;
		linkDownload = downloadLink;
		initRunnable(onStart, onError, onCancel, onComplete);
		Session.openActiveSession(act, true, FBPermission.PERMISSIONS_BASIC,
				callback);

	}

	/**
	 * Fetches each id's small profile picture one after another. Failures are logged and that id
	 * is skipped, and `onPostExecute` reports completion on the main thread. It reads
	 * `listFriendsUIDs` directly while running in the background.
	 */
	private class Download extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			for (String id : listFriendsUIDs) {
				String nomimg = "https://graph.facebook.com/" + id
						+ "/picture?type=small";
				URL imageURL = null;
				Log.e("callbacj", "" + nomimg);
				try {
					imageURL = new URL(nomimg);
				} catch (MalformedURLException e) {
					Log.e("callback", "" + e.getMessage());
					e.printStackTrace();
				}
				try {
					HttpURLConnection connection = (HttpURLConnection) imageURL
							.openConnection();
					connection.setDoInput(true);
					connection.setInstanceFollowRedirects(true);

					connection.connect();
					InputStream inputStream = connection.getInputStream();

					// `decodeStream` returns null for data it cannot decode, and such an id then
					// gets no entry in the cache.
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					connection.disconnect();
					if (bitmap != null) {
						synchronized (profileImages) {
							profileImages.put(id, bitmap);
						}
					}
					Log.e("callback", "profile |" + id + "|" + id.length());

				} catch (IOException e) {
					Log.e("callback", "" + e.getMessage());
					e.printStackTrace();
				}

			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("callback", "complete download");
			onComplete();
		}
	}

	/**
	 * Calls `onStart` at once; `callback` may call it again when the session reports OPENING.
	 */
	@Override
	public void postScoreToFace(int score, Runnable onStart, Runnable onError,
			Runnable onCancel, Runnable onComplete) {
		mStartLogin = true;
		this.score = score;
		type = typePostScore;
		initRunnable(onStart, onError, onCancel, onComplete);
		onStart();
		Session.openActiveSession(act, true, FBPermission.PERMISSIONS_BASIC,
				callback);

	}

	/**
	 * Calls `onStart` at once, then reads the scoreboard once friends permissions are present.
	 */
	@Override
	public void fetchScoreboard(Runnable onStart, Runnable onError,
			Runnable onCancel, Runnable onComplete) {
		mStartLogin = true;
		type = typeGetBoard;
		initRunnable(onStart, onError, onCancel, onComplete);
		onStart();
		Session.openActiveSession(act, true, FBPermission.PERMISSIONS_BASIC,
				callback);

	}

	/**
	 * Shares the file through an Android ACTION_SEND chooser on the UI thread rather than through
	 * the session. The file goes as a file Uri, and any exception is caught and dropped.
	 */
	@Override
	public void postImageToWall(String slogan, String description,
			String caption, final String imagePath, String downloadLink,
			Runnable onStart, Runnable onError, Runnable onCancel,
			Runnable onComplete) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Toast.makeText(act, "1 " + imagePath, Toast.LENGTH_LONG)
							.show();
					File file = new File(imagePath);
					Toast.makeText(act, "2", Toast.LENGTH_LONG).show();
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/png");
					Toast.makeText(act, "3", Toast.LENGTH_LONG).show();
					share.putExtra(Intent.EXTRA_SUBJECT, "Chia se");
					share.putExtra(Intent.EXTRA_TEXT, "Face");
					share.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(file));
					Toast.makeText(act,
							"post Exp " + Uri.fromFile(file),
							Toast.LENGTH_LONG).show();
					act.startActivity(Intent.createChooser(share,
							"Chia s\u1EBB qua"));

				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * GETs `<appId>/scores` and rebuilds `leaderboards`. Example: data [{score:120, user:{id:"7",
	 * name:"A"}}] gives {"7": entry("7", "A", 120)}. A user id that appears twice keeps its later
	 * entry.
	 */
	private void fetchScoreboard() {
		final Session session = Session.getActiveSession();
		Log.e("callback", "" + getAppID());
		Request r = Request.newGraphPathRequest(session, getAppID()
				+ "/scores", new Request.Callback() {

			@Override
			public void onCompleted(Response response) {
				FacebookRequestError error = response.getError();
				if (error != null) {
					Log.e("getScores", error.toString());
					Toast.makeText(act, "Failed to get scores",
							Toast.LENGTH_LONG).show();
					onError();
				} else {
					// If the active session was replaced before the response arrived, the result
					// is dropped and neither `onComplete` nor `onError` fires.
					if (session == Session.getActiveSession()) {
						if (response != null) {
							JSONArray dataArray = (JSONArray) response
									.getGraphObject().getProperty("data");
							leaderboards.clear();
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject oneData = dataArray.optJSONObject(i);
								// `optInt` yields 0 when the score is missing.
								int score = oneData.optInt("score");
								JSONObject userObj = oneData
										.optJSONObject("user");
								String userID = userObj.optString("id");
								String userName = userObj.optString("name");
								Log.e("leaderBoard", userName + " " + score);
								leaderboards.put(userID, new ScoreboardEntry(
										userID, userName, score));
							}

						}
						onComplete();
					}
				}
			}
		});

		Request.executeBatchAsync(r);

	}

	/**
	 * Shows the SDK feed dialog built from the same stored fields as `postToWall`, instead of
	 * posting directly.
	 */
	private void postWallDialog() {
		Bundle params = new Bundle();
		fillMessageToBundle(params);
		fillNameToBundle(params);
		fillCaptionToBundle(params);
		fillDescriptionToBundle(params);
		fillLinkToBundle(params);
		fillPictureToBundle(params);
		Log.e("callback", "" + params);
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(act,
				Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					public void onComplete(Bundle values,
							FacebookException error) {
						if (error == null) {
							// a post id is returned only when the story was posted
							final String postId = values.getString("post_id");
							if (postId != null) {
								FBMain.this.onComplete();
							} else {
								// User clicked the Cancel button
								onCancel();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button
							onCancel();
						} else {
							// Generic, ex: network error
							onError();
						}

					}

				}).build();
		feedDialog.show();

	}

	/**
	 * The parameter shadows the `score` field. The value is sent as a string in a single-request
	 * batch to `me/scores`.
	 */
	private void postScore(int score) {
		final Session session = Session.getActiveSession();
		RequestBatch requestBatch = new RequestBatch();
		Bundle fbParams = new Bundle();
		fbParams.putString("score", "" + score);
		Request request = new Request(Session.getActiveSession(), "me/scores",
				fbParams, HttpMethod.POST, new Request.Callback() {
					public void onCompleted(Response response) {
						FacebookRequestError error = response.getError();
						if (error != null) {
							Log.e("postscore", "" + error.getErrorMessage());
							onError();
						} else {
							onComplete();
							Log.e("postscore",
									"Score posted successfully to Facebook");
						}

					}
				});
		requestBatch.add(request);
		requestBatch.executeAsync();
	}

	/**
	 * Shows a long toast built from `imagePath` on the UI thread.
	 */
	private void upWallDialog(Session session) {

		act.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(act, "upImage" + imagePath, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * Each fill helper copies one stored field under its Graph feed key only when it is non-null.
	 * The keys are `slogan`→name, `linkDownload`→link and `linkIcon`→picture.
	 */
	private void fillMessageToBundle(Bundle params) {
		if (message != null) {
			params.putString("message", message);
		}
	}

	private void fillNameToBundle(Bundle params) {
		if (slogan != null) {
			params.putString("name", slogan);
		}
	}

	private void fillDescriptionToBundle(Bundle params) {
		if (description != null) {

			params.putString("description", description);
		}
	}

	private void fillCaptionToBundle(Bundle params) {
		if (caption != null) {
			params.putString("caption", caption);
		}
	}

	private void fillLinkToBundle(Bundle params) {
		if (linkDownload != null) {
			params.putString("link", linkDownload);
		}

	}

	private void fillPictureToBundle(Bundle params) {
		if (linkIcon != null) {
			Log.e("callback", "seticon");
			params.putString("picture", linkIcon);
		}
	}

	/**
	 * Must be set before a scoreboard fetch, since it forms the scores request path.
	 */
	public void setAppID(String appId) {
		this.appId = appId;
	}

	public String getAppID() {
		return appId;
	}

	/**
	 * Returns the live map, which `onStop` recycles and clears. `Download` writes to it under a
	 * lock on the map itself.
	 */
	public HashMap<String, Bitmap> getProfilesImage() {
		return profileImages;
	}

	/**
	 * Returns the live map, which is cleared and refilled by each successful fetch.
	 */
	public HashMap<String, ScoreboardEntry> getLeaderBoards() {
		return leaderboards;
	}

}
