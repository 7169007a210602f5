package com.game.dy.support;

import android.content.Intent;

/**
 * Gets the results that DYSupportActivity receives, as DYWebViewDialog's file chooser does.
 */
public interface ActivityResultListener {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
