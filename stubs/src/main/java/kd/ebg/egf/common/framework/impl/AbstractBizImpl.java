// Stand-in for the host platform: what every bank service of a plug-in inherits: the process flags, the
// connection members and the defaults of the codeless engine.
package kd.ebg.egf.common.framework.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;

public abstract class AbstractBizImpl {
    public static final String PROCESS_PACK = "pack";
    public static final String PROCESS_CONNECTION = "connection";
    public static final String PROCESS_CONNECTED = "connected";
    public static final String PROCESS_PARSE = "parse";

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    /** Pattern of the dates in an auto-packed message. */
    public String getDateStr() { return "yyyyMMdd"; }

    public boolean isPackerAuto() { return true; }

    public boolean isParserAuto() { return true; }

    public boolean isNeedPage() { return false; }

    public String getFirstPageTag() { return "1"; }

    public String getNextPageTag(String responseStr, String pageTag) { return null; }

    public boolean isLastPage(String responseStr, String pageTag) { return true; }

    /** The auto-packed message as it is sent; a bank's plug-in adds what its bank needs. */
    public String getSendMsg(String msg) { return msg; }

    public ConnectionFactory getConnectionFactory() { return new ConnectionFactory(); }

    public IConnection getConnection(ConnectionFactory factory) { return factory.getConnection(); }

    public void openConnection(IConnection connection) throws IOException { connection.open(); }

    public OutputStream getOutputStream(IConnection connection) throws IOException { return connection.getOutputStream(); }

    public InputStream getInputStream(IConnection connection) throws IOException { return connection.getInputStream(); }

    public void send(OutputStream os, String msg) throws IOException {
        os.write(msg.getBytes(RequestContextUtils.getCharset()));
        os.flush();
    }

    public String recv(InputStream is) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = is.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), RequestContextUtils.getCharset());
    }
}
