package com.app.dingdong.client.bean;

import java.io.Serializable;

/**
 * 轮播图
 */
public class DDBanner implements Serializable {
	private String id;
	private String imageUrl;

	public DDBanner(String id, String imageUrl) {
		this.id = id;
		this.imageUrl = imageUrl;
	}

	public String getId() { return id; }
	public String getImageUrl() { return imageUrl; }
}
