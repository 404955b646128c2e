// Stand-in for RongCloud CallLib's RongCallClient: there is no call server, so calls never connect.
package io.rong.calllib;

public class RongCallClient {
	private static final RongCallClient sInstance = new RongCallClient();

	public static RongCallClient getInstance() {
		return sInstance;
	}

	public void hangUpCall(String callId) {
	}

	public void acceptCall(String callId) {
	}
}
