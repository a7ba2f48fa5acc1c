/*
 * Carries one withdrawal record mapped from JSON: the amount, account type and number, status,
 * order number, and a nested list of WithdrawBean entries. Its toString prints every field for
 * logging.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class WithdrawDetialBean implements Serializable{
	
	/**
	 * This is a boxed Double, so an absent amount stays null rather than 0.0. Callers that unbox
	 * it must check for null first.
	 */
	@JsonProperty(value = "WithMoney")
	Double withMoney;
	@JsonProperty(value = "AccountType")
	int accountType;
	/**
	 * The field name is capitalized, but the JsonProperty annotation fixes the JSON key, and the
	 * getter and setter still use the AccountNo bean names.
	 */
	@JsonProperty(value = "AccountNo")
	String AccountNo;
	@JsonProperty(value = "WithdrawStatus")
	int withdrawStatus;
	@JsonProperty(value = "OrderNum")
	String orderNum;
	
	/**
	 * The setter stores the reference it is given and the getter returns that same list with no
	 * copy, so changes to it are shared. It is null when the key is missing.
	 */
	@JsonProperty(value = "AuditList")
	List<WithdrawBean> auditList;
	
	
	public Double getWithMoney() {
		return withMoney;
	}
	public void setWithMoney(Double withMoney) {
		this.withMoney = withMoney;
	}
	
	
	
	public int getAccountType() {
		return accountType;
	}
	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}
	public List<WithdrawBean> getAuditList() {
		return auditList;
	}
	public void setAuditList(List<WithdrawBean> auditList) {
		this.auditList = auditList;
	}
	public int getWithdrawStatus() {
		return withdrawStatus;
	}
	public void setWithdrawStatus(int withdrawStatus) {
		this.withdrawStatus = withdrawStatus;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getAccountNo() {
		return AccountNo;
	}
	public void setAccountNo(String accountNo) {
		AccountNo = accountNo;
	}
	/**
	 * auditList is rendered through each element's own toString, and a null list prints as "null".
	 */
	@Override
	public String toString() {
		return "WithdrawDetialBean{" +
				"withMoney=" + withMoney +
				", accountType=" + accountType +
				", AccountNo='" + AccountNo + '\'' +
				", withdrawStatus=" + withdrawStatus +
				", orderNum='" + orderNum + '\'' +
				", auditList=" + auditList +
				'}';
	}
}
