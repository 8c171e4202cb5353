package com.dranevio.devicelibrary.service;

import am.util.printer.PrinterWriter;

import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.listener.OnPrintTicketListener;
import com.dranevio.devicelibrary.template.PrintExchangeTemplate;
import com.dranevio.devicelibrary.template.PrintRechargeTemplate;
import com.dranevio.devicelibrary.template.PrintTicketTemplate;
import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.dranevio.devicelibrary.type.PrintTicketType;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;

/**
 * Receipt and label printer: builds the print bytes and sends them to the opened device.
 */
public interface IPrintDevice extends IBaseDevice {

    PrinterWriter getPrinterTicketWriterWithType(PrintTicketType printTicketType);

    EscCommand getEscCommand();

    LabelCommand getLabelCommand();

    /**
     * Prints a sales receipt; a null template prints the test page.
     */
    void printTicketData(DeviceConnectType connectType, PrintTicketTemplate template, PrintTicketType printTicketType, OnPrintTicketListener listener);

    /**
     * Prints a goods label; an empty goods name prints a sample label.
     */
    void printLabelData(DeviceConnectType connectType, PrintTicketType printTicketType, String shopName, String foodName, double foodPrice);

    void printRechargeData(DeviceConnectType connectType, PrintRechargeTemplate template, PrintTicketType printTicketType);

    void printExchangeData(DeviceConnectType connectType, PrintExchangeTemplate template, PrintTicketType printTicketType);
}
