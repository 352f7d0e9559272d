/*
 * Turns the invite text box into a list of addresses and sends them as one Invite request.
 * getDataFromSWT changes the form state and reads the text. execute cleans, splits and checks each
 * address before calling InstanceAPI.invite. setDataIntoSWT then gets either the result or the
 * thrown error. On success it shows a notice, sets the friend-invited property and opens the main
 * page; each failure shows a message or reports the error.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.exception.TextException;
import com.daldalin.archiveclipboard.core.ui.threads.UIListener;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeInvite;
import com.daldalin.archiveclipboard.view.composite.cloud.callback.InviteCallback;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;
import com.daldalin.beans.packet.json.Invite;
import com.daldalin.io.APIException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Shell;

/**
 * Sends invites to a ';'-separated list of addresses; one bad address aborts the whole request.
 */
public class ListenerSubmitInvite extends UIListener<InviteCallback> {

	private static final Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

	private CompositeInvite compositeInvite;

	public ListenerSubmitInvite(CompositeInvite compositeInvite, Shell shell) {
		super(shell, "ListenerSubmitInvite");
		this.compositeInvite = compositeInvite;
	}

	@Override
	protected InviteCallback getDataFromSWT() {
		// The state is changed before the text is read; setDataIntoSWT sets it back to (true,
		// false) on every path, success or failure.
		compositeInvite.setState(false, true);
		InviteCallback data = new InviteCallback();
		data.invites = compositeInvite.getTextInvite().getText();
		return data;
	}

	@Override
	protected InviteCallback execute(InviteCallback data) throws Throwable {
		if (isValid(data.invites)) {
			List<String> usermails = new ArrayList<String>();
			for (String usermail : data.invites.replace(" ", "").replace("\r", "").replace("\n", "").split(";")) {
				if (!pattern.matcher(usermail).matches()) {
					// Thrown before InstanceAPI.invite, so nothing is sent.
					throw new TextException(DashboardText.GENERIC_INVALID_MAIL);
				} else {
					// Duplicates are kept and sent as entered.
					usermails.add(usermail);
				}
			}
			Invite invite = new Invite();
			invite.setUsermails(usermails);
			InstanceAPI.invite(invite);
			return data;
		} else {
			throw new TextException(DashboardText.API_MISSING_PARAMETERS);
		}
	}

	@Override
	protected void setDataIntoSWT(InviteCallback data, Throwable throwable) {
		try {
			if (throwable != null) {
				throw throwable;
			}
			compositeInvite.setState(true, false);
			info(DashboardText.GENERIC_INVITE_SENT);
			// Recorded only after a successful send; the sign-in flow reads this flag to skip the
			// invite prompt.
			InstanceProperty.me().setFriendInvited(true);
			compositeInvite.getSwitcher().setActive(CompositeSwitcher.MAIN);

		} catch (APIException e) {
			switch (e.getProtocol()) {
				case INVITE_TEMPORARILY_DISABLED:
					this.error(DashboardText.API_INVITE_TEMPORARILY_DISABLED);
					break;
				case INVALID_AUTHENTICATION:
					this.error(DashboardText.API_INVALID_AUTHENTICATION);
					break;
				case MISSING_PARAMETERS:
					this.error(DashboardText.API_MISSING_PARAMETERS);
					break;
				default:
					break;
			}
			// Each failure branch restores the same (true, false) state so the user can edit and
			// resend.
			compositeInvite.setState(true, false);
		} catch (IOException e) {
			this.error(DashboardText.API_IOEXCEPTION);
			compositeInvite.setState(true, false);
		} catch (TextException e) {
			this.error(e);
			compositeInvite.setState(true, false);
		} catch (Throwable t) {
			InstanceAPI.reportError(t);
			compositeInvite.setState(true, false);
		}
	}

}
