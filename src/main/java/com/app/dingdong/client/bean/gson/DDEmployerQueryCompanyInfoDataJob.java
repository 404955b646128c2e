/*
 * Declares no fields or methods; it serves only as a serializable type name.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

public class DDEmployerQueryCompanyInfoDataJob implements Serializable {

}
