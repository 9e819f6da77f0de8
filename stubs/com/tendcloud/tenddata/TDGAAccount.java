/*
 * Stand-in for the TalkingData game analytics SDK (not available here): the player's account;
 * every call is recorded by TalkingDataGA.
 */
package com.tendcloud.tenddata;

public class TDGAAccount {
	public enum AccountType {
		TYPE10
	}

	private final String mAccountId;

	private TDGAAccount(String accountId) {
		mAccountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		TalkingDataGA.record("setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountName(String name) {
		TalkingDataGA.record("setAccountName " + mAccountId + " " + name);
	}

	public void setAccountType(AccountType type) {
		TalkingDataGA.record("setAccountType " + mAccountId + " " + type);
	}
}
