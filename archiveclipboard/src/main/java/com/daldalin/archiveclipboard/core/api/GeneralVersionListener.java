/*
 * Performs an automatic update when the server announces a version different from the running one.
 * It picks the OS-specific URL list and maps each URL to a file named after its last path segment
 * in a directory named after the new version. The files are downloaded through a ThreadManager,
 * and the checksums in the .MD5 files are compared with the MD5 of the other files. Only when both
 * checks pass is the root classpath.properties replaced by the new one. Progress and the outcome
 * are shown as forced tooltips, and any failure in handle shows the error tooltip.
 */
package com.daldalin.archiveclipboard.core.api;

import com.daldalin.Start;
import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.InstanceOS;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.beans.TooltipBean;
import com.daldalin.archiveclipboard.core.interfaces.DefaultText;
import com.daldalin.archiveclipboard.core.ui.threads.UIDispatch;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.beans.packet.json.Version;
import com.daldalin.io.handler.HandlerError;
import com.daldalin.io.listener.VersionListener;
import com.daldalin.io.thread.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class GeneralVersionListener implements VersionListener, HandlerError {

	/**
	 * The tooltip texts are resolved once; each tooltip call reads text() when the bean is built.
	 */
	private static final DefaultText SUCCESS_TITLE = DashboardText.TOOLTIP_UPDATE_SUCCESS_TEXT;
	private static final DefaultText AUTOUPDATE_START = DashboardText.TOOLTIP_AUTOUPDATE_START;
	private static final DefaultText AUTOUPDATE_SUCCESS = DashboardText.TOOLTIP_AUTOUPDATE_SUCCESS;
	
	private static final DefaultText ERROR_TITLE = DashboardText.TOOLTIP_UPDATE_FAILURE_TEXT;
	private static final DefaultText ERROR_TEXT = DashboardText.TOOLTIP_AUTOUPDATE_ERROR;
	
	/**
	 * Attached to the success tooltip: selecting it in either way ends the application so the new
	 * classpath can take effect.
	 */
	private static final SelectionListener LISTENER_EXIT = new SelectionListener()
	{
		@Override public void widgetSelected(SelectionEvent e) { Start.exit();	}
		@Override public void widgetDefaultSelected(SelectionEvent e) { Start.exit(); }

	};
	
	/**
	 * Attached to the failure tooltip: selecting it opens the application's website.
	 */
	private static final SelectionListener LISTENER_ERROR = new SelectionListener()
	{
		@Override public void widgetSelected(SelectionEvent e) { InstanceContext.openLink(InstanceContext.getWebSite()); }
		@Override public void widgetDefaultSelected(SelectionEvent e) { InstanceContext.openLink(InstanceContext.getWebSite()); }
		
	};
	
	@Override
	public synchronized void handle(Version version) {
		try
		{
			File root = InstanceContext.getDirectoryInstallationRoot();
			
			// A null installation root, or a version equal to the running one, leaves everything
			// untouched.
			if(root != null && !isVersionUpdated(version))
			{
				File dir = new File(root, version.getVersion());
				Map<File, URL> downloadMap = getDownloadMap(dir, version);
				
				// An empty map, for example on an OS that matches none of the three checks, means
				// no tooltip and no download.
				if(!downloadMap.isEmpty())
				{
					tooltip(SUCCESS_TITLE, AUTOUPDATE_START, SWT.ICON_INFORMATION, null);
					
					// getBlocker returns a Boolean, so null counts as not blocking. A blocker
					// stores the currently running version as the blocked one.
					if(version.getBlocker() != null && version.getBlocker())
					{
						InstanceProperty.me().setBlockedVersion(InstanceContext.getVersion());
					}
					
					// The handler passed here is this object, so errors inside the manager reach
					// the error method below.
					ThreadManager manager = new ThreadManager(this, "version-update", 20, 10);
					manager.execute(getDownloadRunnables(downloadMap));
					manager.kill(false);
					
					// Both maps are keyed by the plain file name. For example, app.jar.MD5 gives
					// the expected key app.jar, and app.jar gives the computed key app.jar.
					Map<String, String> mapChecksumExpect = getExpectedChecksumMap(downloadMap);
					Map<String, String> mapChecksumCurrent = getCurrentChecksumMap(downloadMap);
					
					// The key sets must match first, so every downloaded non-.MD5 file needs its
					// .MD5 partner and every .MD5 file needs its target.
					if(!isMapConsistent(mapChecksumExpect, mapChecksumCurrent))
					{
						throw new IllegalStateException("update map integrity failure: [EXPECT="+mapChecksumExpect+"][CURRENT="+mapChecksumCurrent+"]");
					}
					
					if(!isChecksumConsistent(mapChecksumExpect, mapChecksumCurrent))
					{
						throw new IllegalStateException("update map checksum failure: [EXPECT="+mapChecksumExpect+"][CURRENT="+mapChecksumCurrent+"]");
					}
					
					// replace the installed classpath file with the one of the new version
					File fileBefore = new File(root, "classpath.properties");
					// This runs only after both checks pass, so a failed or corrupt download
					// leaves the installed classpath file as it was.
					File fileAfter = new File(dir, "classpath.properties");
					fileBefore.delete(); fileAfter.renameTo(fileBefore);
					tooltip(SUCCESS_TITLE, AUTOUPDATE_SUCCESS, SWT.ICON_INFORMATION, LISTENER_EXIT);
				}
			}
		}
		catch (Throwable e) 
		{
			tooltip(ERROR_TITLE, ERROR_TEXT, SWT.ICON_ERROR, LISTENER_ERROR);
		}
	}
	
	private void tooltip(final DefaultText title, final DefaultText message, final int style, final SelectionListener listner)
	{
		new UIDispatch("SWT-GeneralVersionListener")
		{
			@Override
			protected void runThreadSWT() 
			{
				TooltipBean bean = new TooltipBean();
				// Every tooltip from this class is forced and never hides by itself, so the user
				// has to dismiss it.
				bean.setStyle(SWT.BALLOON | style);
				bean.setMessage(message.text());
				bean.setText(title.text());
				bean.setAutoHide(Boolean.FALSE);
				bean.setForce(Boolean.TRUE);
				
				if(listner != null)
				{
					// The selection listener is optional; the start tooltip passes null and gets
					// no action.
					bean.setListeners(listner);
				}
				
				DashboardNotifier.TOOLTIP.notifyListener(bean);	
			}
		}.start();
	}
	
	/**
	 * Walks only the expected keys. That is enough because isMapConsistent has already checked
	 * that both key sets are equal. A missing or differing value on either side fails the whole
	 * update.
	 */
	private boolean isChecksumConsistent(final Map<String, String> mapExpect, final Map<String, String> mapCurrent)
	{
		for (String key : mapExpect.keySet()) 
		{
			String checksumExpect = mapExpect.get(key);
			String checksumCurrent = mapCurrent.get(key);
			
			if(checksumExpect == null) { return false; }
			if(checksumCurrent == null) { return false; }
			if(!checksumExpect.equals(checksumCurrent)) { return false; }
		}
		
		return true;
	}
	
	/**
	 * True only when both maps have exactly the same key set; values are not compared here.
	 */
	private boolean isMapConsistent(final Map<String, String> mapExpect, final Map<String, String> mapCurrent) 
	{
		if(mapExpect.size() == mapCurrent.size())
		{
			for (String key : mapExpect.keySet())
			{
				if(!mapCurrent.containsKey(key)) { return false; }
			}
			for (String key : mapCurrent.keySet())
			{
				if(!mapExpect.containsKey(key)) { return false; }
			}
			return true;
		}
		
		return false;
	}
	
	private List<Runnable> getDownloadRunnables(final Map<File, URL> map)
	{
		List<Runnable> list = new ArrayList<Runnable>();
		
		// Builds one task per file without running it. The tasks run in the ThreadManager, and
		// each one catches and reports its own failure, so one bad URL does not stop the others.
		for (File file : map.keySet())
		{
			final URL url = map.get(file);
			list.add(new Runnable() 
			{
				@Override
				public void run() 
				{
					try 
					{
						// Creates the version directory, which does not exist on the first
						// download of that version.
						file.getParentFile().mkdirs();
						
						FileOutputStream out = new FileOutputStream(file);
						ReadableByteChannel rbc = Channels.newChannel(url.openStream());
						FileChannel fileChannel = out.getChannel();
						// transfers at most 16 MB
						fileChannel.transferFrom(rbc, 0, 1 << 24);
						rbc.close();
						fileChannel.close();
					} 
					catch (Throwable e) 
					{
						InstanceAPI.reportError(e);
					}
					finally
					{
						System.out.println("Download complete: "+file);
					}
				}
			});
		}
		
		return list;
	}
	
	private Map<String, String> getCurrentChecksumMap(final Map<File, URL> downloadMap) throws Throwable
	{
		Map<String, String> result = new HashMap<String, String>();
		
		// Files ending in .MD5 are skipped here; they are read by getExpectedChecksumMap instead.
		for (File file : downloadMap.keySet())
		{
			String name = file.getName();
			
			if(!name.endsWith(".MD5"))
			{
				String MD5 = calculateFileMD5(file);
				result.put(name, MD5); 
			}
		}
		
		return result;
	}
	
	private Map<String, String> getExpectedChecksumMap(final Map<File, URL> downloadMap) throws Throwable
	{
		Map<String, String> result = new HashMap<String, String>();

		for (File file : downloadMap.keySet())
		{
			String name = file.getName();

			// Only .MD5 files contribute. replace removes every ".MD5" in the name, so x.MD5
			// becomes the key x.
			if(name.endsWith(".MD5"))
			{
				String MD5 = readFileString(file);
				result.put(name.replace(".MD5", ""), MD5); 
			}
		}
		
		return result;
	}
	
	private String calculateFileMD5(final File file) throws Throwable
	{
		final MessageDigest digest = MessageDigest.getInstance("MD5");
		final FileInputStream fis = new FileInputStream(file);
		// Reads in 8 KB chunks so large files are never loaded whole.
		final byte[] bytes = new byte[8192];
		
	    int byteCount;
	    
	    while ((byteCount = fis.read(bytes)) != -1)
	    {
	        digest.update(bytes, 0, byteCount);
	    }
	    
	    fis.close();
	    
	    // Signum 1 keeps the digest positive, so toString(16) gives lowercase hex with no minus
	    // sign.
	    final BigInteger bigInt = new BigInteger(1, digest.digest());
	    String MD5 = bigInt.toString(16);
	    
	    // BigInteger drops leading zeros. A digest whose first byte is 0x0a gives 31 hex digits,
	    // and one "0" is added to reach 32.
	    while(MD5.length() < 32) 
	    {
	    	MD5 = "0" + MD5;
	    }
	    
	    return MD5;
	}
	
	private String readFileString(final File file) throws Throwable
	{
		FileInputStream fis = new FileInputStream(file);
		String readString = new String();
		byte[] buff = new byte[8192];
	    int len;
	    while ((len = fis.read(buff)) != -1)
		{
			String read = new String(buff, 0, len);
			readString += read;
		}
		fis.close();
		// Only the first 32 characters count, which ignores trailing newlines or text after the
		// hash. A file shorter than 32 characters throws here, and handle turns that into the
		// error tooltip. The comparison is case-sensitive, so the hash must be lowercase to match
		// the computed one.
		return readString.substring(0, 32);
	}
	
	private Map<File, URL> getDownloadMap(final File dir, final Version version) throws Throwable
	{
		Map<File, URL> map = new HashMap<File, URL>();
		
		List<String> downloadList = getDownloadList(version);
		
		// Two URLs whose paths end in the same file name map to the same file, and the later URL
		// replaces the earlier one.
		for (String link : downloadList) 
		{
			URL url = new URL(link);
			// Only the last path segment is kept. A URL whose path is /v/lib/app.jar becomes
			// dir/app.jar, so all files sit directly in the version directory.
			String fileName = new File(url.getPath()).getName();
			File file = new File(dir, fileName);
			map.put(file, url);
		}
		
		return map;
	}
	
	private List<String> getDownloadList(final Version version) throws Throwable
	{
		// The checks run in the order Mac, Windows, Linux, and the first match wins.
		if(InstanceOS.MAC.yes())
		{
			return version.getMacDownloadList();
		}
		else if(InstanceOS.WIN.yes())
		{
			return version.getWinDownloadList();
		}
		else if(InstanceOS.LIN.yes())
		{
			return version.getLinDownloadList();
		}
		
		return new ArrayList<String>();
	}
	
	private boolean isVersionUpdated(final Version version)
	{
		try 
		{
			// Any failure while reading the versions counts as not updated, so the update goes
			// ahead.
			return InstanceContext.getVersion().equals(version.getVersion());
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void error(Throwable e) 
	{
		// Called through the HandlerError interface, for example by the ThreadManager created in
		// handle.
		InstanceAPI.reportError(e);
	}
}
