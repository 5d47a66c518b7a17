/*
 * Runs FTPHelper against an in-process fake FTP server that is started fresh before each test and
 * stopped after it, so uploads never carry over between tests. One test follows the connect,
 * login, chdir, loadToFTP, disconnect sequence and checks both the returned URL and the stored
 * bytes. The other shows that a failed step is reported by a false return or by a message string
 * that loadToFTP returns in place of a URL.
 */
package alisa.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import alisa.Example;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.filesystem.FileEntry;

class FTPHelperTest {

  private FakeFtpServer server;

  @BeforeEach
  void startServer() {
    server = Example.startFtpServer();
  }

  @AfterEach
  void stopServer() {
    server.stop();
  }

  @Test
  void uploadsFileAndReturnsItsUrl(@TempDir Path dir) throws Exception {
    // Cyrillic text plus both LF and CRLF endings, so the byte comparison below catches any
    // charset or line-ending change during transfer.
    Path file = Files.write(dir.resolve("a.txt"), "строка\nline\r\n".getBytes("UTF-8"));
    FTPHelper ftp = new FTPHelper("localhost", server.getServerControlPort(), "user", "secret", null, 0, false);
    assertTrue(ftp.connect());
    assertTrue(ftp.login());
    ftp.chdir("pub");
    assertEquals("http://files.test/pub/a.txt", ftp.loadToFTP(file.toString(), "pub", "http://files.test"));
    FileEntry stored = (FileEntry) server.getFileSystem().getEntry("/pub/a.txt");
    assertArrayEquals(Files.readAllBytes(file), stored.createInputStream().readAllBytes());
    assertTrue(ftp.disconnect());
  }

  @Test
  void reportsWrongLoginNoConnectionAndFailedUpload() throws Exception {
    FTPHelper wrongPassword = new FTPHelper("localhost", server.getServerControlPort(), "user", "wrong", null, 0, false);
    assertTrue(wrongPassword.connect());
    assertFalse(wrongPassword.login());
    // After a refused login, loadToFTP returns the login error text instead of throwing.
    assertEquals("Неправильное имя пользователя или пароль", wrongPassword.loadToFTP("a.txt", "pub", "http://files.test"));

    FTPHelper noFile = new FTPHelper("localhost", server.getServerControlPort(), "user", "secret", null, 0, false);
    assertTrue(noFile.connect());
    assertTrue(noFile.login());
    // A local file that does not exist gives the upload error text.
    assertEquals("Не смогли загрузить файл на сервер", noFile.loadToFTP("no-such-file.txt", "pub", "http://files.test"));

    int closedPort;
    // The socket is closed when the try block ends, so nothing listens on this port and connect
    // returns false.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    FTPHelper noServer = new FTPHelper("localhost", closedPort, "user", "secret", null, 0, false);
    assertFalse(noServer.connect());
    assertEquals("Не смогли соединиться с сервером", noServer.loadToFTP("a.txt", "pub", "http://files.test"));
  }
}
