/*
 * Static bridge called from the LayaAir script side. It turns script arguments into role and order
 * entities for the library's User and Payment singletons, forwards login, cancel and exit requests
 * to the main activity, and reports screen, status bar and navigation bar sizes. The role,
 * payment, login, exit and *Nav methods all dereference the static mMainActivity, so it must hold
 * the running activity before they are called. The two instance *Nav methods also push their
 * result back to script through ExportJavaFunction.CallBackToJS.
 */
package demo;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.daldato.Payment;
import com.daldato.User;
import com.daldato.entity.GameRoleInfo;
import com.daldato.entity.OrderInfo;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

public class JSBridge {
	/**
	 * While this is null, every method that dereferences it throws NullPointerException.
	 */
	public static MainActivity mMainActivity = null;
	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	
    public static void ClickOnce() {
	    // Runs a fixed script snippet in the script engine that logs a test message.
	    ConchJNI.RunJS("console.log('hello world')");
    }
    
    /**
     * Only server, role name, role ID and creation time come from script; level, VIP, balance and
     * party fields get "0" or "default" placeholders, and isCreateRole is passed through to User
     * unchanged.
     */
    public static void setUserInfo(String serverID,String serverName,String gameRoleName,String gameRoleID, String roleCreateTime, Boolean isCreateRole) {

    	GameRoleInfo gameRole = new GameRoleInfo();
    	gameRole.setServerID(serverID);
    	gameRole.setServerName(serverName);
    	gameRole.setGameRoleName(gameRoleName);
    	gameRole.setGameRoleID(gameRoleID);
    	gameRole.setGameUserLevel("0");//=> 玩家等级
    	gameRole.setVipLevel("0");//=> vip等级
    	gameRole.setGameBalance("0");//=> 玩家游戏内现有余额
    	gameRole.setPartyName("default");
    	gameRole.setRoleCreateTime(roleCreateTime);
    	gameRole.setPartyId("0");
    	gameRole.setGameRoleGender("default");
    	gameRole.setGameRolePower("0");
    	gameRole.setPartyRoleId("0");
    	gameRole.setPartyRoleName("default");
    	gameRole.setProfessionId("0");
    	gameRole.setProfession("default");
    	gameRole.setFriendlist("default");
    	
    	User.getInstance().setGameRoleInfo(mMainActivity, gameRole,isCreateRole);
    }
    //快速付款
	public static void QuickPay(String serverID,String serverName,String gameRoleName,String gameRoleID,String cporderid,
			String goodsName,int goodsCount,int amount,String cpgoodsid,String cpgoodsdes,String attach){
    	          // Only server and role identity come from the caller; level, VIP, balance, party
    	          // and creation time are fixed placeholders.
    	          GameRoleInfo gameRole = new GameRoleInfo();
    	          gameRole.setServerID(serverID);//=> 区服ID
    	    	  gameRole.setServerName(serverName);//=> 区服名
    	    	  gameRole.setGameRoleName(gameRoleName);//=> 角色名
    	    	  gameRole.setGameRoleID(gameRoleID);//=> 角色ID
    	    	  gameRole.setGameUserLevel("0");//=> 玩家等级
    	    	  gameRole.setVipLevel("0");//=> vip等级
    	    	  gameRole.setGameBalance("0");//=> 玩家游戏内现有余额
    	    	  gameRole.setPartyName("无");//=> 帮派
    	    	  gameRole.setRoleCreateTime("166663");//=> 创建时间
    	          //Order属性
    	          OrderInfo orderInfo = new OrderInfo();
    	          orderInfo.setCpOrderID(cporderid);//=> 订单号
    	          orderInfo.setGoodsName(goodsName);//=> 商品名
    	          orderInfo.setCount(goodsCount);//=> 购买商品数量
    	          orderInfo.setAmount(amount);//=> 金额
    	          orderInfo.setGoodsID(cpgoodsid);
    	              
    	          orderInfo.setExtrasParams(attach);//=> 透传
          	      orderInfo.setGoodsDesc(cpgoodsdes);
    	              
    	          // Hands the order and role to Payment together with the activity, which must not
    	          // be null.
    	          Payment.getInstance().pay(mMainActivity, orderInfo, gameRole);
    }
    
    public static void QuickShowLoginInterface(){
    	mMainActivity.QuickShowLoginInterface();
    }
    
    public static void CancelIsLogin(){
    	mMainActivity.CancelIsLogin();
    }
    
    public static void ExitGame(){
    	mMainActivity.ExitGame();
    }
    
   	public int screenWidthNav()
   	{
	   	DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics, available from API 17, covers the full display including system bars;
		// older devices fall back to getMetrics, which reports the app's usable area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) 
		{
			mMainActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		}else
		{
			mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
	 	int screenWidth = dm.widthPixels;
	 	// Sends the width to the script side under the name "screenWidth" as well as returning it.
	 	ExportJavaFunction.CallBackToJS(this, "screenWidth", screenWidth);
	 	return screenWidth;
   	}
       
  	public int screenHeightNav()
  	{
		DisplayMetrics dm = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) 
		{
			mMainActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		}else
		{
			mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
	 	int screenHeight = dm.heightPixels;
  		// Sends the height to the script side under the name "screenHeight" as well as returning
  		// it.
  		ExportJavaFunction.CallBackToJS(this, "screenHeight", screenHeight);
  		return screenHeight;
  	}
    
    //获取屏幕宽度
	public static int getScreenWidth(){
		// Reads getMetrics through the application context, so unlike screenWidthNav the result
		// can exclude the navigation bar.
		WindowManager wm = (WindowManager) MainActivity.getCustomApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	
	//获取屏幕高度
	public static int getScreenHeight() {
		WindowManager wm = (WindowManager) MainActivity.getCustomApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
	
	//获取状态栏高度
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension; an id of 0 means the resource was
        // not found, leaving the height at 0.
        int resourceId = MainActivity.getCustomApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
        	statusBarHeight = MainActivity.getCustomApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
    
    public static int getNavigationBarHeight() {
		Resources resources = MainActivity.getCustomApplicationContext().getResources();
		// Uses the same lookup for navigation_bar_height, returning 0 when the platform defines no
		// such dimension.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		//获取NavigationBar的高度			
		return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
	}
}
