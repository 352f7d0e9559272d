/*
 * Enum of keys for a map that keeps every channel setting as text. put turns a UUID, File, Long or
 * String into its toString form under the constant it is called on, and the to* methods turn that
 * text back into a typed value. A missing key reads back as null.
 */
package com.daldalin.archivesystem.channel;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public enum ChannelParams {
	All_CRC32,
	All_UUID,
	Disk_Archive,
	Disk_Filetype,
	Cloud_Username,
	Cloud_Password,
	Lan_Destination;

	/**
	 * Any other type, null included, is ignored, so an earlier value under this key stays as it
	 * was.
	 */
	public void put(final Map<ChannelParams, String> params, final Object object) {
		if (object instanceof UUID) {
			params.put(this, ((UUID) object).toString());
		} else if (object instanceof File) {
			params.put(this, ((File) object).toString());
		} else if (object instanceof Long) {
			params.put(this, ((Long) object).toString());
		} else if (object instanceof String) {
			params.put(this, ((String) object).toString());
		}
	}

	/**
	 * A stored text that is not in UUID form makes UUID.fromString throw.
	 */
	public UUID toUUID(final Map<ChannelParams, String> params) {
		if (params.containsKey(this))
			return UUID.fromString(params.get(this));
		else
			return null;
	}

	public File toFile(final Map<ChannelParams, String> params) {
		if (params.containsKey(this))
			return new File(params.get(this));
		else
			return null;
	}

	/**
	 * Long.parseLong throws NumberFormatException on text such as "12a" instead of returning null.
	 */
	public Long toLong(final Map<ChannelParams, String> params) {
		if (params.containsKey(this))
			return Long.parseLong(params.get(this));
		else
			return null;
	}

	/**
	 * Gives back the stored text unchanged.
	 */
	public String toString(final Map<ChannelParams, String> params) {
		if (params.containsKey(this))
			return params.get(this);
		else
			return null;
	}

}
