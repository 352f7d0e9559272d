package com.daldalin.beans.enums;

/**
 * Storage plan of an account. The constant names are persisted as text by the program, so they must not change.
 */
public enum PlanType {
	FREE
}
