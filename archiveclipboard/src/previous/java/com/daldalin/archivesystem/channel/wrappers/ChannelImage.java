/*
 * Stores one SWT ImageData in a linked channel as a BMP encoded by ImageLoader. setImage rewrites
 * the channel and then notifies listeners with the image. getImage decodes the stream and returns
 * its first image.
 */
package com.daldalin.archivesystem.channel.wrappers;

import com.daldalin.archivesystem.adapter.AdapterLinkChannel;
import com.daldalin.archivesystem.defaults.DataChannel;
import com.daldalin.archivesystem.defaults.DataContent;

import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

public class ChannelImage extends AdapterLinkChannel {

	public ChannelImage(final DataChannel channel) throws Throwable {
		super(channel);
	}

	public ChannelImage(final DataContent content) throws Throwable {
		// Reads and writes the channel that the content calls "content".
		super(content.getChannel("content"));
	}

	public void setImage(final ImageData image) throws Throwable {
		synchronized (this) {
			final OutputStream os = openOutputStream();
			final ImageLoader il = new ImageLoader();

			il.data = new ImageData[] { image };
			// Always encodes as BMP, whatever format the image came from.
			il.save(os, SWT.IMAGE_BMP);
			os.flush();
			os.close();

			notifyListener(DEFAULT, image);
		}
	}

	public ImageData getImage() throws Throwable {
		synchronized (this) {
			final InputStream is = openInputStream();
			final ImageLoader il = new ImageLoader();

			final ImageData[] data;
			try {
				// The finally block closes the stream even when decoding throws, so no reader
				// stays registered.
				data = il.load(is);
			} finally {
				is.close();
			}
			// Only the first frame of a multi-image file is returned.
			return data[0];
		}
	}

	@Override
	protected void notifyDestroyed() throws Throwable {
	}

}
