// Stand-in for the TalkingData game analytics SDK, which no registry serves. It sends nothing:
// it keeps the app id, the channel and whether a session is open, and logs them.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
	private static final String TAG = "TalkingDataGA";

	public static int sPlatformType;

	public static String appId;

	public static String channelId;

	public static boolean sessionOpen;

	public static void init(Context context, String appId, String channelId) {
		TalkingDataGA.appId = appId;
		TalkingDataGA.channelId = channelId;
		Log.i(TAG, "init app " + appId + " channel " + channelId + " platform " + sPlatformType);
	}

	public static void onResume(Activity activity) {
		sessionOpen = true;
		Log.i(TAG, "session opened for " + activity.getClass().getName());
	}

	public static void onPause(Activity activity) {
		sessionOpen = false;
		Log.i(TAG, "session closed for " + activity.getClass().getName());
	}
}
