package com.dranevio.devicelibrary.type;

/**
 * Paper of a printer: receipt widths and label sizes. The code is stored with the printer
 * settings; 0 (a setting never saved) means 58mm receipts.
 */
public enum PrintTicketType {
    TYPE_58(0),
    TYPE_80(1),
    TYPE_LABEL_60_40(2),
    TYPE_LABEL_40_30(3);

    private final int code;

    PrintTicketType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
