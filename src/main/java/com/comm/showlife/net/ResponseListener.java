package com.comm.showlife.net;

import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;

/**
 * Callback for requests that hand back a parsed PublicBean subtype on success, or an ErrorBean on
 * failure.
 */
public interface ResponseListener<T extends PublicBean>
{
	/**
	 * 返回成功的数据
	 * 
	 * @param bean
	 */
	void onSuccess(T bean);
	
	/**
	 * 返回失败的信息
	 * 
	 * @param errorBean
	 */
	void onFailure(ErrorBean errorBean);
}
