/*
 * Sends plain-text mail through JavaMail. sendMessageCorp, sendMessageCorpFrom and sendMessageOut
 * share one pattern: a "recipients,sender" string is split at the comma and the recipient part at
 * semicolons. One separate koi8-r message is then sent per recipient; the variants differ only in
 * SMTP host and sender display name. The corp variants rethrow the first send failure, which ends
 * the loop, while sendMessageOut prints failures and goes on. sendMail instead takes every setting
 * from a Model_Mail and sends one authenticated windows-1251 message over an explicitly opened
 * SMTP transport.
 */
package alisa.utils;

import alisa.models.Model_Mail;
import alisa.models.Model_MailAuth;

import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Static helpers that send plain-text mail. The corp and out variants use their own SMTP hosts, while
 * sendMail takes the host, port and credentials from Model_Mail.
 */
public class MailHelper {

  // Hosts come from the alisa.mail.corp and alisa.mail.out system properties, read once.
  private static String server_corp_mail = System.getProperty("alisa.mail.corp", "mail-01.corp.example");
  /**
   * Static fields are initialised once at class load, so changing the system properties afterwards
   * has no effect here.
   */
  private static String smtpServerOut = System.getProperty("alisa.mail.out", "outpost.corp.example");

  /**
   * The personal argument becomes the sender's display name.
   */
  public static void sendMessageCorp(String subject,String emailContent, String personal, String emailcorporate) throws Exception {
    // Constants
    String ENCODING = "koi8-r";

    // For example, "a@x;b@y,robot@z" yields to_array "a@x;b@y" and from "robot@z". Any tokens
    // after the second are ignored. Without a comma, the second nextToken throws
    // NoSuchElementException before anything is sent.
    StringTokenizer stringtokenizer = new StringTokenizer(emailcorporate, ",");
    String to_array = stringtokenizer.nextToken();
    String from = stringtokenizer.nextToken();

    // Each semicolon-separated address gets its own message, so "a@x;b@y" produces two sends and
    // the recipients never see each other.
    StringTokenizer to_stringtokenizer = new StringTokenizer(to_array, ";");
    while (to_stringtokenizer.hasMoreTokens()) {
      String to = to_stringtokenizer.nextToken();

      // The host is written into the JVM-wide system properties, not a private copy, so it stays
      // set for other code reading mail.smtp.host from them.
      Properties properties = System.getProperties();
      properties.put("mail.smtp.host", server_corp_mail);
      Session session = Session.getDefaultInstance(properties);
      MimeMessage mailMsg = new MimeMessage(session);

      InternetAddress[] addresses = null;

      try {
        if (to != null) {
          // Non-strict parsing also accepts comma- or space-separated lists, so a single token can
          // still expand to several TO addresses.
          addresses = InternetAddress.parse(to, false);
          mailMsg.setRecipients(Message.RecipientType.TO, addresses);
        }

        if (from != null) {
          InternetAddress addrFrom = new InternetAddress(from);
          // The display name is encoded in KOI8-R; an unsupported charset would throw here.
          addrFrom.setPersonal(personal,"KOI8-R");
          mailMsg.setFrom(addrFrom);
        }

        if (subject != null) {
          mailMsg.setSubject(subject, ENCODING);
        }

        if (emailContent != null) {
          mailMsg.setText(emailContent, ENCODING);
        }

        // Sends over the session's configured host without authentication.
        Transport.send(mailMsg);
      } catch (Exception exc) {
        // A failure for one recipient leaves this method, so later recipients in the list get
        // nothing.
        throw exc;
      }
    }
  }

  /**
   * Same flow as the five-argument overload, but with a fixed sender display name.
   */
  public static void sendMessageCorp(String subject, String emailContent, String emailcorporate) throws Exception {
    // Constants
    String ENCODING = "koi8-r";

    StringTokenizer stringtokenizer = new StringTokenizer(emailcorporate, ",");
    String to_array = stringtokenizer.nextToken();
    String from = stringtokenizer.nextToken();

    StringTokenizer to_stringtokenizer = new StringTokenizer(to_array, ";");
    while (to_stringtokenizer.hasMoreTokens()) {
      String to = to_stringtokenizer.nextToken();

      Properties properties = System.getProperties();
      properties.put("mail.smtp.host", server_corp_mail);
      Session session = Session.getDefaultInstance(properties);
      MimeMessage mailMsg = new MimeMessage(session);

      InternetAddress[] addresses = null;

      try {
        if (to != null) {
          addresses = InternetAddress.parse(to, false);
          mailMsg.setRecipients(Message.RecipientType.TO, addresses);
        }

        if (from != null) {
          InternetAddress addrFrom = new InternetAddress(from);
          addrFrom.setPersonal("Система проверки бекапов базы ЦОММ","KOI8-R");
          mailMsg.setFrom(addrFrom);
        }

        if (subject != null) {
          mailMsg.setSubject(subject, ENCODING);
        }

        if (emailContent != null) {
          mailMsg.setText(emailContent, ENCODING);
        }

        Transport.send(mailMsg);
      } catch (Exception exc) {
        throw exc;
      }
    }
  }

