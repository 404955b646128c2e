// Stand-in for RongCloud CallLib's RongCallSession: an audio/video call (none ever connects here).
package io.rong.calllib;

public class RongCallSession implements java.io.Serializable {
	private String callId;

	public String getCallId() {
		return callId;
	}
}
