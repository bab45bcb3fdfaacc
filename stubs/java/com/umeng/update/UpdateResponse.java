// Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse (an outside update service;
// plain stand-in: the app only passes it on, and the stand-in check never finds an update).
package com.umeng.update;

public class UpdateResponse {
}
