package com.daldalin.beans.enums;

/**
 * Kind of content a file holds. The constant names are persisted as text by the program, so they must not change.
 */
public enum FileType {
	TEXT, URL, FILE, IMAGE
}
