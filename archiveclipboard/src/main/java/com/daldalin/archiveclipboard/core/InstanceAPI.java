/*
 * Acts as the application's single static gateway to the remote archive service. init() creates
 * one APIInterface from InstanceConfig, registers five listeners on it, and builds one shared
 * ThreadManager. Every other method assumes init() has run. Sign-in remounts the local archives
 * and matches their contents against the server. The results feed both the archive panel and a
 * background synchronize job. The map-based transfer methods hand the shared api and ThreadManager
 * to a UI manager and start it, and they do nothing for an empty map.
 */
package com.daldalin.archiveclipboard.core;

import com.daldalin.archiveclipboard.core.api.ContentCreateListener;
import com.daldalin.archiveclipboard.core.api.ContentDeleteListener;
import com.daldalin.archiveclipboard.core.api.ContentUpdateListener;
import com.daldalin.archiveclipboard.core.api.GeneralExceptionListener;
import com.daldalin.archiveclipboard.core.api.GeneralVersionListener;
import com.daldalin.archiveclipboard.core.api.uimanager.delete.DeleteUICallback;
import com.daldalin.archiveclipboard.core.api.uimanager.download.DownloadUIManager;
import com.daldalin.archiveclipboard.core.api.uimanager.synchronize.SynchronizeUIManager;
import com.daldalin.archiveclipboard.core.api.uimanager.update.UpdateUICallback;
import com.daldalin.archiveclipboard.core.api.uimanager.update.UpdateUIManager;
import com.daldalin.archiveclipboard.core.api.uimanager.upload.UploadUIManager;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.core.ui.threads.UIDispatch;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archiveclipboard.view.DashboardView;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.enums.SyncType;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.beans.packet.json.Invite;
import com.daldalin.beans.packet.json.User;
import com.daldalin.io.APIException;
import com.daldalin.io.APIFactory;
import com.daldalin.io.APIInterface;
import com.daldalin.io.connection.ConnectionStatistics;
import com.daldalin.io.handler.HandlerError;
import com.daldalin.io.listener.StatisticsListener;
import com.daldalin.io.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InstanceAPI
{
	/**
	 * Null until init() runs. Methods that do not catch Throwable then fail with a
	 * NullPointerException.
	 */
	private static APIInterface api;

	private static HandlerError error;

	/**
	 * Passed to the synchronize, update, upload and download managers. The two list-based
	 * callbacks below receive only the api.
	 */
	private static ThreadManager manager;

	private
	InstanceAPI()
	{ }

	public static
	void init()
	{
		// Makes a second init() call a no-op, so the listeners are never registered twice.
		if (InstanceAPI.api == null)
		{
			InstanceAPI.api =
					APIFactory.create(InstanceConfig.me());
			InstanceAPI.api.addListener(new GeneralExceptionListener());
			InstanceAPI.api.addListener(new GeneralVersionListener());
			InstanceAPI.api.addListener(new ContentCreateListener());
			InstanceAPI.api.addListener(new ContentDeleteListener());
			InstanceAPI.api.addListener(new ContentUpdateListener());
			// Any Throwable raised in the manager's threads is routed through reportError, the
			// same path as every other failure here.
			InstanceAPI.error = new HandlerError()
			{
				@Override
				public
				void error(final Throwable throwable)
				{
					InstanceAPI.reportError(throwable);
				}
			};
			InstanceAPI.manager =
					new ThreadManager(
							InstanceAPI.error,
							"api-manager",
							24,
							12);
		}
	}

	/**
	 * The generic null result lets a caller in any method write "return reportError(e)". The cause
	 * is printed even when sending it to the server fails.
	 */
	public static
	<T> T reportError(Throwable throwable)
	{
		try
		{
			InstanceAPI.api.reportError(throwable);
		}
		catch (final Throwable e)
		{ e.printStackTrace(); }
		finally
		{ throwable.printStackTrace(); }

		return null;
	}

	public static
	boolean isOnline()
	{
		// Any failure, including an api that has not been initialised, reads as offline rather
		// than propagating.
		try
		{ return InstanceAPI.api
						.isOnline(); }
		catch (final Throwable e)
		{ return false; }
	}

	public static
	void signIn(final String usermail, final Long password)
			throws Throwable
	{
		// The server sign-in happens first. If any later step throws, the exception propagates
		// with the session already open and the clipboard manager still disabled.
		InstanceAPI.api.signIn(usermail, password, DashboardText.getConfiguredLocale().toString());
		Map<CloudFile, ArchiveContent>
				toSynchronize = new HashMap<CloudFile, ArchiveContent>();
		final Map<CloudFile, ArchiveContent>
				toSwtMap = new HashMap<CloudFile, ArchiveContent>();

		// Every mounted archive is unmounted before allMount mounts them for this user, so
		// archives from a previous account do not stay mounted.
		for (final DashboardArchive archive : DashboardArchive.values())
			if (archive.isMounted())
				archive.unmount(false);
		DashboardArchive.allMount(usermail);
		InstanceAPI.doSynchronizeMatch(
				DashboardArchive.allToSynchronize(),
				toSynchronize,
				toSwtMap,
				true,
				true);
		// toSwtMap is filled by doSynchronizeMatch just above. It holds every entry the panel
		// should show, including ones already synchronized.
		new UIDispatch("API-signIn")
		{
			@Override
			protected
			void runThreadSWT()
			{ DashboardNotifier.PANEL_ARCHIVE.notifyListener(toSwtMap.values()); }
		}.run();
		UIWidgets.getClipboardManager()
				.setEnabled(true);
		// Transfers start only after the panel and clipboard manager are ready. An empty
		// toSynchronize starts nothing.
		InstanceAPI.synchronize(toSynchronize);
	}

	public static
	void signOut(final boolean forced)
			throws Throwable
	{
		// The clipboard manager is disabled before the archives are unmounted, which stops it from
		// working while they are torn down.
		UIWidgets.getClipboardManager()
				.setEnabled(false);
		DashboardArchive.allUnmount(forced);
		InstanceAPI.api.signOut();
		new UIDispatch("API-signOut")
		{
			@Override
			protected
			void runThreadSWT()
			{
				// Stored credentials and auto sign-in are cleared here, so the next start needs a
				// fresh sign-in. A failure is reported, not thrown.
				try
				{
					UIWidgets.clearTreeClipboardArchive();
					DashboardView.SHELL.refreshProperties();
					InstanceProperty.me().setSignInAtStartUp(false);
					InstanceProperty.me().setUsermail(null);
					InstanceProperty.me().setPassword(null);
					DashboardView.SHELL.refreshView();
				}
				catch (final Throwable e)
				{ InstanceAPI.reportError(e); }
			}
		}.run();
	}

	public static
	boolean isSignedIn()
	{
		try
		{
			// All three checks must pass. For example, a live session with any archive unmounted
			// reads as signed out.
			final boolean enabled = UIWidgets.getClipboardManager()
					.isEnabled();
			final boolean allMounted = DashboardArchive.isAllMounted();
			final boolean signedIn = InstanceAPI.api.isSignedIn();

			return enabled && allMounted && signedIn;
		}
		catch (final Throwable e)
		{ return false; }
	}

	public static
	void signUp(final User user)
			throws IOException, APIException
	{ InstanceAPI.api.signUp(user); }

	public static
	void signUpConfirm(final User user)
			throws IOException, APIException
	{ InstanceAPI.api.signUpConfirm(user); }

	public static
	void signUpRecover(final User user)
			throws IOException, APIException
	{ InstanceAPI.api.signUpRecover(user); }

	public static
	void invite(final Invite invite)
			throws IOException, APIException
	{ InstanceAPI.api.invite(invite); }

	public static
	User getUser()
			throws IOException, APIException
	{ return InstanceAPI.api.getUser(); }

	public static
	ConnectionStatistics getStatistics()
			throws IOException, APIException
	{ return InstanceAPI.api.getStatistics(); }

	public static
	void synchronize(final Map<CloudFile, ArchiveContent> entries)
	{
		if (!entries.isEmpty())
			new SynchronizeUIManager(
					InstanceAPI.api,
					InstanceAPI.manager,
					entries)
					.start();
	}

	public static
	void update(final Map<CloudFile, ArchiveContent> entries)
	{
		if (!entries.isEmpty())
			new UpdateUIManager(
					InstanceAPI.api,
					InstanceAPI.manager,
					entries)
					.start();
	}

	public static
	void upload(final Map<CloudFile, ArchiveContent> entries)
	{
		if (!entries.isEmpty())
			new UploadUIManager(
					InstanceAPI.api,
					InstanceAPI.manager,
					entries)
					.start();
	}

	public static
	void download(final Map<CloudFile, ArchiveContent> entries)
	{
		if (!entries.isEmpty())
			new DownloadUIManager(
					InstanceAPI.api,
					InstanceAPI.manager,
					entries)
					.start();
	}

	public static
	void delete(final List<ArchiveContent> entries)
	{
		if (!entries.isEmpty())
			new DeleteUICallback(
					InstanceAPI.api,
					entries)
					.start();
	}

	public static
	void update(final List<ArchiveContent> entries, final boolean mount)
	{
		if (!entries.isEmpty())
			new UpdateUICallback(
					InstanceAPI.api,
					entries,
					mount)
					.start();
	}

	public static
	List<CloudFile> mountAll(final File root)
			throws IOException
	{ return InstanceAPI.api.mountAll(root); }

	/**
	 * Mounts a single file by passing null as the first argument to the api's mount.
	 */
	public static
	CloudFile mount(final File file)
			throws IOException
	{ return InstanceAPI.api.mount(null, file); }

	public static
	void addListener(StatisticsListener listener)
	{ InstanceAPI.api.addListener(listener); }

	public static
	void doSynchronizeMatch(
			final Map<CloudFile, ArchiveContent> entries,
			final Map<CloudFile, ArchiveContent> toSynchronize,
			final Map<CloudFile, ArchiveContent> toSwtMap,
			final boolean autoDownload,
			final boolean autoUpload)
			throws IOException, APIException
	{
		// APIException and IOException propagate unchanged. Any other Throwable is wrapped in an
		// IOException, so callers see only the two declared types.
		try
		{
			// Worked example: local entries A and B, with the server answering A SHOULD_UPLOAD, B
			// SYNCHRONIZED and C SHOULD_DOWNLOAD (C not local). The result is toSynchronize {A, C}
			// and toSwtMap {A, B, C}.
			final Map<CloudFile, SyncType>
					syncMap =
					InstanceAPI.api.synchronize(
							entries.keySet(),
							autoDownload,
							autoUpload);
			final List<CloudFile>
					toCreate = new ArrayList<CloudFile>();

			for (final CloudFile key : syncMap.keySet())
			{
				final ArchiveContent
						value = entries.get(key);
				final SyncType
						type = syncMap.get(key);

				// The loop runs over the server's keys, not the local ones. A local entry the
				// server does not mention reaches neither map.
				switch ((type))
				{
					// A download with no local counterpart is deferred to toCreate. An existing
					// entry gets the server's CloudFile attached before it is queued.
					case SHOULD_DOWNLOAD:
					if (value == null)
						toCreate.add(key);
					else
					{
						value.getProperty()
								.setCloudFile(key);
						toSynchronize.put(key, value);
						toSwtMap.put(key, value);
					}
					break;

					case SHOULD_UPLOAD:
					value.getProperty()
							.setCloudFile(key);
					toSynchronize.put(key, value);
					toSwtMap.put(key, value);
					break;

					// Only shown in the panel, never transferred.
					case SYNCHRONIZED:
					toSwtMap.put(key, value);
					break;

					// Removed from its archive, so it lands in neither map.
					case SHOULD_DELETE:
					value.getArchive()
							.remove(value);
				}
			}

			// New local content is created for every server-only download. It is added to both
			// maps, to be downloaded and shown.
			final Map<CloudFile, ArchiveContent>
					autoCreate = DashboardArchive.allToCreate(toCreate);

			toSynchronize.putAll(autoCreate);
			toSwtMap.putAll(autoCreate);
		}
		catch (final APIException e)
		{ throw e; }
		catch (final IOException e)
		{ throw e; }
		catch (final Throwable e)
		{ throw new IOException("unknown error on synchronize", e); }
	}
}
