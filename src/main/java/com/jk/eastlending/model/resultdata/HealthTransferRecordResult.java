/*
 * Holds one health coin transfer record: the transferred amount and its fee, both as strings,
 * exposed through accessors whose names keep the fields' underscores as they stand.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 健康币转让记录
 */
public class HealthTransferRecordResult {
    /**
     * 转让数额
     */
    private String _amount;
    /**
     * 手续费
     */
    private String pos_serial_fee;

    public String get_amount() {
        return _amount;
    }

    public void set_amount(String _amount) {
        this._amount = _amount;
    }

    public String getPos_serial_fee() {
        return pos_serial_fee;
    }

    public void setPos_serial_fee(String pos_serial_fee) {
        this.pos_serial_fee = pos_serial_fee;
    }
}
