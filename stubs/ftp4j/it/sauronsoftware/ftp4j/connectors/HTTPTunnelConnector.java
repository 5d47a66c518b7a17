/*
 * Stand-in for ftp4j's HTTPTunnelConnector (ftp4j is served by no registry here).
 * Reaches the FTP server through an HTTP proxy's CONNECT tunnel, by Apache Commons Net's FTPHTTPClient.
 */
package it.sauronsoftware.ftp4j.connectors;

import org.apache.commons.net.ftp.FTPHTTPClient;

public class HTTPTunnelConnector {

  private final String proxyHost;
  private final int proxyPort;

  public HTTPTunnelConnector(String proxyHost, int proxyPort) {
    this.proxyHost = proxyHost;
    this.proxyPort = proxyPort;
  }

  /** A client whose control and data connections go through the proxy. */
  public FTPHTTPClient newClient() {
    return new FTPHTTPClient(proxyHost, proxyPort);
  }
}
