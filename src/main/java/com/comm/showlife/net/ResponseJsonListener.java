package com.comm.showlife.net;

import com.comm.showlife.bean.ErrorBean;

/**
 * Callback for requests that hand back the raw JSON text on success, or an ErrorBean on failure.
 */
public interface ResponseJsonListener
{

	/**
	 * 返回成功的JSON字符串
	 * 
	 * @param json
	 */
	void responseJson(String json);

	/**
	 * 返回失败的信息
	 * 
	 * @param errorBean
	 */
	void onFailure(ErrorBean errorBean);
}
