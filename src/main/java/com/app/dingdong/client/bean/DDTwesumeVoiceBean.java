/*
 * Holds one voice entry read from JSON: an audio address through optString and an integer status
 * through optInt, both fixed after construction.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * 微简历语音
 */
public class DDTwesumeVoiceBean implements Serializable {
	private String voiceUrl;
	private int setStatus;

	public DDTwesumeVoiceBean(BaseJSONObject datas) {
		voiceUrl = datas.optString("voiceUrl");
		setStatus = datas.optInt("setStatus");
	}

	public int getSetStatus() { return setStatus; }
	public String getVoiceUrl() { return voiceUrl; }
}
