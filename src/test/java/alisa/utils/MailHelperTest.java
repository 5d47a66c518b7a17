/*
 * Sends mail through every MailHelper entry point to one GreenMail SMTP server shared by the whole
 * class, then reads back what the server received. System properties name the server host before
 * MailHelper is first used; mail.smtp.port is pointed at the server before each test, because the
 * corp and out senders take no port argument and one test redirects the port to a closed one. The
 * mailboxes are purged before each test so the received-message counts start at zero.
 */
package alisa.utils;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import alisa.Example;
import alisa.models.Model_Mail;

import com.icegreen.greenmail.util.GreenMail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.NoSuchElementException;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MailHelperTest {

  private static GreenMail server;

  @BeforeAll
  static void startServer() {
    // Read once, when MailHelper is loaded by the first test.
    System.setProperty("alisa.mail.corp", "localhost");
    System.setProperty("alisa.mail.out", "localhost");
    // GreenMail's own default session would otherwise become the one MailHelper gets.
    Session.getDefaultInstance(System.getProperties());
    server = Example.startSmtpServer();
  }

  @AfterAll
  static void stopServer() {
    server.stop();
  }

  @BeforeEach
  void clean() throws Exception {
    server.purgeEmailFromAllMailboxes();
    // Reset on every test, since corpNeedsSenderAndOutGoesOnWithoutServer leaves this property
    // pointing at a port where nothing listens.
    System.setProperty("mail.smtp.port", String.valueOf(server.getSmtp().getPort()));
  }

  @Test
  void sendMailDeliversTheModel() throws Exception {
    Model_Mail m = new Model_Mail();
    m.setHostMail("localhost");
    m.setPort(String.valueOf(server.getSmtp().getPort()));
    m.setMailUser("robot");
    m.setMailPassword("secret");
    m.setFromEmail("robot@example.test");
    m.setFromFullname("Робот");
    m.setEmailUser("ivanov@x.test");
    m.setFullnameUser("Иванов");
    m.setSubject("Отчёт");
    m.setBody("Файл загружен");
    // System.out is swapped for a buffer to catch the session's debug trace, and restored in
    // finally so a failing send does not leave stdout redirected.
    PrintStream out = System.out;
    ByteArrayOutputStream trace = new ByteArrayOutputStream();
    System.setOut(new PrintStream(trace, true, "UTF-8"));
    try {
      MailHelper.sendMail(m);
    } finally {
      System.setOut(out);
    }
    // The session's trace shows the connection being closed.
    assertTrue(trace.toString("UTF-8").contains("QUIT"));
    MailHelper.sendMessageCorp("Тема", "Текст", "Отдел", "c@corp.test,robot@example.test");

    MimeMessage[] got = server.getReceivedMessages();
    assertEquals(2, got.length);
    assertEquals("Тема", got[1].getSubject());
    assertEquals(new InternetAddress("robot@example.test", "Робот"), got[0].getFrom()[0]);
    InternetAddress to = (InternetAddress) got[0].getRecipients(Message.RecipientType.TO)[0];
    assertEquals("ivanov@x.test", to.getAddress());
    assertEquals("Иванов", to.getPersonal());
    assertEquals("Отчёт", got[0].getSubject());
    assertEquals("Файл загружен", got[0].getContent());
  }

  @Test
  void corpAndOutSendOneKoi8MessagePerRecipient() throws Exception {
    String addresses = "a@x.test;b@x.test,s@x.test";
    MailHelper.sendMessageCorp("Тема", "Текст", "Отдел", addresses);
    MailHelper.sendMessageCorp("Тема", "Текст", addresses);
    MailHelper.sendMessageCorpFrom("Тема", "Текст", addresses, "Дежурный");
    MailHelper.sendMessageOut(addresses, "Тема", "Текст", "");
    MailHelper.sendMessageOut(addresses, "Тема", "Текст");

    // Expected sender display names, in call order: the first and fourth calls pass their own, or
    // an empty one that still gives the robot name, and the others use a fixed name.
    String[] names = {"Отдел", "Система проверки бекапов базы ЦОММ", "Дежурный", "Система АЛИСА (робот)", "Система АЛИСА (робот)"};
    for (String to : new String[] {"a@x.test", "b@x.test"}) {
      MimeMessage[] got = server.getReceivedMessagesForDomain(to);
      assertEquals(names.length, got.length);
      for (int i = 0; i < names.length; i++) {
        assertEquals(new InternetAddress(to), got[i].getRecipients(Message.RecipientType.TO)[0]);
        InternetAddress from = (InternetAddress) got[i].getFrom()[0];
        assertEquals("s@x.test", from.getAddress());
        assertEquals(names[i], from.getPersonal());
        // The raw Subject header and the content type both name koi8-r, while getSubject and
        // getContent decode back to the original Cyrillic text.
        assertTrue(got[i].getHeader("Subject", null).toLowerCase().contains("koi8-r"));
        assertEquals("Тема", got[i].getSubject());
        assertTrue(got[i].getContentType().toLowerCase().contains("koi8-r"));
        assertEquals("Текст", got[i].getContent());
      }
    }
  }

  @Test
  void corpNeedsSenderAndOutGoesOnWithoutServer() throws Exception {
    // With no comma in the address string there is no sender part, and the call fails with
    // NoSuchElementException.
    assertThrows(NoSuchElementException.class, () -> MailHelper.sendMessageCorp("Тема", "Текст", "a@x.test"));
    try (ServerSocket socket = new ServerSocket(0)) {
      // The socket closes when the try block ends, leaving the SMTP port with no listener.
      System.setProperty("mail.smtp.port", String.valueOf(socket.getLocalPort()));
    }
    // sendMessageOut does not pass the connection failure on to its caller.
    assertDoesNotThrow(() -> MailHelper.sendMessageOut("a@x.test;b@x.test,s@x.test", "Тема", "Текст"));
  }
}
