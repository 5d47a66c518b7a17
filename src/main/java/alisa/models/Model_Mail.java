/*
 * A mutable bean holding one message's SMTP server, login, sender, recipient, subject and body,
 * filled through setters and passed whole to MailHelper.sendMail; the tests show sendMail building
 * the From address from fromEmail and fromFullname and the single To address from emailUser and
 * fullnameUser.
 */
package alisa.models;

import java.io.Serializable;

/**
 * Настройки и содержимое одного письма для MailHelper.sendMail
 */
public class Model_Mail implements Serializable {
	private String hostMail;
	/**
	 * Kept as text; callers convert a numeric port with String.valueOf, e.g. the GreenMail SMTP
	 * port.
	 */
	private String port;
	private String mailUser;
	/**
	 * Paired with mailUser as the SMTP login; the tests use the account robot/secret registered on
	 * the server.
	 */
	private String mailPassword;
	private String fromEmail;
	private String fromFullname;
	private String emailUser;
	private String fullnameUser;
	private String subject;
	private String body;

	public String getHostMail() {
		return hostMail;
	}

	public void setHostMail(String hostMail) {
		this.hostMail = hostMail;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getMailUser() {
		return mailUser;
	}

	public void setMailUser(String mailUser) {
		this.mailUser = mailUser;
	}

	public String getMailPassword() {
		return mailPassword;
	}

	public void setMailPassword(String mailPassword) {
		this.mailPassword = mailPassword;
	}

	public String getFromEmail() {
		return fromEmail;
	}

	public void setFromEmail(String fromEmail) {
		this.fromEmail = fromEmail;
	}

	public String getFromFullname() {
		return fromFullname;
	}

	public void setFromFullname(String fromFullname) {
		this.fromFullname = fromFullname;
	}

	public String getEmailUser() {
		return emailUser;
	}

	public void setEmailUser(String emailUser) {
		this.emailUser = emailUser;
	}

	public String getFullnameUser() {
		return fullnameUser;
	}

	public void setFullnameUser(String fullnameUser) {
		this.fullnameUser = fullnameUser;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