  /**
   * Same flow again, with the sender display name taken from fromS.
   */
  public static void sendMessageCorpFrom(String subject, String emailContent, String emailcorporate,String fromS) throws Exception {
    // Constants
    String ENCODING = "koi8-r";

    StringTokenizer stringtokenizer = new StringTokenizer(emailcorporate, ",");
    String to_array = stringtokenizer.nextToken();
    String from = stringtokenizer.nextToken();

    StringTokenizer to_stringtokenizer = new StringTokenizer(to_array, ";");
    while (to_stringtokenizer.hasMoreTokens()) {
      String to = to_stringtokenizer.nextToken();

      Properties properties = System.getProperties();
      properties.put("mail.smtp.host", server_corp_mail);
      Session session = Session.getDefaultInstance(properties);
      MimeMessage mailMsg = new MimeMessage(session);

      InternetAddress[] addresses = null;

      try {
        if (to != null) {
          addresses = InternetAddress.parse(to, false);
          mailMsg.setRecipients(Message.RecipientType.TO, addresses);
        }

        if (from != null) {
          InternetAddress addrFrom = new InternetAddress(from);
          addrFrom.setPersonal(fromS,"KOI8-R");
          mailMsg.setFrom(addrFrom);
        }

        if (subject != null) {
          mailMsg.setSubject(subject, ENCODING);
        }

        if (emailContent != null) {
          mailMsg.setText(emailContent, ENCODING);
        }

        Transport.send(mailMsg);
      } catch (Exception exc) {
        throw exc;
      }
    }
  }

  /**
   * Uses the smtpServerOut host and a fixed robot display name.
   */
  public static void sendMessageOut(String email, String subject,String emailContent, String auth_user) throws Exception {

    // Constants
    String ENCODING = "koi8-r";

    StringTokenizer stringtokenizer = new StringTokenizer(email, ",");
    String to_array = stringtokenizer.nextToken();
    String from = stringtokenizer.nextToken();

    StringTokenizer to_stringtokenizer = new StringTokenizer(to_array, ";");
    while (to_stringtokenizer.hasMoreTokens()) {
      String to = to_stringtokenizer.nextToken();

      Properties properties = System.getProperties();
      properties.put("mail.smtp.host", smtpServerOut);
      Session session = Session.getDefaultInstance(properties);
      MimeMessage mailMsg = new MimeMessage(session);

      InternetAddress[] addresses = null;

      try {
        if (to != null) {
          addresses = InternetAddress.parse(to, false);
          mailMsg.setRecipients(Message.RecipientType.TO, addresses);
        } else {
          // Only a stdout notice is printed here; the send is still attempted.
          System.out.println("The mail message requires a 'To' address." + new Date());
        }

        if (from != null) {
          InternetAddress addrFrom = new InternetAddress(from);
          addrFrom.setPersonal("Система АЛИСА (робот)","KOI8-R");
          mailMsg.setFrom(addrFrom);
        } else {
          System.out.println("The mail message requires a valid 'From' address." + new Date());
        }

        if (subject != null) {
          mailMsg.setSubject(subject, ENCODING);
        }

        if (emailContent != null) {
          mailMsg.setText(emailContent, ENCODING);
        }

        Transport.send(mailMsg);
      } catch (Exception exc) {
        // Build and send errors are printed and swallowed, so the loop moves on to the next
        // recipient.
        System.out.println("Exception caught: " + exc);
      }
    }
  }

  public static void sendMessageOut(String email, String subject,String emailContent) throws Exception {
    // Delegates with an empty auth_user.
    sendMessageOut(email, subject, emailContent, "");
  }

    public static void sendMail(Model_Mail m){      
    // The system properties become only defaults of a new Properties object, so the puts below
    // leave them unchanged.
    Properties props = new Properties(System.getProperties());
    props.put("mail.smtp.host", m.getHostMail());  
    props.put("mail.smtp.port", m.getPort());
    // With auth on, the session asks the Model_MailAuth authenticator for credentials. mail.debug
    // makes JavaMail write the protocol trace to standard output.
    props.put("mail.smtp.auth", "true");
    props.put("mail.debug", "true");
 
    Session session_m = Session.getInstance(props,
            new Model_MailAuth(m.getMailUser(),m.getMailPassword()));
 
    try {
      MimeMessage message = new MimeMessage(session_m);
      message.setFrom(new InternetAddress(m.getFromEmail(),m.getFromFullname()));
      message.addRecipient(Message.RecipientType.TO,
                           new InternetAddress(m.getEmailUser(),m.getFullnameUser()));
      message.setSubject(m.getSubject());
      message.setText(m.getBody(), "windows-1251");
      // Sets the same charset in the header as the setText call above.
      message.setHeader("Content-Type", "text/plain;charset=windows-1251");
 
      // Try-with-resources closes the transport whether or not sending succeeds.
      try (Transport t =  
          session_m.getTransport("smtp")) {
        // Passes the credentials directly as well, so login does not depend on the authenticator
        // alone.
        t.connect(m.getHostMail(), m.getMailUser(), m.getMailPassword());
        t.sendMessage(message, message.getAllRecipients());
      }
 
    } catch (Exception e) {
      // Any failure is only printed to stderr; the caller gets no exception or return value.
      System.err.println(e);
    }
  
  }
}
