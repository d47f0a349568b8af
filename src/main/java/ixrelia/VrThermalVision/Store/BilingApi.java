/*
 * Sells in-app coin packs through the Play Billing client. initIAP builds one static BillingClient
 * with this object as every listener and starts the connection. onBillingSetupFinished then asks
 * Sku for product details and sets the static StoreIsReady flag that openStore checks. openStore
 * launches the purchase flow, and finished purchases come back through onPurchasesUpdated to
 * handlePurchase, which adds coins with unlock and acknowledges the purchase. The coin total lives
 * in AppMenuHelper.TotalCoinCount, is saved to AppMenuHelper.preferences and is capped at 3000.
 */
package ixrelia.VrThermalVision.Store;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.AppScreens.AppMenu;
import ixrelia.VrThermalVision.AppScreens.AppMenuHelper;
import ixrelia.VrThermalVision.helper.Toast;

import java.util.Arrays;
import java.util.List;

public class BilingApi implements PurchasesUpdatedListener,AcknowledgePurchaseResponseListener,BillingClientStateListener,ConsumeResponseListener  {
	public  static BillingClient billingClient;
	public static boolean StoreIsReady=false;
	public static Sku sk;
	/**
	 * Coins granted per index into Sku.Product: tier1 at index 0 adds none, and tier4 at index 3
	 * adds 3000.
	 */
	private static int[] coins={0,750,1500,3000};
	public static String thanks="Thanks for purchase";
	public static String sorry="Unable to perform purchase ,you can try again";
	public static String thanks1="App purchase restored ,No more Advertisments";
	public static String thanks2="App Restore will not work on 750 and 1500 coin packs";
	public static String thanks3="As you had got 3000 Coin packs it cant be purchased again ,Coins  Restored";
	public static String thanks4="As you are maxed out on coins no more coins can be purchased";
	public static String sorry1="Sorry unable to restore,Try again";
	public static String sorry2="Sorry inapp purchase is not enabled as Unable to get iap details";
	public static String sorry4=" Unable to get item details";
	public static String sorry3="Unable to connect to google play,Sorry";
	public static String cancel="Purchase canceled ";
	/**
	 * Writes 0 under the "demo" key with a synchronous commit, then shows the restored-purchase
	 * toast. It runs for purchased and already-owned results alike.
	 */
	static void set() {
		SharedPreferences.Editor editor = AppMenuHelper.preferences.edit();
		editor.putInt("demo", 0);
		editor.commit();
		Toast.makeText(App.ctx, thanks1, 1).show();
    }
	private static void unlock(int n)
	{
		SharedPreferences.Editor editor = AppMenuHelper.preferences.edit();
		// Adds the pack and clamps the total: 2500 held plus a 1500 pack gives 4000, which is
		// stored as 3000.
		AppMenuHelper.TotalCoinCount+=coins[n];
		if(AppMenuHelper.TotalCoinCount>3000)
		{
			AppMenuHelper.TotalCoinCount=3000;
		}

		
		editor.putInt("TotalCoinCount",AppMenuHelper.TotalCoinCount);
		editor.commit();
			Toast.makeText(AppMenu.ctx, "" + coins[n] + " coins unlocked", 1).show();
	}
	/**
	 * When the store isn't ready this only shows a toast. id is the tier index, so it also picks
	 * the coins entry.
	 */
	public  void openStore(Activity mContext,SkuDetails skuDetails ,int id) {
		
		if(!StoreIsReady)
		{
			Toast.makeText(App.ctx, sorry3, 1).show();
		}
		else
		{
			// Owned purchases are captured before the launch because an ITEM_ALREADY_OWNED reply
			// needs them to find and consume the matching pack.
			Purchase.PurchasesResult purchasesResult=billingClient.queryPurchases(BillingClient.SkuType.INAPP);
			int i=0;
			BillingFlowParams flowParams = BillingFlowParams.newBuilder()
					.setSkuDetails(skuDetails).build();
			int responseCode = billingClient.launchBillingFlow(mContext, flowParams).getResponseCode();
			// On an already-owned reply, id 3 re-credits 3000 coins without consuming, while ids 1
			// and 2 are consumed and bought again.
			if (responseCode==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
				set();
				if(id==3) {
					unlock(3);
					Toast.makeText(App.ctx, thanks3, 1).show();
				}
				if(id==1 || id==2)
				{

					// Leaves i at the first owned purchase that lists this SKU, or at the list
					// size when none does.
					for (i=0;i<purchasesResult.getPurchasesList().size();i++)
					{
						if (purchasesResult.getPurchasesList().get(i).getSkus().contains(skuDetails.getSku())){

							break;

						}

					}
					if (i<purchasesResult.getPurchasesList().size())
					{

						// A full wallet stops the rebuy, and the owned purchase is left
						// unconsumed.
						if(AppMenuHelper.TotalCoinCount>=3000)
						{
							Toast.makeText(AppMenu.ctx, thanks4,1).show();
							return;
						}

						if (id==1) {Toast.makeText(AppMenu.ctx, "Consumed 750 coins ",1).show();}
						if (id==2){Toast.makeText(AppMenu.ctx, "Consumed 1500 coins",1).show();}
						consume(purchasesResult.getPurchasesList().get(i).getPurchaseToken());
						// Relaunches with the same params once the consume has been queued.
						billingClient.launchBillingFlow(mContext, flowParams);
					}

				}
			}

			


		}
	}
	/**
	 * Zeroes the in-memory total and queues a consume for every listed purchase. unlock(0) then
	 * adds nothing, so it just saves the zero total.
	 */
	public void ConusmeAll(Purchase.PurchasesResult purchasesResult)
	{
		AppMenuHelper.TotalCoinCount=0;
		for(int i=0;i<purchasesResult.getPurchasesList().size();i++)
		{
			consume(purchasesResult.getPurchasesList().get(i).getPurchaseToken());
		}
		unlock(0);
	}



