/*
 * Sends payable-note business requests to the bank and turns the replies into NotePayableInfo
 * lists. doBizNoPage makes one round trip. doBizWithPage repeats the round trip with a page key
 * until the subclass reports the last page. doBussiness sends an already packed string and returns
 * the raw reply. Packing, parsing, the business code and paging come from the subclass through
 * packerUtil, parserUtil, getBizCode and the page-tag methods, and each round trip runs in the
 * same order: pack, set Content-Length and URL on the factory, open, write, then read.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.payable;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.util.Packer;
import kd.ebg.note.business.notePayable.atomic.codeless.CodeLessAbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * 普适性票据业务基类
 */
public abstract class AbstractCmbcNotePayableImpl extends CodeLessAbstractNotePayableImpl {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractCmbcNotePayableImpl.class);


    @Override
    public EBBankNotePayableResponse doBizNoPage(BankNotePayableRequest request) {
        String requestStr = "";
        String responseStr = "";

        try {
            // Stage flags are written to the request-scoped EBContext before each step, in the
            // order pack, connection, connected, parse, marking how far the call got.
            EBContext.getContext().setProcessFlag(PROCESS_PACK);

            // No page key is passed, because this path makes a single round trip.
            requestStr = this.packerUtil(request, null);

            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);

            ConnectionFactory connectionFactory = this.getConnectionFactory();
            IConnection connection;
            // Content-Length must count bytes in the request charset, not characters: with a UTF-8
            // charset a 4-character Chinese body is 12 bytes, while length() returns 4.
            int length = requestStr.getBytes(RequestContextUtils.getCharset()).length;
            connectionFactory.setHttpHeader("Content-Length", String.valueOf(length));
            connectionFactory.setUri(Packer.getURL());
            connection = this.getConnection(connectionFactory);
            this.openConnection(connection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);

            // Once the output stream is requested, failures are recorded with
            // setThrowableAfterSend instead of setExceptionMsg, and the method does not throw.
            try (OutputStream os = this.getOutputStream(connection)) {
                send(os, requestStr);
                try (InputStream inputStream = this.getInputStream(connection)) {
                    responseStr = this.recv(inputStream);
                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                    return new EBBankNotePayableResponse(this.parserUtil(request, responseStr));
                } catch (Exception e) {
                    logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
                    logger.error("接收异常：" + e.getMessage());
                    EBContext.getContext().setThrowableAfterSend(e);
                    return new EBBankNotePayableResponse(request.getNotePayableInfoList());
                }
            } catch (Exception e) {
                logger.error("发送异常：", e);
                EBContext.getContext().setThrowableAfterSend(e);
            }
            return null;
        } catch (Exception e) {
            logger.error("发送异常：", e);
            EBContext.getContext().setExceptionMsg(e);
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public String getSendMsg(String rqs) {
        // The subclass's business code is added to the message through CodelessUtil, so concrete
        // services only need to supply getBizCode.
        return CodelessUtil.addAttributeToRoot(rqs, getBizCode());
    }

    /**
     * 分页查询
     */
    public EBBankNotePayableResponse doBizWithPage(BankNotePayableRequest request) {
        String requestStr = "";
        String responseStr = "";
        // Holds the list parsed from the most recent page; each pass replaces it, and the returned
        // response wraps the list from the final page.
        List<NotePayableInfo> infos = new ArrayList<>(1);
        try {
            // The loop starts from the subclass's first-page tag; each pass packs the request with
            // the current key, and getNextPageTag derives the next key from the reply and the key
            // just used.
            String queryKey = this.getFirstPageTag();
            do {
                EBContext.getContext().setProcessFlag(PROCESS_PACK);
                requestStr = this.packerUtil(request, queryKey);

                EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);

                ConnectionFactory connectionFactory = this.getConnectionFactory();
                IConnection connection;
                int length = requestStr.getBytes(RequestContextUtils.getCharset()).length;
                connectionFactory.setHttpHeader("Content-Length", String.valueOf(length));
                connectionFactory.setUri(Packer.getURL());
                connection = this.getConnection(connectionFactory);
                this.openConnection(connection);
                EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);

                try (OutputStream os = this.getOutputStream(connection)) {
                    send(os, requestStr);
                    try (InputStream inputStream = this.getInputStream(connection)) {
                        responseStr = this.recv(inputStream);
                        EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                        infos = this.parserUtil(request, responseStr);
                        queryKey = this.getNextPageTag(responseStr, queryKey);
                    }
                } catch (Exception e) {
                    logger.error("发送异常：", e);
                    EBContext.getContext().setThrowableAfterSend(e);
                    return null;
                }
            } while (!this.isLastPage(responseStr, queryKey));

            return new EBBankNotePayableResponse(infos);
        } catch (Exception e) {
            logger.error("发送异常：", e);
            EBContext.getContext().setExceptionMsg(e);
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public String doBussiness(String rqs) {
        // Sends an already packed message and returns the raw reply; unlike the doBiz methods it
        // sets no stage flags and leaves parsing to the caller.
        String responseMessage = "";

        try {

            ConnectionFactory connectionFactory = this.getConnectionFactory();
            int length = rqs.getBytes(RequestContextUtils.getCharset()).length;

            connectionFactory.setHttpHeader("Content-Length", String.valueOf(length));
            connectionFactory.setUri(Packer.getURL());
            IConnection connection = this.getConnection(connectionFactory);

            this.openConnection(connection);

            try (OutputStream os = this.getOutputStream(connection)) {
                send(os, rqs);
                try (InputStream inputStream = this.getInputStream(connection)) {
                    responseMessage = this.recv(inputStream);
                    return responseMessage;
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    logger.error("接收异常：" + EBExceiptionUtil.stackTraceString(e.getStackTrace()));
                    EBContext.getContext().setThrowableAfterSend(e);
                    return null;
                }

            } catch (Exception e) {
                logger.error("发送异常：", e);
                EBContext.getContext().setThrowableAfterSend(e);
            }
            return null;
        } catch (Exception e) {
            logger.error("发送异常：", e);
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
