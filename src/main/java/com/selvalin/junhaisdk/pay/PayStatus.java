package com.selvalin.junhaisdk.pay;

/**
 * List of pay status
 *
 */
public class PayStatus {

	//支付接口返回状态信息
	public static final String ALIPAY_RESULT_STATUS = "resultStatus";
	/**
	 * These are the keys of the map passed to PayCallback.
	 */
	public static final String ALIPAY_RESULT_MSG = "msg";

	//支付状态,约定 
	//9000: 支付成功;8000: 支付处理中 ;4000: 支付失败;6001: 支付取消; 7010 : 签名不一致; 7011: 请求支付宝订单出错; 6002: 网络错误; 7012: 缺少支付宝服务; 7013: 提取交易结果异常
	public static final int PAY_SUCCESS = 9000;
	public static final int PAY_PROCESSING = 8000;
	public static final int PAY_FAIL = 4000; 
	public static final int PAY_CANCEL = 6001; 
	
	public static final int PAY_SIGN_UNMATCH = 7010; 
	public static final int GENERATE_ORDER_FAIL = 7011; 
	public static final int PAY_NETWORK_ERROR = 6002;

	/**
	 * Pay sets 7012 and 7013 itself when the Alipay call fails or its result cannot be read.
	 */
	public static final int 
	ALIPAY_EXCEPTION = 7012;
	public static final int ALIPAY_RESULT_EXCEPTION  = 7013;

}
