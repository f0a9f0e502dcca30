/*
 * Queries the bank for the result of a cancel submitted earlier by CancleNotePayableImpl, one note
 * at a time. pack builds the query from the bank serial number stored by the cancel reply, the
 * drawer account and a type code chosen by the operation code. doBizNoPage sends it, and parse
 * maps each returned record's operStatus to a payment state and, on success, to a note status.
 * Sending, Content-Length handling and error handling follow the same pattern as the cancel
 * request class.
 */
package kd.ebg.note.banks.cmbc.dc.services.note.payable.cancel;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.cmbc.dc.services.util.Packer;
import kd.ebg.note.banks.cmbc.dc.services.util.Parser;
import kd.ebg.note.banks.cmbc.dc.services.util.QueryPackerUtil;
import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

/**
 * 实现组包
 *
 */
public class QueryCancleNotePayableImpl extends AbstractQueryNotePayableImpl {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(QueryCancleNotePayableImpl.class);

    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        List<NotePayableInfo> infos = request.getNotePayableInfoList();
        // Operation "02" (acceptance cancel) queries with type "12", and every other code queries
        // with type "2". The serial number is the insId that the cancel request saved.
        if(("02").equals(infos.get(0).getOperationCode())){
            return QueryPackerUtil.packerQuery(infos.get(0).getBankSerialNo(),"12",
                    infos.get(0).getDrawerAccNo());
        }
        return QueryPackerUtil.packerQuery(infos.get(0).getBankSerialNo(),"2",
                infos.get(0).getDrawerAccNo());
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
        List<NotePayableInfo> infos = request.getNotePayableInfoList();
        String encoding= RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = Parser.parseResponse(root);
        // A response code other than "0" leaves every note UNKNOWN, with the bank's code and
        // message.
        if(!"0".equals(rsp.getResponseCode())){
            EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN,rsp.getResponseCode(),rsp.getResponseMessage());
        }else{
            //若没有查询交易记录报错-需加上billno
            if(-1!=rsp.getResponseMessage().indexOf(ResManager.loadKDString("没有相关的交易记录。", "QueryCancleNotePayableImpl_0", "ebg-note-banks-cmbc-dc", new Object[0]))){
                EBGNotePayableUtils.setPaymentState(infos,PaymentState.UNKNOWN,rsp.getResponseCode(),rsp.getResponseMessage());
                return infos;
            }
            Element xdatabody=root.getChild("xDataBody");

            // getChild returns null when an element is absent, so a reply without xDataBody or
            // List ends in an exception, which doBizNoPage records after send.
            Element dtlListElement=xdatabody.getChild("List");
            List<Element> dtlLists=dtlListElement.getChildren("Map");
            // Each Map record sets the state of the first note, so when there are several records
            // the last one decides the outcome.
            for(Element rs:dtlLists){
                String operStatus=rs.getChildText("operStatus");
                String billNo=rs.getChildText("billNo");//需加上billno
                String processResult=rs.getChildText("processResult");
                // operStatus "6" means the cancel succeeded. The note status becomes 010004 for an
                // acceptance cancel and 020006 otherwise, and the message joins the bank message
                // with processResult.
                if("6".equals(operStatus)){
                    if("02".equals(infos.get(0).getOperationCode())){//撤承兑成功
                        infos.get(0).setNoteStatus("010004");
                    }else{
                        infos.get(0).setNoteStatus("020006");
                    }
                    String msg=String.format(ResManager.loadKDString("撤销成功%1$s %2$s。", "QueryCancleNotePayableImpl_5", "ebg-note-banks-cmbc-dc", new Object[0]),rsp.getResponseMessage(),
                            processResult);
                    EBGNotePayableUtils.setPaymentState(infos,PaymentState.SUCCESS,rsp.getResponseCode(),msg);
                }else if("7".equals(operStatus) ||
                        "2".equals(operStatus)){
                    String msg=String.format(ResManager.loadKDString("撤销失败%1$s %2$s。", "QueryCancleNotePayableImpl_6", "ebg-note-banks-cmbc-dc", new Object[0]),rsp.getResponseMessage(),
                            processResult);
                    EBGNotePayableUtils.setPaymentState(infos,PaymentState.FAIL,rsp.getResponseCode(),msg);
                }else if("1".equals(operStatus)){
                    EBGNotePayableUtils.setPaymentState(infos,PaymentState.SUBMITED,rsp.getResponseCode(),String.format(ResManager.loadKDString("处理中%s", "QueryCancleNotePayableImpl_7", "ebg-note-banks-cmbc-dc", new Object[0]),processResult));
                }else{
                    EBGNotePayableUtils.setPaymentState(infos,PaymentState.UNKNOWN,rsp.getResponseCode(),rsp.getResponseMessage()+processResult);
                }

            }
        }
        return infos;
    }

    @Override
    public int getBatchSize() {
        // A batch size of 1 matches pack and parse, which only use the first note.
        return 1;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("撤销同步", "QueryCancleNotePayableImpl_4", "ebg-note-banks-cmbc-dc", new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        return doBizNoPage(request);
    }

    /**
     * Same send and receive flow as the cancel request. Failures after the output stream opens are
     * recorded on the context and return null, and earlier failures are rethrown as service
     * exceptions.
     */
    public EBBankNotePayableResponse doBizNoPage(BankNotePayableRequest request) {
        String bizSeqId = request.getHeader().getBizSeqID();
        try {
            String requestStr = pack(request, null);
            ConnectionFactory conFactory = getConnectionFactory();
            //get the content-Length
            byte[] content = requestStr.getBytes(RequestContextUtils.getCharset());
            int conLen = content.length;
            conFactory.setHttpHeader("Content-Length", String.valueOf(conLen));
            conFactory.setUri(Packer.getURL());
            //create the connecion
            IConnection connection = getConnection(conFactory);
            openConnection(connection);

            try(OutputStream os = getOutputStream(connection)) {
                send(os, requestStr);//发送请求报文
                try(InputStream is = getInputStream(connection);) {
                    String responseStr = recv(is);//接收返回报文
                    return new EBBankNotePayableResponse(parse(request, responseStr));
                }
            } catch (Throwable e) {
                EBContext.getContext().setThrowableAfterSend(e);
                return null;
            }
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
