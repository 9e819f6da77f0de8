/*
 * Adapts a Gate to the Condition interface, so check() reports whether that gate is open.
 */
package com.dorrevik.widget.gate;

import com.dorrevik.widget.common.Condition;

final class GateDelegate implements Condition {

	final Gate owner;

	GateDelegate(Gate gate) {
		owner = gate;
	}

	@Override
	public final boolean check() {
		return owner.isOpen();
	}
}
