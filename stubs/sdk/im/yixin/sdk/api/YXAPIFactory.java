// Stand-in for the Yixin SDK's im.yixin.sdk.api.YXAPIFactory (not served by any registry): makes the
// IYXAPI described there. YXAPIFactory.requests keeps every request sent, oldest first.
package im.yixin.sdk.api;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class YXAPIFactory {

	/** Requests handed to Yixin, oldest first. */
	public static final List<BaseReq> requests = new ArrayList<BaseReq>();

	public static IYXAPI createYXAPI(Context context, String appId) {
		return new IYXAPI() {
			@Override
			public boolean sendRequest(BaseReq req) {
				requests.add(req);
				return true;
			}
		};
	}
}
