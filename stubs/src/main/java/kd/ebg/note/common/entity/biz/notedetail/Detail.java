// Stand-in for the host platform: one draft as a draft query returns it.
package kd.ebg.note.common.entity.biz.notedetail;

import java.util.List;

public class Detail {
    private String noteNo;
    private String startNo;
    private String endNo;
    private String grdBag;
    private String draftType;
    private String issueDate;
    private String dueDate;
    private String amount;
    private String drawerAccName;
    private String drawerAccNo;
    private String drawerBankName;
    private String drawerCnapsCode;
    private String payeeAccName;
    private String payeeAccNo;
    private String payeeBankName;
    private String payeeCnapsCode;
    private String acceptorAccName;
    private String acceptorAccNo;
    private String acceptorBankName;
    private String acceptorCnapsCode;
    private String holderAccNo;
    private String holderCnapsCode;
    private String preHolderName;
    private String remark;
    private String transferFlag;
    private String settleWay;
    private String contractNo;
    private String invoiceNumer;
    private String noteStatus;
    private String cirStatus;
    private String isNoteSidesError;
    private List<NoteSidesInfo> noteSidesInfo;

    public String getNoteNo() { return noteNo; }
    public void setNoteNo(String noteNo) { this.noteNo = noteNo; }
    public String getStartNo() { return startNo; }
    public void setStartNo(String startNo) { this.startNo = startNo; }
    public String getEndNo() { return endNo; }
    public void setEndNo(String endNo) { this.endNo = endNo; }
    public String getGrdBag() { return grdBag; }
    public void setGrdBag(String grdBag) { this.grdBag = grdBag; }
    public String getDraftType() { return draftType; }
    public void setDraftType(String draftType) { this.draftType = draftType; }
    public String getIssueDate() { return issueDate; }
    public void setIssueDate(String issueDate) { this.issueDate = issueDate; }
    public String getDueDate() { return dueDate; }
    public void setDueDate(String dueDate) { this.dueDate = dueDate; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getDrawerAccName() { return drawerAccName; }
    public void setDrawerAccName(String drawerAccName) { this.drawerAccName = drawerAccName; }
    public String getDrawerAccNo() { return drawerAccNo; }
    public void setDrawerAccNo(String drawerAccNo) { this.drawerAccNo = drawerAccNo; }
    public String getDrawerBankName() { return drawerBankName; }
    public void setDrawerBankName(String drawerBankName) { this.drawerBankName = drawerBankName; }
    public String getDrawerCnapsCode() { return drawerCnapsCode; }
    public void setDrawerCnapsCode(String drawerCnapsCode) { this.drawerCnapsCode = drawerCnapsCode; }
    public String getPayeeAccName() { return payeeAccName; }
    public void setPayeeAccName(String payeeAccName) { this.payeeAccName = payeeAccName; }
    public String getPayeeAccNo() { return payeeAccNo; }
    public void setPayeeAccNo(String payeeAccNo) { this.payeeAccNo = payeeAccNo; }
    public String getPayeeBankName() { return payeeBankName; }
    public void setPayeeBankName(String payeeBankName) { this.payeeBankName = payeeBankName; }
    public String getPayeeCnapsCode() { return payeeCnapsCode; }
    public void setPayeeCnapsCode(String payeeCnapsCode) { this.payeeCnapsCode = payeeCnapsCode; }
    public String getAcceptorAccName() { return acceptorAccName; }
    public void setAcceptorAccName(String acceptorAccName) { this.acceptorAccName = acceptorAccName; }
    public String getAcceptorAccNo() { return acceptorAccNo; }
    public void setAcceptorAccNo(String acceptorAccNo) { this.acceptorAccNo = acceptorAccNo; }
    public String getAcceptorBankName() { return acceptorBankName; }
    public void setAcceptorBankName(String acceptorBankName) { this.acceptorBankName = acceptorBankName; }
    public String getAcceptorCnapsCode() { return acceptorCnapsCode; }
    public void setAcceptorCnapsCode(String acceptorCnapsCode) { this.acceptorCnapsCode = acceptorCnapsCode; }
    public String getHolderAccNo() { return holderAccNo; }
    public void setHolderAccNo(String holderAccNo) { this.holderAccNo = holderAccNo; }
    public String getHolderCnapsCode() { return holderCnapsCode; }
    public void setHolderCnapsCode(String holderCnapsCode) { this.holderCnapsCode = holderCnapsCode; }
    public String getPreHolderName() { return preHolderName; }
    public void setPreHolderName(String preHolderName) { this.preHolderName = preHolderName; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getTransferFlag() { return transferFlag; }
    public void setTransferFlag(String transferFlag) { this.transferFlag = transferFlag; }
    public String getSettleWay() { return settleWay; }
    public void setSettleWay(String settleWay) { this.settleWay = settleWay; }
    public String getContractNo() { return contractNo; }
    public void setContractNo(String contractNo) { this.contractNo = contractNo; }
    public String getInvoiceNumer() { return invoiceNumer; }
    public void setInvoiceNumer(String invoiceNumer) { this.invoiceNumer = invoiceNumer; }
    public String getNoteStatus() { return noteStatus; }
    public void setNoteStatus(String noteStatus) { this.noteStatus = noteStatus; }
    public String getCirStatus() { return cirStatus; }
    public void setCirStatus(String cirStatus) { this.cirStatus = cirStatus; }
    public String getIsNoteSidesError() { return isNoteSidesError; }
    public void setIsNoteSidesError(String isNoteSidesError) { this.isNoteSidesError = isNoteSidesError; }
    public List<NoteSidesInfo> getNoteSidesInfo() { return noteSidesInfo; }
    public void setNoteSidesInfo(List<NoteSidesInfo> noteSidesInfo) { this.noteSidesInfo = noteSidesInfo; }
}
