package com.daldalin.beans.enums;

/**
 * Billing of an account. The constant names are persisted as text by the program, so they must not change.
 */
public enum BillType {
	FREE
}
