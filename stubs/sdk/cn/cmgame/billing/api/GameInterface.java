// Stand-in for China Mobile's game billing SDK, which no registry serves. It charges nothing:
// every purchase answers unpaid (result code 2) unless a test's own call to answerNext sets the
// next answer, and exit asks with a plain dialog.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";

	public static final int UNPAID = 2;

	public static boolean initialized;

	public static String lastPayCode;

	private static int nextResultCode = UNPAID;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		initialized = true;
		Log.i(TAG, "initialized for " + activity.getClass().getName());
	}

	/** For tests only: the result code that the next doBilling answers with. */
	public static void answerNext(int resultCode) {
		nextResultCode = resultCode;
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		int resultCode = nextResultCode;
		nextResultCode = UNPAID;
		lastPayCode = billingIndex;
		Log.i(TAG, "billing " + billingIndex + " answered " + resultCode);
		callback.onResult(resultCode, billingIndex, null);
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context)
				.setMessage("退出游戏？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				})
				.show();
	}
}
