// Stand-in for the host platform: one record of a draft's back side (its endorsements).
package kd.ebg.note.common.entity.biz.notedetail;

public class NoteSidesInfo {
    private String initiatorName;
    private String opponentName;
    private String transferFlag;
    private String signDate;
    private String replyCode;
    private String resv1;
    private String businessCode;

    public String getInitiatorName() { return initiatorName; }
    public void setInitiatorName(String initiatorName) { this.initiatorName = initiatorName; }
    public String getOpponentName() { return opponentName; }
    public void setOpponentName(String opponentName) { this.opponentName = opponentName; }
    public String getTransferFlag() { return transferFlag; }
    public void setTransferFlag(String transferFlag) { this.transferFlag = transferFlag; }
    public String getSignDate() { return signDate; }
    public void setSignDate(String signDate) { this.signDate = signDate; }
    public String getReplyCode() { return replyCode; }
    public void setReplyCode(String replyCode) { this.replyCode = replyCode; }
    public String getResv1() { return resv1; }
    public void setResv1(String resv1) { this.resv1 = resv1; }
    public String getBusinessCode() { return businessCode; }
    public void setBusinessCode(String businessCode) { this.businessCode = businessCode; }
}
