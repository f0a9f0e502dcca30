/*
 * Base class for draft queries that send one XML request to the bank front end per page and turn
 * each reply into Detail objects. A paged query packs the first page tag, sends the request,
 * parses the reply, takes the next tag, and repeats until the subclass says the last page has
 * come. An unpaged query packs once with a null tag. Both switch the context's process flag to the
 * pack stage before sending and to the parse stage before parsing. Any failure is logged and
 * rethrown as a service exception.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.detail;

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
import kd.ebg.note.banks.cmbc.dc.services.util.Packer;
import kd.ebg.note.business.noteDetail.atomic.codeless.CodeLessAbstractNoteDetailImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.Detail;

/**
 * 普适性票据查询基类
 */
public abstract class AbstractCmbcNoteDetailImpl extends CodeLessAbstractNoteDetailImpl {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractCmbcNoteDetailImpl.class);

    /**
     * A query has no side effect at the bank, so every failure is thrown.
     */
    @Override
    public EBBankDetailResponse doBizNoPage(BankNoteDetailRequest request) {
        try {
            EBContext.getContext().setProcessFlag(PROCESS_PACK);
            // A null page tag marks the request as unpaged for packerUtil.
            String responseStr = this.doBussiness(this.packerUtil(request, null));
            EBContext.getContext().setProcessFlag(PROCESS_PARSE);
            return new EBBankDetailResponse(this.parserUtil(request, responseStr));
        } catch (Exception e) {
            logger.error("查询异常：", e);
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * 分页查询：every page's drafts are added to one list.
     */
    @Override
    public EBBankDetailResponse doBizWithPage(BankNoteDetailRequest request) {
        List<Detail> details = new ArrayList<>(16);
        try {
            // The loop is a do-while, so at least one page is always fetched, even when the first
            // reply is empty.
            String pageTag = this.getFirstPageTag();
            String responseStr;
            do {
                EBContext.getContext().setProcessFlag(PROCESS_PACK);
                responseStr = this.doBussiness(this.packerUtil(request, pageTag));
                EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                details.addAll(this.parserUtil(request, responseStr));
                // The next page tag is taken before isLastPage, which checks the reply against it.
                pageTag = this.getNextPageTag(responseStr, pageTag);
            } while (!this.isLastPage(responseStr, pageTag));
            return new EBBankDetailResponse(details);
        } catch (Exception e) {
            logger.error("查询异常：", e);
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * 和银行交互，返回银行原始报文；失败时抛出异常
     */
    @Override
    public String doBussiness(String rqs) {
        try {
            ConnectionFactory connectionFactory = this.getConnectionFactory();
            // Content-Length is the byte length in the request charset, not the character count,
            // since a Chinese character takes more than one byte.
            int length = rqs.getBytes(RequestContextUtils.getCharset()).length;
            connectionFactory.setHttpHeader("Content-Length", String.valueOf(length));
            // Only the path is set here. The host and port come from the connection factory.
            connectionFactory.setUri(Packer.getURL());
            IConnection connection = this.getConnection(connectionFactory);
            this.openConnection(connection);
            // The reply is read while the output stream is still open. The input stream is then
            // closed before the output stream.
            try (OutputStream os = this.getOutputStream(connection)) {
                send(os, rqs);
                try (InputStream inputStream = this.getInputStream(connection)) {
                    return this.recv(inputStream);
                }
            }
        } catch (Exception e) {
            // Connection, send and receive failures all end up as one service exception, and there
            // is no retry.
            logger.error("发送异常：", e);
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
