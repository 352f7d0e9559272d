/*
 * Turns any reported Throwable into a balloon tooltip on the dashboard. The throwable is printed
 * and rethrown inside the method so that catch clauses can sort it: an APIException chooses its
 * message and icon from its protocol, an IOException is ignored with no tooltip, and every other
 * Throwable shows the generic API error. Every tooltip is built and sent through
 * DashboardNotifier.TOOLTIP inside a UIDispatch.
 */
package com.daldalin.archiveclipboard.core.api;

import com.daldalin.archiveclipboard.core.beans.TooltipBean;
import com.daldalin.archiveclipboard.core.interfaces.DefaultText;
import com.daldalin.archiveclipboard.core.ui.threads.UIDispatch;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.io.APIException;
import com.daldalin.io.listener.ExceptionListener;

import java.io.IOException;

import org.eclipse.swt.SWT;

public class GeneralExceptionListener implements ExceptionListener {

	@Override
	public void handle(Throwable t) 
	{
		try 
		{
			t.printStackTrace();
			// Rethrowing lets the catch order below act as a type switch; nothing escapes, because
			// the last clause catches Throwable.
			throw t;
		}
		catch (APIException e) 
		{
			// Only ERROR uses the error icon; the other handled protocols use the warning icon,
			// and a protocol with no case here shows nothing.
			switch (e.getProtocol()) 
			{
				case ERROR:					
					notifySWT(e, DashboardText.API_ERROR, SWT.ICON_ERROR);
				break;
				
				case API_BLOCKED:
					notifySWT(e, DashboardText.API_BLOCKED, SWT.ICON_WARNING);
				break;
				
				case USER_BLOCKED:
					notifySWT(e, DashboardText.API_USER_BLOCKED, SWT.ICON_WARNING);
				break;

				case NOT_AVAILABLE_SPACE:
					notifySWT(e, DashboardText.API_NOT_AVAILABLE_SPACE, SWT.ICON_WARNING);
				break;
				
				case CRC32_MATCH_FAILED:
					notifySWT(e, DashboardText.API_CRC32_MATCH_FAILED, SWT.ICON_WARNING);
				break;
			}
		}
		catch (IOException e) 
		{
			
		}
		catch (Throwable e) 
		{
			// This path covers every non-API, non-IO failure, such as a runtime exception from a
			// listener.
			notifySWT(e, DashboardText.API_ERROR, SWT.ICON_ERROR);
		}
	}
	
	private void notifySWT(final Throwable e, final DefaultText message, final int style)
    {
    	new UIDispatch("SWT-GeneralExceptionListener")
    	{
    		@Override
    		protected void runThreadSWT() 
    		{
    			// The title is always the generic error text; only the message body changes with
    			// the cause.
    			DefaultText text = DashboardText.GENERIC_ERROR;
    			
    			TooltipBean bean = new TooltipBean();
    			// The icon sets the behaviour: error tooltips are forced and stay until dismissed,
    			// while warnings hide by themselves and are not forced. For example, USER_BLOCKED
    			// gives autoHide true and force false.
    			bean.setAutoHide(style != SWT.ICON_ERROR);
    			bean.setForce(style == SWT.ICON_ERROR);
    			bean.setStyle(SWT.BALLOON | style);
    			bean.setMessage(message.text());
    			bean.setText(text.text());
    			DashboardNotifier.TOOLTIP.notifyListener(bean);
    		}
    	}.run();
    }

}
