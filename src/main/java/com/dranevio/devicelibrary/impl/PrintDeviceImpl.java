/*
 * Printer device built on BaseDeviceImpl: opening is left to the base class, and each print method
 * builds a list of command byte arrays from a template and sends them on a pooled thread after a
 * 100 ms pause, using the sendData that BaseDeviceImpl provides. Only ticket printing reports
 * back, posting printTicketSuccess through the main Handler once every instruction has been sent.
 * The getters hand out a fresh paper-width writer or ESC or label command object for callers that
 * build their own output.
 */
package com.dranevio.devicelibrary.impl;

import am.util.printer.PrinterWriter;
import am.util.printer.PrinterWriter58mm;
import am.util.printer.PrinterWriter80mm;

import com.dv.baselibrary.ThreadUtils;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import com.dranevio.devicelibrary.base.BaseDeviceImpl;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.helper.UsbCallBackHelper;
import com.dranevio.devicelibrary.instructions.PrintExchangeInstructions;
import com.dranevio.devicelibrary.instructions.PrintLabelInstructions;
import com.dranevio.devicelibrary.instructions.PrintRechargeInstructions;
import com.dranevio.devicelibrary.instructions.PrintTicketInstructions;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.listener.OnPrintTicketListener;
import com.dranevio.devicelibrary.service.IPrintDevice;
import com.dranevio.devicelibrary.template.PrintExchangeTemplate;
import com.dranevio.devicelibrary.template.PrintRechargeTemplate;
import com.dranevio.devicelibrary.template.PrintTicketTemplate;
import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.dranevio.devicelibrary.type.PrintTicketType;

import java.io.IOException;
import java.util.List;

public class PrintDeviceImpl extends BaseDeviceImpl implements IPrintDevice {

    @Override
    public void openDevice(final DeviceConnectType connectType, DeviceInfo deviceInfo, final OnDeviceListener listener) {
        super.openDevice(connectType, deviceInfo, listener);
    }

    @Override
    public PrinterWriter getPrinterTicketWriterWithType(PrintTicketType printTicketType) {
        try {
            // Only a type whose code equals TYPE_58's gets the 58 mm writer; every other type,
            // including any future one, gets the 80 mm writer.
            return printTicketType.getCode() == PrintTicketType.TYPE_58.getCode() ?
                    new PrinterWriter58mm(1000, 500) :
                    new PrinterWriter80mm(1000, 500);
        } catch (IOException e) {
            // If the writer constructor throws, the exception is printed and null is returned, so
            // callers must handle a null writer.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public EscCommand getEscCommand() {
        // A new command object on every call, so callers do not share command state.
        return new EscCommand();
    }

    @Override
    public LabelCommand getLabelCommand() {
        return new LabelCommand();
    }

    @Override
    public void printTicketData(final DeviceConnectType connectType, final PrintTicketTemplate template, final PrintTicketType printTicketType, final OnPrintTicketListener listener) {
        ThreadUtils.executeByCached(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each print waits 100 ms on its worker thread before building commands; an
                    // interrupt only cuts the wait short.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A null template prints the built-in test data for the paper width instead of a
                // real ticket.
                List<byte[]> instructions = template == null ?
                        PrintTicketInstructions.getPrintTestData(printTicketType.getCode()) :
                        PrintTicketInstructions.getPrintData(template, printTicketType.getCode());
                // Instructions go out one array at a time, in list order; a failure on one is
                // printed and the rest are still sent.
                for (byte[] instruction : instructions) {
                    try {
                        sendData(instruction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Success is posted after the loop even if some sends failed, since those
                // exceptions were swallowed above.
                UsbCallBackHelper.callBackByPrintTicketSuccess(getMainHandler(), listener);
            }
        });
    }

    @Override
    public void printLabelData(final DeviceConnectType connectType, final PrintTicketType printTicketType, final String shopName, final String foodName, final double foodPrice) {
        ThreadUtils.executeByCached(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Label printing builds one byte array and sends it in a single call, with no
                // callback afterwards.
                byte[] instruction = PrintLabelInstructions.getDefaultInstructions(printTicketType, shopName, foodName, foodPrice);
                sendData(instruction);
            }
        });
    }

    @Override
    public void printRechargeData(final DeviceConnectType connectType, final PrintRechargeTemplate template, final PrintTicketType printTicketType) {
        ThreadUtils.executeByCached(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Recharge printing sends each instruction like ticket printing but reports no
                // success to anyone.
                List<byte[]> instructions = PrintRechargeInstructions.getDefaultInstructions(printTicketType, template);
                for (byte[] instruction : instructions) {
                    try {
                        sendData(instruction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void printExchangeData(final DeviceConnectType connectType, final PrintExchangeTemplate template, final PrintTicketType printTicketType) {
        ThreadUtils.executeByCached(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Exchange printing follows the same send loop as recharge printing, also without
                // a callback.
                List<byte[]> instructions = PrintExchangeInstructions.getDefaultInstructions(printTicketType, template);
                for (byte[] instruction : instructions) {
                    try {
                        sendData(instruction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
