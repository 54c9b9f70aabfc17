// Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse (not served by any registry):
// the answer of an update check. The app reads none of its fields, so it has none.
package com.umeng.update;

public class UpdateResponse {
}
