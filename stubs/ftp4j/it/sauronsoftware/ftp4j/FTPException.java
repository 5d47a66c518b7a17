/*
 * Stand-in for ftp4j's FTPException (ftp4j is served by no registry here).
 * Thrown when the FTP server refuses a command.
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {

  public FTPException(int code, String message) {
    super(code + " " + message);
  }
}
