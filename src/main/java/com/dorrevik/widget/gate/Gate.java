/*
 * One Condition is made per gate, holding a reference to it, and the same object is returned on
 * every getCondition call.
 */
package com.dorrevik.widget.gate;

import com.dorrevik.widget.common.Condition;

/**
 * 开关；getCondition() 的结果随开关的状态变化
 */
public class Gate {

	private boolean open;
	private final Condition condition = new GateDelegate(this);

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isOpen() {
		return open;
	}

	public Condition getCondition() {
		return condition;
	}
}
