// Stand-in for the JPush push service SDK's cn.jpush.android.api.TagAliasCallback (an outside push
// service; plain stand-in that lets the code run).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
