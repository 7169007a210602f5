/*
 * Starts the analytics SDK with the native channel name and forwards activity resume and pause to
 * it, skipping both when the support activity instance is null or of another type.
 */
package com.game.dy.support.analysis;

import android.app.Activity;
import android.content.Context;

import com.game.dy.support.DYSupportActivity;
import com.game.dy.support.DYUtils;
import com.tendcloud.tenddata.TalkingDataGA;

public class DYAnalysisHandle {
	public static final void init() {
		TalkingDataGA.sPlatformType = 1;
		TalkingDataGA.init(DYSupportActivity.getInstance(), "YOUR_TALKINGDATA_APP_ID", DYUtils.nativeGetChannelName());
	}
	
	public static final void onResume() {
		Context context = DYSupportActivity.getInstance();
		if( context != null && context instanceof DYSupportActivity) {
			TalkingDataGA.onResume((Activity) context);
		}
	}
	
	public static final void onPause() {
		Context context = DYSupportActivity.getInstance();
		if( context != null && context instanceof DYSupportActivity) {
			TalkingDataGA.onPause((Activity) context);
		}
	}
}
