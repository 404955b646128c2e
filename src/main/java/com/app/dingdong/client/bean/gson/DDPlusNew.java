/*
 * Response wrapper whose data is a list of plates, each with its own items.
 */
package com.app.dingdong.client.bean.gson;

import java.util.List;

/**
 * 叮咚+
 */
public class DDPlusNew extends DDBaseBean {
	List<DDPlusNewPlate> data;//	array	板块列表

	public List<DDPlusNewPlate> getData() { return data; }
}
