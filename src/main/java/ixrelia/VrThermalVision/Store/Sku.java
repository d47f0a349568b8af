/*
 * Fetches details for the four in-app products and writes their prices into the menu's four price
 * labels. init bumps a shared attempt counter and sends an asynchronous query on BilingApi's
 * client. onSkuDetailsResponse retries through init while the list is null or shorter than four
 * and fewer than five attempts have run. After that it shows a toast and clears
 * BilingApi.StoreIsReady.
 */
package ixrelia.VrThermalVision.Store;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import ixrelia.VrThermalVision.AppScreens.AppMenu;
import ixrelia.VrThermalVision.AppScreens.AppMenuHelper;
import ixrelia.VrThermalVision.R;
import ixrelia.VrThermalVision.helper.Toast;

import java.util.ArrayList;
import java.util.List;

public class Sku implements SkuDetailsResponseListener {
	/**
	 * The order sets the tier indices that BilingApi uses for coin amounts, and the label order t1
	 * to t4.
	 */
	public static String[] Product = {
			"tier1",
			"tier2",
			"tier3",
			"tier4"

	};
	/**
	 * Counts queries. Nothing here resets it, so the retry limit covers every call to init.
	 */
	public static int counter=0;
	public static List<SkuDetails> productskulist;

	public void init() {
			counter++;
				List<String> skulist = new ArrayList<>();
				skulist.add(Product[0]);
				skulist.add(Product[1]);
				skulist.add(Product[2]);
				skulist.add(Product[3]);
				SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
				params.setSkusList(skulist).setType(BillingClient.SkuType.INAPP);
				BilingApi.billingClient.querySkuDetailsAsync(params.build(), this);



	}
	@Override
	public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList1) {
		// Stored before the checks, so a null or short list still replaces the earlier one.
		productskulist=skuDetailsList1;
		if (skuDetailsList1==null) {

			// The first init makes counter 1. Failures retry until the reply to the fifth query,
			// where counter<5 fails and the toast shows.
			if(counter<5) {
				init();
			}
			else {
				Toast.makeText(AppMenu.ctx,BilingApi.sorry4, 1).show();
				BilingApi.StoreIsReady=false;
			}


		}
		else if (productskulist.size()<4){
			// A list with fewer than four entries also retries, since the labels below read
			// indexes 0 to 3.
			if(counter<5) {
				init();
			}
			else {
				Toast.makeText(AppMenu.ctx,BilingApi.sorry4, 1).show();
				BilingApi.StoreIsReady=false;
			}


		}

		else {
			((TextView)AppMenuHelper.appmenu.findViewById(R.id.t1)).setText(productskulist.get(0).getPrice());
			((TextView)AppMenuHelper.appmenu.findViewById(R.id.t2)).setText(productskulist.get(1).getPrice());
			((TextView)AppMenuHelper.appmenu.findViewById(R.id.t3)).setText(productskulist.get(2).getPrice());
			((TextView) AppMenuHelper.appmenu.findViewById(R.id.t4)).setText(productskulist.get(3).getPrice());
			int responseCode = billingResult.getResponseCode();
			if (responseCode == BillingClient.BillingResponseCode.OK && productskulist != null) {
				for (SkuDetails skuDetails : productskulist) {
					String sku = skuDetails.getSku();
					String price = skuDetails.getPrice();
				}
			}
		}


	}

}
