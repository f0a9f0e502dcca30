/*
 * Cancels one payable note at the bank per request. pack first asks NoteCancelUtil for the bank's
 * registration ids of cancelable drafts on the drawer account, then builds a cancel-issuance or
 * cancel-acceptance XML message from the note's operation code. doBizNoPage sends that message on
 * a framework connection and passes the reply to parse, which marks the note submitted or unknown.
 * The final result is confirmed later by QueryCancleNotePayableImpl, the class returned as the
 * default query class, which reads the bank serial number that parse stores.
 */
package kd.ebg.note.banks.cmbc.dc.services.note.payable.cancel;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.cmbc.dc.services.util.NoteCancelUtil;
import kd.ebg.note.banks.cmbc.dc.services.util.Packer;
import kd.ebg.note.banks.cmbc.dc.services.util.Parser;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

/**
 * 票据支付业务请求处理类，主要负责报文的拼装，发送，接收和解析处理
 *
 */
public  class CancleNotePayableImpl extends AbstractNotePayableImpl {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(CancleNotePayableImpl.class);

    @Override
    public int getBatchSize() {
        // One note per batch matches pack and parse, which only read or update the first element
        // of the note list.
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryCancleNotePayableImpl.class;
    }
    /**
     * pack成请求字符串
     *
     * @param request
     * @param pageTag
     * @return
     */
    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        // Only the first note is used, and an empty list would throw from get(0).
        List<NotePayableInfo> notePayableInfos = request.getNotePayableInfoList();
        NotePayableInfo info = notePayableInfos.get(0);
        String code=info.getOperationCode();
        logger.info("进入撤销处理类："+code);
        String transtype = null;
        // Operation code "03" queries cancelable issued drafts and "02" queries cancelable
        // accepted drafts. Any other code fails here, before any bank call.
        if("03".equals(code)){
            transtype="QryCancelableIssuanceDraft";
        }else if("02".equals(code)){
            transtype="QryCancelAcceptDraft";
        }else{
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("不支持的撤销类型：%s。", "CancleNotePayableImpl_4", "ebg-note-banks-cmbc-dc", new Object[0]), code));
        }
        NoteCancelUtil query=new NoteCancelUtil();
        // The returned map is keyed by bill number, so the next line finds this note's rgctId by
        // its billNo.
        Map<String, String> map=query.getinfo(transtype,info.getDrawerAccNo());
        String rgctId=map.get(info.getBillNo());
        // A bill missing from the cancelable list, or one whose id is empty, cannot be cancelled,
        // so the request fails before a message is packed.
        if(StringUtils.isEmpty(rgctId)){
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("该票无法撤销，请确认票据状态。", "CancleNotePayableImpl_1", "ebg-note-banks-cmbc-dc", new Object[0]));
        }
        // The same code check picks the message name. Only the acceptance cancel below also
        // carries a trnId.
        if("03".equals(code)){
            Element root = Packer.createMessageWithHead("CancelIssuanceDraft");
            Element xdataBody=JDomUtils.addChild(root,"xDataBody");
            JDomUtils.addChild(xdataBody,"insId",info.getBankBatchSeqId());//batchno
            JDomUtils.addChild(xdataBody,"appAcNo",info.getDrawerAccNo());
            JDomUtils.addChild(xdataBody,"rgctId",rgctId);
            return JDomUtils.root2String(root, RequestContextUtils.getCharset());
        }else if("02".equals(code)){
            Element root = Packer.createMessageWithHead("CancelAcceptDraft");
            Element xdataBody=JDomUtils.addChild(root,"xDataBody");
            // Each call generates a new sequence value as the transaction id, so a resent
            // acceptance cancel gets a different trnId.
            JDomUtils.addChild(xdataBody,"trnId",Sequence.gen16Sequence());//seqno
            JDomUtils.addChild(xdataBody,"insId",info.getBankBatchSeqId());//batchno
            JDomUtils.addChild(xdataBody,"appAcNo",info.getDrawerAccNo());
            JDomUtils.addChild(xdataBody,"rgctId",rgctId);
            return JDomUtils.root2String(root, RequestContextUtils.getCharset());
        }
        throw EBExceiptionUtil.serviceException(
                String.format(ResManager.loadKDString("不支持的撤销类型：。", "CancleNotePayableImpl_0", "ebg-note-banks-cmbc-dc", new Object[0]), code));
    }


    /**
     * parse返回报文
     * 根据返回字符串填充票据状态信息
     *
     * @param request
     * @param responseStr
     * @return
     */
    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
        List<NotePayableInfo> notePayableInfos = request.getNotePayableInfoList();
        String encoding = RequestContextUtils.getCharset();
        // The reply is parsed with the same request charset that was used to encode the outgoing
        // message.
        Element root = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = Parser.parseResponse(root);
        // Any response code other than "0" marks every note UNKNOWN, not FAIL, and carries the
        // bank's code and message.
        if (!"0".equals(rsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            Element xdatabody = root.getChild("xDataBody");
            // The insId echoed by the bank becomes the note's bank serial number.
            // QueryCancleNotePayableImpl.pack sends it back to look up the cancel result.
            String insId = xdatabody.getChildText("insId");
            notePayableInfos.get(0).setBankSerialNo(insId);
            String msg = ResManager.loadKDString("撤销提交银行成功。", "CancleNotePayableImpl_2", "ebg-note-banks-cmbc-dc", new Object[0]);
            // SUBMITED only records that the bank accepted the request. Success or failure is set
            // later by the query class.
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, msg, rsp.getResponseMessage());
        }
        return notePayableInfos;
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
        return ResManager.loadKDString("撤销", "CancleNotePayableImpl_3", "ebg-note-banks-cmbc-dc", new Object[0]);
    }
    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }

    @Override
    public long getBankInterval() {
        return 0L;
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        return doBizNoPage(request);
    }

    /**
     * Packs the message once, sets the HTTP headers and Packer.getURL() on the connection factory,
     * then sends and reads on a single connection.
     */
    public EBBankNotePayableResponse doBizNoPage(BankNotePayableRequest request) {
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

            // Any failure once the output stream is open, including errors in parse, is stored on
            // the context as a throwable after send, and null is returned instead of an exception.
            // Try-with-resources closes both streams.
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
