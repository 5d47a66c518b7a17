/*
 * Wraps one ftp4j FTPClient, optionally routed through an HTTP tunnel proxy, to upload a local
 * file and return a URL for it. The expected call order is connect, then login, then optionally
 * chdir, then loadToFTP, then disconnect. connect and login store their outcome in the connected
 * and auth flags. loadToFTP reads those flags instead of asking the client. The network methods
 * catch the client's checked exceptions and IllegalStateException, log them at SEVERE and report
 * failure only through return values or flags.
 */
package alisa.utils;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;
import it.sauronsoftware.ftp4j.connectors.HTTPTunnelConnector;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FTPHelper implements Serializable {

  private String ftp;
  private int ftp_port;
  private String usename;
  private String password;
  private String proxy;
  private int proxy_port;
  private String proxy_username;
  private String proxy_pass;
  private boolean use_proxy;
  FTPClient ftpc;
  private boolean connected;
  private boolean auth;

  public FTPHelper(String ftp, int ftp_port, String usename, String password, String proxy, int proxy_port, boolean use_proxy) {
    this.ftp=ftp;
    this.ftp_port = ftp_port;
    this.usename=usename;
    this.password=password;
    this.proxy=proxy;
    this.proxy_port=proxy_port;
    this.use_proxy=use_proxy;
    ftpc = new FTPClient();
    // Setting the tunnel connector here means every later connect goes through proxy:proxy_port.
    if(use_proxy) {
      ftpc.setConnector(new HTTPTunnelConnector(proxy, proxy_port));
    }
  }

  /**
   * Failure is only logged, so the caller is not told and a later upload goes to whatever remote
   * directory is current.
   */
  public void chdir(String to) {
    try {
      ftpc.changeDirectory(to);
    } catch (IllegalStateException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } catch (IOException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } catch (FTPIllegalReplyException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } catch (FTPException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Builds the returned URL as myurl/to/filename. For example, fname "/tmp/a.zip", to "backup" and
   * myurl "M" give "M/backup/a.zip". The to argument is used only in this string; the upload
   * itself goes to the directory chdir last selected.
   */
  public String loadToFTP(String fname, String to,String myurl) {
    String res="";
    // Tests the cached flags, so connect() and then login() must have succeeded earlier. If the
    // upload throws, an error message is returned instead of a URL.
    if(isConnected()) if(isAuth()) {
      res="Соединились БЛЕАТЬ!";
          try {
            File f = new File(fname);
            ftpc.upload(f);
            res=myurl+"/"+to+"/"+f.getName();
          } catch (Exception ex) {
            Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
            res="Не смогли загрузить файл на сервер";
          }
      
    } else res= "Неправильное имя пользователя или пароль";
    else res = "Не смогли соединиться с сервером";
    return res;
  }

  public boolean connect(){
    boolean res=false;
    try {
      ftpc.connect(ftp, ftp_port);
      res = ftpc.isConnected();
    } catch (IllegalStateException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } catch (IOException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } catch (FTPIllegalReplyException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } catch (FTPException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    }finally{
      // Assigned in finally, so a failed attempt also resets a flag left true by an earlier
      // connect.
      this.connected=res;
    }
    return res;
  }

  public boolean disconnect(){
    boolean res=false;
    try {
      ftpc.disconnect(true);
      res=true;
    } catch (IllegalStateException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } catch (IOException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } catch (FTPIllegalReplyException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } catch (FTPException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } finally {
      // After a clean disconnect, connected becomes false; if disconnect throws, the flag is set
      // to true.
      this.connected=!res;
    }
    return res;
  }

  public boolean login(){
    boolean res=false;
    try {
      ftpc.login(usename, password);
      System.out.println("Login s");
      res=ftpc.isAuthenticated();
    } catch (IllegalStateException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } catch (IOException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } catch (FTPIllegalReplyException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    } catch (FTPException ex) {
      Logger.getLogger(FTPHelper.class.getName()).log(Level.SEVERE, null, ex);
    }finally{
      // Same pattern as connect: auth ends up true only when the client reports an authenticated
      // session.
      this.auth=res;
    }
    return res;
  }

  public boolean isAuth() {
    return auth;
  }

  /**
   * Overrides the flag without touching the client, and loadToFTP then follows this value.
   */
  public void setAuth(boolean auth) {
    this.auth = auth;
  }

  public boolean isConnected() {
    return connected;
  }

  /**
   * Like setAuth, this changes only the flag that loadToFTP checks, not the real connection.
   */
  public void setConnected(boolean connected) {
    this.connected = connected;
  }
}
