/*
 * Hosts the game engine's view and connects a platform SDK to the game's JavaScript. onCreate
 * stores the application context and window manager in static fields and points
 * JSBridge.mMainActivity at this instance. It then builds the engine, registers the SDK notifiers,
 * and starts SDK initialization either at once or after a runtime request for phone-state and
 * external-storage permissions. The notifiers turn login, logout, account-switch and payment
 * results into script strings run through ConchJNI.RunJS. The static isLogin flag is shared by
 * QuickShowLoginInterface, CancelIsLogin and the notifiers.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.zsl.androidbarutils.utils.AndroidBarUtils;

import com.daldato.BaseCallBack;
import com.daldato.Extend;
import com.daldato.Platform;
import com.daldato.Sdk;
import com.daldato.User;
import com.daldato.entity.UserInfo;
import com.daldato.notifier.ExitNotifier;
import com.daldato.notifier.InitNotifier;
import com.daldato.notifier.LoginNotifier;
import com.daldato.notifier.LogoutNotifier;
import com.daldato.notifier.PayNotifier;
import com.daldato.notifier.SwitchAccountNotifier;

import demo.layaair.game.IMarket.IPluginRuntimeProxy;
import demo.layaair.game.Market.GameEngine;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity   {

	public static final int AR_CHECK_UPDATE = 1;

	private IPluginRuntimeProxy mProxy;
	private GameEngine mPlugin = null;
	/**
	 * Set only at the end of initEngine, after the engine view is installed; onDestroy uses it to
	 * decide whether the engine must be torn down.
	 */
	boolean isLoad = false;
	boolean isExit = false;
	/**
	 * Guards doQuickSdkInit so Sdk.init runs at most once, although onCreate and several branches
	 * of onRequestPermissionsResult can all reach it.
	 */
	boolean hasInited;
	/**
	 * Static, so it is shared with the notifier callbacks; while true, QuickShowLoginInterface
	 * does not start another login.
	 */
	static boolean isLogin;
	/**
	 * Holds the application context rather than the activity; it is null until the first onCreate,
	 * and getCustomApplicationContext returns it as is.
	 */
	private static Context mContext;
	private static WindowManager mWindowManager;
	/**
	 * Passed to requestPermissions; onRequestPermissionsResult does not compare requestCode
	 * against it.
	 */
	private static final int PERMISSIONS_REQUEST_ID = 999999;
	private static boolean mHasShowDownloadActive = false;
	/**
	 * While true, a denial on target SDK 23 or higher may trigger a repeated request; when false,
	 * initialization proceeds straight away.
	 */
	private boolean forceRequestPermissions = true;

	/**
	 * Order matters here: requestFeature precedes setContentView in initEngine, notifiers are set
	 * before Sdk.onCreate and Sdk.init, and init waits for permissions when they are missing.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mContext = this.getApplicationContext();
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Assigned before any later step because changeColor, the permission checks and Sdk.init
		// all read this static reference instead of this.
		JSBridge.mMainActivity=this;

		Platform.getInstance().setIsLandScape(false); // 游戏为竖屏
		// Window features must be requested before a content view is set, which happens inside
		// initEngine a few lines later; a later call would throw.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		int channelType = Extend.getInstance().getChannelType();


		System.out.println("getChannelType"+channelType);
		AndroidBarUtils.setBarDarkMode(MainActivity.this,false);
		changeColor(JSBridge.mMainActivity, Color.parseColor("#524238"));
		initEngine();
		initQkNotifiers();
		Sdk.getInstance().onCreate(this);
		// When both permissions are already granted, init runs now; otherwise it is deferred until
		// onRequestPermissionsResult.
		boolean isPermission = judgeRequestPermissions();
		if (isPermission){
			Log.d("ContentValues", "init");
			doQuickSdkInit();
		}else {
			Log.d("ContentValues", " onCreate() ActivityCompat.requestPermissions");
			applyRequestPermissions();
		}
	}


	/**
	 * Returning true consumes the back key so the activity is not finished by default; exit()
	 * decides what happens instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exit();
			return true;
		default:
			return false;
		}
	}
	/**
	 * Returns true only when both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are granted.
	 */
	private boolean judgeRequestPermissions(){
		int checkReadPhonePermission = ContextCompat.checkSelfPermission(JSBridge.mMainActivity, Manifest.permission.READ_PHONE_STATE);

		int checkWritePermission = ContextCompat.checkSelfPermission(JSBridge.mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Log.d("ContentValues", "checkReadPhonePermission:" + checkReadPhonePermission);
		Log.d("ContentValues", "checkWritePermission:" + checkWritePermission);
		return checkReadPhonePermission == PackageManager.PERMISSION_GRANTED && checkWritePermission == PackageManager.PERMISSION_GRANTED;

	}
	/**
	 * Returns false if any result is not PERMISSION_GRANTED, and true for a null or empty array;
	 * for example, {0, -1} gives false and {} gives true.
	 */
	private boolean judgeRequestPermissions(String[] permissions, int[] grantResults){
		Log.d("ContentValues", " judgeRequestPermissions grantResults:" + grantResults);

		boolean isPermission = true;
		if (grantResults != null ){
			Log.d("ContentValues", " judgeRequestPermissions grantResults.length:" + grantResults.length);
			for (int index = 0; index < grantResults.length; index++){
				// Assumes permissions has at least as many entries as grantResults.
				Log.d("ContentValues", " judgeRequestPermissions permissions[" + index + "]:" + permissions[index] + " grantResults[" + index + "]:" + grantResults[index]);
				if (grantResults[index] != PackageManager.PERMISSION_GRANTED){
					isPermission = false;
				}
			}
		}
		return isPermission;

	}

	/**
	 * 6.0申请权限
	 */
	private void applyRequestPermissions(){

		// Both permissions are requested together; the answer arrives in
		// onRequestPermissionsResult.
		ActivityCompat.requestPermissions(JSBridge.mMainActivity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_ID);

	}

	private void doQuickSdkInit(){
		if(!hasInited) {
			hasInited = true;
			Sdk.getInstance().init(JSBridge.mMainActivity, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
		}
	}
	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults)
	{
		// An interrupted request delivers an empty array, which the overload above reports as
		// granted, so that case also goes straight to doQuickSdkInit.
		boolean isPermission = judgeRequestPermissions(permissions, grantResults);
		if (grantResults != null && grantResults.length == 0){
			//如果请求被中断，这里将会返回空数组
			Log.d("ContentValues", " onRequestPermissionsResult grantResults.length return");
		}
		if (isPermission){
			doQuickSdkInit();
		}else{
			// Apps targeting below 23 do not use runtime permissions, so a denial here does not
			// block initialization.
			int targetSdkVersion = getApplicationInfo().targetSdkVersion;
			if (targetSdkVersion < Build.VERSION_CODES.M){
				Log.d("ContentValues", " onRequestPermissionsResult getApplicationInfo().targetSdkVersion < 23");

				doQuickSdkInit();
			}else{
				if (!forceRequestPermissions){
					Log.d("ContentValues", " onRequestPermissionsResult 用户强制调用初始化");
					doQuickSdkInit();
					return;
				}
				int checkReadPhonePermission = ContextCompat.checkSelfPermission(JSBridge.mMainActivity, Manifest.permission.READ_PHONE_STATE);
				int checkWritePermission = ContextCompat.checkSelfPermission(JSBridge.mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				Log.d("ContentValues", " onRequestPermissionsResult checkReadPhonePermission:" + checkReadPhonePermission);
				Log.d("ContentValues", " onRequestPermissionsResult checkWritePermission:" + checkWritePermission);


				// shouldShowRequestPermissionRationale is false after a permanent denial ("don't
				// ask again"), so a permission is only re-requested while the user can still be
				// asked.
				boolean writeStorageRationale = ActivityCompat.shouldShowRequestPermissionRationale(JSBridge.mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				boolean readPhoneRationale = ActivityCompat.shouldShowRequestPermissionRationale(JSBridge.mMainActivity, Manifest.permission.READ_PHONE_STATE);
				Log.d("ContentValues", " onRequestPermissionsResult writeStorageRationale:" + writeStorageRationale);
				Log.d("ContentValues", " onRequestPermissionsResult readPhoneRationale:" + readPhoneRationale);

				// Example: storage permanently denied (rationale false) and phone granted makes
				// both flags false, so the else branch initializes without the permissions.
				boolean writeStorageAgain = (checkWritePermission != PackageManager.PERMISSION_GRANTED) && writeStorageRationale;
				boolean readPhoneAgain = (checkReadPhonePermission != PackageManager.PERMISSION_GRANTED) && readPhoneRationale;

				Log.d("ContentValues", " onRequestPermissionsResult writeStorageAgain:" + writeStorageAgain);
				Log.d("ContentValues", " onRequestPermissionsResult readPhoneAgain:" + readPhoneAgain);

				if (writeStorageAgain || readPhoneAgain) {

					Log.d("ContentValues", " onRequestPermissionsResult ActivityCompat.requestPermissions");

					// Re-requesting loops back into this method with the new answer; the loop ends
					// once every permission is granted or can no longer be asked for.
					applyRequestPermissions();
				}else{
					Log.d("ContentValues", " onRequestPermissionsResult 可能用户不需要等申请权限成功就去调用初始化");

					doQuickSdkInit();
				}

			}
		}
	}


	// 初始化回调
	public static void initQkNotifiers() {
		// These notifiers are static callbacks installed on the platform singleton; onCreate
		// registers them before Sdk.onCreate and Sdk.init run.
		Platform.getInstance().setInitNotifier(new InitNotifier() {

			@Override
			public void onSuccess() {
				System.out.println("初始化成功");
			}

			@Override
			public void onFailed(String code, String message) {
				System.out.println("初始化失败  " + code + "  " + message);
			}
		});
		// 登录回调
		Platform.getInstance().setLoginNotifier(new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				// userID为用户ID，token为session， username为用户名
				if (userInfo != null) {
					int channelType = Extend.getInstance().getChannelType();
					// JSONObject.quote escapes each value as a JSON string literal, so a user name
					// containing a double quote or backslash cannot break the script; channelType
					// is wrapped in quotes so the script receives it as a string.
					ConchJNI.RunJS("manager.EventMgr.Instance().Send(manager.EventDef.Quick_LoginSuccess, "+JSONObject.quote(userInfo.getUID())+"," + JSONObject.quote(userInfo.getToken())+"," + JSONObject.quote(userInfo.getUserName())+",\""+channelType+"\");");
				}
			}

			@Override
			public void onFailed(String code, String message) {
				// Failure and cancel send the same event and clear isLogin, so the next
				// QuickShowLoginInterface call opens the login screen again.
				ConchJNI.RunJS("manager.EventMgr.Instance().Send(manager.EventDef.Quick_LoginFailOrCancel, \""+ Extend.getInstance().getChannelType()+"\");");
				isLogin = false;
				System.out.println("登录失败");
			}

			@Override
			public void onCancel() {
				ConchJNI.RunJS("manager.EventMgr.Instance().Send(manager.EventDef.Quick_LoginFailOrCancel, \""+ Extend.getInstance().getChannelType()+"\");");

				System.out.println("登录取消");
				isLogin = false;

			}
		});
		// 注销回调
		Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onSuccess() {
				// 通知游戏返回登录界面
				ConchJNI.RunJS("manager.EventMgr.Instance().Send(manager.EventDef.OnReturnToLogin);");

				// Clearing the flag lets the game open login again after returning to the login
				// screen.
				isLogin = false;
				System.out.println("注销成功");
			}

			@Override
			public void onFailed(String code, String message) {
			}
		});

		// 切换用户回调
		Platform.getInstance().setSwitchAccountNotifier(
				new SwitchAccountNotifier() {

					// userID为用户ID，token为session， username为用户名
					public void onSuccess(UserInfo userInfo) {
						// Sends a separate event with the same argument layout as login success;
						// isLogin is left unchanged because the user is still logged in.
						if (userInfo != null) {
							int channelType = Extend.getInstance().getChannelType();
							ConchJNI.RunJS("manager.EventMgr.Instance().Send(manager.EventDef.Quick_SwitchUserLoginSuccess, "+JSONObject.quote(userInfo.getUID())+"," + JSONObject.quote(userInfo.getToken())+"," + JSONObject.quote(userInfo.getUserName())+",\""+channelType+"\");");
						}

					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onFailed(String code, String message) {
					}
				});

		// 支付回调
		Platform.getInstance().setPayNotifier(new PayNotifier() {

			@Override
			public void onSuccess(String orderID, String productCode,
								  String extrasParams) {
				// Success carries no order details to the script; failure passes the SDK message
				// quoted, and cancel passes a fixed text.
				ConchJNI.RunJS("manager.EventMgr.Instance().Send(manager.EventDef.Quick_PaySuccess);");
			}

			@Override
			public void onFailed(String orderID, String msg, String extrasParams) {
				ConchJNI.RunJS("manager.EventMgr.Instance().Send(manager.EventDef.Quick_PayFailOrCancel, "+ JSONObject.quote(msg)+");");
			}

			@Override
			public void onCancel(String orderID) {
				ConchJNI.RunJS("manager.EventMgr.Instance().Send(manager.EventDef.Quick_PayFailOrCancel, \"支付取消\");");
			}
		});

		// 退出回调
		Platform.getInstance().setExitNotifier(new ExitNotifier() {

			public void onSuccess() {
				// Terminates the whole process once the SDK confirms exit.
				System.exit(0);
			}

			public void onFailed(String code, String msg) {
			}

		});

	}

	private void exit() {
		// When the platform shows its own exit dialog, exit is handed to Sdk.exit; otherwise a
		// local confirmation dialog is shown.
		if (Platform.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(this);
		} else {
			new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int i) {
							// Sdk.exit is called first so the SDK can shut down before System.exit
							// ends the process; the negative button has no listener and just
							// dismisses.
							Sdk.getInstance().exit(MainActivity.this);
							System.exit(0);
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	private void verifyRealName() {
		// Posted to the UI thread, and only runs when the extend function 105 is supported.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Extend.getInstance().isFunctionSupported(105)) {
					Extend.getInstance().callFunctionWithParamsCallBack(JSBridge.mMainActivity, 105, new BaseCallBack() {
						@Override
						public void onSuccess(Object... obj) {
							if (obj != null && obj.length > 0) {
								// The first callback argument is expected to be a JSONObject.
								final JSONObject jsonObject = (JSONObject) obj[0];
								Log.d("实名认证json", "==========" + jsonObject.toString());
								try {
									jsonObject.getString("uid");
									jsonObject.getInt("age");
									jsonObject.getBoolean("realName");
									jsonObject.getBoolean("resumeGame");
									jsonObject.getString("other");
								} catch (JSONException e) {
								}

							}
						}

						@Override
						public void onFailed(Object... obj) {

						}
					});
				}
			}
		});

	}

	/**
	 * Returns the static context set in onCreate, or null if no MainActivity has been created yet.
	 */
	public static Context getCustomApplicationContext() {
		return mContext;
	}

	public static WindowManager getCustomWindowManager() {
		return mWindowManager;
	}

	/**
	 * The runtime proxy and options must be set before game_plugin_init, and the view can only be
	 * taken after init; isLoad is set only once all of this has succeeded.
	 */
	public void initEngine() {
		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "false");
		mPlugin.game_plugin_set_option("gameUrl", "https://files.example/quickres/index.html");
		mPlugin.game_plugin_init(3);
		setContentView(mPlugin.game_plugin_get_view());
		isLoad = true;
	}
	/**
	 * which is used as the request code for the settings screen, whose result then reaches
	 * onActivityResult and is forwarded to the SDK. context must be an Activity, since both
	 * buttons cast it.
	 */
	public void settingNetwork(final Context context, final int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系")
				.setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface di, int i) {
				try {
					Intent intent = null;
					// Build.VERSION.SDK is the API level as a string; for example, "9" parses to
					// 9, which is not above GINGERBREAD_MR1 (10), so the WirelessSettings
					// component is started explicitly.
					if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
						// 3.0以上
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						// 3.0以下
						intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity) context).startActivityForResult(intent, which);
				} catch (Exception e) {
					// Any failure to start settings, such as no matching activity, is only
					// printed, and the dialog closes without navigating.
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Choosing no cancels the dialog and finishes the activity that was passed in.
				dialog.cancel();
				((Activity)context).finish();
			}
		});
		AlertDialog dialog=builder.create();
		// Tapping outside cannot dismiss the dialog, so the user has to pick one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -----------------SDK有关----------------------
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.getInstance().onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}
	@Override
	protected void onDestroy() {
		// The engine is destroyed only if initEngine completed, which isLoad records.
		super.onDestroy();
		Sdk.getInstance().onDestroy(this);
		if (isLoad)
			mPlugin.game_plugin_onDestory();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}
	/**
	 * Runs on the UI thread so it can be called from any thread. isLogin is set right after login
	 * is requested, so repeated calls do nothing until a failure, cancel, logout or CancelIsLogin
	 * clears it.
	 */
	public void QuickShowLoginInterface() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isLogin) {
					User.getInstance().login(JSBridge.mMainActivity);
					System.out.println("___________登录界面"+isLogin);

					isLogin = true;
				}
			}
		});
	}
	/**
	 * Lets the game clear the login guard itself when no notifier will do so.
	 */
	public void CancelIsLogin() {
		isLogin = false;
	}
	/**
	 * Ends the process directly without calling Sdk.exit.
	 */
	public void ExitGame() {
		System.exit(0);
	}
	private static int getStatusBarHeight(Activity activity) {
		return getBarHeight(activity, "status_bar_height");
	}

	/**
	 * Looks up a dimension resource by name in the android package; if the name is unknown,
	 * getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
	 */
	private static int getBarHeight(Context context, String barName) {
		int id = context.getResources().getIdentifier(barName, "dimen",
				"android");
		return context.getResources()
				.getDimensionPixelSize(id);
	}
	public static void changeColor(Activity activity, int newColor) {
		// Status-bar coloring is only available from API 21; on older versions this method does
		// nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 调用setStatusBarColor即可改变状态栏颜色
			Window window = activity.getWindow();
			// 窗口需要添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 标记才能修改状态栏颜色
			window.addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 清除Flag_translucent_status
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(newColor);
			return;
		}
	}
}
