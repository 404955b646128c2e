/*
 * One named plate with its item list; result stays null until filled, so check before iterating.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;
import java.util.List;

public class DDPlusNewPlate implements Serializable {
	String name;//	string	板块名称
	List<DDPlusNewPlateItem> result;//	array	板块内容

	public String getName() { return name; }
	public List<DDPlusNewPlateItem> getResult() { return result; }
}
