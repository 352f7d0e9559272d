package com.daldalin.io;

import com.daldalin.beans.enums.SyncType;
import com.daldalin.beans.packet.json.CloudDelete;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.beans.packet.json.CloudUpdate;
import com.daldalin.beans.packet.json.Invite;
import com.daldalin.beans.packet.json.User;
import com.daldalin.io.connection.ConnectionStatistics;
import com.daldalin.io.listener.ExceptionListener;
import com.daldalin.io.listener.FileCreateListener;
import com.daldalin.io.listener.FileDeleteListener;
import com.daldalin.io.listener.FileUpdateListener;
import com.daldalin.io.listener.StatisticsListener;
import com.daldalin.io.listener.VersionListener;
import com.daldalin.io.transfer.control.ControllerTransfer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * API interface contract between server and user.
 * 
 */
public interface APIInterface {

	/**
	 * Logs user into API.
	 * 
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void login() throws IOException, APIException;

	/**
	 * Notifies the server of the current instance state.
	 * 
	 * @param instanceState instance state flag
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void notifyState(boolean instanceState) throws IOException, APIException;

	/**
	 * Notifies run-time memory figures, Java version, locale and operating
	 * system properties to the server.
	 * 
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 * @see System#getProperty(String)
	 */
	void notifyProperties() throws IOException, APIException;

	/**
	 * Notifies error message and message stack trace to the server.
	 * 
	 * @param throwable error throwable to be notified
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void notifyError(Throwable throwable) throws IOException, APIException;

	/**
	 * Collects version from API server.
	 * 
	 * @return API server version
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	String getVersion() throws IOException, APIException;

	/**
	 * Signs the user in: keeps the credentials, opens a session (see {@link #login()}) and,
	 * when events are enabled, starts delivering the changes other clients make.
	 * 
	 * @param usermail user mail
	 * @param password CRC32 of the password text
	 * @param locale user locale, e.g. en_US
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void signIn(String usermail, Long password, String locale) throws IOException, APIException;

	/**
	 * Ends the session, offline too; does nothing when not signed in.
	 */
	void signOut();

	/**
	 * Tells whether a session is open.
	 * 
	 * @return true from a successful sign-in until the sign-out
	 */
	boolean isSignedIn();

	/**
	 * Tells whether the server answers.
	 * 
	 * @return online flag
	 */
	boolean isOnline();

	/**
	 * Creates an account; the server mails a confirmation id.
	 * 
	 * @param user names, mail, password, locale, plan and bill
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void signUp(User user) throws IOException, APIException;

	/**
	 * Confirms a sign-up or a password recovery with the mailed id.
	 * 
	 * @param user mail, password and confirmation token
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void signUpConfirm(User user) throws IOException, APIException;

	/**
	 * Starts a password recovery; the server mails a confirmation id.
	 * 
	 * @param user mail and new password
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void signUpRecover(User user) throws IOException, APIException;

	/**
	 * Sends invitations to the given mails; needs a sign-in.
	 * 
	 * @param invite mails to invite
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void invite(Invite invite) throws IOException, APIException;

	/**
	 * Returns the signed-in account, with its storage size and use in bytes.
	 * 
	 * @return account data
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	User getUser() throws IOException, APIException;

	/**
	 * Returns the traffic counters; works without a sign-in.
	 * 
	 * @return statistics
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	ConnectionStatistics getStatistics() throws IOException, APIException;

	/**
	 * Compares local files with the server's. Each local file comes back with its outcome:
	 * SHOULD_UPLOAD, SHOULD_DOWNLOAD (the file then carries the server's figures), SYNCHRONIZED
	 * or SHOULD_DELETE (gone from the server); server files missing locally are added as new
	 * files marked SHOULD_DOWNLOAD. Transfers not allowed by the flags come back DESYNCHRONIZED.
	 * 
	 * @param files local files
	 * @param autoDownload allow downloads
	 * @param autoUpload allow uploads
	 * @return outcome per file
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	Map<CloudFile, SyncType> synchronize(Collection<CloudFile> files, boolean autoDownload, boolean autoUpload) throws IOException, APIException;

	/**
	 * Describes a local file as a new file, without the network.
	 * 
	 * @param root mounted root the file lies under (names its group and relative path), or null
	 * @param file local file
	 * @return file description
	 * @throws IOException can be thrown when the file can't be read
	 */
	CloudFile mount(File root, File file) throws IOException;

	/**
	 * Describes every file under a folder, see {@link #mount(File, File)}.
	 * 
	 * @param root folder
	 * @return file descriptions
	 * @throws IOException can be thrown when a file can't be read
	 */
	List<CloudFile> mountAll(File root) throws IOException;

	/**
	 * Sends a local file, creating it on the server when it has no id yet, and resuming an
	 * interrupted upload.
	 * 
	 * @param controller transfer callbacks
	 * @param file local file (folder filepathAbsolute, name filename)
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void upload(ControllerTransfer controller, CloudFile file) throws IOException, APIException;

	/**
	 * Fetches a server file into filepathAbsolute/filename, resuming an interrupted download,
	 * and checks its CRC32.
	 * 
	 * @param controller transfer callbacks
	 * @param file server file
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void download(ControllerTransfer controller, CloudFile file) throws IOException, APIException;

	/**
	 * Sends the changed contents of a server file again, from the start.
	 * 
	 * @param controller transfer callbacks
	 * @param file local file with its server id
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void update(ControllerTransfer controller, CloudFile file) throws IOException, APIException;

	/**
	 * Sets the mark of the files in one request.
	 * 
	 * @param update files and mark
	 * @return the server's and the local time of the change
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	CloudUpdate update(CloudUpdate update) throws IOException, APIException;

	/**
	 * Deletes the files on the server; an empty list does nothing.
	 * 
	 * @param delete files to delete
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void delete(CloudDelete delete) throws IOException, APIException;

	/**
	 * Reports an error to the server in the background (see {@link #notifyError(Throwable)});
	 * never throws.
	 * 
	 * @param throwable error to report
	 */
	void reportError(Throwable throwable);

	/**
	 * Adds a listener of background errors.
	 * 
	 * @param listener listener
	 */
	void addListener(ExceptionListener listener);

	/**
	 * Adds a listener of the offered version.
	 * 
	 * @param listener listener
	 */
	void addListener(VersionListener listener);

	/**
	 * Adds a listener of files created by other clients.
	 * 
	 * @param listener listener
	 */
	void addListener(FileCreateListener listener);

	/**
	 * Adds a listener of files deleted by other clients.
	 * 
	 * @param listener listener
	 */
	void addListener(FileDeleteListener listener);

	/**
	 * Adds a listener of files changed by other clients.
	 * 
	 * @param listener listener
	 */
	void addListener(FileUpdateListener listener);

	/**
	 * Adds a listener of the traffic counters.
	 * 
	 * @param listener listener
	 */
	void addListener(StatisticsListener listener);

}
