/*
 * Confirms a sign-up: the mail, password and confirmation token typed into the sign-up composite
 * are sent as a User to InstanceAPI.signUpConfirm, and the outcome is shown to the user.
 * getDataFromSWT fills a SignUpCallback, which execute receives and returns. setDataIntoSWT gets
 * that callback together with any Throwable and picks a message from the Throwable's type. On
 * success the switcher moves to the sign-in view; each failure path resets the composite with the
 * flags (false, true, false).
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.exception.TextException;
import com.daldalin.archiveclipboard.core.ui.threads.UIListener;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignUp;
import com.daldalin.archiveclipboard.view.composite.cloud.callback.SignUpCallback;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;
import com.daldalin.beans.packet.json.User;
import com.daldalin.io.APIException;

import java.io.IOException;

import org.eclipse.swt.widgets.Shell;

public class ListenerSubmitSignUpConfirm extends UIListener<SignUpCallback> {

   private CompositeSignUp compositeSignUp;

   /***************************************************************************/

   public ListenerSubmitSignUpConfirm(CompositeSignUp _compositeSignUp, Shell _shellDialog) {

      super(_shellDialog, "ListenerSubmitSignUpConfirm");
      this.compositeSignUp = _compositeSignUp;
   }

   @Override
   protected SignUpCallback getDataFromSWT() {

      SignUpCallback _info = new SignUpCallback();
      _info.usermail = this.compositeSignUp.getTextUsermail().getText();
      _info.password1 = this.compositeSignUp.getTextPasswordStep1().getText();
      _info.confirmToken = this.compositeSignUp.getTextSignUpId().getText();
      // The fields are read first, and only then is the composite given the flags (false, true,
      // true); setDataIntoSWT replaces these flags on every outcome.
      this.compositeSignUp.setState(false, true, true);
      return _info;
   }

   @Override
   protected SignUpCallback execute(SignUpCallback _info) throws Throwable {

      // When isValid rejects the three values, no request is made and the TextException below
      // carries the missing-parameters text.
      if (this.isValid(_info.confirmToken, _info.usermail, _info.password1)) {
         // The raw text from password step one is passed through InstanceContext.toPassword, and
         // only the converted value goes into the User.
         _info.password = InstanceContext.toPassword(_info.password1);
         User _user = new User();
         _user.setUsermail(_info.usermail);
         _user.setPassword(_info.password);
         _user.setConfirmationToken(_info.confirmToken);
         // Anything thrown here leaves execute unhandled; setDataIntoSWT has separate clauses for
         // APIException, IOException and TextException.
         InstanceAPI.signUpConfirm(_user);
         return _info;
      }
      throw new TextException(DashboardText.API_MISSING_PARAMETERS);
   }

   @Override
   protected void setDataIntoSWT(SignUpCallback _info, Throwable _error) {

      try {
         // A non-null error is rethrown so that the catch clauses below choose the handling by
         // exception type; null means the confirmation succeeded.
         if (_error != null) {
            throw _error;
         }
         this.info(DashboardText.SIGNUP_SUCCESS);
         this.compositeSignUp.setState(false, false, false);
         this.compositeSignUp.getSwitcher().setActive(CompositeSwitcher.SIGN_IN);
      } catch (APIException _exception) {
         // Only four protocol values show a message; any other value shows nothing but still
         // resets the composite.
         switch (_exception.getProtocol()) {
         case MISSING_PARAMETERS:
            this.error(DashboardText.API_MISSING_PARAMETERS);
            break;
         case INVALID_CONFIRMATION:
            this.error(DashboardText.API_INVALID_CONFIRMATION);
            break;
         case USER_ALREADY_CONFIRMED:
            this.error(DashboardText.API_USER_ALREADY_CONFIRMED);
            break;
         case USER_DOESNT_EXISTS:
            this.error(DashboardText.API_USER_DOESNT_EXISTS);
            break;
         }
         this.compositeSignUp.setState(false, true, false);
      } catch (IOException _exception) {
         // An IOException prints its stack trace and shows one generic message.
         _exception.printStackTrace();
         this.error(DashboardText.API_IOEXCEPTION);
         this.compositeSignUp.setState(false, true, false);
      } catch (TextException _exception) {
         this.error(_exception);
         this.compositeSignUp.setState(false, true, false);
      } catch (Throwable _exception) {
         InstanceAPI.reportError(_exception);
         this.compositeSignUp.setState(false, true, false);
      }
   }

}
