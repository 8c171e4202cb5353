package com.dranevio.devicelibrary.listener;

/**
 * Told on the main thread when every chunk of a receipt has been sent.
 */
public interface OnPrintTicketListener {

    void printTicketSuccess();
}
