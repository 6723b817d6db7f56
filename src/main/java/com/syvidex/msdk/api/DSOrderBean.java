package com.syvidex.msdk.api;

import android.util.Log;

/**
 * 订单信息
 */
public class DSOrderBean {
	/** CP订单号(CP内部订单号) */
	private String cpOrderID;
	/** CP自定义透传参数 */
	private String cpExt;
	/** 商品名称 */
	private String productName;
	/** 游戏币名称 */
	private String coinName;
	/** 价格 */
	private float price;
	/** 兑换比例 */
	private int ratio = 10;

	/** 服务器扩展参数 */
	private String platformExt;
	/** 角色信息 */
	private DSRoleBean roleInfo;

	/**
	 * 用于调试LogCat输出日志
	 */
	public void debug() {
		// Goes through toString(), so without role info the role lines are left out.
		Log.d("DS", toString());
	}

	/**
	 * @return coinName:游戏币名称
	 */
	public String getCoinName() {
		return coinName;
	}

	/**
	 * @return cpExt:CP自定义透传参数
	 */
	public String getCpExt() {
		return cpExt;
	}

	/**
	 * @return cpOrderID:CP订单号
	 */
	public String getCpOrderID() {
		return cpOrderID;
	}

	/**
	 * @return platformExt:服务器扩展参数
	 */
	public String getPlatformExt() {
		return platformExt;
	}

	/**
	 * @return price:价格
	 */
	public float getPrice() {
		return price;
	}

	/**
	 * 用于获取产品名称
	 * 
	 * @return productName:产品名称
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * 用于获取货币兑换比例
	 * 
	 * @return ratio:兑换比例
	 */
	public int getRatio() {
		return ratio;
	}

	/**
	 * 用于获取角色信息
	 * 
	 * @return roleInfo:角色信息
	 */
	public DSRoleBean getRoleInfo() {
		return roleInfo;
	}

	/**
	 * @param coinName
	 *            游戏币名称
	 */
	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	/**
	 * @param cpExt
	 *            CP自定义透传参数
	 */
	public void setCpExt(String cpExt) {
		this.cpExt = cpExt;
	}

	/**
	 * @param cpOrderID
	 *            CP订单号
	 */
	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	/**
	 * @param platformExt
	 *            服务器扩展参数
	 */
	public void setPlatformExt(String platformExt) {
		this.platformExt = platformExt;
	}

	/**
	 * @param price
	 *            价格
	 */
	public void setPrice(float price) {
		this.price = price;
	}

	/**
	 * 用于设置产品名称
	 * 
	 * @param productName
	 *            产品名称
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * 用于设置货币兑换比例
	 * 
	 * @param ratio
	 *            兑换比例
	 */
	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	/**
	 * 用于设置角色信息
	 * 
	 * @param roleInfo
	 *            角色信息
	 */
	public void setRoleInfo(DSRoleBean roleInfo) {
		this.roleInfo = roleInfo;
	}

	@Override
	public String toString() {
		// Each entry is two spaces, key=value and a newline; null string fields print as "null".
		String str = "  doid=" + this.getCpOrderID() + "\n";
		str += "  dpt=" + this.getProductName() + "\n";
		str += "  dcn=" + this.getCoinName() + "\n";
		// A float prints in Java's default form, so a price of 6 shows as "dmoney=6.0".
		str += "  dmoney=" + this.getPrice() + "\n";
		// Shows the default 10 unless setRatio() was called.
		str += "  dradio=" + this.getRatio() + "\n";
		str += "  dext=" + this.getCpExt() + "\n";

		// roleInfo has no default, so the role lines are left out until setRoleInfo() is given a
		// non-null bean.
		if (this.getRoleInfo() != null) {
			str += "  dsid=" + this.getRoleInfo().getServerId() + "\n";
			str += "  dsname=" + this.getRoleInfo().getServerName() + "\n";
			str += "  drid=" + this.getRoleInfo().getRoleId() + "\n";
			str += "  drname=" + this.getRoleInfo().getRoleName() + "\n";
			str += "  drlevel=" + this.getRoleInfo().getRoleLevel() + "\n";
		}

		str += "  platformExt=" + this.getPlatformExt() + "\n";
		return str;
	}
}
