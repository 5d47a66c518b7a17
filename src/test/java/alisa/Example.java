package alisa;

import alisa.models.Model_Mail;
import alisa.utils.FTPHelper;
import alisa.utils.MailHelper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import javax.mail.internet.MimeMessage;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/**
 * Example: uploads the file named by the argument to an FTP server and mails the URL it gets back.
 * Both servers run in this process on free ports; the tests start them the same way.
 */
public class Example {

  /** An FTP server with the account user/secret and an empty directory /pub. */
  public static FakeFtpServer startFtpServer() {
    FakeFtpServer server = new FakeFtpServer();
    server.setServerControlPort(0);
    server.addUserAccount(new UserAccount("user", "secret", "/"));
    server.setFileSystem(new UnixFakeFileSystem());
    server.getFileSystem().add(new DirectoryEntry("/pub"));
    server.start();
    return server;
  }

  /** An SMTP server with the account robot/secret. */
  public static GreenMail startSmtpServer() {
    GreenMail server = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    server.setUser("robot@example.test", "robot", "secret");
    server.start();
    return server;
  }

  public static void main(String[] args) throws Exception {
    FakeFtpServer ftpServer = startFtpServer();
    GreenMail smtpServer = startSmtpServer();
    try {
      FTPHelper ftp = new FTPHelper("localhost", ftpServer.getServerControlPort(), "user", "secret", null, 0, false);
      ftp.connect();
      ftp.login();
      ftp.chdir("pub");
      String url = ftp.loadToFTP(args[0], "pub", "http://files.example.test");
      ftp.disconnect();

      Model_Mail m = new Model_Mail();
      m.setHostMail("localhost");
      m.setPort(String.valueOf(smtpServer.getSmtp().getPort()));
      m.setMailUser("robot");
      m.setMailPassword("secret");
      m.setFromEmail("robot@example.test");
      m.setFromFullname("Робот");
      m.setEmailUser("reader@example.test");
      m.setFullnameUser("Читатель");
      m.setSubject("Файл загружен");
      m.setBody("Ссылка на файл: " + url);
      MailHelper.sendMail(m);

      System.out.println("URL: " + url);
      for (MimeMessage got : smtpServer.getReceivedMessages()) {
        System.out.println("Subject: " + got.getSubject());
        System.out.println("Body: " + got.getContent());
      }
    } finally {
      smtpServer.stop();
      ftpServer.stop();
    }
  }
}
