package cn.galvizo.trade.ctrls.ui;

public class EmailKeyListener {
}
