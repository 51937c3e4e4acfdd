package com.zenvoro.kkh.bean;

public class ReturnReasonListBean {

	public int userId;// 处理人id
	public String nickname;// 处理人昵称
	public long createTime;// 处理人时间
	public String reason;// 退货理由
	public String title;// 用户申请退货的标题
	public String description;// 退货详细的原因描述
	public String amount;// 退款金额
	public String leftTime;// 距离失效剩余天数
	public String[] imageList;
	public int type;// 0---直接退货,1---交易成功

}
