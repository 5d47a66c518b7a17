/*
 * Stand-in for ftp4j's FTPIllegalReplyException (ftp4j is served by no registry here).
 * Thrown when the FTP server sends a reply that cannot be read.
 */
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {

  public FTPIllegalReplyException(Throwable cause) {
    super(cause);
  }
}
