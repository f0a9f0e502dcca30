/*
 * Runs payable-note synchronisation queries against the bank: the subclass packs the request, it
 * is posted to Packer's URL with a byte-based Content-Length, and the reply is parsed with
 * parserUtil. Unlike the business base class, it sets no stage flags and never returns null. Every
 * failure is thrown as a service exception whose localized message reads 票据同步出现异常 (note
 * synchronisation failed), with the cause's message appended when it has one. doBussiness gives
 * subclasses the same round trip for a follow-up raw request made while parsing.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.payable;

import java.io.InputStream;
import java.io.OutputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.util.Packer;
import kd.ebg.note.business.notePayable.atomic.codeless.CodeLessAbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;

/**
 * 普适性票据同步基类
 */
public abstract class AbstractCmbcNoteQueryPayableImpl extends CodeLessAbstractQueryNotePayableImpl {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractCmbcNoteQueryPayableImpl.class);


    /**
     * Makes one round trip with no page key; the reply is parsed inside the stream block, so a
     * parse failure is reported the same way as a transport failure.
     */
    public EBBankNotePayableResponse doBizNoPage(BankNotePayableRequest request) {
        String requestStr = "";
        String responseStr = "";
        try {

            requestStr = this.packerUtil(request, null);
            ConnectionFactory connectionFactory = this.getConnectionFactory();
            IConnection connection;
            // Counts bytes in the request charset rather than characters, so multibyte text gets
            // the right Content-Length.
            int length = requestStr.getBytes(RequestContextUtils.getCharset()).length;
            connectionFactory.setHttpHeader("Content-Length", String.valueOf(length));
            connectionFactory.setUri(Packer.getURL());
            connection = this.getConnection(connectionFactory);

            this.openConnection(connection);

            try (OutputStream os = this.getOutputStream(connection)) {
                send(os, requestStr);
                try (InputStream inputStream = this.getInputStream(connection)) {
                    responseStr = this.recv(inputStream);
                    return new EBBankNotePayableResponse(this.parserUtil(request, responseStr));
                }
            } catch (Exception e) {
                logger.error("发送异常：", e);
                // The default text is used when the cause has no message; otherwise the formatted
                // variant appends it, so a cause message of Connection reset gives
                // 票据同步出现异常:Connection reset.
                String errorMsg = ResManager.loadKDString("票据同步出现异常",
                    "AbstractCmbcNoteQueryPayableImpl_0", "ebg-note-banks-cmbc-dc");
                if (!StringUtils.isEmpty(e.getMessage())) {
                    errorMsg = String.format(ResManager.loadKDString("票据同步出现异常:%s",
                        "AbstractCmbcNoteQueryPayableImpl_1", "ebg-note-banks-cmbc-dc"),  
                        e.getMessage());
                }
                throw EBExceiptionUtil.serviceException(errorMsg, e);
            }
        } catch (Exception e) {
            logger.error("发送异常：", e);
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public String getSendMsg(String rqs) {
        // Adds this class's business code to the outgoing message through CodelessUtil.
        return CodelessUtil.addAttributeToRoot(rqs, getBizCode());
    }

    /**
     * 和 银行交互逻辑，报文交互
     */
    public String doBussiness(String rqs) {

        // Returns the raw reply string and throws, rather than returning null, on any failure; the
        // status lookup in QueryPayableImpl relies on it for its second request.
        try {

            ConnectionFactory connectionFactory = this.getConnectionFactory();
            IConnection connection;
            int length = rqs.getBytes(RequestContextUtils.getCharset()).length;
            connectionFactory.setHttpHeader("Content-Length", String.valueOf(length));
            connectionFactory.setUri(Packer.getURL());
            connection = this.getConnection(connectionFactory);
            this.openConnection(connection);

            try (OutputStream os = this.getOutputStream(connection)) {
                send(os, rqs);
                try (InputStream inputStream = this.getInputStream(connection)) {
                    String responseMessage = this.recv(inputStream);
                    return responseMessage;
                }
            } catch (Exception e) {
                // Builds the message the same way as doBizNoPage, but without logging the cause
                // before throwing.
                String errorMsg = ResManager.loadKDString("票据同步出现异常",
                    "AbstractCmbcNoteQueryPayableImpl_0", "ebg-note-banks-cmbc-dc");
                if (!StringUtils.isEmpty(e.getMessage())) {
                    errorMsg = String.format(ResManager.loadKDString("票据同步出现异常:%s",
                        "AbstractCmbcNoteQueryPayableImpl_1", "ebg-note-banks-cmbc-dc"),
                        e.getMessage());
                }
                throw EBExceiptionUtil.serviceException(errorMsg, e);
            }
        } catch (Exception e) {
            logger.error("发送异常：", e);
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
