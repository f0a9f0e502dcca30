/*
 * Sends receivable-note operation messages to the bank over a fresh connection per call and turns
 * the replies into responses. doBizNoPage packs the request and sets Content-Length from the
 * message's byte length. It posts to Packer.getURL(), reads the reply and parses it, setting the
 * shared EBContext process flag to pack, connection, connected and parse in turn. doBussiness runs
 * the same exchange for extra messages and returns the raw reply. getSendMsg stamps the business
 * code onto each message's root element through CodelessUtil.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.receivable;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.util.Packer;
import kd.ebg.note.business.noteReceivable.atomic.codeless.CodeLessAbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

public abstract class AbstractCmbcNoteReceivableImpl extends CodeLessAbstractNoteReceivableImpl {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractCmbcNoteReceivableImpl.class);


    @Override
    public EBBankNoteReceivableResponse doBizNoPage(BankNoteReceivableRequest bankNoteReceivableRequest) {
        EBBankNoteReceivableResponse response = null;
        try {
            // Each stage sets the process flag on EBContext before it starts, so after a failure
            // the flag shows the last stage reached.
            EBContext.getContext().setProcessFlag(PROCESS_PACK);

            String sendMsg = packerUtil(bankNoteReceivableRequest, null);

            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            ConnectionFactory connectionFactory = getConnectionFactory();
            // The length is counted in bytes of the request charset, not in characters: in UTF-8,
            // a 10-character message holding two Chinese characters is 8 + 2×3 = 14 bytes.
            int contentLength = sendMsg.getBytes(RequestContextUtils.getCharset()).length;
            connectionFactory.setHttpHeader("Content-Length", String.valueOf(contentLength));
            connectionFactory.setUri(Packer.getURL());
            IConnection connection = getConnection(connectionFactory);

            openConnection(connection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
            try (OutputStream outputStream = getOutputStream(connection)){
                send(outputStream, sendMsg);
                try (InputStream inputStream = getInputStream(connection)){
                    String responseStr = recv(inputStream);
                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                    List<NoteReceivableInfo> ebkNoteInfos = parserUtil(bankNoteReceivableRequest, responseStr);
                    response = new EBBankNoteReceivableResponse(ebkNoteInfos);
                } catch (Exception ex) {
                    logger.error("发送异常：", ex);
                    EBContext.getContext().setThrowableAfterSend(ex);
                    response = new EBBankNoteReceivableResponse(bankNoteReceivableRequest.getNoteReceivableInfos());
                }
            } catch (Exception ex) {
                logger.error("发送异常：", ex);
                EBContext.getContext().setThrowableAfterSend(ex);
                return null;
            }
        } catch (Exception e) {
            logger.error("发送异常：" + EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            EBContext.getContext().setExceptionMsg(e);
            throw EBExceiptionUtil.serviceException(e);
        }

        return response;
    }

    @Override
    public String getSendMsg(String sendMsg) {
        return CodelessUtil.addAttributeToRoot(sendMsg,getBizCode());
    }

    @Override
    public String doBussiness(String sendMsg) {
        /***************************************请求通讯接口*******************************************/
        String responseStr;
        try {
            ConnectionFactory connectionFactory = getConnectionFactory();
            int contentLength = sendMsg.getBytes(RequestContextUtils.getCharset()).length;
            connectionFactory.setHttpHeader("Content-Length", String.valueOf(contentLength));
            connectionFactory.setUri(Packer.getURL());
            IConnection connection = getConnection(connectionFactory);
            openConnection(connection);
            try (OutputStream outputStream = getOutputStream(connection)){
                send(outputStream, sendMsg);
                try (InputStream inputStream = getInputStream(connection)){
                    responseStr = recv(inputStream);
                    return responseStr;
                } catch (Throwable ex) {
                    logger.error("发送异常：", ex);
                    EBContext.getContext().setThrowableAfterSend(ex);
                }
            } catch (Throwable ex) {
                logger.error("发送异常：", ex);
                EBContext.getContext().setThrowableAfterSend(ex);
            }
        } catch (Exception e) {
            logger.error("发送异常：" + e.getMessage());
            throw EBExceiptionUtil.serviceException(e);
        }
        // Reached only when one of the inner catches swallowed a failure.
        return null;
    }
}
