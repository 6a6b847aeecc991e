package cn.galvizo.trade.action;

public class CancelDialogListener {
}
