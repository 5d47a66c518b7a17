/*
 * An Authenticator that answers every password request of a mail session with the user name and
 * password fixed at construction.
 */
package alisa.models;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Учётная запись SMTP для сессии MailHelper.sendMail
 */
public class Model_MailAuth extends Authenticator {
	private String user;
	private String password;

	public Model_MailAuth(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}
}
