/*
 * Routes in-app purchases and the exit prompt through the China Mobile billing SDK's
 * GameInterface. The static init records a carrier type in the shared field currentCarrierType and
 * initializes the SDK. Each handle's pay then branches on that field, and only the China Mobile
 * branch does any work. A payment finishes through a callback that clears the activity indicator
 * and reports success or failure to the base class.
 */
package com.game.dy.support.purchase;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import com.game.dy.support.DYLog;
import com.game.dy.support.DYSupportActivity;
import com.game.dy.support.DYUtils;

/*
 * 与移动MM基地的SDK相关代码
 *
 */
public class MMYouXiJiDiPurchaseHandle extends DYPurchaseHandle {
    
    static final int CarrierTypeUnknow = 0;
    static final int CarrierTypeChinaTelecom = 1;//中国电信
    static final int CarrierTypeChinaUnicom = 2;//中国联通
    static final int CarrierTypeChinaMobile = 3;//中国移动
    
    /**
     * Shared by all handles. It stays CarrierTypeUnknow (0) until init runs.
     */
    static int currentCarrierType = CarrierTypeUnknow;

    public MMYouXiJiDiPurchaseHandle(DYPurchaseInfo purchaseInfo) {
        super(purchaseInfo);
    }
    
    /**
     * 初始化
     */
    public final static void init() {
        
        String imsi = DYUtils.IMSI();
        if (imsi != null) {
            if (imsi.startsWith("46003")) {
                //中国电信
                currentCarrierType = CarrierTypeChinaTelecom;
            } else if (imsi.startsWith("46001")) {
                //中国联通
                currentCarrierType = CarrierTypeChinaUnicom;
            } else if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                //中国移动
                currentCarrierType = CarrierTypeChinaMobile;
            }
        }
        //无论IMSI检测结果如何，固定使用中国移动
        currentCarrierType = CarrierTypeChinaMobile;
        
        DYLog.i("carrier type is:"+currentCarrierType);
        
        DYLog.i("-------------------init");
        
        // currentCarrierType is always CarrierTypeChinaMobile at this point, so the default branch
        // and initChinaMobile run.
        switch (currentCarrierType) {
        case CarrierTypeChinaTelecom:
            initChinaTelecom();
            break;
        case CarrierTypeChinaUnicom:
            //TODO:不支持
            break;
        default:
            initChinaMobile();
            break;
        }
    }
    
    public final static void initChinaTelecom(){
    }
    
    public final static void initChinaUnicom(Context app){
    }
    
    public final static void initChinaMobile(){

        Context app = DYSupportActivity.getInstance();
        
        // The instance returned by getInstance must be an Activity, or this cast throws
        // ClassCastException.
        GameInterface.initializeApp((Activity)app);
    }
    
    @Override
    public void pay(){
        DYLog.i("-------------------pay");
    
        // If init never ran, the value is 0. That falls to default, so payChinaMobile still runs.
        switch (currentCarrierType) {
        case CarrierTypeChinaTelecom:
            payChinaTelecom();
            break;
        case CarrierTypeChinaUnicom:
            payChinaUnicom();
            break;
        default:
            payChinaMobile();
            break;
        }
    }
    
    public void payChinaTelecom(){
    }
    
    public void payChinaUnicom(){
    }
    
    public void payChinaMobile(){
        Context app = DYSupportActivity.getInstance();
        // The channel from the purchase info is mapped by native code to the pay code passed to
        // doBilling.
        String payCode = DYPurchaseManager.nativeChangePurchaseIdentify(getChannel());

        GameInterface.IPayCallback callback = new GameInterface.IPayCallback() {
            
            @Override
            public void onResult(int resultCode, String billingIndex, Object arg2) {
                // This runs for every result code, so the indicator is dismissed even for codes
                // other than 1 and 2. Those other codes report neither success nor failure.
                DYUtils.cancelActivityIndicator();
                DYLog.e("resultCode:"+resultCode);
                String result;
                switch (resultCode) {
                case 1:
                    result = "购买道具：["+billingIndex+"] 成功！";
                    didPaySuccess();
                    break;
                case 2:
                    result = "购买道具：["+billingIndex+"] 失败！";
                    didPayFail(result);
                    break;
                default:
                    break;
                }
            }
        };
        
        // 调用接口发起计费
        GameInterface.doBilling(app, true, true,
                                        payCode, null, callback);    
    }
    
    public final static void moreGameChinaTelecom(){
    }
    
    /**
     * 退出游戏
     */
    public static void quitGame(){
        Context app = DYSupportActivity.getInstance();
        
        // Only confirming the SDK's exit prompt reaches native code. Cancelling does nothing.
        GameInterface.exit(app, new GameInterface.GameExitCallback(){
            
            @Override
            public void onConfirmExit() {
                MMYouXiJiDiPurchaseHandle.nativeOnQuit();
            }

            @Override
            public void onCancelExit() {
            }
        });
    }
    
    private native static void nativeOnQuit();
}
