// Stand-in for the host platform: the states of a draft operation, each with the code the host stores.
package kd.ebg.note.common.entity.biz.status;

public enum PaymentState {
    SUBMITED(10), SUCCESS(12), FAIL(13), UNKNOWN(14);

    private final int code;

    PaymentState(int code) { this.code = code; }

    public int getCode() { return code; }
}