	public void initIAP(Activity mContext) {

		sk=new Sku();
		// The library requires enablePendingPurchases before build. This instance receives the
		// purchase updates.
		billingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();
		// The result arrives asynchronously in onBillingSetupFinished or
		// onBillingServiceDisconnected.
		billingClient.startConnection(this);

	}
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		int responseCode = billingResult.getResponseCode();
		// An OK result with a null list is skipped.
		if (responseCode == BillingClient.BillingResponseCode.OK&&purchases!=null) {
			for (Purchase purchase : purchases) {
				handlePurchase(purchase);
			}
		} else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
			Toast.makeText(App.ctx, cancel, 1).show();
		} else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			set();
		}
	}
	void handlePurchase(Purchase purchase) {
	    int tierval=0;
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			// a purchase lists its SKUs; take the first one that is a known product
			for (String sku : purchase.getSkus()) {
				// The Sku.Product index doubles as the coins index: "tier3" gives 2, which is 1500
				// coins.
				tierval=Arrays.asList(Sku.Product).indexOf(sku);
				if (tierval>=0) {
					break;
				}
			}
			set();
			unlock(tierval);
			Toast.makeText(App.ctx, thanks, 1).show();

			// Only unacknowledged purchases are acknowledged. The reply goes to
			// onAcknowledgePurchaseResponse, which ignores it.
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchase.getPurchaseToken())
								.build();
				billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
			}
		}
	}
	@Override
	public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

	}
	@Override
	public void onBillingSetupFinished(BillingResult billingResult) {
		int responseCode = billingResult.getResponseCode();
		if (responseCode == BillingClient.BillingResponseCode.OK) {
			if(sk==null)
			{
				sk=new Sku();
			}
			// Starts the asynchronous price query. StoreIsReady is set before that reply comes
			// back.
			sk.init();
			StoreIsReady=true;



		} else {
			StoreIsReady=true;
		}
	}
	@Override
	public void onBillingServiceDisconnected() {
		// Blocks openStore until a later setup succeeds.
		StoreIsReady=false;
	}

	@Override
	public void onConsumeResponse(BillingResult billingResult, String s) {
		billingResult.getResponseCode();
	}
	public void consume(String token)
	{

		ConsumeParams consumeParams =
				ConsumeParams.newBuilder()
						.setPurchaseToken(token)
						.build();
		billingClient.consumeAsync(consumeParams, this);

	}


}
