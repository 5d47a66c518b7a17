/*
 * Stand-in for ftp4j's FTPClient (ftp4j is served by no registry here), with only the members
 * that alisa.utils.FTPHelper calls. The FTP work is handed to Apache Commons Net, in passive mode
 * and binary type; a refused command throws FTPException, a call before connect
 * IllegalStateException.
 */
package it.sauronsoftware.ftp4j;

import it.sauronsoftware.ftp4j.connectors.HTTPTunnelConnector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.MalformedServerReplyException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient {

  private HTTPTunnelConnector connector;
  private org.apache.commons.net.ftp.FTPClient client;
  private boolean authenticated;

  private interface Command {
    boolean run() throws IOException;
  }

  public void setConnector(HTTPTunnelConnector connector) {
    this.connector = connector;
  }

  public void connect(String host, int port) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
    if (isConnected()) {
      throw new IllegalStateException("Client already connected");
    }
    client = connector == null ? new org.apache.commons.net.ftp.FTPClient() : connector.newClient();
    try {
      client.connect(host, port);
    } catch (MalformedServerReplyException ex) {
      client.disconnect();
      throw new FTPIllegalReplyException(ex);
    }
    if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
      client.disconnect();
      throw new FTPException(client.getReplyCode(), client.getReplyString().trim());
    }
    client.enterLocalPassiveMode();
  }

  public boolean isConnected() {
    return client != null && client.isConnected();
  }

  public boolean isAuthenticated() {
    return authenticated;
  }

  public void login(String username, String password) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
    authenticated = false;
    send(() -> client.login(username, password));
    authenticated = true;
  }

  public void changeDirectory(String path) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
    send(() -> client.changeWorkingDirectory(path));
  }

  /** Stores the file under its own name in the current remote directory. */
  public void upload(File file) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
    try (InputStream in = new FileInputStream(file)) {
      send(() -> client.setFileType(FTP.BINARY_FILE_TYPE) && client.storeFile(file.getName(), in));
    }
  }

  /** With sendQuitCommand the server is sent QUIT, which it must accept, before the socket closes. */
  public void disconnect(boolean sendQuitCommand) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
    try {
      if (sendQuitCommand) {
        send(() -> client.logout());
      } else if (!isConnected()) {
        throw new IllegalStateException("Client not connected");
      }
    } finally {
      authenticated = false;
      if (isConnected()) {
        client.disconnect();
      }
    }
  }

  private void send(Command command) throws IOException, FTPIllegalReplyException, FTPException {
    if (!isConnected()) {
      throw new IllegalStateException("Client not connected");
    }
    try {
      if (!command.run()) {
        throw new FTPException(client.getReplyCode(), client.getReplyString().trim());
      }
    } catch (MalformedServerReplyException ex) {
      throw new FTPIllegalReplyException(ex);
    }
  }
}
