/*
 * Runs the same pack, send, receive and parse exchange as the receivable operations, but for
 * query-type synchronization. doBizNoPage and doBussiness both surface failures as service
 * exceptions. Their message is a localized "note sync error" text, with the cause's message
 * appended after a colon when it has one. getSendMsg adds the business code to the message root
 * before sending.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.receivable;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.util.Packer;
import kd.ebg.note.business.noteReceivable.atomic.codeless.CodelessAbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

public abstract class AbstractCmbcQueryNoteReceivableImpl extends CodelessAbstractQueryNoteReceivableImpl {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractCmbcQueryNoteReceivableImpl.class);

    @Override
    public EBBankNoteReceivableResponse doBizNoPage(BankNoteReceivableRequest bankNoteReceivableRequest) {
        EBBankNoteReceivableResponse response = null;
        try {
            // Flags on the shared EBContext record the stage reached: pack, connection, connected,
            // then parse.
            EBContext.getContext().setProcessFlag(PROCESS_PACK);

            String sendMsg = packerUtil(bankNoteReceivableRequest, null);

            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            ConnectionFactory connectionFactory = getConnectionFactory();

            // Content-Length is the byte count in the request charset; for example, 3 Chinese
            // characters in UTF-8 give 9.
            int contentLength = sendMsg.getBytes(RequestContextUtils.getCharset()).length;
            connectionFactory.setHttpHeader("Content-Length", String.valueOf(contentLength));

            connectionFactory.setUri(Packer.getURL());
            IConnection connection = getConnection(connectionFactory);

            openConnection(connection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
            // These blocks have no catch of their own, so a send, receive or parse failure falls
            // straight to the outer catch and is rethrown; no response is built from the request's
            // note infos.
            try (OutputStream outputStream = getOutputStream(connection)) {

                send(outputStream, sendMsg);

                try (InputStream inputStream = getInputStream(connection)) {
                    String responseStr = recv(inputStream);
                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                    List<NoteReceivableInfo> ebkNoteInfos = parserUtil(bankNoteReceivableRequest, responseStr);
                    response = new EBBankNoteReceivableResponse(ebkNoteInfos);
                }

            }
        } catch (Exception e) {
            logger.error("发送异常：", e);
            EBContext.getContext().setExceptionMsg(e);
            String msg = ResManager.loadKDString("票据同步出现异常","AbstractCmbcQueryNoteReceivableImpl_0","ebg-note-banks-cmbc-dc",new Object[0]);
            if (!StringUtils.isEmpty(e.getMessage()))
                msg = String.format(
                        ResManager.loadKDString("票据同步出现异常:%s","AbstractCmbcQueryNoteReceivableImpl_1","ebg-note-banks-cmbc-dc",new Object[0]), e.getMessage());

            throw EBExceiptionUtil.serviceException(msg, e);
        }

        // Reached only when the inner block finished, so the response was built from parsed note
        // infos.
        return response;
    }

    @Override
    public String doBussiness(String sendMsg) {
        String responseStr;
        try {
            ConnectionFactory connectionFactory = getConnectionFactory();
            // Content-Length must match the encoded bytes, not String.length().
            int contentLength = sendMsg.getBytes(RequestContextUtils.getCharset()).length;
            connectionFactory.setHttpHeader("Content-Length", String.valueOf(contentLength));
            connectionFactory.setUri(Packer.getURL());
            IConnection connection = getConnection(connectionFactory);

            openConnection(connection);
            try (OutputStream outputStream = getOutputStream(connection)) {
                send(outputStream, sendMsg);
                try (InputStream inputStream = getInputStream(connection)) {
                    responseStr = recv(inputStream);
                    // The value is returned from inside try-with-resources, so both streams close
                    // after recv has read the full reply.
                    return responseStr;
                } catch (Exception ex) {
                    String msg = ResManager.loadKDString("票据同步出现异常","AbstractCmbcQueryNoteReceivableImpl_0","ebg-note-banks-cmbc-dc",new Object[0]);
                    if (!StringUtils.isEmpty(ex.getMessage()))
                        msg = String.format(
                                ResManager.loadKDString("票据同步出现异常:%s","AbstractCmbcQueryNoteReceivableImpl_1","ebg-note-banks-cmbc-dc",new Object[0]), ex.getMessage());
                    logger.error("发送异常：" + ex.getMessage());
                    throw EBExceiptionUtil.serviceException(msg, ex);
                }
            } catch (Exception e) {
                logger.error("发送异常：", e);
                String msg = ResManager.loadKDString("票据同步出现异常","AbstractCmbcQueryNoteReceivableImpl_0","ebg-note-banks-cmbc-dc",new Object[0]);
                if (!StringUtils.isEmpty(e.getMessage()))
                    msg = String.format(
                            ResManager.loadKDString("票据同步出现异常:%s","AbstractCmbcQueryNoteReceivableImpl_1","ebg-note-banks-cmbc-dc",new Object[0]), e.getMessage());
                throw EBExceiptionUtil.serviceException(msg, e);
            }
        } catch (Exception e) {
            logger.error("发送异常：" + EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            throw EBExceiptionUtil.serviceException(e);
        }

    }

    @Override
    public String getSendMsg(String sendMsg) {
        // Adds the business code to the root element before the message is sent.
        return CodelessUtil.addAttributeToRoot(sendMsg,getBizCode());
    }
}
