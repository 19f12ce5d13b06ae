/*
 * Turns the HTTP reply to a reward check into a reward or failure callback on the ad's reward
 * listener. A status from 200 to 399 counts as success; the body must then be JSON whose is_valid
 * flag is true to trigger onAdReward, while an empty body, bad JSON or a false flag triggers
 * onAdRewardFailed. Any other status also fails the reward, and the request parameters, with the
 * URL and one more field added, are saved through ReportManager.
 */
package com.tornerel.tax.event;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.StringCipher.Decryptor;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.ads.RewardReportListener;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.request.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardCallback implements HttpClient.HttpCallback {
	public final String requestName;
	public final EventReporter.ReportListener listener;
	public final Context context;
	public final String url;
	public final JSONObject requestParams;

	public RewardCallback(String requestName, EventReporter.ReportListener listener, Context context, String url, JSONObject requestParams) {
		this.requestName = requestName;
		this.listener = listener;
		this.context = context;
		this.url = url;
		this.requestParams = requestParams;
	}

	@Override
	public void onResult(int code, String message, String data) {
		// Redirects count as success too: 302 takes this branch, while 400 and above take the
		// failure branch.
		if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_BAD_REQUEST) {
			LogUtil.iv(Decryptor.decrypt(new byte[]{}, new byte[]{-115, 6}), requestName + Decryptor.decrypt(new byte[]{}, new byte[]{}) + code + Decryptor.decrypt(new byte[]{}, new byte[]{-41, -22}) + message);
			if (listener != null) {
				// The listener must be a RewardReportListener, since the reward callbacks are
				// reached through its ad.
				RewardReportListener l = (RewardReportListener) listener;
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject jo = new JSONObject(data);
						// 结果用is_valid字段标记
						if (jo.optBoolean("is_valid")) {
							l.ad.rewardListener.onAdReward(); // send a reward
						} else {
							l.ad.rewardListener.onAdRewardFailed();
						}
					} catch (JSONException e) {
						l.ad.rewardListener.onAdRewardFailed();
						e.printStackTrace();
					}
				} else {
					l.ad.rewardListener.onAdRewardFailed();
				}
			}
			// Runs after every 2xx/3xx reply, even when the reward was judged invalid.
			ReportManager.getInstance(context).scheduleRetry();
		} else {
			LogUtil.iv(Decryptor.decrypt(new byte[]{}, new byte[]{-16, -10}), requestName + Decryptor.decrypt(new byte[]{}, new byte[]{}) + code + Decryptor.decrypt(new byte[]{}, new byte[]{-111, -65}) + message + Decryptor.decrypt(new byte[]{}, new byte[]{-96, 103}) + url);
			if (listener != null) {
				RewardReportListener l = (RewardReportListener) listener;
				l.ad.rewardListener.onAdRewardFailed();
			}
			// report the failure
			try {
				// Mutates the caller's requestParams. If put fails, the exception is only printed
				// and the report is still saved.
				requestParams.put(Decryptor.decrypt(new byte[]{}, new byte[]{53, -7}), url);
				requestParams.put(Decryptor.decrypt(new byte[]{}, new byte[]{-58, 60}), Decryptor.decrypt(new byte[]{}, new byte[]{-46, -80}));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Falls back to the SDK-wide context when none was passed in.
			if (context != null) {
				ReportManager.getInstance(context).saveReport(requestParams.toString());
			} else {
				ReportManager.getInstance(TorneRelAds.getContext()).saveReport(requestParams.toString());
			}
		}
	}
}
