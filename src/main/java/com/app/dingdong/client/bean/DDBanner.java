/*
 * Holds the image URL of one carousel page, which DDVpBannerAdapter loads.
 */
package com.app.dingdong.client.bean;

import java.io.Serializable;

/**
 * 轮播图
 */
public class DDBanner implements Serializable {
	private String imageUrl;

	public DDBanner(String id, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() { return imageUrl; }
}
