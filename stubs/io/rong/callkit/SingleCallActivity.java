// Stand-in for RongCloud CallKit's SingleCallActivity (its fields opened up as the project's CallKit did):
// the call screen for the "targetId" extra (an incoming call also carries "callSession"), built in code; the call never connects.
package io.rong.callkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

public class SingleCallActivity extends Activity {
	protected RongCallSession callSession;
	protected String targetId;
	protected boolean isFinishing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		targetId = getIntent().getStringExtra("targetId");
		callSession = (RongCallSession) getIntent().getSerializableExtra("callSession");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		TextView peer = new TextView(this);
		peer.setText(targetId);
		root.addView(peer);
		Button hangup = new Button(this);
		hangup.setText("挂断");
		hangup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHangupBtnClick(v);
			}
		});
		root.addView(hangup);
		Button receive = new Button(this);
		receive.setText("接听");
		receive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReceiveBtnClick(v);
			}
		});
		root.addView(receive);
		setContentView(root);
	}

	/**
	 * Only keeps the session and ignores localVideo, unlike CallKit, which shows the local video
	 * for a video call.
	 */
	public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
		this.callSession = callSession;
	}

	public void onHangupBtnClick(View view) {
		if (callSession != null) RongCallClient.getInstance().hangUpCall(callSession.getCallId());
		stopRing();
		isFinishing = true;
		finish();
	}

	public void onReceiveBtnClick(View view) {
		if (callSession != null) RongCallClient.getInstance().acceptCall(callSession.getCallId());
	}

	/**
	 * Empty here, while CallKit's stopRing stops the incoming-call ringing.
	 */
	public void stopRing() {
	}
}
