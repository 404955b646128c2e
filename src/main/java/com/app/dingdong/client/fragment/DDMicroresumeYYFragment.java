/*
 * Records and uploads four voice clips for a micro resume, one per slot: strengths, advantage,
 * work and edu. The three arrays line up by slot index 0 to 3, and voiceUrls holds each slot's
 * current clip URL, or null when it has none. Only one slot records at a time: recordingPos is -1
 * when idle, startRecord sets it once recording starts, and stopRecord uploads the file with that
 * index as the request tag. The reply fills voiceUrls at that tag, and showVoices redraws every
 * play button and record label from this state.
 */
package com.app.dingdong.client.fragment;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDTouristWjlInfo;
import com.app.dingdong.client.bean.DDTwesumeVoiceBean;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.MediaUtil;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;

/**
 * 语音微简历：我的优势、个人亮点、工作经历、教育经历各录一段语音
 */
public class DDMicroresumeYYFragment extends BaseFragment {
	/**
	 * Slot order shared with RECORD_IDS, PLAY_IDS, voiceUrls and the request tag; the value is
	 * also sent as voice_type and used in the cache file name.
	 */
	private static final String[] VOICE_TYPES = {"strengths", "advantage", "work", "edu"};
	private static final int[] RECORD_IDS = {R.id.tv_recordStrengths, R.id.tv_recordAdvantage, R.id.tv_recordWork, R.id.tv_recordEdu};
	private static final int[] PLAY_IDS = {R.id.tv_playStrengths, R.id.tv_playAdvantage, R.id.tv_playWork, R.id.tv_playEdu};
	private View mView;
	private String[] voiceUrls = new String[4];
	private MediaRecorder mRecorder;
	private File mRecordFile;
	/**
	 * Index of the slot now recording, or -1 when none is.
	 */
	private int recordingPos = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.dd_fragment_microresume_yy, container, false);
		for (int i = 0; i < 4; i++) {
			mView.findViewById(RECORD_IDS[i]).setOnClickListener(this);
			mView.findViewById(PLAY_IDS[i]).setOnClickListener(this);
		}
		// Applies any state that arrived before the view existed.
		showVoices();
		return mView;
	}

	/** 显示简历中已录制的语音 */
	public void handleResumeInfo(ResponseData data) {
		DDTouristWjlInfo info = new DDTouristWjlInfo(data.getJsonResult().optBaseJSONObject("data"));
		DDTwesumeVoiceBean[] voices = {info.getStrengthsVoice(), info.getAdvantageVoice(), info.getWorkVoice(), info.getEduVoice()};
		for (int i = 0; i < 4; i++) {
			// A set status of 0 marks a slot with no clip, stored as null so its play button
			// hides; any other status keeps the URL.
			voiceUrls[i] = voices[i].getSetStatus() == 0 ? null : voices[i].getVoiceUrl();
		}
		showVoices();
	}

	private void showVoices() {
		// Returns early until the view exists; the state is kept and drawn later in onCreateView.
		if (mView == null) {
			return;
		}
		for (int i = 0; i < 4; i++) {
			// For example, recordingPos 2 with a URL only in slot 0 shows play 0, hides plays 1 to
			// 3 and labels record button 2 as stop.
			mView.findViewById(PLAY_IDS[i]).setVisibility(voiceUrls[i] == null ? View.GONE : View.VISIBLE);
			((TextView) mView.findViewById(RECORD_IDS[i])).setText(recordingPos == i ? "停止录音" : "录音");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		for (int i = 0; i < 4; i++) {
			if (v.getId() == RECORD_IDS[i]) {
				// Tapping the slot that is recording stops it. Tapping another slot meanwhile does
				// nothing, because only -1 allows a new start.
				if (recordingPos == i) {
					stopRecord();
				} else if (recordingPos == -1) {
					startRecord(i);
				}
			} else if (v.getId() == PLAY_IDS[i]) {
				try {
					// The view id goes along with the URL to MediaUtil, and playback starts once
					// preparation completes.
					MediaUtil.playRecord(voiceUrls[i], v.getId(), new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							mediaPlayer.start();
						}
					}, null);
				} catch (IOException e) {
					showToast("播放录音失败");
				}
			}
		}
	}

	private void startRecord(int pos) {
		// One fixed cache file per slot, so re-recording a slot overwrites its earlier file, for
		// example voice_work.amr for slot 2.
		mRecordFile = new File(mActivity.getCacheDir(), "voice_" + VOICE_TYPES[pos] + ".amr");
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// AMR narrow-band output with the matching encoder; MediaRecorder needs the format set
		// before the encoder, and both before prepare.
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
		try {
			mRecorder.prepare();
			mRecorder.start();
			// Set only after start succeeds, so a failed start leaves the fragment idle and the
			// label unchanged.
			recordingPos = pos;
		} catch (IOException e) {
			// Frees the recorder after a failed prepare or start, while recordingPos stays -1.
			mRecorder.release();
			showToast("录音失败");
		}
		showVoices();
	}

	/** 停止录音并上传 */
	private void stopRecord() {
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {	// 还没录到数据就停止：文件无效，不上传
			mRecordFile.delete();
		}
		// Released on both paths, so the recorder cannot be used again after this.
		mRecorder.release();
		RequestParams params = new RequestParams();
		// recordingPos still names the stopped slot here; it is reset only after the request is
		// sent.
		params.put("voice_type", VOICE_TYPES[recordingPos]);
		// If the file cannot be attached, put throws, the failure toast shows and no request is
		// sent.
		try {
			params.put("file", mRecordFile);
			startProgressDialog("正在上传语音···");
			// The slot index is the tag, so callback knows which slot the returned URL belongs to;
			// tag 3 fills voiceUrls[3] for edu.
			DDHttpUtils.postHttp("jobfinder_upload_voice.php", params, recordingPos, false, this);
		} catch (IOException e) {
			showToast("录音失败");
		}
		// Reset whether or not the upload started, so any slot can record again.
		recordingPos = -1;
		showVoices();
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
		} else {
			// The tag indexes voiceUrls directly, so every request this fragment sends must use a
			// slot index from 0 to 3 as its tag.
			voiceUrls[tag] = data.getJsonResult().optBaseJSONObject("data").optString("voiceUrl");
			showVoices();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A recorder that is still running when the fragment is destroyed gets released here.
		if (recordingPos != -1) {
			mRecorder.release();
		}
	}
}
